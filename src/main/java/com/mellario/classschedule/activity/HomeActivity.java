/*
 * Hosts the app's main tabbed screen: a pager of fragments under a bottom tab bar, a title bar
 * with an action icon and cancel text, an ad strip and a hint overlay. onCreate registers for
 * EventBus events and loads ads. It then opens the database, seeds the default class times and
 * starts the notification service when either notice switch is on. Last, it builds the fragments
 * and the matching tabs, with or without the find tab depending on the channel. Fragments reach
 * back through the static instance and the two listener setters, and post ChangeTitleEvent,
 * DeleteClassEvent and GoneHIntEvent to update the title bar and hint. Tab changes reset the title
 * bar's delete state, and back must be pressed twice within two seconds to finish.
 */
package com.mellario.classschedule.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cysano.adadapter.BaseWebViewActivity;
import com.cysano.common.BaseActivity;
import com.cysano.common.CommonConfig;
import com.mellario.baidumta.MtaUtils;
import com.mellario.classschedule.GlobalConfigure;
import com.mellario.classschedule.NotificationService;
import com.mellario.classschedule.R;
import com.mellario.classschedule.adapter.MyViewPagerAdapter;
import com.mellario.classschedule.event.ChangeTitleEvent;
import com.mellario.classschedule.event.DeleteClassEvent;
import com.mellario.classschedule.event.GoneHIntEvent;
import com.mellario.classschedule.event.StartUpDialogEvent;
import com.mellario.classschedule.fragment.CourseManageFragment;
import com.mellario.classschedule.fragment.ExamReminderFragment;
import com.mellario.classschedule.fragment.FindFragment;
import com.mellario.classschedule.fragment.SettingTabFragment;
import com.mellario.classschedule.util.Constants;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.util.SharePreferenceUtil;
import com.mellario.classschedule.util.ShareUtil;
import com.mellario.classschedule.util.SharedPreferencesUtils;
import com.mellario.classschedule.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.tablemanager.Connector;

/**
 * 程序主界面
 */
