/*
 * A Runnable that, on each run, reads the current state from the view's context and applies it to
 * that view.
 */
package com.uc.apollo.default_shell;

import com.uc.apollo.util.StateUtils;

final class ShellStateUpdater implements Runnable {
	final ShellImageView view ;
	
	ShellStateUpdater(ShellImageView view) {
		this.view = view ;
	}
	
	@Override
	public final void run() {
		view.applyState(StateUtils.getState(view.getContext()));
	}
}
