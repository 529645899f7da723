/*
 * Runnable that downloads the account's avatar with a plain GET and a 5-second connection timeout.
 * On status 200 it hands the body stream to AccountRequestHandler.dispatchAvatarStream; any other
 * status, or an exception while reading, calls notifyGenericFailure.
 */
package com.uc.infoflow.qiqu.business.account.model;

import com.uc.base.net.HttpClient;
import com.uc.base.net.IRequest;
import com.uc.base.net.IResponse;

import java.io.InputStream;

final class AvatarLoadTask implements Runnable {

    final AccountRequestHandler handler;
    final AccountInfo account;

    AvatarLoadTask(AccountRequestHandler handler, AccountInfo account) {
        this.handler = handler;
        this.account = account;
    }

    @Override
    public final void run() {
        HttpClient client = new HttpClient();
        client.setConnectionTimeout(5000);
        IRequest request = client.createRequest(this.account.avatarUrl);
        request.setMethod("GET");
        request.addHeader("Accept-Language", "zh-cn");
        request.addHeader("Accept", "application/xml,application/vnd.wap.xhtml+xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
        request.addHeader("Connection", "close");
        request.addHeader("Content-Type", "application/octet-stream");
        request.addHeader("User-Agent", AccountRequestHandler.getUserAgentName());
        // A null response produces no callback at all, neither success nor failure.
        IResponse response = client.execute(request);
        if (response != null) {
            if (response.getStatusCode() == 200) {
                InputStream inputStream = null;
                try {
                    inputStream = response.readResponse();
                    // On success the stream is not closed here; dispatchAvatarStream receives it
                    // open.
                    AccountRequestHandler.dispatchAvatarStream(handler, account, inputStream);
                } catch (Exception e) {
                    // The stream is closed here only on an exception, and it may still be null if
                    // readResponse threw.
                    AccountRequestHandler.closeStreamQuietly(inputStream);
                    handler.notifyGenericFailure();
                }
            } else {
                handler.notifyGenericFailure();
            }
        }
    }
}
