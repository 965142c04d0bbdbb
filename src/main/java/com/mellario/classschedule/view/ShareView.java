/*
 * Renders this layout into a bitmap and saves it as an image file. saveImage forces a measure and
 * layout at the current size on the calling thread, then draws and saves on a new thread and
 * reports the path or a failure message through OnResult. saveCapture does the same synchronously
 * at screen height and returns the saved name. Both depend on the view already having a size,
 * since its current width and height fix the bitmap size.
 */
package com.mellario.classschedule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.mellario.classschedule.MyApplication;
import com.mellario.classschedule.R;
import com.mellario.classschedule.util.AndroidQUitls;
import com.mellario.classschedule.util.ImageUtil;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.util.ViewSizeUtil;

import java.io.File;

/**
 * Custom sharing components
 */
public class ShareView extends LinearLayout {
    public ShareView(Context context) {
        super(context, null);
    }
    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    void ensureSaveDirectory(){
        // Creates DCIM/Camera under external storage when missing; the result of mkdirs is not
        // checked, and saving goes ahead either way.
        File storageDir= Environment.getExternalStorageDirectory();
        if(storageDir!=null){
            File cameraDir=new File(storageDir, "DCIM/Camera");
            if (!cameraDir.exists()){
                cameraDir.mkdirs();
            }
        }
    }

    /**
     * Screenshots and conversion to pictures
     */
    public void saveImage(final OnResult listener){
        ensureSaveDirectory();
        // A measure and layout pass at the view's own size sets the width and height the bitmap
        // takes.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getMeasuredWidth() + getLeft(), getMeasuredHeight() + getTop());

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Drawing happens off the UI thread, and the listener callbacks also run on this
                // new thread.
                Bitmap b = Bitmap.createBitmap(getWidth(), ShareView.this.getHeight()
                        , Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                draw(canvas);

                String filePath= AndroidQUitls.saveBitmap(MyApplication.getAppContext(),
                        b,ResourceUtil.getString(R.string.app_name));
                // The bitmap is recycled only when saving failed; on success it is left to the
                // garbage collector.
                if(TextUtils.isEmpty(filePath)){
                    if(!b.isRecycled()){
                        b.recycle();
                    }
                }
                if (TextUtils.isEmpty(filePath)){
                    if (listener!=null){
                        listener.onFailure(ResourceUtil.getString(R.string.save_the_image));
                    }
                }
                else {
                    if (listener!=null){
                        listener.onSuccess(filePath);
                    }
                }
            }
        }).start();
    }

    public String saveCapture(String filename,Context context){
        if (context!=null){
            // Fill in a measure process for the view hierarchy, at the view's own size
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            // Fill in a layout process for the view hierarchy
            layout(getLeft(), getTop(), getMeasuredWidth() + getLeft(), getMeasuredHeight() + getTop());

            // The height is the screen height, not the view's: a shorter view leaves the rest of
            // the new bitmap transparent, and a taller one is cut off.
            Bitmap b=Bitmap.createBitmap(getWidth(), ViewSizeUtil.getScreenHeight(context),Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            draw(canvas);
            // The name returned by ImageUtil.saveBitmap replaces the one passed in and is returned
            // after the bitmap is freed.
            filename=ImageUtil.saveBitmap(filename, b);
            if(!b.isRecycled()){
                b.recycle();
            }
            return filename;
        }
        // Without a context nothing is drawn or saved.
        return "";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    
    public interface OnResult{
        void onSuccess(String fileUri);
        void onFailure(String msg);
    }
}
