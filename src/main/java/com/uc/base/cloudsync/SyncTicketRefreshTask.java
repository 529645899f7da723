/*
 * Runs after the sync SDK has loaded: registers an AccountStateListener, refreshes the account's
 * server ticket at most once per day, then posts a notification naming the cloud sync module. The
 * daily limit is kept in DeviceStore as the time of the last attempt. The first run only records
 * the current time.
 */
package com.uc.base.cloudsync;

import com.uc.base.util.string.StringUtils;
import com.uc.business.BusinessUtils;
import com.uc.business.us.UcParamService;
import com.uc.framework.NotificationIds;
import com.uc.framework.aerie.DexLoader;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.account.model.AccountRequestHandler;
import com.uc.infoflow.qiqu.business.account.model.AccountStateNotifier;
import com.uc.model.DeviceStore;

final class SyncTicketRefreshTask implements Runnable {
    final CloudSyncManager owner;

    SyncTicketRefreshTask(CloudSyncManager owner) {
        this.owner = owner;
    }

    public final void run() {
        AccountStateNotifier.getInstance().registerListener(8, new AccountStateListener(this));
        AccountManager2 instance = AccountManager2.getInstance();
        long value = DeviceStore.getLongValue("4D68CB3906BC56B8643A8A1811C3C038", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        if (value == 0) {
            DeviceStore.setLongValue("4D68CB3906BC56B8643A8A1811C3C038", currentTimeMillis);
        } else if (currentTimeMillis - value > 86400000 ? true : false) {
            // The timestamp is saved before the request is built, so the next attempt waits
            // another day whatever this one's outcome.
            DeviceStore.setLongValue("4D68CB3906BC56B8643A8A1811C3C038", currentTimeMillis);
            AccountInfo account = AccountManager2.getInstance().getAccount(false);
            AccountRequestHandler requestHandler = instance.requestHandler;
            // With no account or no account name, failure is reported without sending a request.
            if (account == null || account.accountName == null) {
                requestHandler.notifyRefreshServerTicketFailed(100000001);
            } else {
                AccountRequestHandler.AccountRequest request = requestHandler.new AccountRequest(1002, account);
                String qServerTicketUrl = UcParamService.getInstance().getUcParam("op_refresh_server_ticket");
                
                // A missing refresh URL parameter also reports failure code 100000001 instead of
                // sending.
                if (StringUtils.isEmpty(qServerTicketUrl)) {
                    requestHandler.notifyRefreshServerTicketFailed(100000001);
                } else {
                    request.setRequestUrl(qServerTicketUrl);
                    request.setPostMethod(true);
					
                    // Adds the default business headers and the account module's User-Agent, then
                    // submits through the handler's business handler.
                    BusinessUtils.addDefaultHeaders(request, true);
                    request.addHttpHeader("User-Agent", AccountRequestHandler.getUserAgent());
                    requestHandler.businessHandler.submitRequest(request);
                }
            }
            // Set after either branch, including when failure was reported.
            instance.requestType = 1002;
        }
        // Posted on every run, whether or not a refresh happened.
        NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.MESSAGE_60, DexLoader.MODULE.CLOUDSYNC.moduleName));
    }
}
