// Stand-in for com.uc.imagecodec.export.AnimationListener (UC image codec, not served by any
// registry): events of an animated image.
package com.uc.imagecodec.export;

/**
 * Receives the start and the completed loops of an {@link ImageDrawable}; does nothing by default.
 */
public abstract class AnimationListener {

    public void onAnimationStarted(int id) {
    }

    public void onAnimationCompleted(int id) {
    }
}
