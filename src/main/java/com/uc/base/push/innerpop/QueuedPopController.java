/*
 * Queue-aware controller: when dismissal is requested while another entry waits, it shows that
 * entry in the same window and refuses removal; otherwise it removes the pop as usual.
 */
package com.uc.base.push.innerpop;

import android.content.Context;

import com.uc.infoflow.qiqu.base.params.IUiObserver;

final class QueuedPopController extends InnerPopController {
	final InnerPopQueue queueOwner;
	QueuedPopController(InnerPopQueue owner, Context context, IUiObserver observer) {
		super(context, observer);
		queueOwner = owner;
	}

	@Override
	public final boolean onDismissRequested() {
		boolean required;
		if (((InnerPopQueue.PopEntry) queueOwner.queue.peek()) != null) {
			queueOwner.show();
			required = false;
		} else {
			required = super.onDismissRequested();
		}
		
		return required;
	}
}
