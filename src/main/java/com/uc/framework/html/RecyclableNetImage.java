/*
 * Wraps a NetImageWrapper and its URL so the image can be released and fetched again on demand.
 * needsLoad starts true: reuse starts a load and clears it, so repeated reuse calls do not reload.
 * recycle sets it again and releases the bitmap reference held by the wrapper's image manager. The
 * view's window position and height are exposed through IRecycleView.
 */
package com.uc.framework.html;

import android.graphics.drawable.Drawable;

import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageObserver;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class RecyclableNetImage implements IRecycleView, INetImageObserver {
    NetImageWrapper imageWrapper;
    private String imageUrl;
    private boolean needsLoad;

    public RecyclableNetImage(NetImageWrapper view, String url) {
        this.needsLoad = true;
        this.imageWrapper = view;
        this.imageUrl = url;
        // Registers itself as the wrapper's image observer; drawable changes are ignored.
        imageWrapper.setImageObserver(this);
    }

    public final void reuse() {
        if (needsLoad) {
            needsLoad = false;
            imageWrapper.setImageUrl(imageUrl, 2);
        }
    }

    public final void recycle() {
        needsLoad = true;
        imageWrapper.imageManager.releaseBitmapRef();
    }

    public final int[] getLocationInWindow() {
        // getLocationInWindow fills index 0 with x and index 1 with y.
        int[] contentLocation = new int[2];
        imageWrapper.getLocationInWindow(contentLocation);
        return contentLocation;
    }

    public final int getHeight() {
        return imageWrapper.getHeight();
    }

    public final void onDrawableChange(Drawable drawable) {
    }
}
