/*
 * Edits the class period times kept as JSON in shared preferences under ten_class_times_list. The
 * JSON is parsed into one int array per period and shown in a RecyclerView beside labels chosen by
 * the current table type. A tapped row opens SelectTimeDialog, and the new times come back as a
 * ReviseClassTimesEvent that replaces that row in memory. Only the confirm button writes the list
 * back and posts UpDataHomeTimeEvent, so leaving by back discards the edits.
 */
package com.mellario.classschedule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellario.classschedule.GlobalConfigure;
import com.mellario.classschedule.R;
import com.mellario.classschedule.adapter.ChangeClassTimeAdapter;
import com.mellario.classschedule.dialog.SelectTimeDialog;
import com.mellario.classschedule.event.ReviseClassTimesEvent;
import com.mellario.classschedule.event.UpDataHomeTimeEvent;
import com.mellario.classschedule.util.SharedPreferencesUtils;

import java.lang.reflect.Type;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeClassTimeActivity extends Activity implements ChangeClassTimeAdapter.OnItemClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_clean_all)
    TextView tvCleanAll;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_times)
    RecyclerView rlTimes;
    @BindView(R.id.fb_album_selection)
    FancyButton fbAlbumSelection;


    /**
     * One int array per period, in label order; the event handler changes it in memory and the
     * confirm button writes it back.
     */
    private List<int[]> classTimes;
    private String[] timeLabels;
    private String[] weekLabels;
    private ChangeClassTimeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_change_class_time);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Times and labels must be loaded before setupRecycler, which hands both to the adapter.
        loadClassTimes();
        loadLabelArrays();
        setupRecycler();
    }

    @SuppressWarnings("unchecked")
    private void loadClassTimes() {
        String classTimesJson = (String) SharedPreferencesUtils.get(this, "ten_class_times_list", "");
        // The TypeToken keeps the generic List<int[]> type that Gson needs to rebuild the arrays.
        Type type = new TypeToken<List<int[]>>() {
        }.getType();
        this.classTimes = new Gson().fromJson(classTimesJson, type);
    }

    private void loadLabelArrays() {
        // Table types 0, 1 and 2 each pick their own label arrays; any other type leaves
        // timeLabels null.
        if (GlobalConfigure.getInstance().getCurrentTableType() == 0) {
            timeLabels = getResources().getStringArray(R.array.time_array2);
            weekLabels = getResources().getStringArray(R.array.week_array3);
        } else if (GlobalConfigure.getInstance().getCurrentTableType() == 1) {
            timeLabels = getResources().getStringArray(R.array.time_array1);
            weekLabels = getResources().getStringArray(R.array.week_array);
        } else if (GlobalConfigure.getInstance().getCurrentTableType() == 2) {
            timeLabels = getResources().getStringArray(R.array.time_array);
            weekLabels = getResources().getStringArray(R.array.week_array);
        }
    }

    private void setupRecycler() {
        rlTimes.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChangeClassTimeAdapter(this, timeLabels, classTimes);
        rlTimes.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_clean_all, R.id.fb_album_selection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fb_album_selection:
                // Writes the whole in-memory list back and tells the home screen to reload its
                // times before closing.
                SharedPreferencesUtils.put(this, "ten_class_times_list", new Gson().toJson(classTimes));
                EventBus.getDefault().post(new UpDataHomeTimeEvent());
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes both timeLabels and classTimes, so the two must keep the same
        // order.
        new SelectTimeDialog(this, timeLabels[position], classTimes.get(position), position).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reviseClassTimesEvent(ReviseClassTimesEvent reviseClassTimesEvent) {
        // The event's course index is used as the row position, and only that row is replaced and
        // redrawn.
        int[] times = reviseClassTimesEvent.getTimes();
        int classPosition = reviseClassTimesEvent.getCourseIndex();
        classTimes.set(classPosition, times);
        adapter.refreshItem(classPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
