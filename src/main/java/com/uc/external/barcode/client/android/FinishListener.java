/*
 * Finishes the wrapped activity when a dialog is cancelled, when a dialog button is clicked, or
 * when run as a Runnable; the dialog callbacks delegate to run.
 */
package com.uc.external.barcode.client.android;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, Runnable {
    private final Activity activity;

    public FinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
