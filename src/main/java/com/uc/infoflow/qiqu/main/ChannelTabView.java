/*
 * Extends the tab item with a third, pulsing circle: pulseRadius is drawn at the centre with its
 * own paint, after the inherited circles. animateToMidRadius and animateToMinRadius run 500ms
 * value animations between the min and mid resource radii. startPulse builds a 2000ms set that
 * plays a mid-to-max radius animation alongside an int animation from 255 to 0. When the main
 * circle is not already at the mid radius, it first plays a 500ms min-to-mid animation whose end
 * listener starts the pulse set. Only itemType 0 animates; every other type returns without doing
 * anything.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.fade.interpolator.EaseInCubicInterpolator;
import com.uc.framework.ui.fade.interpolator.EaseInOutCubicAltInterpolator;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.infoflow.qiqu.R;

public final class ChannelTabView extends ChannelTabItemView {
    /**
     * Radius of the pulse circle, written by PulseRadiusUpdater.
     */
    float pulseRadius;
    /**
     * The current pulse set; it is kept while running so repeated calls don't stack pulses.
     */
    AnimatorSet pulseAnimator;
    Paint pulsePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChannelTabView(Context context, int f_itemType) {
        super(context, f_itemType);
        pulsePaint.setColor(ResTools.getColor("constant_yellow"));
    }

    public final void animateToMidRadius() {
        int midRadius = ResTools.getDimenInt(R.dimen.channel_buttombar_circle_mid_radiu);
        int minRadius = ResTools.getDimenInt(R.dimen.channel_buttombar_circle_min_radiu);
        // Returns when the main circle already equals the mid radius (a float compared with an
        // int) or the item is not type 0.
        if (circleRadius == midRadius || itemType != 0) {
            return;
        }
        Rect rect = new Rect(centerX - midRadius * 2, centerY - midRadius * 2, centerX + midRadius * 2, centerY + midRadius * 2);
        // The start value is always the min radius, not the current circleRadius.
        ValueAnimator animator = ValueAnimator.ofFloat(minRadius, midRadius);
        animator.setDuration(500);
        animator.setInterpolator(new EaseOutQuintAltInterpolator());
        animator.addUpdateListener(new AlphaUpdateListener(this, rect));
        animator.start();
    }

    public final void animateToMinRadius() {
        // Leaves the circle alone while a pulse set is running.
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            return;
        }
        int midRadius = ResTools.getDimenInt(R.dimen.channel_buttombar_circle_mid_radiu);
        int minRadius = ResTools.getDimenInt(R.dimen.channel_buttombar_circle_min_radiu);
        if (circleRadius == minRadius) {
            return;
        }
        if (itemType != 0) {
            return;
        }
        // The box is sized from the mid radius, twice it on each side of the centre.
        Rect rect = new Rect(centerX - midRadius * 2, centerY - midRadius * 2, centerX + midRadius * 2, centerY + midRadius * 2);
        ValueAnimator animator = ValueAnimator.ofFloat(midRadius, minRadius);
        animator.setDuration(500);
        animator.setInterpolator(new EaseOutQuintAltInterpolator());
        animator.addUpdateListener(new ShrinkRadiusUpdater(this, rect));
        animator.start();
    }

    public final void startPulse() {
        int midRadius = ResTools.getDimenInt(R.dimen.channel_buttombar_circle_mid_radiu);
        int minRadius = ResTools.getDimenInt(R.dimen.channel_buttombar_circle_min_radiu);
        int maxRadius = ResTools.getDimenInt(R.dimen.channel_buttombar_circle_max_radiu);
        if (itemType == 0) {
            // Builds anew unless a pulse is running or paused; below KitKat, AnimatorSet.isPaused
            // does not exist, so that check is skipped and only the running guard below applies.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || pulseAnimator == null || !pulseAnimator.isRunning() && !pulseAnimator.isPaused()) {
                // The repaint box is sized from the max radius so the widest pulse is covered.
                Rect rect = new Rect(centerX - maxRadius * 2, centerY - maxRadius * 2, centerX + maxRadius * 2, centerY + maxRadius * 2);
                ValueAnimator sizeAnimator = ValueAnimator.ofFloat(midRadius, maxRadius);
                sizeAnimator.setDuration(2000);
                sizeAnimator.setInterpolator(new EaseInOutCubicAltInterpolator());
                sizeAnimator.addUpdateListener(new PulseRadiusUpdater(this, rect));
                // Runs from 255 down to 0 alongside the size animation, on an ease-in curve over
                // the same 2000ms.
                ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 0);
                alphaAnimator.setDuration(2000);
                alphaAnimator.setInterpolator(new EaseInCubicInterpolator());
                alphaAnimator.addUpdateListener(new AlphaUpdateListener2(this, rect));
                // The set and its end listener are rebuilt whenever no pulse is running, so they
                // use the current centre. A running set is kept as it is.
                if (pulseAnimator == null || !pulseAnimator.isRunning()) {
                    pulseAnimator = new AnimatorSet();
                    pulseAnimator.playTogether(alphaAnimator, sizeAnimator);
                    pulseAnimator.addListener(new TabAnimationListener(this, midRadius, rect));
                }
                // If the circle already sits at mid and the set is idle, the pulse starts at once;
                // otherwise it grows from min to mid first, and PulseRestartListener starts the
                // set when that ends.
                if (circleRadius == midRadius && !pulseAnimator.isRunning()) {
                    pulseAnimator.start();
                } else {
                    ValueAnimator restoreAnimator = ValueAnimator.ofFloat(minRadius, midRadius);
                    restoreAnimator.setDuration(500);
                    restoreAnimator.setInterpolator(new EaseOutQuintAltInterpolator());
                    restoreAnimator.addListener(new PulseRestartListener(this));
                    restoreAnimator.addUpdateListener(new GrowRadiusUpdater(this, rect));
                    restoreAnimator.addListener(new RepeatAnimatorListener(this));
                    restoreAnimator.start();
                }
            }
        }
    }

    protected final void drawCircles(Canvas canvas) {
        super.drawCircles(canvas);
        // The pulse circle is drawn last, over the inherited circles but still under the children.
        canvas.save();
        canvas.drawCircle(centerX, centerY, pulseRadius, pulsePaint);
        canvas.restore();
    }
}
