/*
 * Binds TabFragment's RecyclerView field to rv_tab_exam_ing when constructed, and unbind clears
 * it, throwing if called a second time.
 */
package com.mellario.classschedule.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellario.classschedule.R;

public class TabFragment_ViewBinding implements Unbinder {
  private TabFragment target;

  public TabFragment_ViewBinding(TabFragment target, View source) {
    this.target = target;

    target.rvTabExamIng = Utils.findRequiredViewAsType(source, R.id.rv_tab_exam_ing, "field 'rvTabExamIng'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTabExamIng = null;
  }
}
