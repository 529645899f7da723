/*
 * Animator listener that asks the tab bar passed to its constructor to refresh its indicator once
 * the animation it is registered on finishes; only the end callback is overridden.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationEndListener extends AnimatorListenerAdapter
{
	final WemediaTabBar.ScrollAnimator owner;
	final WemediaTabBar host;

	AnimationEndListener(WemediaTabBar.ScrollAnimator indicatorView, WemediaTabBar paramWemediaTabBar)
	{
		super();
		owner = indicatorView;
		host = paramWemediaTabBar;
	}

	@Override
	public final void onAnimationEnd(Animator animator)
	{
		host.refreshIndicator();
	}
}
