/*
 * Base for animations from fromWindow to toWindow. Subclasses implement isAnimating and
 * startAnimation and report progress through the dispatch methods, which forward to the listener
 * given to setAnimateListener. Each notification is skipped while no listener is set, and the base
 * cancel only notifies, so stopping the animation is left to overrides.
 */
package com.uc.framework;

public abstract class TransitionAnimator {
    public AbstractWindow fromWindow;
    protected AcrossAnimateListener animateListener;
    public AbstractWindow toWindow;

    public abstract boolean isAnimating();

    public abstract void startAnimation();

    public void cancel() {
        if (this.animateListener != null) {
            this.animateListener.onAnimationCancel();
        }
    }

    public final void dispatchAnimationStart() {
        if (this.animateListener != null) {
            this.animateListener.onAnimationStart();
        }
    }

    public void dispatchAnimationEnd() {
        if (this.animateListener != null) {
            this.animateListener.onAnimationEnd();
        }
    }

    public final void setAnimateListener(AcrossAnimateListener acrossAnimateListener) {
        this.animateListener = acrossAnimateListener;
    }
}
