/*
 * Provides a LinearLayout that caps its own measured height. The cap is worked out once, at
 * construction, from two optional XML attributes: a fraction of the screen height and a fixed
 * dimension. onMeasure then rewrites the incoming height spec so that no measure mode lets the
 * layout or its children go past the cap.
 */
package com.mellario.classschedule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mellario.classschedule.R;

/**
 * 提供最大高度限制的LinearLayout，根据传入的参数或屏幕高度做相应的限制
 */
public class MaxHeightView extends LinearLayout {

    /**
     * 占屏幕高度的比例
     */
    private float maxHeightRatio = 0;
    /**
     * This dimension attribute is in pixels; 0 means it is not set, just as a ratio of 0 does.
     */
    private float maxHeightDimension = 0;
    private float maxHeight = 0;

    public MaxHeightView(Context context) {
        super(context);
        computeMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        computeMaxHeight();

    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        computeMaxHeight();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Only attributes actually present in the XML are visited, so unset ones keep their 0
        // defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        int typeCount = typedArray.getIndexCount();
        for (int i = 0; i < typeCount; i++) {
            int index = typedArray.getIndex(i);
            //0为高度比例，1为高度值
            if (index == R.styleable.MaxHeightView_mhvMaxHeightRatio) {
                maxHeightRatio = typedArray.getFloat(index, 0);
            } else if (index == R.styleable.MaxHeightView_mhvMaxHeightSize) {
                maxHeightDimension = typedArray.getDimension(index, 0);
            }
        }
        typedArray.recycle();
    }

    /**
     * 计算最终的高度:
     * 如果未设置，则认定默认值(0.6屏幕高度)
     * 只设置了其一，则取该值
     * 都设置了，则取按比例与按高度设置的小者
     */
    private void computeMaxHeight() {
        // With a 2000 px screen, nothing set gives 1200, ratio 0.5 alone gives 1000, size 800
        // alone gives 800, and both together give min(800, 1000) = 800; negative values count as
        // not set.
        if (maxHeightDimension <= 0 && maxHeightRatio <= 0) {
            maxHeight = 0.6f * getScreenHeight(getContext());
        } else if (maxHeightDimension <= 0 && maxHeightRatio > 0) {
            maxHeight = maxHeightRatio * getScreenHeight(getContext());
        } else if (maxHeightDimension > 0 && maxHeightRatio <= 0) {
            maxHeight = maxHeightDimension;
        } else {
            maxHeight = Math.min(maxHeightDimension, maxHeightRatio * getScreenHeight(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int exceptHeight = MeasureSpec.getSize(heightMeasureSpec);
        //指定了高度，但不超过最大高度
        if (heightMode == MeasureSpec.EXACTLY) {
            // An exact request above the cap becomes exactly the cap, truncated to int.
            if (exceptHeight <= maxHeight) {
                exceptHeight = exceptHeight;
            } else {
                exceptHeight = (int) maxHeight;
            }
        }
        //无限制高度，同样不超过最大高度
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // The size of an unspecified spec limits nothing (it is often 0), so the children get
            // at most maxHeight.
            exceptHeight = (int) maxHeight;
            heightMode = MeasureSpec.AT_MOST;
        }
        // AT_MOST sizes, including the one made from UNSPECIFIED, are cut to the cap in the same
        // way.
        if (heightMode == MeasureSpec.AT_MOST) {
            if (exceptHeight <= maxHeight) {
                exceptHeight = exceptHeight;
            } else {
                exceptHeight = (int) maxHeight;
            }
        }
        // Every mode is held to maxHeight: an EXACTLY spec of 2000 px becomes EXACTLY maxHeight,
        // and an unspecified one AT_MOST maxHeight.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(exceptHeight, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 获取屏幕的高度
     *
     * @param context 上下文
     * @return 当前设备的高度
     */
    private int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // This is the default display's full height; the cap is not recomputed after construction,
        // so a later rotation keeps the old value.
        return display.getHeight();
    }
}
