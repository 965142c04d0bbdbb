/*
 * Stand-in for MZBannerView's MZViewHolder (not served by any registry reachable here): makes one
 * page view of a com.zhouwei.mzbanner.MZBannerView and binds an item to it.
 */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {

    /**
     * Makes the page view.
     */
    View createView(Context context);

    /**
     * Shows data, the item at position, in the view made by createView.
     */
    void onBind(Context context, int position, T data);
}
