/*
 * Ties a watched animation to a PulseCircleDrawer, keeping the host's running flag in step with
 * the animation's start and end.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Each time the watched animation starts, replays a scale-in on host.anchorView and marks host as
 * animating.
 */
final class ScaleInListener extends AnimatorListenerAdapter
{
    final PulseCircleDrawer host;
    
    ScaleInListener(final PulseCircleDrawer itemdrawhelper)
    {
        super();
        host = itemdrawhelper;
    }
    
    @Override
    public final void onAnimationStart(Animator animator)
    {
    	host.running = true;
    	View target = host.anchorView;
    	// With no animatorSet, only the running flag changes. Otherwise the set is cancelled
    	// before it is reconfigured, so each start restarts the scale-in from 0.
    	if (host.animatorSet != null) {
    		host.animatorSet.cancel();
    		if (target != null) {
    			ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", new float[]{0.0F, 1.0F});
    			ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", new float[]{0.0F, 1.0F});
    			host.animatorSet.setInterpolator(new LinearInterpolator());
    			// The scale-in takes half of host.mDuration; for example, 800 gives 400.
    			host.animatorSet.setDuration(host.mDuration / 2);
    			host.animatorSet.playTogether(scaleX, scaleY);
    			host.animatorSet.start();
    		}
    	}
    }
    
     @Override
     public final void onAnimationEnd(Animator animator)
     {
     	// An end clears both running and finished.
     	host.running = false;
     	host.finished = false;
     }
}
