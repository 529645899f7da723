/*
 * Activity that forwards an incoming intent's extras to PushNotifyDispatcher and then finishes. On
 * Huawei and Honor devices, it first registers the PushTagSet.
 */
package com.uc.base.push;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.taobao.agoo.BaseNotifyClickActivity;
import com.uc.base.push.accs.PushNotifyDispatcher;
import com.uc.base.push.accs.PushTagSet;

import java.util.HashSet;

public class PushNotifyClickActivity extends BaseNotifyClickActivity {
    private static String phoneBrand = Build.BRAND;

    @Override
    protected void onCreate(Bundle bundle) {
        // The brand check ignores case. The tag set is added to dyb, which is created if null,
        // before super.onCreate runs.
        if (phoneBrand.equalsIgnoreCase("huawei") || phoneBrand.equalsIgnoreCase("honor")) {
            PushTagSet tagSet = PushTagSet.getInstance();
            if (dyb == null) {
                dyb = new HashSet();
            }
            dyb.add(tagSet);
        }
        super.onCreate(bundle);
    }

    @Override
    public final void y(Intent intent) {
        if (intent != null) {
            PushNotifyDispatcher.dispatch(getApplicationContext(), 14680064, intent.getExtras());
        }
        // finish runs even for a null intent, so the activity never stays open after y.
        finish();
    }
}
