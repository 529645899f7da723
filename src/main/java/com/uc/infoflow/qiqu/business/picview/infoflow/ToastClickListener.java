/*
 * Click handler for the picture window's toast: it dismisses the current toast and then posts
 * MSG_ON_TOAST_CLICK through the window's message dispatcher.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.view.View;

import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.toast.ToastManager;

final class ToastClickListener implements View.OnClickListener {
	final PicViewWindow owner;

	ToastClickListener(PicViewWindow owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		ToastManager.getInstance().dismissCurrent();
		this.owner.msgDispatcher.sendMessage(MessageIds.MSG_ON_TOAST_CLICK, 0L);
	}
}
