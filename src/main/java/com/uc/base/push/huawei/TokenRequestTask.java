/*
 * Runnable that asks the Huawei push receiver for a token with the context it was given;
 * registration runs it on its own thread.
 */
package com.uc.base.push.huawei;

import android.content.Context;

import com.huawei.android.pushagent.PushReceiver;

/**
 *token请求任务
 *
 */

final class TokenRequestTask implements Runnable {

    final Context context;

    TokenRequestTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        PushReceiver.getToken(this.context);
    }
}
