/*
 * When an animation ends while animState is 2, removes the PopMenu from its window and ignores any
 * failure, such as the view not being attached. animState is then reset to 0 in every case.
 */
package com.uc.framework.ui.widget;

import android.animation.Animator;

// Referenced classes of package com.uc.framework.ui.widget:
//            PopMenu

final class PopMenuDismissListener implements Animator.AnimatorListener {
 final PopMenu popMenu;

 PopMenuDismissListener(PopMenu popmenu) {
  this.popMenu = popmenu;
 }

 public final void onAnimationCancel(Animator animator) {
 }

 public final void onAnimationEnd(Animator animator) {
  if (popMenu.animState == 2)
   try {
    popMenu.windowManager.removeView(popMenu);
   } catch (Exception exception) {
   }
  popMenu.animState = 0;
 }

 public final void onAnimationRepeat(Animator animator) {
 }

 public final void onAnimationStart(Animator animator) {
 }
}
