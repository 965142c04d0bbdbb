/*
 * Binds SettingTabFragment's views. The constructor looks up each required view in the inflated
 * layout and stores it in the fragment's field. It gives every clickable row a debouncing listener
 * that forwards to onViewClicked. The row views are also kept here so unbind can detach those
 * listeners and null the fragment's fields. The constructor has to run on the inflated layout
 * before the fragment reads its fields, and unbind may run only once.
 */
package com.mellario.classschedule.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellario.classschedule.R;

public class SettingTabFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private SettingTabFragment target;

  private View viewClassTime;

  private View viewExaminationTime;

  private View viewEvaluation;

  /**
   * Held only for unbinding; rl_opinion has a click binding but no fragment field.
   */
  private View viewOpinion;

  private View viewPolicy;

  private View viewProtocol;

  /**
   * findRequiredView and findRequiredViewAsType throw with a message naming the field or method
   * when the id is missing from the layout, so a layout mismatch shows up at bind time.
   */
  public SettingTabFragment_ViewBinding(final SettingTabFragment target, View source) {
    this.target = target;

    View view;
    target.tvClassTimeSet = Utils.findRequiredViewAsType(source, R.id.tv_class_time_set, "field 'tvClassTimeSet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_class_time, "field 'rlClassTime' and method 'onViewClicked'");
    target.rlClassTime = Utils.castView(view, R.id.rl_class_time, "field 'rlClassTime'", RelativeLayout.class);
    viewClassTime = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap does not run
    // onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvExaminationTimeSet = Utils.findRequiredViewAsType(source, R.id.tv_examination_time_set, "field 'tvExaminationTimeSet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_examination_time, "field 'rlExaminationTime' and method 'onViewClicked'");
    target.rlExaminationTime = Utils.castView(view, R.id.rl_examination_time, "field 'rlExaminationTime'", RelativeLayout.class);
    viewExaminationTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_evaluation, "field 'rlEvaluation' and method 'onViewClicked'");
    target.rlEvaluation = Utils.castView(view, R.id.rl_evaluation, "field 'rlEvaluation'", RelativeLayout.class);
    viewEvaluation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_policy, "field 'rlPolicy' and method 'onViewClicked'");
    target.rlPolicy = Utils.castView(view, R.id.rl_policy, "field 'rlPolicy'", RelativeLayout.class);
    viewPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_protocol, "field 'rlProtocol' and method 'onViewClicked'");
    target.rlProtocol = Utils.castView(view, R.id.rl_protocol, "field 'rlProtocol'", RelativeLayout.class);
    viewProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a listener is set for this row; no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.rl_opinion, "method 'onViewClicked'");
    viewOpinion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingTabFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassTimeSet = null;
    target.rlClassTime = null;
    target.tvExaminationTimeSet = null;
    target.rlExaminationTime = null;
    target.rlEvaluation = null;
    target.rlPolicy = null;
    target.rlProtocol = null;

    // Detaching the listeners drops the views' references to the fragment held through the
    // anonymous listener classes.
    viewClassTime.setOnClickListener(null);
    viewClassTime = null;
    viewExaminationTime.setOnClickListener(null);
    viewExaminationTime = null;
    viewEvaluation.setOnClickListener(null);
    viewEvaluation = null;
    viewPolicy.setOnClickListener(null);
    viewPolicy = null;
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
    viewOpinion.setOnClickListener(null);
    viewOpinion = null;
  }
}
