/*
 * Heads-up notification view that wraps its content in a frame and turns touches into a tap, a
 * horizontal swipe or an upward drag. A move past 20 pixels fixes the direction until the finger
 * lifts. Horizontal moves slide and fade the frame, an upward drag dismisses, and a lift with no
 * direction fires the content intent. Both dismissal paths here go through dismiss, which releases
 * the velocity tracker before telling the listener.
 */
package com.uc.base.push;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.PendingIntent;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.push.business.headup.IHeadsUpContainer;
import com.uc.base.util.assistant.ExceptionHandler;

public final class HeadsUpView extends LinearLayout {
    NotificationInfo notificationInfo;
    IHeadsUpContainer container;
    FrameLayout contentFrame;
    private int activePointerId;
    private OnHeadsupDismissListener dismissListener;
    private float downX = 0.0f;
    private float downY = 0.0f;
    /**
     * Half the display width in pixels; a swipe fades out fully at this distance and must pass it
     * to fling the view away.
     */
    private float halfScreenWidth;
    /**
     * Current translation of the frame in pixels during a horizontal drag; it is reset to 0 on
     * lift.
     */
    private int horizontalOffset;
    private int maxFlingVelocity;
    private float rawX = 0.0f;
    private float rawY = 0.0f;
    private ScrollOrientation scrollOrientation = ScrollOrientation.NONE;
    private VelocityTracker velocityTracker;

