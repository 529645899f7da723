/*
 * Shakes the card's container once: a 1° rotation and a horizontal shift, each lasting one second
 * and oscillating three times through a shared CycleInterpolator, run together. Nothing happens if
 * the container is null.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.uc.base.util.temp.Utilities;

final class ShakeRunnable implements Runnable {
    final InterestTextCard view;

    ShakeRunnable(InterestTextCard card) {
        this.view = card;
    }

    @Override
    public final void run() {
        InterestTextCard card = this.view;
        CycleInterpolator cycle = new CycleInterpolator(3.0F);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 and 0.5 rotate about the container's
        // center.
        RotateAnimation rotate = new RotateAnimation(0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        rotate.setDuration(1000L);
        rotate.setInterpolator(cycle);
        // 3 dp in pixels, at least 2; at density 0.5, 1.5 px truncates to 1 and is raised to 2.
        int px = Math.max(2, (int) Utilities.convertDipToPixels(card.getContext(), 3.0F));
        TranslateAnimation translate = new TranslateAnimation(0.0F, px, 0.0F, 0.0F);
        translate.setDuration(1000L);
        translate.setInterpolator(cycle);
        // false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(rotate);
        set.addAnimation(translate);
        if (card.container != null) {
            card.container.startAnimation(set);
        }
    }
}
