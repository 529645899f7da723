/*
 * On a tap, shrinks the main window's floating button via animateScale(false), then selects bottom
 * tab 3 with the flag set.
 */
package com.uc.infoflow.qiqu.main;

import android.view.View;

final class FloatButtonClickListener implements View.OnClickListener {
	final InfoFlowMainWindow owner;

	FloatButtonClickListener(InfoFlowMainWindow mainWindow) {
		owner = mainWindow;
	}

	@Override
	public final void onClick(View view) {
		owner.floatButton.animateScale(false);
		owner.bottomView.selectTab(3, true);
	}
}
