// Stand-in for the UT device id SDK (com.ta.utdid2.c): AidManager.
package com.ta.utdid2.c;

import android.content.Context;

/**
 * Holds the application context the aid calls work in ({@code mContext}).
 */
public final class a {
    private static volatile a sInstance;

    public final Context mContext;

    private a(Context context) {
        mContext = context;
    }

    public static synchronized a eL(Context context) {
        if (sInstance == null || sInstance.mContext == null) {
            sInstance = new a(context == null ? null : context.getApplicationContext());
        }
        return sInstance;
    }
}
