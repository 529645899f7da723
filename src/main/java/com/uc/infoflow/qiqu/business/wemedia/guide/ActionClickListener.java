/*
 * Forwards a click to the guide's observer as action 341 with null arguments.
 */
package com.uc.infoflow.qiqu.business.wemedia.guide;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final UserGuideView guide;

	ActionClickListener(UserGuideView guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.observer.handleAction(341, null, null);
	}
}
