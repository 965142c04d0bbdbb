/*
 * Binds CourseManageFragment's views: the recycler view and the delete button are looked up by
 * required id and written into the fragment's fields, and taps on the delete button call its
 * onViewClicked. unbind nulls those fields, detaches the listener and throws if it is called a
 * second time.
 */
package com.mellario.classschedule.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellario.classschedule.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class CourseManageFragment_ViewBinding implements Unbinder {
  private CourseManageFragment target;

  /**
   * Held separately so the button's listener can still be removed after the fragment's fbDelete
   * field has been cleared.
   */
  private View fbDeleteView;

  public CourseManageFragment_ViewBinding(final CourseManageFragment target, View source) {
    this.target = target;

    View view;
    target.rvEditCourse = Utils.findRequiredViewAsType(source, R.id.rv_edit_course, "field 'rvEditCourse'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fb_delete, "field 'fbDelete' and method 'onViewClicked'");
    target.fbDelete = Utils.castView(view, R.id.fb_delete, "field 'fbDelete'", FancyButton.class);
    fbDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CourseManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEditCourse = null;
    target.fbDelete = null;

    fbDeleteView.setOnClickListener(null);
    fbDeleteView = null;
  }
}
