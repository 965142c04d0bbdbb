/*
 * Wires ClassScheduleFragment's views after its layout is inflated: the constructor looks up four
 * required views by id, stores them in the fragment's fields and routes taps on the floating
 * action button to onViewClicked through a ButterKnife debouncing listener. unbind reverses all of
 * this and may be called only once per binding.
 */
package com.mellario.classschedule.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellario.classschedule.R;

public class ClassScheduleFragment_ViewBinding implements Unbinder {
  private ClassScheduleFragment target;

  /**
   * Kept apart from target.fab so unbind can still detach the click listener after the fragment's
   * field has been nulled.
   */
  private View fabView;

  public ClassScheduleFragment_ViewBinding(final ClassScheduleFragment target, View source) {
    this.target = target;

    View view;
    target.bannerViewContainer = Utils.findRequiredViewAsType(source, R.id.banner_view_container, "field 'bannerViewContainer'", LinearLayout.class);
    target.separate = Utils.findRequiredView(source, R.id.separate, "field 'separate'");
    target.center = Utils.findRequiredViewAsType(source, R.id.center, "field 'center'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onViewClicked'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ClassScheduleFragment target = this.target;
    // A second unbind finds target already null and throws, rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerViewContainer = null;
    target.separate = null;
    target.center = null;
    target.fab = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
