/*
 * Passes a raw payload and its source to a new org.android.agoo.control.f, giving it the context
 * first; any Throwable is swallowed, so callers get no error signal.
 */
package com.uc.base.push.accs;

import android.content.Context;

public class AccsInvoker {
    public void messageReceive(Context context, byte[] data, String msgSource) {
        try {
            org.android.agoo.control.f msgHandle = new org.android.agoo.control.f();
            msgHandle.a(context, null, null);
            msgHandle.a(data, msgSource, null);
        } catch (Throwable th) {
        }
    }
}
