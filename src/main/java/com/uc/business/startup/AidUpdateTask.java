/*
 * Reads the aid that AidEventCallback placed in slot 0 of the shared holder. If that aid is
 * non-empty, it writes it to push prefs under UBIAid. A null or empty aid is only logged.
 */
package com.uc.business.startup;

import com.uc.base.util.string.StringUtils;
import com.uc.model.PushPrefsWriter;
import com.uc.util.base.log.Log;

final class AidUpdateTask implements Runnable {
    final AidEventCallback aidCallback;

    AidUpdateTask(AidEventCallback aidEventCallback) {
        this.aidCallback = aidEventCallback;
    }

    @Override
    public final void run() {
        Log.v("test", "ucm start, update aid:" + this.aidCallback.aidHolder[0]);
        if (StringUtils.isNotEmpty(this.aidCallback.aidHolder[0])) {
            PushPrefsWriter.setValueSynced("UBIAid", this.aidCallback.aidHolder[0]);
        }
    }
}
