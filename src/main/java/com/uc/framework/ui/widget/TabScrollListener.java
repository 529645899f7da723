/*
 * Scrolls the TabPager horizontally to each Integer value of an int animator, keeping its vertical
 * scroll unchanged.
 */
package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;

final class TabScrollListener implements ValueAnimator.AnimatorUpdateListener {
  final EdgeOverScrollAnimation controller;
  final TabPager pager;

  TabScrollListener(EdgeOverScrollAnimation animation, TabPager tabpager) {
	    this.controller = animation;
	    this.pager = tabpager;
	  }


 public final void onAnimationUpdate(ValueAnimator valueanimator) {
  int i = ((Integer)valueanimator.getAnimatedValue()).intValue();
  pager.scrollTo(i, pager.getScrollY());
 }
}
