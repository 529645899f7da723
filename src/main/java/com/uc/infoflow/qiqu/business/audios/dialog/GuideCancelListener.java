/*
 * Reports value 2 through StatsReporter.reportLead whenever the subscribe guide dialog it is
 * attached to is cancelled.
 */
package com.uc.infoflow.qiqu.business.audios.dialog;

import android.content.DialogInterface;

import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;

final class GuideCancelListener implements
		DialogInterface.OnCancelListener {
	final SubscribeGuideDialog guideDialog;

	GuideCancelListener(SubscribeGuideDialog guideDialog) {
		this.guideDialog = guideDialog;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		StatsReporter.getInstance();
		StatsReporter.reportLead(2);
	}
}
