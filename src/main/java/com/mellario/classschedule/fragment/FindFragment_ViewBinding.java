/*
 * Binds FindFragment's image, text and layout fields to views found by id in a root view, and
 * routes clicks on the five tile layouts to target.onViewClicked. It keeps its own reference to
 * each tile view so unbind can detach the listeners after nulling the fragment's fields. unbind
 * works once: it clears target first and throws if called again.
 */
package com.mellario.classschedule.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellario.classschedule.R;
import com.wang.avi.AVLoadingIndicatorView;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * Tile views are held here as well as in the fragment, because unbind nulls the fragment's
   * fields before it detaches these listeners.
   */
  private View rlAd1View;
  private View rlAd2View;
  private View rlAd3View;
  private View rlAd4View;
  private View rlAd5View;

  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain every view bound here.
    target.ivAd1 = Utils.findRequiredViewAsType(source, R.id.iv_ad1, "field 'ivAd1'", ImageView.class);
    target.tvAd1 = Utils.findRequiredViewAsType(source, R.id.tv_ad1, "field 'tvAd1'", TextView.class);
    View view;
    // Tiles are looked up as plain views and then cast, because the same view receives both the
    // field and the click listener; the description names both so a failure message says which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.rl_ad1, "field 'rlAd1' and method 'onViewClicked'");
    target.rlAd1 = Utils.castView(view, R.id.rl_ad1, "field 'rlAd1'", RelativeLayout.class);
    rlAd1View = view;
    // A debouncing listener ignores a click that arrives before the previous one has finished
    // being handled, so rapid taps open one page rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the tile itself, so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    target.ivAd2 = Utils.findRequiredViewAsType(source, R.id.iv_ad2, "field 'ivAd2'", ImageView.class);
    target.tvAd2 = Utils.findRequiredViewAsType(source, R.id.tv_ad2, "field 'tvAd2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_ad2, "field 'rlAd2' and method 'onViewClicked'");
    target.rlAd2 = Utils.castView(view, R.id.rl_ad2, "field 'rlAd2'", RelativeLayout.class);
    rlAd2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAd3 = Utils.findRequiredViewAsType(source, R.id.iv_ad3, "field 'ivAd3'", ImageView.class);
    target.tvAd3 = Utils.findRequiredViewAsType(source, R.id.tv_ad3, "field 'tvAd3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_ad3, "field 'rlAd3' and method 'onViewClicked'");
    target.rlAd3 = Utils.castView(view, R.id.rl_ad3, "field 'rlAd3'", RelativeLayout.class);
    rlAd3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAd4 = Utils.findRequiredViewAsType(source, R.id.iv_ad4, "field 'ivAd4'", ImageView.class);
    target.tvAd4 = Utils.findRequiredViewAsType(source, R.id.tv_ad4, "field 'tvAd4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_ad4, "field 'rlAd4' and method 'onViewClicked'");
    target.rlAd4 = Utils.castView(view, R.id.rl_ad4, "field 'rlAd4'", RelativeLayout.class);
    rlAd4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAd5 = Utils.findRequiredViewAsType(source, R.id.iv_ad5, "field 'ivAd5'", ImageView.class);
    target.tvAd5 = Utils.findRequiredViewAsType(source, R.id.tv_ad5, "field 'tvAd5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_ad5, "field 'rlAd5' and method 'onViewClicked'");
    target.rlAd5 = Utils.castView(view, R.id.rl_ad5, "field 'rlAd5'", RelativeLayout.class);
    rlAd5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound without listeners: the web container, the loading indicator, its label, the
    // loading overlay and the tile row.
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.tvLoad = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tvLoad'", TextView.class);
    target.rlLoad = Utils.findRequiredViewAsType(source, R.id.rl_load, "field 'rlLoad'", RelativeLayout.class);
    target.llAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'llAd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // Target is read and cleared before the fields, so a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAd1 = null;
    target.tvAd1 = null;
    target.rlAd1 = null;
    target.ivAd2 = null;
    target.tvAd2 = null;
    target.rlAd2 = null;
    target.ivAd3 = null;
    target.tvAd3 = null;
    target.rlAd3 = null;
    target.ivAd4 = null;
    target.tvAd4 = null;
    target.rlAd4 = null;
    target.ivAd5 = null;
    target.tvAd5 = null;
    target.rlAd5 = null;
    target.rlInfo = null;
    target.avi = null;
    target.tvLoad = null;
    target.rlLoad = null;
    target.llAd = null;

    // Each listener captures the fragment, so detaching them leaves the tile views with no path
    // back to it; the views kept in this object make that possible after the fragment's fields are
    // already null.
    rlAd1View.setOnClickListener(null);
    rlAd1View = null;
    rlAd2View.setOnClickListener(null);
    rlAd2View = null;
    rlAd3View.setOnClickListener(null);
    rlAd3View = null;
    rlAd4View.setOnClickListener(null);
    rlAd4View = null;
    rlAd5View.setOnClickListener(null);
    rlAd5View = null;
  }
}
