/*
 * Runs the Alipay SDK's H5 payment for one URL, then posts a PayCallbackTask to ThreadManager
 * queue 2. That task carries the SDK's result and this task, so it can reach the service and
 * callback kept in these fields.
 */
package com.uc.infoflow.qiqu.business.account.service;

import com.alipay.sdk.app.PayTask;
import com.uc.util.base.thread.ThreadManager;

public final class AlipayH5PayTask implements Runnable {
    final AlipayPlugService alipayService;
    final AlipayPlugService.H5PayResultCallBack callback;
    final PayTask payTask;
    final String payUrl;

    public AlipayH5PayTask(AlipayPlugService alipayPlugService, PayTask payTask, String str, AlipayPlugService.H5PayResultCallBack h5PayResultCallBack) {
        this.alipayService = alipayPlugService;
        this.payTask = payTask;
        this.payUrl = str;
        this.callback = h5PayResultCallBack;
    }

    @Override
    public final void run() {
        com.alipay.sdk.util.a h5Pay = this.payTask.h5Pay(this.payUrl, true);
        ThreadManager.post(2, new PayCallbackTask(this, h5Pay));
    }
}
