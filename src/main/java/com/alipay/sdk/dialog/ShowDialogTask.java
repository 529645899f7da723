/*
 * Runnable that creates the host's PulseCircleDrawer dialog on first run, then shows it unless it
 * is already showing, ignoring any exception.
 */
package com.alipay.sdk.dialog;

final class ShowDialogTask implements Runnable {
    
    final AlipayDialogHost host;

    ShowDialogTask(AlipayDialogHost host) {
        super();
        this.host = host;
    }

    @Override
    public final void run() {
        if (host.dialog == null) {
            host.dialog = host.new PulseCircleDrawer(host.context);
        }

        try {
            if (!host.dialog.isShowing()) {
                host.dialog.show();
            }
        } catch (Exception e) {

        }
    }
}
