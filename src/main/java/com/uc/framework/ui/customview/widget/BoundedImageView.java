/*
 * Suppresses layout requests raised while an image or background drawable is being set, but only
 * when enabled at construction and the view already has a width and height above zero. The two
 * setters raise inSetDrawable around their super calls, and requestLayout checks it. Other layout
 * requests pass straight through.
 */
package com.uc.framework.ui.customview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 设置图片或背景时可跳过重新布局
 *
 *
 */
public class BoundedImageView
        extends ImageView {

    private boolean lockSize;

    /**
     * Instantiates a new view.
     *
     * @param lockSize 为 true 时，视图已有大小的情况下设置图片或背景不会重新请求布局
     */
    public BoundedImageView(final Context context, final boolean lockSize) {
        super(context);
        this.lockSize = lockSize;
    }

    @Override
    public void requestLayout() {
        // A zero width or height lets the request through, so a view not yet laid out still gets
        // measured.
        if (lockSize == false ||
                inSetDrawable == false ||
                getWidth() <= 0 ||
                getHeight() <= 0) {
            super.requestLayout();
        }
    }

    /**
     * 设置图片或背景期间为 true。
     */
    private boolean inSetDrawable;

    @Override
    public void setBackgroundDrawable(final Drawable background) {
        inSetDrawable = true;
        super.setBackgroundDrawable(background);
        inSetDrawable = false;
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        inSetDrawable = true;
        super.setImageDrawable(drawable);
        inSetDrawable = false;
    }

}
