// Stand-in for the Alibaba member sign-in SDK (com.ali.auth.third): routes sign-in activity results.
package com.ali.auth.third.ui.context;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity a sign-in starts from. The stand-in signs in without a sign-in activity, so
 * no activity result is ever its own.
 */
public final class CallbackContext {
    private static volatile WeakReference<Activity> sActivity;

    private CallbackContext() {
    }

    public static void setActivity(Activity activity) {
        sActivity = new WeakReference<Activity>(activity);
    }

    /** Returns true when the result belonged to a sign-in; never here. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
