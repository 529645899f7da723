/*
 * Handed to CdFeature by the CdSwitch constructor; forwards Boolean values to
 * CdSwitch.onSwitchChanged on the singleton and ignores anything else.
 */
package com.uc.webview.export.internal.cloud;

import android.webkit.ValueCallback;

final class SwitchCallback implements ValueCallback {
    SwitchCallback() {
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        if (value != null && (value instanceof Boolean)) {
            CdSwitch.onSwitchChanged(CdSwitch.getInstance(), ((Boolean) value).booleanValue());
        }
    }
}
