/*
 * Ends a pager animation by returning the ViewFlipPager to DEFAULT; through setState, that
 * notifies the listener and commits nextPosition as current.
 */
package com.uc.infoflow.qiqu.channel.widget.scenesrecommend.viewflippager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class PagerAnimatorListener extends AnimatorListenerAdapter {

    final ViewFlipPager pager;

    PagerAnimatorListener(ViewFlipPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        pager.setState(ViewFlipPager.State.DEFAULT);
    }
}
