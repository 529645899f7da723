// Stand-in for the UT device id SDK (com.ut.device): the callback of an aid request.
package com.ut.device;

/**
 * Gets an aid event: 1001 with the aid, 1002 for missing arguments, 1003 when offline.
 */
public interface AidCallback {
    void onAidEventChanged(int eventCode, String aid);
}
