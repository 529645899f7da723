/*
 * Runs after the observer has saved a pushed message. It wraps the message in a default pop entry,
 * appends it to the observer's queue and asks the queue to show. The result code is not read.
 */
package com.uc.base.push.innerpop;

import com.uc.base.push.PushMessage;
import com.uc.base.push.business.PushDbBussinessHelper;

final class SaveCallback implements PushDbBussinessHelper.ICallback {
	
	final InnerPopObserver owner;
	final PushMessage pushMessage;

	SaveCallback(InnerPopObserver owner, PushMessage pushMessage) {
		this.owner = owner;
		this.pushMessage = pushMessage;
	}

	/**
	 * 消息处理后加入弹窗队列并展示
	 */
	@Override
	public final void onCallback(int code) {
		InnerPopQueue innerQueue = owner.queue;
		InnerPopQueue.PopEntry popEntry = new InnerPopQueue.PopEntry();
		popEntry.pushMessage = pushMessage;
		innerQueue.queue.add(popEntry);
		owner.queue.show();
	}
}
