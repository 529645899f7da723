/*
 * Animation and platform helpers for the drag grid: one builds an unstarted set that moves a view
 * along both axes at once, the other tells whether the device runs API level 16 or later.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

public final class CellAnimations {

    /**
     * The set is returned with no duration and is not started, so the caller sets timing and
     * starts it; e.g. f=0 and f1=100 slide the view 100 px right while f2 to f3 moves it
     * vertically.
     */
    public static AnimatorSet createTranslationAnimator(View view, float f, float f1, float f2, float f3) {
        ObjectAnimator objectanimator = ObjectAnimator.ofFloat(view, "translationX", new float[] {
            f, f1
        });
        ObjectAnimator objectanimator1 = ObjectAnimator.ofFloat(view, "translationY", new float[] {
            f2, f3
        });
        AnimatorSet animatorset = new AnimatorSet();
        animatorset.playTogether(new Animator[] {
            objectanimator, objectanimator1
        });
        return animatorset;
    }

    public static boolean isJellyBeanOrLater() {
        boolean flag;
        if (Build.VERSION.SDK_INT >= 16) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
