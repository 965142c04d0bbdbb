/*
 * Binds ExamEdFragment's recycler view to its field by required id and clears it on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.mellario.classschedule.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellario.classschedule.R;

public class ExamEdFragment_ViewBinding implements Unbinder {
  private ExamEdFragment target;

  public ExamEdFragment_ViewBinding(ExamEdFragment target, View source) {
    this.target = target;

    target.rvTabExamEd = Utils.findRequiredViewAsType(source, R.id.rv_tab_exam_ed, "field 'rvTabExamEd'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ExamEdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTabExamEd = null;
  }
}
