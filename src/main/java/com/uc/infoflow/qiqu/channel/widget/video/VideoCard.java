/*
 * Abstract base for video rows: a RelativeLayout holding a list position, three offsets, a theme
 * style value and an optional overlay view. Subclasses report whether they hold a video widget,
 * and reset detaches the overlay.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class VideoCard extends RelativeLayout implements IVideoThemeAdapter, IVideoWidget {
    int position;

    float offsetX;
    float offsetY;
    float offsetZ;

    private float themeStyle;
    View overlayView;
    boolean overlayAttached;

    public VideoCard(Context context) {
        super(context);
    }

    /**
     * Acts only while marked attached. It removes the overlay from its current parent, if any, and
     * clears the flag even when the overlay had no parent.
     */
    public final void detachOverlay() {
        if (overlayAttached) {
            if (overlayView != null && overlayView.getParent() != null) {
                ((ViewGroup)overlayView.getParent()).removeView(overlayView);
            }
            overlayAttached = false;
        }
    }

    public void setOffsetX(float x) {
        offsetX = x;
    }

    public void setOffsetY(float y) {
        offsetY = y;
    }

    public void setOffsetZ(float z){
        offsetZ = z;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void updateThemeStyle(float target, float current, int hash) {
        // Only target is stored; current and hash are ignored here.
        themeStyle = target;
    }

    public void reset() {
        detachOverlay();
    }

    public abstract boolean containVideoWidget();
}
