// Stand-in for the UT device id SDK (com.ta.utdid2.device): UTUtdidStorage, where the install's
// utdid is kept.
package com.ta.utdid2.device;

import android.content.Context;

/**
 * Reads the kept utdid of this install; the first read makes and keeps it ({@link e#eG}).
 */
public final class UtdidStorage {
    private static UtdidStorage sInstance;
    private final Context mContext;

    private UtdidStorage(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UtdidStorage getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UtdidStorage(context);
        }
        return sInstance;
    }

    public String getValue() {
        return e.eG(mContext);
    }
}
