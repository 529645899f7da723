/*
 * Runnable that reports tab 0 as settled to the pager, then selects tab 0, passing false.
 */
package com.uc.framework.ui.widget;

// Referenced classes of package com.uc.framework.ui.widget:
//            TabPager
final class TabSelectRunnable implements Runnable {
 final TabPager pager;

 TabSelectRunnable(TabPager tabpager) {
  this.pager = tabpager;
 }

 public final void run() {
  pager.onTabSettled(0);
  pager.setCurrentTab(0, false);
 }
}
