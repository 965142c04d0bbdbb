/*
 * Binds ExamReminderFragment's tab strip and pager fields to views found by id in a given root
 * view, and clears them again in unbind.
 */
package com.mellario.classschedule.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellario.classschedule.R;
import com.mellario.classschedule.view.CustomViewPager;

public class ExamReminderFragment_ViewBinding implements Unbinder {
  private ExamReminderFragment target;

  public ExamReminderFragment_ViewBinding(ExamReminderFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the root or the view has another type, so
    // binding fails at once for a layout missing either view.
    target.tabTop = Utils.findRequiredViewAsType(source, R.id.tab_top, "field 'tabTop'", TabLayout.class);
    target.vpMid = Utils.findRequiredViewAsType(source, R.id.vp_mid, "field 'vpMid'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    ExamReminderFragment target = this.target;
    // Target is read and cleared before the fields, so unbind works once and a repeated call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabTop = null;
    target.vpMid = null;
  }
}
