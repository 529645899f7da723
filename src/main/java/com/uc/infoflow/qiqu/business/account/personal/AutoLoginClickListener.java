/*
 * Forwards every click on the view it is attached to into the owning PersonalView's
 * dispatchEntryAction, whichever view was clicked.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.view.View;

/**
 * 自动登录按钮点击侦听器
 */
final class AutoLoginClickListener implements View.OnClickListener {
    final PersonalView owner;

	AutoLoginClickListener(PersonalView personalView) {
		super();
		owner = personalView;
	}

	@Override
	public final void onClick(View v) {
        owner.dispatchEntryAction();
    }// onClick()
}
