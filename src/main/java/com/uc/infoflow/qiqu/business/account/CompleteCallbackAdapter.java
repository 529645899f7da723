/*
 * Extends AccountController's inner PlugLoginListener. After the base completion handling, it
 * passes the account name, token and flag captured at construction to sendTaobaoLoginResult.
 */
package com.uc.infoflow.qiqu.business.account;

import java.util.HashMap;

final class CompleteCallbackAdapter extends AccountController.PlugLoginListener {
    final String accountName;
    final int flag;
    final String token;
    final AccountController outer;

    CompleteCallbackAdapter(AccountController accountController, String str, String str2, int i) {
        // The qualified super call binds this subclass to its enclosing AccountController
        // instance, which an inner superclass requires.
        accountController.super();
        outer = accountController;
        accountName = str;
        token = str2;
        flag = i;
    }

    @Override
    public final void onComplete(HashMap hashMap) {
        // The base handling runs before the result is sent.
        super.onComplete(hashMap);
        outer.sendTaobaoLoginResult(accountName, token, flag);
    }
}
