/*
 * Runnable that, when run, calls dismissDelayed on the dialog given at construction.
 */
package com.uc.framework.ui.widget.dialog;

final class DelayedDismissTask implements Runnable {
	final BaseDialog dialog;

	DelayedDismissTask(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.dismissDelayed();
	}
}
