/*
 * Click listener for CenterControl that sends message 10006 to the owner's observer, whichever
 * view was clicked.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	final CenterControl owner;

	ButtonClickListener(CenterControl  centercontrol) {
		this.owner = centercontrol;
	}

	@Override
	public final void onClick(View view) {
		owner.observer.handleMessage(10006, null, null);
	}
}
