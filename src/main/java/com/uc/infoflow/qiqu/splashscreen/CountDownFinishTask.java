/*
 * Runnable that, when run, reports will-finish to the callback held by the CountDownButton that
 * owns the given countdown task.
 */
package com.uc.infoflow.qiqu.splashscreen;

import com.uc.util.base.thread.ThreadManager;

/**
 * 通知倒计时即将结束
 * */
final class CountDownFinishTask extends ThreadManager.RunnableEx {
    final CountDownButton.CountDownTask ticker;

    CountDownFinishTask(CountDownButton.CountDownTask ticker) {
        super();
        this.ticker = ticker;
    }

    @Override
    public final void run() {
        ticker.countDownButton.callBack.onCountDownWillFinish();
    }
}
