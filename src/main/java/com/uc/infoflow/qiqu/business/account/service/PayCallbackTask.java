/*
 * Runnable that delivers an H5 payment result to the task's callback, reporting success when the
 * result's evK field is non-empty and failure when it is empty or null.
 */
package com.uc.infoflow.qiqu.business.account.service;

import android.text.TextUtils;

final class PayCallbackTask implements Runnable {
    final AlipayH5PayTask task;
    final com.alipay.sdk.util.a result;

    PayCallbackTask(AlipayH5PayTask alipayH5PayTask, com.alipay.sdk.util.a payResult) {
        this.task = alipayH5PayTask;
        this.result = payResult;
    }

    @Override
    public final void run() {
        // Without a callback on the task, the result is dropped and nothing is reported.
        if (this.task.callback != null) {
            if (!TextUtils.isEmpty(this.result.evK)) {
                this.task.callback.paySuccess(this.result);
            } else {
                this.task.callback.payFail();
            }
        }
    }
}
