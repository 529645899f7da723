/*
 * Asserts, for each child view added to or removed from the group it listens to, that its
 * WindowStack's inDispatchDraw flag is false, so a hierarchy change made while the stack draws is
 * caught.
 */
package com.uc.framework;

import android.view.View;
import android.view.ViewGroup;

import com.uc.base.util.assistant.UCAssert;

final class HierarchyListener implements ViewGroup.OnHierarchyChangeListener {
	final WindowStack mStack;

	HierarchyListener(WindowStack _stack) {
		mStack = _stack;
	}

	@Override
    public final void onChildViewRemoved(View child, View itemView) {
        UCAssert.mustOk(mStack.inDispatchDraw == false, "ACWindowStack onChildViewRemoved, is in dispatch drawing");
    }

    @Override
    public final void onChildViewAdded(View patent, View child) {
        UCAssert.mustOk(mStack.inDispatchDraw == false, "ACWindowStack onChildViewAdded, is in dispatch drawing");
    }
}
