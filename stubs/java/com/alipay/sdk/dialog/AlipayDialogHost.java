// Stand-in for the Alipay SDK (com.alipay.sdk.dialog): the host of the SDK's loading dialog.
package com.alipay.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Owns the loading dialog ({@code dialog}) that the in-tree show and dismiss tasks open and close.
 */
public class AlipayDialogHost {
    public final Context context;
    public PulseCircleDrawer dialog;

    public AlipayDialogHost(Context context) {
        this.context = context;
    }

    /** The loading dialog: a spinner without a title. */
    public class PulseCircleDrawer extends Dialog {
        public PulseCircleDrawer(Context context) {
            super(context);
            setCancelable(false);
            setContentView(new ProgressBar(context));
        }
    }
}
