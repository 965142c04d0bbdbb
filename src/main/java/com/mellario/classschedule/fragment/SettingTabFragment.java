/*
 * Shows the class and exam reminder lead times, lets the user change them, and links out to app
 * rating, the policy and agreement pages, and feedback. Each reminder is kept in shared
 * preferences as an on/off switch plus a length in minutes. refreshTimeLabels, the picker
 * callbacks and startNotificationService all rewrite the two labels from that state. Setting a
 * time first needs notification permission. Otherwise a dialog sends the user to the system
 * settings. When the picker finishes, the notification service is started. View fields are usable
 * only between the ButterKnife bind in onCreateView and the unbind in onDestroyView.
 */
package com.mellario.classschedule.fragment;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cysano.common.feedback.activity.FeedbackInputActivity;
import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;
import com.mellario.classschedule.NotificationService;
import com.mellario.classschedule.R;
import com.mellario.classschedule.dialog.GetPermissionDialog;
import com.mellario.classschedule.event.ChangeTitleEvent;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.util.SharePreferenceUtil;
import com.mellario.classschedule.util.StringUtil;
import com.mellario.classschedule.view.HourMinutePicker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the permission dialog's listener, so the dialog's settings button lands in
 * onSettingClick.
 */
public class SettingTabFragment extends Fragment implements GetPermissionDialog.onSelectSettingButton{


