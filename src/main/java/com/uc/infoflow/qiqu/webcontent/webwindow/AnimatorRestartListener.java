/*
 * Restarts a stored ValueAnimator each time a watched animation ends, so attaching it to that same
 * animator makes it loop.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class AnimatorRestartListener extends AnimatorListenerAdapter
{
	final PulseCircleDrawer host;
	final ValueAnimator animator;
	
	AnimatorRestartListener(final PulseCircleDrawer itemdrawhelper, final ValueAnimator valueanimator)
	{
	    super();
	    host = itemdrawhelper;
	    animator = valueanimator;
	}
	
	@Override
	public final void onAnimationEnd(Animator animator)
	{
    	// Uses the animator given at construction, not the parameter, which only shares its name;
    	// the explicit this selects the field.
    	this.animator.start();
	}
}
