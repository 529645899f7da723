/*
 * Completes one HtmlImageGetter placeholder drawable once its image has loaded. On success it
 * stores the bitmap in the drawable, sizes the bounds to the bitmap and resets the getter's
 * TextView text so the new size is used. Start, failure and cancel do nothing, leaving the
 * placeholder as it was.
 */
package com.uc.framework.html;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

final class ImageLoadedListener implements ImageLoadingListener {
    final HtmlImageGetter holder;
    final HtmlImageGetter.ScaledBitmapDrawable span;

    ImageLoadedListener(HtmlImageGetter getter, HtmlImageGetter.ScaledBitmapDrawable span) {
        this.holder = getter;
        this.span = span;
    }

    public final void onLoadingStarted(String s, View view) {
    }

    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap leaves the placeholder and its bounds unchanged.
        if (bitmap != null) {
            this.span.mBitmap = bitmap;
            this.span.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            if (this.holder.mTextView != null) {
                // Reassigning the current text makes the TextView lay its spans out again with the
                // new bounds; invalidate then requests a redraw.
                this.holder.mTextView.setText(this.holder.mTextView.getText());
                this.holder.mTextView.invalidate();
            }
        }
    }

    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
