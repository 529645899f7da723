package com.uc.business.us;

import com.uc.business.model.ItemChangeEvent;

/**
 * Reads the payload out of US data items for their listeners.
 */
public final class UsItemSerializer {
    private UsItemSerializer() {
    }

    /** The item's payload bytes (already decoded), or null. */
    public static byte[] extractData(ItemChangeEvent event) {
        return event == null ? null : event.resData;
    }

    public static byte[] serialize(ItemChangeEvent event) {
        return extractData(event);
    }

    public static byte[] getPayload(ItemChangeEvent event) {
        return extractData(event);
    }
}
