/*
 * Looks up the current account's uid on whichever thread runs it and passes it back through slot 0
 * of a caller-supplied array, then releases the semaphore so a waiting caller can read the slot.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;

import java.util.concurrent.Semaphore;

final class AccountUidFetchTask implements Runnable {
	final Semaphore latch;
	final String[] uidResult;
	final InfoFlowWaApplication owner;

	AccountUidFetchTask(InfoFlowWaApplication infoFlowWaApplication, String[] strArr, Semaphore semaphore) {
		this.owner = infoFlowWaApplication;
		this.uidResult = strArr;
		this.latch = semaphore;
	}

	@Override
	public final void run() {
		try {
			AccountInfo account = AccountManager2.getInstance().getAccount(false);
			if (account != null) {
				this.uidResult[0] = account.mUid;
			}
		} finally {
			// Releasing in finally wakes the waiter even if getAccount throws; with no account,
			// slot 0 keeps whatever the caller put there.
			this.latch.release();
		}
	}
}
