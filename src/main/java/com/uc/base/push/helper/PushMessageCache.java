package com.uc.base.push.helper;

import com.uc.base.common.bean.DataBatch;
import com.uc.base.common.bean.DataItem;
import com.uc.base.push.PushMessage;
import com.uc.base.push.message.PushMessageCodec;
import com.uc.browser.DataService;

/**
 * The one lock-screen push message waiting to be shown: PushLockScreenHander stores it through
 * DataService (section "datapushlockscreenmsg", key "datapushlockscreentablename") as a DataBatch
 * holding the serialized message; this reads it back and clears it.
 */
public final class PushMessageCache {
    static final String SECTION = "datapushlockscreenmsg";
    static final String KEY = "datapushlockscreentablename";

    private PushMessageCache() {
    }

    /** The stored message, or null when nothing (or nothing readable) is stored. */
    public static PushMessage getCachedMessage() {
        try {
            DataBatch batch = (DataBatch) DataService.load(SECTION, KEY, DataBatch.class);
            if (batch.strings.isEmpty()) {
                return null;
            }
            return PushMessageCodec.decode(((DataItem) batch.strings.get(0)).getString());
        } catch (DataService.QuakeException e) {
            return null;
        }
    }

    /** Stores an empty batch in place of the message. */
    public static void clearCachedMessage() {
        DataService.save(SECTION, KEY, new DataBatch());
    }
}
