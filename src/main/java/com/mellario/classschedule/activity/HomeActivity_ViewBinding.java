/*
 * Connects HomeActivity's annotated fields and click handler to the views of its layout. The
 * constructor finds each view by id in the source view, casts it and stores it in the activity's
 * field. The six views named in onViewClicked's annotation also get a click listener that forwards
 * to that method, and their references are kept here. unbind reverses this once: it clears the
 * target, every field and every listener, and a second call throws.
 */
package com.mellario.classschedule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellario.classschedule.R;
import com.mellario.classschedule.view.CustomViewPager;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterward, which is how a repeated unbind is
   * detected.
   */
  private HomeActivity target;

  /**
   * These references are kept only so unbind can remove the click listeners; tvHint has no
   * listener and no such field.
   */
  private View ivIconView;
  private View tvCancelView;
  private View ivAdView;
  private View ivAdCloseView;
  private View homeHintUiView;
  private View rlAdView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, if the
    // id is missing from the layout or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vpViewpager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'vpViewpager'", CustomViewPager.class);
    target.pnvBottomTab = Utils.findRequiredViewAsType(source, R.id.pnv_bottom_tab, "field 'pnvBottomTab'", PageNavigationView.class);
    target.llBannerAd = Utils.findRequiredViewAsType(source, R.id.ll_banner_ad, "field 'llBannerAd'", LinearLayout.class);
    View view;
    // For clickable views the view is found first and then cast, so the same View is both stored
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onViewClicked'");
    target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    ivIconView = view;
    // DebouncingOnClickListener ignores clicks until the main thread has run its re-enable post,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onViewClicked'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    ivAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ad_close, "field 'ivAdClose' and method 'onViewClicked'");
    target.ivAdClose = Utils.castView(view, R.id.iv_ad_close, "field 'ivAdClose'", ImageView.class);
    ivAdCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // tvHint is only bound, with no click listener.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_hint_ui, "field 'homeHintUi' and method 'onViewClicked'");
    target.homeHintUi = Utils.castView(view, R.id.home_hint_ui, "field 'homeHintUi'", RelativeLayout.class);
    homeHintUiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ad, "field 'rlAd' and method 'onViewClicked'");
    target.rlAd = Utils.castView(view, R.id.rl_ad, "field 'rlAd'", RelativeLayout.class);
    rlAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind finds target null and throws, so the bindings can be cleared only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Fields are nulled so the activity no longer references its views after unbinding.
    target.tvTitle = null;
    target.vpViewpager = null;
    target.pnvBottomTab = null;
    target.llBannerAd = null;
    target.ivIcon = null;
    target.tvCancel = null;
    target.ivAd = null;
    target.ivAdClose = null;
    target.tvHint = null;
    target.homeHintUi = null;
    target.rlAd = null;

    // Listeners are removed so the views stop holding callbacks into this binding and the
    // activity.
    ivIconView.setOnClickListener(null);
    ivIconView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    ivAdView.setOnClickListener(null);
    ivAdView = null;
    ivAdCloseView.setOnClickListener(null);
    ivAdCloseView = null;
    homeHintUiView.setOnClickListener(null);
    homeHintUiView = null;
    rlAdView.setOnClickListener(null);
    rlAdView = null;
  }
}
