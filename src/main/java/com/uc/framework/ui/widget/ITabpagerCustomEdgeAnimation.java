/*
 * Contract for a custom animation a TabPager can start, feed over-scroll amounts to, query and
 * cancel.
 */
package com.uc.framework.ui.widget;

public interface ITabpagerCustomEdgeAnimation {
	void start(TabPager tabPager);
	
	void handeCustomEdgeOverScroll(TabPager tabPager, int scroll, int dt);
	
	boolean isRunning();
	
	void cancel();
}
