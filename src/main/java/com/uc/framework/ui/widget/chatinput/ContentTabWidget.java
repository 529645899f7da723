/*
 * Tab widget that tells its observer when a tab change leaves the tab index unchanged, sending
 * action 496 for a forward direction and 497 for backward.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;

import com.uc.framework.ui.widget.TabPager;
import com.uc.framework.ui.widget.TabWidget;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public class ContentTabWidget extends TabWidget {
	private IUiObserver observer;

	public ContentTabWidget(Context context, IUiObserver observer2) {
		super(context);
		observer = observer2;
	}

	@Override
	public void onTabChanged(int newTab, int oldTab) {
		super.onTabChanged(newTab, oldTab);
		// Only a change to the same tab is reported. When the direction is neither forward nor
		// backward, nothing is sent, but the params are still recycled.
		if (newTab == oldTab) {
			ActionParams param = ActionParams.obtain();
			if (getDirection() == TabPager.Direction.FORWARD) {
				observer.handleAction(496, param, null);
			} else if (getDirection() == TabPager.Direction.BACKWARD) {
				observer.handleAction(497, param, null);
			}
			param.recycle();
		}
	}
}
