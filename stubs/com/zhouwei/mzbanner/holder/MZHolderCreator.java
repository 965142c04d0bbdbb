/*
 * Stand-in for MZBannerView's MZHolderCreator (not served by any registry reachable here): makes
 * a fresh MZViewHolder for each page of a com.zhouwei.mzbanner.MZBannerView.
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
