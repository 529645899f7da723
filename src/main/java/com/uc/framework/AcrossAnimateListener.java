/*
 * Callbacks for the start, end and cancellation of an animation.
 */
package com.uc.framework;

public interface AcrossAnimateListener {

    void onAnimationCancel();

    void onAnimationEnd();

    void onAnimationStart();
}
