/*
 * Fetches an integer setting once with a synchronous dispatcher message, then returns the kept
 * value.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;

public final class SettingCache {
    private int cachedValue = -1;

    final int getCachedSetting() {
        // -1 means not yet fetched, so a non-Integer reply, or a reply of -1, makes the next call
        // ask again.
        if (this.cachedValue == -1) {
            Object result = MessageDispatcher.getInstance().sendMessageSync(MessageIds.commandId418);
            if (result instanceof Integer) {
                this.cachedValue = ((Integer) result).intValue();
            }
        }
        return this.cachedValue;
    }
}
