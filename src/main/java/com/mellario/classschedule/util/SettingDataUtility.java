/*
 * Builds the data for a grouped settings list: a list of two maps, notification group first, then
 * the other group. Each map holds a title under GROUP_TITLE and an ArrayList of SettingItem under
 * GROUP_DATA, and whoever reads the list must use these keys. Reminder subtitles come from the
 * stored minute counts and switches in SharePreferenceUtil.
 */
package com.mellario.classschedule.util;

import android.content.Context;

import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.SettingItem;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingDataUtility {

    public static ArrayList getSettingData(Context context) {
        ArrayList<HashMap<String, Object>> settingData = new ArrayList<>();
        HashMap<String, Object> groupOther = getOtherGroup(context);
        HashMap<String, Object> groupNotification = getNotificationGroup(context);
        // Added in display order, notification before other, regardless of which group was built
        // first.
        settingData.add(groupNotification);
        settingData.add(groupOther);
        return settingData;
    }

    private static HashMap<String, Object> getOtherGroup(Context context) {
        HashMap<String, Object> group = new HashMap<>();
        group.put("GROUP_TITLE", context.getResources().getString(R.string.setting_group_other));
        ArrayList<SettingItem> items = new ArrayList<>();
        // Both items here take 0 as the second argument, while the notification items take 1.
        SettingItem itemSuggestions = new SettingItem(context.getResources().getString(R.string.setting_group_other_child_suggestions), 0);
        items.add(itemSuggestions);
        SettingItem itemRate = new SettingItem(context.getResources().getString(R.string.setting_group_other_child_rate), 0);
        items.add(itemRate);
        group.put("GROUP_DATA", items);
        return group;
    }

    private static HashMap<String, Object> getNotificationGroup(Context context) {
        HashMap<String, Object> group = new HashMap<>();
        group.put("GROUP_TITLE", context.getResources().getString(R.string.setting_group_notification));
        ArrayList<SettingItem> items = new ArrayList<>();
        SettingItem classNotice = new SettingItem(context.getResources().getString(R.string.setting_group_notification_child_class), 1);
        //设置上课通知时间
        int classNoticeTime = SharePreferenceUtil.getInt(SharePreferenceUtil.classNoticeTimeKey);
        // The stored value is minutes before the event: 90 gives hour 1 and minute 30. Unset keys
        // read 0 and false, which gives the don't-notice text.
        int hour = classNoticeTime / 60;
        int minute = classNoticeTime % 60;
        // A reminder whose switch is off keeps its minutes but reads "don't notice".
        classNotice.setSubTitle(SharePreferenceUtil.getBoolean(SharePreferenceUtil.classNoticeSwitchKey)
                ? StringUtil.formatReminder(hour, minute) : context.getResources().getString(R.string.donot_notice));
        items.add(classNotice);
        SettingItem examNotice = new SettingItem(context.getResources().getString(R.string.setting_group_notification_child_exam), 1);
        //设置考试通知时间
        int examReminder = SharePreferenceUtil.getInt(SharePreferenceUtil.examNoticeTimeKey);
        // Same split as the class reminder, reusing hour and minute; 45 gives 0 hours and 45
        // minutes.
        hour = examReminder / 60;
        minute = examReminder % 60;
        examNotice.setSubTitle(SharePreferenceUtil.getBoolean(SharePreferenceUtil.examNoticeSwitchKey)
                ? StringUtil.formatReminder(hour, minute) : context.getResources().getString(R.string.donot_notice));
        items.add(examNotice);
        group.put("GROUP_DATA", items);
        return group;
    }

}
