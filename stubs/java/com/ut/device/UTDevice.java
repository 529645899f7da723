// Stand-in for the UT device id SDK (com.ut.device): the public device id entry.
package com.ut.device;

import android.content.Context;

/**
 * The utdid of this install.
 */
public final class UTDevice {
    private UTDevice() {
    }

    public static String getUtdid(Context context) {
        return com.ta.utdid2.device.e.eG(context);
    }
}
