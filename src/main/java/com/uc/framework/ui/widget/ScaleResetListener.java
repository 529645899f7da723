/*
 * When an animation ends, restores the target view's horizontal scale to 1. It also moves the
 * pivot to the right edge at half height, so later scaling is anchored at that edge. Cancel,
 * repeat and start do nothing.
 */
package com.uc.framework.ui.widget;

import android.animation.Animator;
import android.view.View;

import com.uc.base.util.temp.ViewHelper;

// Referenced classes of package com.uc.framework.ui.widget:
//            EdgeOverScrollAnimation

final class ScaleResetListener implements Animator.AnimatorListener {
 final EdgeOverScrollAnimation controller;
 final View targetView;

  ScaleResetListener(EdgeOverScrollAnimation animation, View view) {
	    this.controller = animation;
	    this.targetView = view;
	  }

 public final void onAnimationCancel(Animator animator) {
 }

 public final void onAnimationEnd(Animator animator) {
  ViewHelper.setPivotX(targetView, targetView.getWidth());
  ViewHelper.setPivotY(targetView, targetView.getHeight() / 2);
  ViewHelper.setScaleX(targetView, 1.0F);
 }

 public final void onAnimationRepeat(Animator animator) {
 }

 public final void onAnimationStart(Animator animator) {
 }
}
