/*
 * Connects ChangeClassTimeActivity to its layout by looking up each view id in the given source
 * view and storing the view in the matching field. The three clickable views also forward their
 * clicks to onViewClicked through debouncing listeners. unbind clears the activity's view fields
 * and detaches every listener, and it may be called only once.
 */
package com.mellario.classschedule.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellario.classschedule.R;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Binds the views and click handlers of ChangeClassTimeActivity. unbind() undoes the binding.
 */
public class ChangeClassTimeActivity_ViewBinding implements Unbinder {
    private ChangeClassTimeActivity target;

    private View ivBackView;
    private View tvCleanAllView;
    private View fbAlbumSelectionView;

    public ChangeClassTimeActivity_ViewBinding(ChangeClassTimeActivity target, View source) {
        this.target = target;

        // Clickable views are kept in fields so that unbind() can detach their listeners.
        View view;
        // findRequiredView throws when the id is missing and uses the description text in its
        // message, and castView checks that the view has the expected type.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener ignores rapid repeat taps, so a quick double tap does not run
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clean_all, "field 'tvCleanAll' and method 'onViewClicked'");
        target.tvCleanAll = Utils.castView(view, R.id.tv_clean_all, "field 'tvCleanAll'", TextView.class);
        tvCleanAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        // Views without click handling only need a lookup and type check, so no extra field is
        // kept for them.
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.rlTimes = Utils.findRequiredViewAsType(source, R.id.rl_times, "field 'rlTimes'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fb_album_selection, "field 'fbAlbumSelection' and method 'onViewClicked'");
        target.fbAlbumSelection = Utils.castView(view, R.id.fb_album_selection, "field 'fbAlbumSelection'", FancyButton.class);
        fbAlbumSelectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
    }

    @Override
    public void unbind() {
        ChangeClassTimeActivity target = this.target;
        // A second call throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvCleanAll = null;
        target.rlTitle = null;
        target.rlTimes = null;
        target.fbAlbumSelection = null;

        // Removing the listeners drops the references to the activity that they hold through
        // target.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvCleanAllView.setOnClickListener(null);
        tvCleanAllView = null;
        fbAlbumSelectionView.setOnClickListener(null);
        fbAlbumSelectionView = null;
    }
}
