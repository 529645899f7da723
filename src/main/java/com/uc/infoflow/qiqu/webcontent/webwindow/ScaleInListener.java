package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Each time the watched animation starts, replays a scale-in on host.scaleView and marks host as
 * animating.
 */
final class ScaleInListener extends AnimatorListenerAdapter
{
    final ItemDrawHelper host;
    
    ScaleInListener(final ItemDrawHelper itemdrawhelper)
    {
        super();
        host = itemdrawhelper;
    }
    
    @Override
    public final void onAnimationStart(Animator animator)
    {
    	host.animating = true;
    	View target = host.scaleView;
    	if (host.scaleAnimatorSet != null) {
    		// Cancelled first so a running scale stops before it is reconfigured; this happens
    		// even when scaleView is null.
    		host.scaleAnimatorSet.cancel();
    		if (target != null) {
    			ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", new float[]{0.0F, 1.0F});
    			ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", new float[]{0.0F, 1.0F});
    			host.scaleAnimatorSet.setInterpolator(new LinearInterpolator());
    			host.scaleAnimatorSet.setDuration(host.mDuration / 2);
    			host.scaleAnimatorSet.playTogether(scaleX, scaleY);
    			host.scaleAnimatorSet.start();
    		}
    	}
    }
    
     @Override
     public final void onAnimationEnd(Animator animator)
     {
     	host.animating = false;
     	host.animationPending = false;
     }
}
