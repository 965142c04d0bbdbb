package com.mellario.classschedule.api;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Swipe-to-reveal, tap and long-press handling for the rows of a RecyclerView.
 * <p>
 * With {@link #setSwipeable}, dragging a row's foreground view (first id) sideways to the left
 * uncovers its background view (second id), which holds the option views set with
 * {@link #setSwipeOptionViews}; a drag past half of the background's width leaves the row open.
 * A tap on an option of the open row calls onSwipeOptionClicked and closes the row; a tap anywhere
 * else while a row is open only closes it. The views set with {@link #setViewsToFade} fade out as
 * the row moves. Otherwise a tap on one of the {@link #setIndependentViews} calls
 * onIndependentViewClicked, a tap elsewhere on the row onRowClicked, and a long press
 * onRowLongClicked. Taps are not consumed, so the row's own click listeners still run.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final int touchSlop;
    private final long animationTime;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private List<Integer> independentViews = new ArrayList<>();
    private List<Integer> viewsToFade = new ArrayList<>();
    private List<Integer> optionViews = new ArrayList<>();
    private OnRowClickListener rowClickListener;
    private boolean longClickable;
    private OnRowLongClickListener rowLongClickListener;
    private int fgViewId;
    private int bgViewId;
    private OnSwipeOptionsClickListener swipeOptionsClickListener;

    // The gesture in progress.
    private float downX;
    private float downY;
    private View touchedRow;
    private int touchedPosition = RecyclerView.NO_POSITION;
    private View touchedFg;
    private View touchedBg;
    private float startTranslation;
    private boolean moved;
    private boolean swiping;
    private boolean longPressed;
    /** True when the gesture began by closing another open row; it is then consumed whole. */
    private boolean closingGesture;

    // The row whose background is uncovered, if any.
    private View openRow;
    private View openFg;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (touchedPosition != RecyclerView.NO_POSITION && rowLongClickListener != null) {
                longPressed = true;
                rowLongClickListener.onRowLongClicked(touchedPosition);
            }
        }
    };

    public RecyclerTouchListener(Activity activity, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        animationTime = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // An open row must not scroll away: its translated view would be reused for another row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    closeOpenRow();
                }
            }
        });
    }

    /**
     * Views inside a row whose taps go to onIndependentViewClicked instead of onRowClicked.
     */
    public RecyclerTouchListener setIndependentViews(Integer... viewIds) {
        independentViews = new ArrayList<>(Arrays.asList(viewIds));
        return this;
    }

    /**
     * Views inside the foreground that fade out while the row is swiped.
     */
    public RecyclerTouchListener setViewsToFade(Integer... viewIds) {
        viewsToFade = new ArrayList<>(Arrays.asList(viewIds));
        return this;
    }

    /**
     * The option views inside the background view.
     */
    public RecyclerTouchListener setSwipeOptionViews(Integer... viewIds) {
        optionViews = new ArrayList<>(Arrays.asList(viewIds));
        return this;
    }

    public RecyclerTouchListener setClickable(OnRowClickListener listener) {
        rowClickListener = listener;
        return this;
    }

    public RecyclerTouchListener setLongClickable(boolean longClickable, OnRowLongClickListener listener) {
        this.longClickable = longClickable;
        rowLongClickListener = listener;
        return this;
    }

    /**
     * Makes rows swipeable.
     *
     * @param foregroundId the id of the view that moves
     * @param backgroundId the id of the view it uncovers, laid out at the row's end
     */
    public RecyclerTouchListener setSwipeable(int foregroundId, int backgroundId, OnSwipeOptionsClickListener listener) {
        fgViewId = foregroundId;
        bgViewId = backgroundId;
        swipeOptionsClickListener = listener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return handleTouch(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        handleTouch(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * @return true when the gesture is taken from the row's own views
     */
    private boolean handleTouch(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(e);
            case MotionEvent.ACTION_MOVE:
                return onMove(e);
            case MotionEvent.ACTION_UP:
                return onUp(e);
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                if (swiping) {
                    settle(false);
                }
                resetGesture();
                return false;
            default:
                return false;
        }
    }

    private boolean onDown(MotionEvent e) {
        resetGesture();
        downX = e.getX();
        downY = e.getY();
        touchedRow = recyclerView.findChildViewUnder(downX, downY);
        if (openRow != null && openRow != touchedRow) {
            closeOpenRow();
            closingGesture = true;
            return true;
        }
        if (touchedRow == null) {
            return false;
        }
        touchedPosition = recyclerView.getChildAdapterPosition(touchedRow);
        if (swipeOptionsClickListener != null) {
            touchedFg = touchedRow.findViewById(fgViewId);
            touchedBg = touchedRow.findViewById(bgViewId);
        }
        if (longClickable && openRow == null) {
            handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
        }
        return false;
    }

    private boolean onMove(MotionEvent e) {
        if (closingGesture) {
            return true;
        }
        if (touchedRow == null) {
            return false;
        }
        float dx = e.getX() - downX;
        float dy = e.getY() - downY;
        if (!moved && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
            moved = true;
            handler.removeCallbacks(longPressRunnable);
        }
        if (!swiping && !longPressed && touchedFg != null && touchedBg != null && touchedBg.getWidth() > 0
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            startTranslation = touchedFg.getTranslationX();
            ViewParent parent = recyclerView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (swiping) {
            float width = touchedBg.getWidth();
            float translation = Math.max(-width, Math.min(0, startTranslation + dx));
            touchedFg.setTranslationX(translation);
            setFadeAlpha(touchedFg, 1 - Math.abs(translation) / width);
            return true;
        }
        return false;
    }

    private boolean onUp(MotionEvent e) {
        handler.removeCallbacks(longPressRunnable);
        if (closingGesture) {
            resetGesture();
            return true;
        }
        boolean consumed = false;
        if (swiping) {
            settle(Math.abs(touchedFg.getTranslationX()) > touchedBg.getWidth() / 2f);
            consumed = true;
        } else if (longPressed) {
            // The long press was the gesture: no click follows it.
            consumed = true;
        } else if (touchedRow != null && !moved && touchedPosition != RecyclerView.NO_POSITION) {
            if (openRow != null && openRow == touchedRow) {
                int optionId = findTouchedView(touchedBg, optionViews, e);
                closeOpenRow();
                if (optionId != View.NO_ID) {
                    swipeOptionsClickListener.onSwipeOptionClicked(optionId, touchedPosition);
                }
                consumed = true;
            } else if (rowClickListener != null) {
                int independentId = findTouchedView(touchedRow, independentViews, e);
                if (independentId != View.NO_ID) {
                    rowClickListener.onIndependentViewClicked(independentId, touchedPosition);
                } else {
                    rowClickListener.onRowClicked(touchedPosition);
                }
            }
        }
        resetGesture();
        return consumed;
    }

    /**
     * Moves the swiped row to open or closed and remembers it as the open row.
     */
    private void settle(boolean open) {
        if (open) {
            animateTo(touchedFg, -touchedBg.getWidth(), 0f);
            openRow = touchedRow;
            openFg = touchedFg;
        } else {
            animateTo(touchedFg, 0f, 1f);
            if (openRow == touchedRow) {
                openRow = null;
                openFg = null;
            }
        }
    }

    private void closeOpenRow() {
        if (openFg != null) {
            animateTo(openFg, 0f, 1f);
        }
        openRow = null;
        openFg = null;
    }

    private void animateTo(View fg, float translation, float alpha) {
        fg.animate().translationX(translation).setDuration(animationTime).start();
        for (Integer id : viewsToFade) {
            View view = fg.findViewById(id);
            if (view != null) {
                view.animate().alpha(alpha).setDuration(animationTime).start();
            }
        }
    }

    private void setFadeAlpha(View fg, float alpha) {
        for (Integer id : viewsToFade) {
            View view = fg.findViewById(id);
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
    }

    /**
     * The id of the first shown view among ids inside parent that lies under the touch, or
     * View.NO_ID.
     */
    private int findTouchedView(View parent, List<Integer> ids, MotionEvent e) {
        if (parent == null) {
            return View.NO_ID;
        }
        int[] location = new int[2];
        Rect rect = new Rect();
        for (Integer id : ids) {
            View view = parent.findViewById(id);
            if (view == null || view.getVisibility() != View.VISIBLE) {
                continue;
            }
            view.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            if (rect.contains((int) e.getRawX(), (int) e.getRawY())) {
                return id;
            }
        }
        return View.NO_ID;
    }

    private void resetGesture() {
        touchedRow = null;
        touchedPosition = RecyclerView.NO_POSITION;
        touchedFg = null;
        touchedBg = null;
        moved = false;
        swiping = false;
        longPressed = false;
        closingGesture = false;
    }

    public interface OnRowClickListener {
        void onRowClicked(int position);

        void onIndependentViewClicked(int independentViewID, int position);
    }

    public interface OnRowLongClickListener {
        void onRowLongClicked(int position);
    }

    public interface OnSwipeOptionsClickListener {
        void onSwipeOptionClicked(int viewID, int position);
    }
}
