/*
 * Passes each measured size on to PulseCircleDrawer and routes child drawing by the drawer's
 * flags. While idle, children draw normally. While running and unfinished, the drawer paints the
 * pulse instead. Once finished, the stroke is drawn and then the child is drawn as usual.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.infoflow.qiqu.webcontent.webwindow.PulseCircleDrawer;

/**
 * Frame whose children can be clipped through PulseCircleDrawer; the cover image fills it.
 */
public final class VideoSurfaceLayout extends FrameLayout {
    public PulseCircleDrawer clipHelper;
    public ImageView coverImage;

    public VideoSurfaceLayout(Context context) {
        super(context);
        // The drawer is created before any child is added, so onMeasure and drawChild can always
        // use it.
        clipHelper = new PulseCircleDrawer(this);
        coverImage = new ImageView(getContext());
        LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        addView(coverImage, params);
    }

    /** Pops the cover image (scale up and back) to confirm a tap on the button. */
    public final void playAnimation() {
        // A running pop is cancelled first, so repeated taps restart from 1.3 instead of stacking
        // animations.
        coverImage.animate().cancel();
        coverImage.setScaleX(1.3F);
        coverImage.setScaleY(1.3F);
        coverImage.animate().scaleX(1.0F).scaleY(1.0F).setDuration(300L).start();
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The drawer gets the size after the frame has measured itself, so it sees the final
        // dimensions.
        clipHelper.onMeasure(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected final boolean drawChild(Canvas canvas, View child, long drawTime) {
        boolean result;
        if (!clipHelper.running) {
            result = super.drawChild(canvas, child, drawTime);
        } else if (!clipHelper.finished) {
            // The drawer paints the child itself, and false is returned to request no further
            // invalidation.
            clipHelper.drawPulse(canvas, child);
            result = false;
        } else {
            // The stroke is drawn before the child, so the child appears on top of it.
            clipHelper.drawStroke(canvas);
            result = super.drawChild(canvas, child, drawTime);
        }
        return result;
    }
}
