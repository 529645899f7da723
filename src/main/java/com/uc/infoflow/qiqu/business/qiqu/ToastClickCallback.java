/*
 * Toast callback that retries the presenter's submission when the retry toast, id 1004, is
 * clicked, ignoring clicks within two seconds of the last accepted one.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.framework.ui.widget.toast.TopBottomToast;

final class ToastClickCallback implements TopBottomToast.TopBottomToastCallback {
    final ArticleSubmitPresenter owner;
    private long lastClickTime = 0;

    ToastClickCallback(ArticleSubmitPresenter owner) {
        this.owner = owner;
    }

    private static final long TIME_LIMIT = 2000;
    public static final int RETRY_POST_TOAST_ID = 1004;

    @Override
    public final void onClick(int toastId) {
        switch (toastId) {
            case RETRY_POST_TOAST_ID:
                long currentTime = System.currentTimeMillis();
                // Example: after an accepted click at t, a click at t+1500 ms is ignored and one
                // at t+2500 ms retries. lastClickTime starts at 0, so the first click always
                // passes.
                if (currentTime - lastClickTime > TIME_LIMIT) {
                    owner.retrySubmit();
                    lastClickTime = currentTime;
                }
                break;
            default:
                break;
        }
    }
}
