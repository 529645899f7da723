/*
 * Runnable that, when run, hands its nine-patch drawable to the target of the given ImageLoadTask;
 * both references are fixed at construction.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.graphics.drawable.NinePatchDrawable;

final class DrawableUpdater implements Runnable {
    final ImageLoadTask holder;
    final NinePatchDrawable drawable;

    DrawableUpdater(ImageLoadTask holder, NinePatchDrawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.holder.target.setDrawable(this.drawable);
    }
}
