/*
 * Passes the countdown button's will-finish event on to the splash window's callback, and drops
 * the event when no callback is set.
 */
package com.uc.infoflow.qiqu.splashscreen;

/**
 * 倒计时按钮回调
 */
final class CountDownCallback implements CountDownButton.ICountDownButtonCallBack {
    final SplashWindow splashWindow;

    CountDownCallback(SplashWindow splashWindow) {
        this.splashWindow = splashWindow;
    }

    @Override
    public final void onCountDownWillFinish() {
        if (splashWindow.callback != null) {
            splashWindow.callback.onWillCountDownFinish();
        }
    }
}
