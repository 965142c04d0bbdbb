/*
 * Stand-in for LoopView's wheel picker (not served by any registry reachable here), written from
 * what this app calls: it draws its items around the selected one (the centre item highlighted
 * between two divider lines, the others smaller and fainter), scrolls with a drag or a fling,
 * settles on the nearest item (a tap turns it to the tapped item) and reports that index to its
 * OnItemSelectedListener. Every caller stops the wheel wrapping around, so this one never does.
 */
package com.weigan.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    /** Item height as a multiple of the text size. */
    private static final float LINE_SPACING = 2.0f;
    private static final int CENTER_TEXT_COLOR = 0xff313131;
    private static final int OUTER_TEXT_COLOR = 0xffafafaf;
    private static final int DIVIDER_COLOR = 0xffd5d5d5;

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private OnItemSelectedListener listener;
    private ValueAnimator animator;
    private int visibleCount;
    private float textSize;
    /** Scroll position in items; the item at round(position) is in the centre. */
    private float position;
    private int selectedItem;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(DIVIDER_COLOR);
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (animator != null) {
                    animator.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                position = Math.max(0, Math.min(items.size() - 1, position + distanceY / itemHeight()));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                settle(position - velocityY * 0.3f / itemHeight(), 600);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on an item above or below the centre turns the wheel to it.
                settle(position + Math.round((e.getY() - getHeight() / 2f) / itemHeight()), 300);
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        requestLayout();
    }

    /**
     * Puts the item at index in the centre without telling the listener; an index outside the
     * items is taken as 0.
     */
    public void setInitPosition(int index) {
        if (index < 0 || index >= items.size()) {
            index = 0;
        }
        selectedItem = index;
        position = index;
        invalidate();
    }

    /**
     * @param size the text size of the centre item, in sp
     */
    public void setTextSize(float size) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        requestLayout();
    }

    /**
     * @param count how many items the wheel shows (an odd number: the centre one and as many
     *              above as below)
     */
    public void setItemsVisibleCount(int count) {
        visibleCount = count;
        requestLayout();
    }

    /**
     * The wheel ends at the first and the last item; this stand-in never wraps around.
     */
    public void setNotLoop() {
    }

    /**
     * @return the index of the item the wheel last settled on
     */
    public int getSelectedItem() {
        return selectedItem;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return textSize * LINE_SPACING;
    }

    /**
     * Turns the wheel to the item nearest target, then reports it.
     */
    private void settle(float target, long duration) {
        final int index = Math.max(0, Math.min(items.size() - 1, Math.round(target)));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(position, index);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                selectedItem = index;
                position = index;
                if (listener != null) {
                    listener.onItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            settle(position, 200);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(textSize);
        float maxWidth = 0;
        for (String item : items) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(item));
        }
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * visibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        int base = (int) Math.floor(position);
        float fraction = position - base;
        int half = visibleCount / 2;
        for (int k = -half - 1; k <= half + 1; k++) {
            int index = base + k;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float offset = k - fraction;
            float distance = Math.abs(offset);
            if (distance > half + 0.5f) {
                continue;
            }
            boolean centre = distance < 0.5f;
            textPaint.setTextSize(textSize * (centre ? 1f : Math.max(0.6f, 0.9f - 0.05f * distance)));
            textPaint.setColor(centre ? CENTER_TEXT_COLOR : OUTER_TEXT_COLOR);
            textPaint.setAlpha((int) (255 * Math.max(0.25f, 1f - distance / (half + 1))));
            float baseline = centerY + offset * itemHeight - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(items.get(index), getWidth() / 2f, baseline, textPaint);
        }
    }
}