public class HomeActivity extends BaseActivity {
    /**
     * Set to the latest HomeActivity in onCreate and returned by getInstance.
     */
    public static HomeActivity instance;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.vp_viewpager)
    CustomViewPager vpViewpager;
    @BindView(R.id.pnv_bottom_tab)
    PageNavigationView pnvBottomTab;
    @BindView(R.id.ll_banner_ad)
    LinearLayout llBannerAd;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.iv_ad_close)
    ImageView ivAdClose;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.home_hint_ui)
    RelativeLayout homeHintUi;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;

    // 在此标记，是否退出
    private static boolean isExit = false;
    /**
     * Built by one of the two setupTabs methods; onViewClicked reads its selected index.
     */
    private NavigationController navigationController;
    /**
     * Page order is course, exam, find (when present), settings, and the tab items must be added
     * in that same order.
     */
    private List<Fragment> fragments;
    private CourseManageFragment courseFragment;
    private ExamReminderFragment examFragment;
    private FindFragment findFragment;
    private SettingTabFragment settingFragment;
    /**
     * Set only in the layout that has a find tab, and kept so onPageSelected can swap its icon
     * once the find tab has been opened.
     */
    private BaseTabItem findTab;
    /**
     * Must be set through setOnDeleteClassListener before the header icon or cancel text is tapped
     * on the course tab, since onViewClicked calls it directly.
     */
    public OnDeleteClassListener deleteClassListener;
    /**
     * Called on every switch to a tab other than the first, so it must be set before the user
     * leaves the first tab.
     */
    public OnCancelDeleteClassListener cancelDeleteClassListener;
    /**
     * Index of the last selected page; deleteClassEvent uses it to decide whether the icon shows.
     */
    public int currentTab;
    /**
     * Filled only on first run, with the ten default class times.
     */
    private List<int[]> classTimesList = new ArrayList<>();

    public static HomeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything can post and unregistered in onDestroy; the three @Subscribe
        // methods run on the main thread.
        EventBus.getDefault().register(this);
        instance = this;
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        MtaUtils.trackEvent(this, "Hy_come", "主页面_进入",null);

        loadAds();
        // initApp runs before the tabs are built, so the database and the stored class times exist
        // before any fragment is created.
        initApp();
        initFragments();
        // Must use the same test as initFragments, or tab count and page count differ. Only the
        // samsung and baidu channels go without the find tab.
        if (CommonConfig.sharedCommonConfig.channel.equalsIgnoreCase("samsung")||CommonConfig.sharedCommonConfig.channel.equalsIgnoreCase("baidu")) {
            setupTabsWithoutFind();
        } else {
            setupTabsWithFind();
        }

    }


    private void initApp() {
        ShareUtil.init();
        // LitePal creates or opens the database here, before any table is queried.
        Connector.getDatabase();

        // Only the call matters here; the returned instance is not kept.
        GlobalConfigure.getInstance();

        startNotificationService();
        initClassTimes();

    }

    private void initClassTimes() {
        String storedClassTimes = (String) SharedPreferencesUtils.get(this, "ten_class_times_list", "");
        if (storedClassTimes == "") {
            // 第一次运行，初始化LIst
            classTimesList.add(Constants.firstClassTime);
            classTimesList.add(Constants.secondClassTime);
            classTimesList.add(Constants.thirdClassTime);
            classTimesList.add(Constants.fourthClassTime);
            classTimesList.add(Constants.fifthClassTime);
            classTimesList.add(Constants.sixthClassTime);
            classTimesList.add(Constants.seventhClassTime);
            classTimesList.add(Constants.eighthClassTime);
            classTimesList.add(Constants.ninthClassTime);
            classTimesList.add(Constants.tenthClassTime);
            // Stored as a Gson JSON array of ten int arrays, so the key is filled for later runs.
            Gson gson = new Gson();
            SharedPreferencesUtils.put(this, "ten_class_times_list", gson.toJson(classTimesList));
        }
    }

    /**
     * 初始化管模块
     */
    private void initFragments() {
        // All four fragments are created, even when the find tab is left out.
        findFragment = new FindFragment();
        courseFragment = new CourseManageFragment();
        examFragment = new ExamReminderFragment();
        settingFragment = new SettingTabFragment();

        fragments = new ArrayList<>();
        fragments.add(courseFragment);
        fragments.add(examFragment);
        // For the two excluded channels the find fragment is not added, which gives three pages
        // instead of four.
        if(CommonConfig.sharedCommonConfig.channel.equalsIgnoreCase("samsung")||CommonConfig.sharedCommonConfig.channel.equalsIgnoreCase("baidu")){

        }else {
            fragments.add(findFragment);
        }
        fragments.add(settingFragment);
    }

    /**
     * 初始化模块底部导航栏
     */
    private void setupTabsWithFind() {
        // The red find icon shows until the find tab has been opened once; after that the plain
        // icon is used.
        if ((Boolean) SharedPreferencesUtils.get(this, "isFindClick", false)) {
            findTab = createTabItem(R.drawable.icon_faxian_normal, R.drawable.icon_faxian_light, ResourceUtil.getString(R.string.find));
        } else {
            findTab = createTabItem(R.drawable.icon_faxian_normal_red, R.drawable.icon_faxian_light, ResourceUtil.getString(R.string.find));
        }
        // Items go in the same order as the fragments list: course, exam, find, settings.
        navigationController = pnvBottomTab.custom()
                .addItem(createTabItem(R.drawable.tab_icon2_1, R.drawable.tab_icon2_2, ResourceUtil.getString(R.string.course_table)))
                .addItem(createTabItem(R.drawable.tab_icon3_1, R.drawable.tab_icon3_2, ResourceUtil.getString(R.string.exam_reminder)))
                .addItem(findTab)
                .addItem(createTabItem(R.drawable.tab_icon4_1, R.drawable.tab_icon4_2, ResourceUtil.getString(R.string.menu_setting_title)))
                .build();
        vpViewpager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragments));
        // An offscreen limit of size minus one keeps every page alive: with four fragments the
        // limit is 3, so switching tabs destroys no fragment.
        vpViewpager.setOffscreenPageLimit(fragments.size() - 1);
        vpViewpager.setPagingEnabled(false);
        // Links tab clicks to pager pages by index.
        navigationController.setupWithViewPager(vpViewpager);
        vpViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int tabIndex) {
                currentTab = tabIndex;
                // Logs and tracks the tab by its title, and the event id gets the index appended;
                // for example, tab 1 gives hy_tabclick1.
                Log.i("home", "主界面_" + navigationController.getItemTitle(tabIndex) + "_选择");
                MtaUtils.trackEvent(HomeActivity.this, "hy_tabclick" + tabIndex, "主界面_" + navigationController.getItemTitle(tabIndex) + "_选择",null);
                switch (tabIndex) {
                    case 2:
                        // Opening find stores the flag and switches to the plain icon at once, so
                        // the red icon doesn't return.
                        SharedPreferencesUtils.put(HomeActivity.this, "isFindClick", true);
                        findTab.setDefaultDrawable(ContextCompat.getDrawable(HomeActivity.this, R.drawable.icon_faxian_normal));
                        // With tabIndex 2 this hides both the cancel text and the icon and ends
                        // any course delete mode.
                        if (tabIndex != 0) {
                            tvCancel.setVisibility(View.GONE);
                            if (tabIndex == 2 || tabIndex == 3) {
                                ivIcon.setVisibility(View.GONE);
                            } else {
                                ivIcon.setVisibility(View.VISIBLE);
                            }
                            cancelDeleteClassListener.onCancelDelete();
                        }
                        break;
                    default:
                        // Tab 0 leaves the title bar as it is. Any other tab hides the cancel
                        // text, shows the icon only on the exam tab (index 1) and ends any pending
                        // course delete mode.
                        if (tabIndex != 0) {
                            tvCancel.setVisibility(View.GONE);
                            if (tabIndex == 2 || tabIndex == 3) {
                                ivIcon.setVisibility(View.GONE);
                            } else {
                                ivIcon.setVisibility(View.VISIBLE);
                            }
                            cancelDeleteClassListener.onCancelDelete();
                        }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
    /**
     * Same wiring as setupTabsWithFind but with three tabs, so settings is index 2.
     */
    private void setupTabsWithoutFind() {

        navigationController = pnvBottomTab.custom()
                .addItem(createTabItem(R.drawable.tab_icon2_1, R.drawable.tab_icon2_2, ResourceUtil.getString(R.string.course_table)))
                .addItem(createTabItem(R.drawable.tab_icon3_1, R.drawable.tab_icon3_2, ResourceUtil.getString(R.string.exam_reminder)))
                .addItem(createTabItem(R.drawable.tab_icon4_1, R.drawable.tab_icon4_2, ResourceUtil.getString(R.string.menu_setting_title)))
                .build();
        vpViewpager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragments));
        // Three fragments give an offscreen limit of 2, which again keeps all pages alive.
        vpViewpager.setOffscreenPageLimit(fragments.size() - 1);
        vpViewpager.setPagingEnabled(false);
        navigationController.setupWithViewPager(vpViewpager);
        vpViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int tabIndex) {
                currentTab = tabIndex;
                Log.i("home", "主界面_" + navigationController.getItemTitle(tabIndex) + "_选择");
                MtaUtils.trackEvent(HomeActivity.this, "hy_tabclick" + tabIndex, "主界面_" + navigationController.getItemTitle(tabIndex) + "_选择",null);
                switch (tabIndex) {
                    default:
                        if (tabIndex != 0) {
                            tvCancel.setVisibility(View.GONE);
                            // Here index 2 is settings, which shows no icon; index 1, the exam
                            // tab, shows it.
                            if (tabIndex == 2) {
                                ivIcon.setVisibility(View.GONE);
                            } else {
                                ivIcon.setVisibility(View.VISIBLE);
                            }
                            cancelDeleteClassListener.onCancelDelete();
                        }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private BaseTabItem createTabItem(int drawableNormal, int drawableSelect, String text) {
        // Builds a tab with normal and selected icons; its text is gray until selected, then takes
        // the home_text color.
        NormalItemView tabItem = new NormalItemView(this);
        tabItem.initialize(drawableNormal, drawableSelect, text);
        tabItem.setTextDefaultColor(Color.GRAY);
        tabItem.setTextCheckedColor(getResources().getColor(R.color.home_text));
        return tabItem;
    }

    /**
     * All six clickable views route here.
     */
    @OnClick({R.id.rl_ad, R.id.iv_ad, R.id.iv_ad_close, R.id.iv_icon, R.id.tv_cancel, R.id.home_hint_ui})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_ad:
                // The ad strip and its image open the same page with the same title extra.
                Intent intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("webUrl", "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID");
                intent.putExtra("title", "领取福利");
                startActivity(intent);
                break;
            case R.id.iv_ad:
                Intent adImageIntent = new Intent(this, BaseWebViewActivity.class);
                adImageIntent.putExtra("webUrl", "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID");
                adImageIntent.putExtra("title", "领取福利");
                startActivity(adImageIntent);
                break;
            case R.id.iv_ad_close:
                // Closing hides the whole ad strip until the activity is created again.
                rlAd.setVisibility(View.GONE);
                break;
            case R.id.iv_icon:
                if (navigationController.getSelected() == 1) { // 考试提醒添加提醒事项
                    EventBus.getDefault().post(new StartUpDialogEvent(null));
                } else if (navigationController.getSelected() == 0) { // 课表
                    // On the course tab the icon gives way to the cancel text and delete mode
                    // starts through the listener. On other tabs the icon tap does nothing here.
                    tvCancel.setVisibility(View.VISIBLE);
                    ivIcon.setVisibility(View.GONE);
                    deleteClassListener.onDelete();
                }
                break;
            case R.id.tv_cancel:
                // Cancelling restores the icon and calls the same onDelete as entering, so the
                // listener is told about both entry and exit.
                tvCancel.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
                deleteClassListener.onDelete();
                break;
            case R.id.home_hint_ui:
                // Tapping the hint hides it; showHintEvent brings it back.
                homeHintUi.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 改变标题的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTitleEvent(ChangeTitleEvent event) {
        // The title is always updated. The icon is shown and loaded with Glide from the event's
        // resource id only when the event asks for it, and is hidden otherwise.
        tvTitle.setText(event.getTitle());
        if (event.isShowIcon()) {
            ivIcon.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(event.getIconResId())
                    .into(ivIcon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 删除课程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteClassEvent(DeleteClassEvent event) {
        // After a deletion the cancel text goes away and the icon returns, except on the tabs that
        // have none.
        tvCancel.setVisibility(View.GONE);
        // Indexes 2 and 3 are the find and settings tabs, which show no icon.
        if (currentTab == 2 || currentTab == 3)
            ivIcon.setVisibility(View.GONE);
        else
            ivIcon.setVisibility(View.VISIBLE);

    }

    /**
     * 删除课程板块
     */
    public interface OnDeleteClassListener {
        /**
         * Called both when delete mode is entered and when it is cancelled from the title bar.
         */
        void onDelete();
    }

    /**
     * 选择取消删除课程
     */
    public interface OnCancelDeleteClassListener {
        /**
         * Called whenever the pager moves to any tab but the first.
         */
        void onCancelDelete();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHintEvent(GoneHIntEvent event) {
        // Shows the hint overlay when a GoneHIntEvent arrives; a tap on the overlay hides it
        // again.
        homeHintUi.setVisibility(View.VISIBLE);
    }

    /**
     * 开启课程推送前台服务
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void startNotificationService() {
        // The service starts when at least one of the class or exam notice switches is on; with
        // both off, nothing starts.
        boolean classNoticeSwitch = SharePreferenceUtil.getBoolean(SharePreferenceUtil.classNoticeSwitchKey);
        boolean examNoticeSwitch = SharePreferenceUtil.getBoolean(SharePreferenceUtil.examNoticeSwitchKey);
        if (classNoticeSwitch || examNoticeSwitch) {
            Intent intent = new Intent(this, NotificationService.class);
            // From API 26 this start must use startForegroundService, and the service then has to
            // call startForeground soon after; older versions use startService. @TargetApi only
            // silences the API-level lint check for that call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    /**
     * 删除课程标题的点击事件
     */
    public void setOnDeleteClassListener(OnDeleteClassListener onDeleteClassListener) {
        // Replaces any earlier listener, since only one is held at a time.
        deleteClassListener = onDeleteClassListener;
    }

    /**
     * 取消删除选择的点击事件
     */
    public void setOnCancelDeleteClassListener(OnCancelDeleteClassListener onCancelDeleteClassListener) {
        cancelDeleteClassListener = onCancelDeleteClassListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is taken over, and super is skipped for it, so the default back
        // handling in onKeyDown doesn't run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 当点击返回时才判断是否退出
            handleBackPress();
        } else {
            // 其他返回原有操作
            return super.onKeyDown(keyCode, event);
        }
        // Returned for the back key after handleBackPress has run.
        return false;
    }

    /**
     * 处理返回事件:实现再按一次退出程序
     */
    private void handleBackPress() {
        // The first press sets the flag, shows a toast and schedules its reset; a second press
        // within 2000 ms finishes. For example, presses at 0 s and 1.5 s finish the activity,
        // while presses at 0 s and 2.5 s find the flag already reset and show the toast again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, ResourceUtil.getString(R.string.again_determine), Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the activity, the main thread. Its only message clears the exit flag.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // isExit is static, so this flag is shared by every HomeActivity instance.
            isExit = false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public ViewGroup getBannerViewContainer() {
        // Gives the base class the bound banner container; no extra ad container is supplied.
        return llBannerAd;
    }

    @Override
    public ViewGroup getExtraAdViewContainer() {
        return null;
    }
}
