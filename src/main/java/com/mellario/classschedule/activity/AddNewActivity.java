/*
 * Shows a full-screen carousel of three course-table templates, and tapping a page opens a naming
 * dialog for that position. When a CreateNewClassEvent arrives over EventBus, a new CourseTable is
 * built, saved and recorded as the current one, and the screen moves on to the home or main
 * activity. The subscription lasts from onCreate to onDestroy, so events are handled only while
 * this activity exists.
 */
package com.mellario.classschedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.mellario.classschedule.GlobalConfigure;
import com.mellario.classschedule.R;
import com.mellario.classschedule.adapter.MZBannerViewHolder;
import com.mellario.classschedule.bean.CourseTable;
import com.mellario.classschedule.dialog.NameDialog;
import com.mellario.classschedule.event.CreateNewClassEvent;
import com.mellario.classschedule.util.SharePreferenceUtil;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddNewActivity extends AppCompatActivity {

    /**
     * Held weakly, so a caller that is destroyed can still be collected.
     */
    private static WeakReference<Activity> launchingActivity;
    private static final String TAG = AddNewActivity.class.getSimpleName();
    private MZBannerView bannerView;//添加课表页面 课表类型选择器

    /**
     * The order of these images fixes the page position that is passed to NameDialog when a page
     * is tapped.
     */
    private int[] bannerImageIds = new int[]{R.drawable.model_colleage_big,
            R.drawable.model_high_big, R.drawable.model_xiaoxue_big};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_new);
        bannerView = findViewById(R.id.mzbanner_view);
        //是否隐藏指示器
        bannerView.setIndicatorVisible(false);
        List<Integer> imageList = new ArrayList<>();
        // The carousel takes a List, so the resource ids are boxed into one in page order.
        for (int i = 0; i < bannerImageIds.length; i++) {
            imageList.add(bannerImageIds[i]);
        }
        //设置图片点击事件
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                new NameDialog(AddNewActivity.this, position, 1, "").show();
            }
        });

        bannerView.setPages(imageList, new MZHolderCreator<MZViewHolder>() {
            @Override
            public MZViewHolder createViewHolder() {
                return new MZBannerViewHolder();
            }
        });
    }

    public static void start(Activity activity) {
        // Records the caller in launchingActivity before starting this screen.
        launchingActivity = new WeakReference<>(activity);
        Intent intent = new Intent(activity, AddNewActivity.class);
        activity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createNewClassEvent(CreateNewClassEvent createNewClassEvent) {
        // The class index maps onto the stored table kind in reverse: 0 stores 2, 1 stores 1 and 2
        // stores 0, and any other index leaves the stored value alone.
        switch (createNewClassEvent.getClassIndex()) {
            case 0:
                SharePreferenceUtil.putInt("COURSE_TABLE_CURRENT", 2);
                break;
            case 1:
                SharePreferenceUtil.putInt("COURSE_TABLE_CURRENT", 1);
                break;
            case 2:
                SharePreferenceUtil.putInt("COURSE_TABLE_CURRENT", 0);
                break;
            default:
                break;
        }
        // An empty class name falls back to the default course name string, and the table type is
        // read from GlobalConfigure at this point.
        CourseTable courseTable = new CourseTable(
                ((createNewClassEvent.getClassName().length() == 0) ? getResources().getString(R.string.course_defl_name) : createNewClassEvent.getClassName()),
                GlobalConfigure.getInstance().getCurrentTableType(), false);
        courseTable.save();
        // The id is read after save() and then recorded under COURSE_TABLE_ID.
        SharePreferenceUtil.putInt("COURSE_TABLE_ID", courseTable.getCourseTableId());
        //判断当前是否是第一次使用，根据不同显示不同的界面
        if (!SharePreferenceUtil.getBoolean("first_use")) {
            // While first_use is false, the flag is set and HomeActivity opens; once it is set,
            // MainActivity opens instead.
            SharePreferenceUtil.putBoolean("first_use", true);
            Intent intent = new Intent(AddNewActivity.this, HomeActivity.class);
            startActivity(intent);
        } else
            //启动主页
            MainActivity.start(AddNewActivity.this);
        // Finishes on both paths, so this picker does not stay on the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