    public HeadsUpView(Context context, OnHeadsupDismissListener onHeadsupDismissListener, NotificationInfo notificationInfo, IHeadsUpContainer iHeadsUpContainer) {
        super(context);
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        this.halfScreenWidth = ((float) context.getResources().getDisplayMetrics().widthPixels) / 2.0f;
        this.notificationInfo = notificationInfo;
        this.container = iHeadsUpContainer;
        this.contentFrame = new FrameLayout(getContext());
        // Full width (-1 is MATCH_PARENT) and content height (-2 is WRAP_CONTENT); the container's
        // height and margin replace these only when non-zero, so 0 keeps the defaults.
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        if (this.container.getLayoutHeight() != 0) {
            layoutParams.height = this.container.getLayoutHeight();
        }
        if (this.container.getLayoutMargin() != 0) {
            layoutParams.rightMargin = layoutParams.leftMargin = this.container.getLayoutMargin();
        }
        layoutParams.gravity = 16;
        addView(this.contentFrame, layoutParams);
        this.dismissListener = onHeadsupDismissListener;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        this.rawX = motionEvent.getRawX();
        this.rawY = motionEvent.getRawY();
        // Obtained lazily because dismiss recycles it and nulls the field; the next touch then
        // gets a fresh one.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction()) {
            case 0:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getRawY();
                // The first pointer's id is kept so that velocity is read for the same finger on
                // lift.
                this.activePointerId = motionEvent.getPointerId(0);
                break;
            case 1:
                int flingOffset;
                // Velocity is in pixels per second, capped at the system's maximum fling speed.
                this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                int xVelocity = (int) this.velocityTracker.getXVelocity(this.activePointerId);
                // No direction was fixed, so the gesture is a tap: the content intent is sent and
                // the view is dismissed as a user action, and the container's onClick runs whether
                // or not an intent exists.
                if (this.scrollOrientation == ScrollOrientation.NONE) {
                    if (this.notificationInfo.contentIntent != null) {
                        try {
                            PushStatistics.reportHeadsUp(1, this.notificationInfo.pushMessage);
                            this.notificationInfo.contentIntent.send();
                            dismiss(true, false);
                        } catch (PendingIntent.CanceledException e) {
                            ExceptionHandler.processFatalException(e);
                        }
                    }
                    this.container.onClick();
                    return true;
                } else if (this.scrollOrientation == ScrollOrientation.VERTICAL) {
                    this.scrollOrientation = ScrollOrientation.NONE;
                    return true;
                } else {
                    // Speed is added in the direction of the drag, so a quick short swipe can
                    // still pass half the screen; a zero offset counts as leftward. Example with
                    // halfScreenWidth 540: offset 200 and speed 400 give 600, which is above 540,
                    // so the frame slides right to 550 and fades to 0. Offset 200 and speed 100
                    // give 300, so it springs back to 0 at full opacity.
                    if (this.horizontalOffset > 0) {
                        flingOffset = this.horizontalOffset + Math.abs(xVelocity);
                    } else {
                        flingOffset = this.horizontalOffset - Math.abs(xVelocity);
                    }
                    float startAlpha;
                    if (((float) flingOffset) <= (-this.halfScreenWidth)) {
                        // Start alpha repeats the drag's fade, 1 - |offset| / halfScreenWidth
                        // floored at 0, so the animation continues from what is shown.
                        startAlpha = (1.0f - (((float) Math.abs(this.horizontalOffset)) / this.halfScreenWidth)) >= 0.0f ? 1.0f - (((float) Math.abs(this.horizontalOffset)) / this.halfScreenWidth) : 0.0f;
                        animateSwipe((float) this.horizontalOffset, -(this.halfScreenWidth + 10.0f), startAlpha, 0.0f);
                    } else if (((float) flingOffset) <= this.halfScreenWidth) {
                        startAlpha = (1.0f - (((float) Math.abs(this.horizontalOffset)) / this.halfScreenWidth)) >= 0.0f ? 1.0f - (((float) Math.abs(this.horizontalOffset)) / this.halfScreenWidth) : 0.0f;
                        animateSwipe((float) this.horizontalOffset, 0.0f, startAlpha, 1.0f);
                    } else {
                        startAlpha = (1.0f - (((float) Math.abs(this.horizontalOffset)) / this.halfScreenWidth)) >= 0.0f ? 1.0f - (((float) Math.abs(this.horizontalOffset)) / this.halfScreenWidth) : 0.0f;
                        animateSwipe((float) this.horizontalOffset, this.halfScreenWidth + 10.0f, startAlpha, 0.0f);
                    }
                    this.horizontalOffset = 0;
                    this.scrollOrientation = ScrollOrientation.NONE;
                    return true;
                }
            // Every lift branch returns above, so control never falls into move handling.
            case 2:
                switch (this.scrollOrientation) {
                    case NONE:
                        // The 20-pixel threshold ignores jitter; horizontal is checked first, so a
                        // diagonal move past 20 on both axes counts as horizontal.
                        if (Math.abs(this.rawX - this.downX) > 20.0f) {
                            this.scrollOrientation = ScrollOrientation.HORIZONTAL;
                            break;
                        } else if (Math.abs(this.downY - this.rawY) > 20.0f) {
                            this.scrollOrientation = ScrollOrientation.VERTICAL;
                            break;
                        }
                        break;
                    case HORIZONTAL:
                        // Example with halfScreenWidth 540: dragging from offset 0 to 270 animates
                        // alpha from 1 to 0.5; the negated comparisons below also turn a NaN alpha
                        // into 0.
                        float offset = (float) ((int) (this.rawX - this.downX));
                        float fromAlpha = 1.0f - (((float) Math.abs(this.horizontalOffset)) / this.halfScreenWidth);
                        float toAlpha = 1.0f - (Math.abs(offset) / this.halfScreenWidth);
                        if (!(fromAlpha >= 0.0f)) {
                            fromAlpha = 0.0f;
                        }
                        if (!(toAlpha >= 0.0f)) {
                            toAlpha = 0.0f;
                        }
                        animateSwipe((float) this.horizontalOffset, offset, fromAlpha, toAlpha);
                        this.horizontalOffset = (int) offset;
                        break;
                    case VERTICAL:
                        // Only an upward drag of more than 20 pixels dismisses. The dismissal is
                        // not marked as a user action, and the container's
                        // isPostNotificationAfterDismiss result is passed as the second flag.
                        if (this.downY - this.rawY > 20.0f) {
                            dismiss(false, this.container.isPostNotificationAfterDismiss());
                            return true;
                        }
                        break;
                }
        }
        return super.onTouchEvent(motionEvent);
    }

    private void animateSwipe(float fromX, float toX, float fromAlpha, float toAlpha) {
        // Alpha and translation run together on the content frame, not on this view, and the
        // listener is given the target alpha.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.contentFrame, "alpha", new float[]{fromAlpha, toAlpha});
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(this.contentFrame, "translationX", new float[]{fromX, toX});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{alphaAnimator, translationAnimator});
        animatorSet.addListener(new HeadsUpAnimatorListener(this, toAlpha));
        animatorSet.start();
    }

    /**
     * Releases the velocity tracker at most once, since the field is nulled, then reports the
     * dismissal; a failed recycle is logged silently, so the listener is still called.
     */
    final void dismiss(boolean user, boolean removePending) {
        if (this.velocityTracker != null) {
            this.velocityTracker.clear();
            try {
                this.velocityTracker.recycle();
            } catch (IllegalStateException e) {
                ExceptionHandler.processSilentException(e);
            }
            this.velocityTracker = null;
        }
        if (this.dismissListener != null) {
            this.dismissListener.onHeadsupDismiss(user, removePending);
        }
    }

    public interface OnHeadsupDismissListener {
        void onHeadsupDismiss(boolean user, boolean removePending);
    }

    enum ScrollOrientation {
        VERTICAL,
        HORIZONTAL,
        NONE
    }
}
