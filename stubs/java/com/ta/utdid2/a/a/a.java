// Stand-in for the UT device id SDK (com.ta.utdid2.a.a): NetworkUtils.
package com.ta.utdid2.a.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online.
 */
public final class a {
    private a() {
    }

    public static boolean eH(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
