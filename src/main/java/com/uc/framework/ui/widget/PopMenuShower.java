/*
 * Adds the PopMenu to its window as a full-screen translucent overlay, marks it showing, and only
 * then starts its show animation.
 */
package com.uc.framework.ui.widget;

public final class PopMenuShower implements Runnable {
 final PopMenu popMenu;

 public PopMenuShower(PopMenu popmenu) {
  this.popMenu = popmenu;
 }

 public final void run() {
  android.view.WindowManager.LayoutParams layoutparams = new android.view.WindowManager.LayoutParams();
  layoutparams.height = -1;
  layoutparams.width = -1;
  // 0x4000000 is FLAG_TRANSLUCENT_STATUS, and format -3 is PixelFormat.TRANSLUCENT.
  layoutparams.flags = 0x4000000 | layoutparams.flags;
  layoutparams.format = -3;
  popMenu.windowManager.addView(popMenu, layoutparams);
  popMenu.showing = true;
  popMenu.startShowAnimation();
 }
}
