/*
 * Draws a vertical picker over a list of Pickers, with the middle item large and opaque and its
 * neighbours shrinking and fading with distance. Dragging adds to offsetY; once past half a row,
 * the list itself rotates so the middle index keeps the selection. Releasing starts a Timer whose
 * ticks go through a Handler to the thread that built the view, easing offsetY back to zero and
 * then reporting the centred item. Sizes come from onMeasure, and nothing is drawn before it runs.
 */
package com.mellario.classschedule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mellario.classschedule.bean.Pickers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A custom single roll selection
 */
@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class PickerScrollView extends View {
    private List<Pickers> data;// data source

    private Paint paint;// brush

    private Timer timer;

    //The layout width and height of the current control
    private int viewWidth, viewHeight;

    //The maximum and minimum font sizes are used to determine the size of the fonts at different positions
    private float maxTextSize = 15, minTextSize = 10;

    //maximum and minimum transparency, use this to change transparency
    private float maxAlpha = 255, minAlpha = 120;

    // The alpha byte of this colour is zero, but the draw methods call setAlpha before each
    // drawText, so the text still shows.
    private int textColor = 0x333333;

    private float lastTouchY;// The last time the point was touched

    // Vertical drag distance in pixels from the resting position; positive means dragged downward.
    private float offsetY = 0;//offset

    private onSelectListener selectListener;// event listener

    private MyTimerTask timerTask;// timer task

    private int selectedIndex;// Selected index number

    private boolean isMeasured = false;

    public PickerScrollView(Context context) {
        super(context);
        init();
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    private void notifySelectListener(){
        if (selectListener != null){
            selectListener.onItemSelected(data.get(selectedIndex));
        }
    }

    public void setData(List<Pickers> data){
        // The caller's list is stored and later rotated in place by shiftUp and shiftDown. The
        // middle index, e.g. 3 for 7 items, stays fixed, and selection moves by rotating the list.
        this.data = data;
        selectedIndex = data.size() / 2;
        invalidate();
    }

    @SuppressWarnings("unused")
    public void setSelected(int index){
        selectedIndex = index;
        // Rotates the list until the chosen item sits at the middle index. With 7 items and index
        // 5, distance is 3 - 5 = -2, so two shiftUp calls move that item to index 3 while
        // selectedIndex counts back to 3. The listener is not called.
        int distance = data.size() / 2 - selectedIndex;
        if (distance < 0){
            for (int len=0; len<-distance; ++len) {
                shiftUp();
                --selectedIndex;
            }
        }else if (distance > 0){
            for (int len=0; len<distance; ++len){
                shiftDown();
                ++selectedIndex;
            }
        }
        invalidate();
    }

    public void setSelected(String selected){
        // Uses the first item whose equals accepts the string; with no match nothing changes.
        for (int i=0; i<data.size(); ++i){
            if (data.get(i).equals(selected)){
                setSelected(i);
                break;
            }
        }
    }

    private void shiftUp(){
        Pickers head = data.get(0);
        data.remove(0);
        data.add(head);
    }

    private void shiftDown(){
        Pickers tail = data.get(data.size()-1);
        data.remove(data.size() - 1);
        data.add(0, tail);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // According to the width and height of the layout, calculate the text size and the size of the offset
        maxTextSize = viewHeight / 8.0f;
        minTextSize = maxTextSize / 2;

        isMeasured = true;
        invalidate();
    }

    private void init(){
        timer = new Timer();
        data = new ArrayList<Pickers>();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isMeasured)
            drawItems(canvas);
    }

    private void drawItems(Canvas canvas){
        float scale = computeScale(viewHeight/4.0f, offsetY);
        // draw in the middle
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float x = (float)(viewWidth / 2.0);
        float y = (float)(viewHeight / 2.0 + offsetY);

        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Subtracting the midpoint of the font's top and bottom centres the glyphs vertically on
        // y, rather than setting them on it.
        float baseline = (float)(y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(data.get(selectedIndex).getShowContent(), x, baseline, paint);

        // draw on the upper part
        for (int i=1; (selectedIndex-i)>=0; ++i){
            drawItem(canvas, i, -1);
        }
        // draw the next section
        for (int i=1; (selectedIndex+i)<data.size(); ++i){
            drawItem(canvas, i, 1);
        }
    }

    private void drawItem(Canvas canvas, int indexOffset, int direction){
        // Distance of this row from the centre; direction -1 draws above, 1 below, and the drag
        // offset shifts both.
        float d = 2.8f * minTextSize * indexOffset + direction * offsetY;
        // In the 400-pixel example, the first row below at rest has d = 70 and scale 1 -
        // (70/100)^2 = 0.51. That gives text size 25 * 0.51 + 25 = 37.75 and alpha 188.
        float scale = computeScale(viewHeight/4.0f, d);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        // draw item
        float y = (float)(viewHeight / 2.0 + direction * d);

        float x = (float)(viewWidth / 2.0);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float)(y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        // The loops in drawItems stop at the list ends, so a row is drawn only where an item
        // exists at selectedIndex minus or plus the offset.
        canvas.drawText(data.get(selectedIndex+direction*indexOffset).getShowContent(), x, baseline, paint);
    }

    private float computeScale(float total, float value){
        // Falls from 1 at the centre to 0 at a quarter of the view height away and is clamped
        // there, so farther rows use the minimum size and alpha.
        float s = (float) (1 - Math.pow(value / total, 2));
        return s < 0 ? 0 : s;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            default:
                break;
        }
        return true;
    }

    private void onTouchDown(MotionEvent event){
        // A new touch stops any settling animation; offsetY is kept, so the drag resumes from
        // where the wheel is.
        if (timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
        lastTouchY = event.getY();
    }

    private void onTouchMove(MotionEvent event){
        offsetY += event.getY() - lastTouchY;

        // Past half a row, the list rotates one step and the offset moves by a whole row. With
        // 70-pixel rows, 36 becomes 36 - 70 = -34, so the drawn text does not jump while the
        // middle item changes.
        if (offsetY > minTextSize * 2.8f / 2){
            shiftDown();
            offsetY -= minTextSize * 2.8f;
        }else if (offsetY < -2.8f * minTextSize / 2){
            shiftUp();
            offsetY += minTextSize * 2.8f;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event){
        // A release with no offset starts no animation and so does not notify the listener.
        if (Math.abs(offsetY) < 0.0001){
            offsetY = 0;
        }else {
            if (timerTask != null){
                timerTask.cancel();
                timerTask = null;
            }

            timerTask = new MyTimerTask(handler);
            if (timer == null) {
                timer = new Timer();
            }
            // Ticks every 10 ms with no initial delay; each tick only posts a message and leaves
            // offset changes to the handler.
            timer.schedule(timerTask, 0, 10);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the timer's thread; onTouchUp makes a new timer if the view is shown again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // Each message moves offsetY 2 pixels toward zero. Below 2 it snaps to zero, stops the task
    // and reports the centred item; messages still queued find timerTask null and report nothing.
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(offsetY) < 2){
                offsetY = 0;
                if (timerTask != null){
                    timerTask.cancel();
                    timerTask = null;
                    notifySelectListener();
                }
            }else{
                // To gradually update the offset position
                offsetY = offsetY - offsetY / Math.abs(offsetY) * 2;
            }
            invalidate();
        }
    };

    public interface onSelectListener{
        void onItemSelected(Pickers item);
    }

    class MyTimerTask extends TimerTask{

        Handler handler;
        public MyTimerTask(Handler handler){
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

}
