// Stand-in for com.uc.imagecodec.export.ImageDrawable (UC image codec): a decoded image. The
// stand-in decodes the first frame only, so an animation is a single frame: start() shows it and
// reports the start; there are no further loops.
package com.uc.imagecodec.export;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

/**
 * Drawable of a decoded image, startable like an animation.
 */
public class ImageDrawable extends BitmapDrawable implements Animatable {
    private AnimationListener mAnimationListener;
    private boolean mRunning;

    public ImageDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setAnimationListener(AnimationListener listener) {
        mAnimationListener = listener;
    }

    @Override
    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        if (mAnimationListener != null) {
            mAnimationListener.onAnimationStarted(0);
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }
}
