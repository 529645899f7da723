/*
 * Relays account state changes to the loaded sync SDK: state 103 calls onAccountLogout and 101
 * calls onAccountLogin. Nothing is forwarded while the owning manager's sdk is null.
 */
package com.uc.base.cloudsync;

import com.uc.infoflow.qiqu.business.account.IAccountStateListener;

final class AccountStateListener implements IAccountStateListener {
    final SyncTicketRefreshTask task;

    AccountStateListener(SyncTicketRefreshTask task) {
        this.task = task;
    }

    public final void onAccountStateChanged(int state, int i, int i2) {
        if (task.owner.sdk != null) {
            if (state == 103) {
                task.owner.sdk.onAccountLogout();
            }
            if (state == 101) {
                task.owner.sdk.onAccountLogin();
            }
        }
    }
}