    @BindView(R.id.tv_class_time_set)
    TextView tvClassTimeSet;
    @BindView(R.id.rl_class_time)
    RelativeLayout rlClassTime;
    @BindView(R.id.tv_examination_time_set)
    TextView tvExaminationTimeSet;
    @BindView(R.id.rl_examination_time)
    RelativeLayout rlExaminationTime;
    @BindView(R.id.rl_evaluation)
    RelativeLayout rlEvaluation;
    @BindView(R.id.rl_policy)
    RelativeLayout rlPolicy;
    @BindView(R.id.rl_protocol)
    RelativeLayout rlProtocol;
    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields may be touched only
     * between those two calls.
     */
    Unbinder binding;
    /**
     * Holds the last dialog shown by requestTimePicker so that onSettingClick can dismiss it; it
     * stays null until one is shown.
     */
    private GetPermissionDialog permissionDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible posts an event; hiding the page posts nothing.
        if (isVisibleToUser) {
            //每次进入页面的时候标题栏动态改变
            ChangeTitleEvent event = new ChangeTitleEvent();
            event.setTitle(ResourceUtil.getString(R.string.menu_setting_title));
            event.setShowIcon(false);
            event.setIconResId(0);
            EventBus.getDefault().post(event);
        }
    }

    public SettingTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_tab, container, false);
        binding = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume: the ViewPager keeps this page, so times or the permission changed
        // elsewhere show when the user comes back.
        refreshTimeLabels();
    }

    /**
     * Each switch picks either the stored lead time or the 'don't notify' text. The time is stored
     * as whole minutes, so 90 splits into 90 / 60 = 1 hour and 90 % 60 = 30 minutes for
     * formatReminder.
     */
    private void refreshTimeLabels() {
        if (SharePreferenceUtil.getBoolean(SharePreferenceUtil.classNoticeSwitchKey)) {
            int reminderClassTime = SharePreferenceUtil.getInt(SharePreferenceUtil.classNoticeTimeKey);
            tvClassTimeSet.setTextColor(getResources().getColor(R.color.text_time));
            tvClassTimeSet.setText(StringUtil.formatReminder(reminderClassTime / 60, reminderClassTime % 60));
        } else {
            tvClassTimeSet.setTextColor(getResources().getColor(R.color.no_time));
            tvClassTimeSet.setText(getResources().getString(R.string.donot_notice));
        }
        if (SharePreferenceUtil.getBoolean(SharePreferenceUtil.examNoticeSwitchKey)) {
            int reminderExamTime = SharePreferenceUtil.getInt(SharePreferenceUtil.examNoticeTimeKey);
            tvExaminationTimeSet.setTextColor(getResources().getColor(R.color.text_time));
            tvExaminationTimeSet.setText(StringUtil.formatReminder(reminderExamTime / 60, reminderExamTime % 60));
        } else {
            tvExaminationTimeSet.setTextColor(getResources().getColor(R.color.no_time));
            tvExaminationTimeSet.setText(getResources().getString(R.string.donot_notice));
        }

        // Without notification permission both labels read 'don't notify' whatever the switches
        // say. The stored switches and times are not touched, so they show again once permission
        // is back.
        if (!hasNotificationPermission()) {
            tvClassTimeSet.setTextColor(getResources().getColor(R.color.no_time));
            tvClassTimeSet.setText(getResources().getString(R.string.donot_notice));
            tvExaminationTimeSet.setTextColor(getResources().getColor(R.color.no_time));
            tvExaminationTimeSet.setText(getResources().getString(R.string.donot_notice));
        }
    }

    /**
     * rl_opinion has no field, only this click binding; every listed id is routed through the one
     * switch below.
     */
    @OnClick({R.id.rl_class_time, R.id.rl_examination_time, R.id.rl_evaluation, R.id.rl_policy, R.id.rl_protocol, R.id.rl_opinion})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //上课提醒时间设置
            case R.id.rl_class_time:
                requestTimePicker(1);
                break;
            //考试提醒时间设置
            case R.id.rl_examination_time:
                requestTimePicker(2);
                break;
            //给应用评分
            case R.id.rl_evaluation:
                rateApp();
                break;
            //隐私政策
            case R.id.rl_policy:
                PrivacyPolicyWebActivity.start(getActivity(),"https://www.studio.example/moreapps/privacy_policy/policy_cn.html");
                break;
            //用户协议
            case R.id.rl_protocol:
                PrivacyPolicyWebActivity.start(getActivity(),"https://www.studio.example/protocol/");
                break;
            //意见反馈
            case R.id.rl_opinion:
                startActivity(new Intent(getActivity(), FeedbackInputActivity.class));
                break;
            default:
                break;

        }
    }

    /**
     * 设置提醒时间
     */
    public void requestTimePicker(int type) {
        // Without permission the picker never opens, and the dialog's settings button leads to
        // onSettingClick. type 1 is the class reminder and 2 the exam reminder; any other value
        // opens a picker whose callbacks change nothing.
        if (!hasNotificationPermission()) {
            permissionDialog = new GetPermissionDialog(getActivity());
            permissionDialog.setSettingListener(this);
            permissionDialog.show();
            return;
        }
        showTimePicker(type);
    }

    @Override
    public void onSettingClick() {
        // Settings opens first, then the dialog closes. permissionDialog is set here because this
        // listener is registered only on the dialog built in requestTimePicker.
        openNotificationSettings();
        permissionDialog.dismiss();
    }

    private void showTimePicker(final int type) {
        new HourMinutePicker(getActivity())
                .setOnSelectedItemChangeListener(new HourMinutePicker.OnSelectedItemChangeListener() {
                    @Override
                    public void onItemSelected(int beginHour, int beginMinute) {
                        // Stored as lead time in minutes: 1 hour 30 minutes gives 1 * 60 + 30 =
                        // 90, which refreshTimeLabels later splits back.
                        int reminderTime = beginHour * 60 + beginMinute;
                        if (type == 1) {
                            // Picking a time turns the reminder on as well as storing its length.
                            SharePreferenceUtil.putBoolean(SharePreferenceUtil.classNoticeSwitchKey, true);
                            SharePreferenceUtil.putInt(SharePreferenceUtil.classNoticeTimeKey, reminderTime);
                            String reminder = StringUtil.formatReminder(beginHour, beginMinute);
                            // The colour follows the formatted text. If formatReminder yields the
                            // same text as the 'don't notify' label, the row is greyed even though
                            // the switch was just set on.
                            if (reminder.equals(getString(R.string.donot_notice))) {
                                tvClassTimeSet.setTextColor(getResources().getColor(R.color.no_time));
                            } else {
                                tvClassTimeSet.setTextColor(getResources().getColor(R.color.text_time));
                            }
                            tvClassTimeSet.setText(reminder);
                        } else if (type == 2) {
                            SharePreferenceUtil.putBoolean(SharePreferenceUtil.examNoticeSwitchKey, true);
                            SharePreferenceUtil.putInt(SharePreferenceUtil.examNoticeTimeKey, reminderTime);
                            String reminder = StringUtil.formatReminder(beginHour, beginMinute);
                            if (reminder.equals(getString(R.string.donot_notice))) {
                                tvExaminationTimeSet.setTextColor(getResources().getColor(R.color.no_time));
                            } else {
                                tvExaminationTimeSet.setTextColor(getResources().getColor(R.color.text_time));
                            }
                            tvExaminationTimeSet.setText(reminder);
                        }
                    }
                })
                .setOnDonotNoticeButtonListener(new HourMinutePicker.OnDonotNoticeButtonListener() {
                    @Override
                    public void onClick() {
                        if (type == 1) {
                            // Only the switch is cleared; the stored minutes stay in preferences.
                            SharePreferenceUtil.putBoolean(SharePreferenceUtil.classNoticeSwitchKey, false);
                            tvClassTimeSet.setTextColor(getResources().getColor(R.color.no_time));
                            tvClassTimeSet.setText(getResources().getString(R.string.donot_notice));
                        } else if (type == 2) {
                            SharePreferenceUtil.putBoolean(SharePreferenceUtil.examNoticeSwitchKey, false);
                            tvExaminationTimeSet.setTextColor(getResources().getColor(R.color.no_time));
                            tvExaminationTimeSet.setText(getResources().getString(R.string.donot_notice));
                        }
                    }
                })
                .setOnFinalListener(new HourMinutePicker.OnFinalListener() {
                    @Override
                    public void onFinished() {
                        // Runs once the picker reports it has finished, so the service starts with
                        // the preferences just written.
                        startNotificationService();
                    }
                }).show();
    }

    /**
     * The annotation only silences the API-level lint check; the SDK_INT test below picks the call
     * at run time.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void startNotificationService() {
        //上课提醒和考试提醒开关都关闭时不做任何处理
        boolean classNoticeSwitch = SharePreferenceUtil.getBoolean(SharePreferenceUtil.classNoticeSwitchKey);
        boolean examNoticeSwitch = SharePreferenceUtil.getBoolean(SharePreferenceUtil.examNoticeSwitchKey);
        // No service is started while both reminders are off.
        if (!(classNoticeSwitch || examNoticeSwitch)) {
            return;
        }
        // Permission is checked again at this point. Without it the labels are greyed and the user
        // is sent to the system settings instead of the service being started.
        if (!hasNotificationPermission()) {
            tvClassTimeSet.setTextColor(getResources().getColor(R.color.no_time));
            tvClassTimeSet.setText(getResources().getString(R.string.donot_notice));
            tvExaminationTimeSet.setTextColor(getResources().getColor(R.color.no_time));
            tvExaminationTimeSet.setText(getResources().getString(R.string.donot_notice));
            openNotificationSettings();
        } else {
            Intent intent = new Intent(getActivity(), NotificationService.class);
            // From Android 8.0 the service is started through startForegroundService, and the
            // platform then requires the service to call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().startForegroundService(intent);
            } else {
                getActivity().startService(intent);
            }
        }
    }

    /**
     * 检查通知的权限
     *
     * @return 是否拥有通知权限
     */
    private boolean hasNotificationPermission() {
        AppOpsManager mAppOps = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = getActivity().getApplicationInfo();
        String pkg = getActivity().getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        boolean isOpen = false;
        try {
            // Reads the hidden OP_POST_NOTIFICATION constant and calls checkOpNoThrow by
            // reflection with that op, the app's uid and its package. Only MODE_ALLOWED counts as
            // granted, so any other mode gives false.
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get is not used as an instance.
            int value = (int) opPostNotificationValue.get(Integer.class);
            isOpen = ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
            // Where the hidden op or method can't be looked up, the public check answers.
            isOpen = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        }
        return isOpen;
    }

    private void openNotificationSettings() {
        Intent localIntent = new Intent();
        // Each branch targets the screen that platform level offers: the app's notification page
        // keyed by EXTRA_APP_PACKAGE from 8.0, the same action with app_package and app_uid extras
        // from 5.0, and the app details page addressed by a package URI below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0-7.0
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra("app_package", getActivity().getPackageName());
            localIntent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
        } else {
            // 其他
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        }
        // NEW_TASK lets the settings screen run in its own task.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(localIntent);
    }




    /**
     * 在应用商店评分
     */
    private void rateApp() {
        // When no store app handles market links, the tap does nothing.
        if (isMarketInstalled(getActivity())) {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
            gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(gotoMarket);
        }
    }



    /**
     * 手机是否安装应用商店
     */
    public static boolean isMarketInstalled(
            Context context) {
        // Probes with a fixed market details URI. Any activity that resolves it, among
        // default-category matches only, counts as an installed store.
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=" + "android.browser"));
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (infos.size() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding is set only in onCreateView, and the binder throws if unbind is called a second
        // time.
        binding.unbind();
    }

}
