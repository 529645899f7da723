/*
 * Stacks two full-size image views so one image can crossfade over another: a hidden overlay view
 * underneath and a center-cropped base view on top. One ValueAnimator with a quintic ease-out
 * interpolator reports frames to CrossfadeUpdateListener and its start to ImageFadeInListener.
 * setBackgroundImages loads both drawables, taking the night-mode variant when night mode is on,
 * and records their names.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;

public final class DualImageLayout extends FrameLayout {
    public ImageView baseView;
    /**
     * Added before the base view, so it is drawn beneath it.
     */
    ImageView overlayView = new ImageView(getContext());
    ValueAnimator fadeAnimator;
    float offsetX;
    float offsetY;
    String imageName;
    private String overlayImageName;

    public DualImageLayout(Context context) {
        super(context);
        // Stays hidden until ImageFadeInListener shows it when the fade starts.
        overlayView.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        addView(overlayView, layoutParams);
        baseView = new ImageView(getContext());
        baseView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1);
        addView(baseView, layoutParams2);
        // No values or duration are set on the animator here.
        fadeAnimator = new ValueAnimator();
        fadeAnimator.addUpdateListener(new CrossfadeUpdateListener(this));
        fadeAnimator.addListener(new ImageFadeInListener(this));
        fadeAnimator.setInterpolator(new EaseOutQuintAltInterpolator());
    }

    /**
     * 设置背景图片
     */
    public final void setBackgroundImages(String overlayImageName, String imageName) {
        // The overlay name is the first argument and the base name the second.
        Drawable xxhdpiDrawable;
        if (ResTools.isNightMode()) {
            xxhdpiDrawable = ResTools.getXxhdpiDrawable(imageName, "constant_white");
        } else {
            xxhdpiDrawable = ResTools.getXxhdpiDrawable(imageName);
        }
        // When the base image is missing, nothing changes, not even the overlay, and imageName
        // keeps its old value.
        if (xxhdpiDrawable != null) {
            this.imageName = imageName;
            xxhdpiDrawable.setBounds(0, 0, xxhdpiDrawable.getIntrinsicWidth(), xxhdpiDrawable.getIntrinsicHeight());
            ResTools.setImageViewDrawable(baseView, xxhdpiDrawable);
            Drawable xxhdpiDrawable2;
            if (ResTools.isNightMode()) {
                xxhdpiDrawable2 = ResTools.getXxhdpiDrawable(overlayImageName, "constant_white");
            } else {
                xxhdpiDrawable2 = ResTools.getXxhdpiDrawable(overlayImageName);
            }
            // When only the overlay is missing, the base is still replaced while the old overlay
            // drawable and name remain.
            if (xxhdpiDrawable2 != null) {
                this.overlayImageName = overlayImageName;
                xxhdpiDrawable2.setBounds(0, 0, xxhdpiDrawable2.getIntrinsicWidth(), xxhdpiDrawable2.getIntrinsicHeight());
                ResTools.setImageViewDrawable(overlayView, xxhdpiDrawable2);
            }
        }
    }
}
