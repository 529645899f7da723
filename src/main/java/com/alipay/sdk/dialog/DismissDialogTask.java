/*
 * Runnable that dismisses the host's dialog when one exists, ignoring any exception the dismiss
 * call throws.
 */
package com.alipay.sdk.dialog;

final class DismissDialogTask implements Runnable {
    
    final AlipayDialogHost host;

    DismissDialogTask(AlipayDialogHost host) {
        super();
        this.host = host;
    }

    @Override
    public final void run() {
        if (host.dialog != null) {
            try {
                host.dialog.dismiss();
            } catch (Exception e) {

            }
        }
    }
}
