/*
 * Wraps a MaterialDialog that previews a bitmap, with a share button (positive) and a save-photo
 * button (neutral). The builder's handlers read the caller's callbacks from fields at the moment
 * they fire. So the chainable setters can be called after construction, in any order, before the
 * user acts. A callback left null is simply skipped.
 */
package com.mellario.classschedule.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellario.classschedule.R;
import com.mellario.classschedule.util.ResourceUtil;

public class ShareDialog {
    private final MaterialDialog dialog;
    private MaterialDialog.SingleButtonCallback positiveCallback;
    private MaterialDialog.SingleButtonCallback neutralCallback;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * Found in the custom layout. It stays null when the dialog has no custom view, and then
     * setShareBitmap does nothing.
     */
    private ImageView imageView;

    public ShareDialog(Context context) {
        // customView with false means the layout is not wrapped in a scroll view.
        dialog = new MaterialDialog.Builder(context).customView(R.layout.share_photo_dialog, false).positiveText(ResourceUtil.getString(R.string.share))
                .neutralText(ResourceUtil.getString(R.string.save_photo)).cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (positiveCallback != null) {
                            positiveCallback.onClick(dialog, which);
                        }
                    }
                }).onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (neutralCallback != null) {
                            neutralCallback.onClick(dialog, which);
                        }
                    }
                }).cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Forwards the cancel to whatever listener setCancelListener stored last.
                        if (cancelListener != null) {
                            cancelListener.onCancel(dialog);
                        }
                    }
                }).build();
        View customView = dialog.getCustomView();
        if (customView != null) {
            imageView = customView.findViewById(R.id.share_image_view);
        }
    }

    public ShareDialog setShareBitmap(Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        // Returns this so calls can be chained up to show().
        return this;
    }

    public ShareDialog setPositiveCallback(MaterialDialog.SingleButtonCallback positiveCallback) {
        this.positiveCallback = positiveCallback;

        return this;
    }

    public ShareDialog setNeutralCallback(MaterialDialog.SingleButtonCallback neutralCallback) {
        this.neutralCallback = neutralCallback;
        return this;
    }

    public ShareDialog setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public void show() {
        dialog.show();
    }
}
