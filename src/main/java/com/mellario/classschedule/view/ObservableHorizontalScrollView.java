/*
 * Horizontal scroll view that reports every scroll position change, with new and old offsets, to
 * one registered listener.
 */
package com.mellario.classschedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Custom Horizontal Scroll View , With Scrolling Listener
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView{
    /**
     * Only one listener is kept; setting another replaces it, and null stops the callbacks.
     */
    private ScrollViewListener listener=null;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollViewListener(ScrollViewListener listener){
        this.listener=listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The superclass runs first, so the listener sees the view after its own scroll handling;
        // with no listener the change passes silently.
        if (listener!=null){
            listener.onScrolled(this,l,t,oldl,oldt);
        }
    }

    public interface ScrollViewListener{
        void onScrolled(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
