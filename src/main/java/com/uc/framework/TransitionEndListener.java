/*
 * Follows a window stack's cross animation: on end or cancel it clears the current window's
 * translucency, and on end it also posts an AnimEndTask, recorded in the stack's pending
 * runnables, to run afterwards.
 */
package com.uc.framework;

final class TransitionEndListener implements AcrossAnimateListener {
	final WindowStack mStack;

	TransitionEndListener(WindowStack _stack) {
		mStack = _stack;
	}

    @Override
    public final void onAnimationStart() {

    }

    @Override
    public final void onAnimationEnd() {
        if (mStack.currentWindow != null) mStack.currentWindow.setTranslucent(false);
        AnimEndTask task = new AnimEndTask(this);
        mStack.pendingRunnables.add(task);
        mStack.post(task);
    }

    @Override
    public final void onAnimationCancel() {
        if (mStack.currentWindow != null) mStack.currentWindow.setTranslucent(false);
    }
}
