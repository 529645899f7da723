/*
 * Shows a type-5 toast with the given message, duration argument 1000 and the given background
 * colour; as a Runnable, it can be posted to another thread.
 */
package com.uc.infoflow.qiqu.business.account;

import com.uc.framework.ui.widget.toast.ToastManager;

final class ToastRunnable implements Runnable {
    final int backgroundColor;
    final String message;

    ToastRunnable(String text, int color) {
        message = text;
        backgroundColor = color;
    }

    @Override
    public final void run() {
        ToastManager.getInstance().showWithType((byte) 5, message, 1000, backgroundColor);
    }
}
