/*
 * Shows the settings screen: a banner ad in one of two containers, and an always-expanded list of
 * setting groups built from SettingDataUtility. Child taps are routed by matching group and child
 * titles against localized strings, leading to a feedback mail, the app market page, or an
 * hour-minute picker for class or exam reminders. Each picker stores an on/off switch and a minute
 * total through SharePreferenceUtil, updates the row subtitle, and when it finishes starts
 * NotificationService if either reminder is on. The list is wired in onActivityCreated because its
 * views are looked up through the activity.
 */
package com.mellario.classschedule.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.cysano.adadapter.AdListener;
import com.cysano.common.AdManager;
import com.cysano.common.CommonConfig;
import com.mellario.classschedule.NotificationService;
import com.mellario.classschedule.R;
import com.mellario.classschedule.adapter.MyExpandableListAdapter;
import com.mellario.classschedule.bean.SettingItem;
import com.mellario.classschedule.util.LogUtil;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.util.SendMailUtility;
import com.mellario.classschedule.util.SettingDataUtility;
import com.mellario.classschedule.util.SharePreferenceUtil;
import com.mellario.classschedule.util.StringUtil;
import com.mellario.classschedule.util.ViewSizeUtil;
import com.mellario.classschedule.view.HourMinutePicker;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends Fragment {
    private ExpandableListView expandableListView;
    /**
     * Supplied by the host through setBackClickListener and read at click time, so the back button
     * does nothing while it is null.
     */
    private View.OnClickListener backClickListener;

    /**
     * 设置ExpandableListView
     */
    private void setupExpandableList() {
        // Views are found through the activity, not the fragment's view, so they must already be
        // in the activity's view hierarchy when this runs.
        getActivity().findViewById(R.id.set_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.onClick(v);
                }
            }
        });

        expandableListView = getActivity().findViewById(R.id.my_expandableListView);
        final ArrayList groupList = SettingDataUtility.getSettingData(getActivity());
        final MyExpandableListAdapter adapter = new MyExpandableListAdapter(groupList);
        expandableListView.setAdapter(adapter);
        expandableListView.setGroupIndicator(null);
        expandableListView.setDivider(null);
        expandableListView.setChildIndicator(null);
        //设置默认展开
        for (int i = 0; i < groupList.size(); i++) {
            expandableListView.expandGroup(i);
        }
        //点击group的时候不回收缩，expandable始终展开
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list never gets to toggle the group.
                return true;
            }
        });
        //设置点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Routing compares displayed titles with string resources, so a row whose title
                // matches none of them does nothing; the titles from SettingDataUtility and these
                // strings must stay equal for taps to work.
                String groupTitle = adapter.getGroupTitle(groupPosition);
                final SettingItem childItem = adapter.getChildItem(groupPosition, childPosition);
                if (groupTitle.equals(ResourceUtil.getString(R.string.setting_group_other))) {
                    if (childItem.getTitle().equals(ResourceUtil.getString(R.string.setting_group_other_child_suggestions))) {
                        SendMailUtility.getInstance(getActivity()).sendFeedback();
                    } else if (childItem.getTitle().equals(ResourceUtil.getString(R.string.setting_group_other_child_rate))) {
                        openAppMarket();
                    }
                } else if (groupTitle.equals(ResourceUtil.getString(R.string.setting_group_notification))) {
                    if (childItem.getTitle().equals(ResourceUtil.getString(R.string.setting_group_notification_child_class))) {
                        //上课提醒
                        new HourMinutePicker(getActivity())
                                .setOnSelectedItemChangeListener(new HourMinutePicker.OnSelectedItemChangeListener() {
                                    @Override
                                    public void onItemSelected(int hour, int minute) {
                                        LogUtil.debugLog("time", hour + "\n" + minute);
                                        // Choosing a time turns the class reminder on and stores
                                        // the total in minutes, so 1 hour 30 minutes is saved as
                                        // 90; the formatted text then becomes the row subtitle and
                                        // the list is refreshed.
                                        SharePreferenceUtil.putBoolean(SharePreferenceUtil.classNoticeSwitchKey, true);
                                        SharePreferenceUtil.putInt(SharePreferenceUtil.classNoticeTimeKey, hour * 60 + minute);
                                        String formatText = StringUtil.formatReminder(hour, minute);
                                        childItem.setSubTitle(formatText);
                                        adapter.refresh();
                                    }
                                })
                                .setOnDonotNoticeButtonListener(new HourMinutePicker.OnDonotNoticeButtonListener() {
                                    @Override
                                    public void onClick() {
                                        Log.d("SettingFragment", "onClick: 不提醒");
                                        // Choosing not to be reminded only clears the switch; the
                                        // stored minute total stays, and no service is stopped
                                        // here.
                                        SharePreferenceUtil.putBoolean(SharePreferenceUtil.classNoticeSwitchKey, false);
                                        childItem.setSubTitle(ResourceUtil.getString(R.string.donot_notice));
                                        adapter.refresh();
                                    }
                                })
                                .setOnFinalListener(new HourMinutePicker.OnFinalListener() {
                                    @Override
                                    public void onFinished() {
                                        //  上课提醒开启后，开启服务
                                        startNotificationService();
                                    }
                                })
                                .show();
                    } else if (childItem.getTitle().equals(ResourceUtil.getString(R.string.setting_group_notification_child_exam))) {
                        //考试提醒
                        new HourMinutePicker(getActivity())
                                .setOnSelectedItemChangeListener(new HourMinutePicker.OnSelectedItemChangeListener() {
                                    @Override
                                    public void onItemSelected(int hour, int minute) {
                                        LogUtil.debugLog("time", hour + "\n" + minute);
                                        // Same flow as the class reminder, using the exam switch
                                        // and minute keys.
                                        SharePreferenceUtil.putBoolean(SharePreferenceUtil.examNoticeSwitchKey, true);
                                        SharePreferenceUtil.putInt(SharePreferenceUtil.examNoticeTimeKey, hour * 60 + minute);
                                        String formatText = StringUtil.formatReminder(hour, minute);
                                        childItem.setSubTitle(formatText);
                                        adapter.refresh();
                                    }
                                })
                                .setOnDonotNoticeButtonListener(new HourMinutePicker.OnDonotNoticeButtonListener() {
                                    @Override
                                    public void onClick() {
                                        Log.d("SettingFragment", "onClick: 不提醒");
                                        SharePreferenceUtil.putBoolean(SharePreferenceUtil.examNoticeSwitchKey, false);
                                        childItem.setSubTitle(ResourceUtil.getString(R.string.donot_notice));
                                        adapter.refresh();
                                    }
                                })
                                .setOnFinalListener(new HourMinutePicker.OnFinalListener() {
                                    @Override
                                    public void onFinished() {
                                        //  考试提醒开启后，开启服务
                                        startNotificationService();
                                    }
                                })
                                .show();
                    }

                }

                return true;
            }
        });
    }

    /**
     * 开启通知服务
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void startNotificationService() {
        // Starts the service only if at least one reminder switch is on; with both off, nothing is
        // started or stopped.
        boolean classSwitch = SharePreferenceUtil.getBoolean(SharePreferenceUtil.classNoticeSwitchKey);
        boolean examSwitch = SharePreferenceUtil.getBoolean(SharePreferenceUtil.examNoticeSwitchKey);
        if (classSwitch || examSwitch) {
            Intent intent = new Intent(getActivity(), NotificationService.class);
            // From Android O, startForegroundService is used, and the platform then expects the
            // service to call startForeground soon after; @TargetApi only quiets the lint check,
            // while this runtime test sends older devices to startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //让service获得前台权限
                getActivity().startForegroundService(intent);
            } else {
                getActivity().startService(intent);
            }
            Log.d("SettingFragment", "startOrStopNotificationService: 开启通知");
        }
    }

    /**
     * 去应用市场评分
     */
    private void openAppMarket() {
        // When no app can handle market links, the tap does nothing.
        if (isMarketAvailable(getActivity())) {
            // The link names this app's own package, so the market opens this app's page.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Probes with a market details link for a fixed package id; any activity that resolves it
     * counts as a market being present.
     */
    public static boolean isMarketAvailable(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfos.size() != 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Ad type passed to loadBanner: 9 by default, 1 when the configured channel equals
        // googlePlay, ignoring case.
        int type = 9;
        View view;
        LinearLayout adContainer;
        // Both branches inflate the same layout; only the banner container differs, the plain one
        // on narrow screens and the top one otherwise.
        if (ViewSizeUtil.isNarrowScreen()) {
            view = inflater.inflate(R.layout.fragment_setting, container, false);
            adContainer = view.findViewById(R.id.setting_banner_view_container);
        } else {
            view = inflater.inflate(R.layout.fragment_setting, container, false);
            adContainer = view.findViewById(R.id.setting_top_banner_view_container);
        }
        if (CommonConfig.sharedCommonConfig.channel.equalsIgnoreCase("googlePlay")) {
            type = 1;
        }
        // The listener only logs each banner event; loading, failing or closing changes nothing
        // else on this screen.
        AdManager.getInstance().loadBanner(CommonConfig.sharedCommonConfig.bannerAdUnitId, getActivity(), adContainer, type, new AdListener() {
            @Override
            public void onLoaded(int adPlace) {
                Log.d("SettingFragment", "onLoaded: banner");
            }

            @Override
            public void onLoadFailed(int adPlace) {
                Log.d("SettingFragment", "onLoadFailed: banner");
            }

            @Override
            public void onCloseClick(int adPlace) {
                Log.d("SettingFragment", "onCloseClick: banner");
            }

            @Override
            public void onDismiss(int adPlace) {
                Log.d("SettingFragment", "onDismiss: banner");
            }

            @Override
            public void onAdClick(int adPlace) {
                Log.d("SettingFragment", "onAdClick: banner");
            }

            @Override
            public void onAdExposure(int adPlace) {
                Log.d("SettingFragment", "onAdExposure: banner");
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because the list and the back button are looked up
        // through the activity.
        setupExpandableList();
    }


    /**
     * May be called before or after the view exists, since the value is read only when the back
     * button is clicked.
     */
    public void setBackClickListener(View.OnClickListener clickListener) {
        backClickListener = clickListener;
    }
}
