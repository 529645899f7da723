/*
 * Callbacks for tab switches, given the new and previous index, and for selection by title.
 */
package com.uc.framework.ui.widget;

public interface OnTabChangedListener {
	
	void onTabChanged(int index, int lastIndex);

	void onTabChangeStart(int index, int lastIndex);
	
	void onTabChangedByTitle(int index);
	
}
