/*
 * Supplies the notify-click activity with the message taken from an intent's "extras" string and a
 * fixed source name; the single shared instance is built when InstanceHolder is first loaded by
 * getInstance.
 */
package com.uc.base.push.accs;

import android.content.Intent;

import com.taobao.agoo.BaseNotifyClickActivity;

public final class PushTagSet implements BaseNotifyClickActivity.INotifyListener {
    public static PushTagSet getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public final String parseMsgFromIntent(Intent intent) {
        // Returns null for a null intent or when reading the extra throws.
        String extras = null;
        if (intent != null) {
            try {
                extras = intent.getStringExtra("extras");
            } catch (Throwable th) {
            }
        }
        return extras;
    }

    @Override
    public final String getMsgSource() {
        return "huawei";
    }

    private static final class InstanceHolder {
        private static PushTagSet instance = new PushTagSet();
    }

    private PushTagSet() {
    }

}
