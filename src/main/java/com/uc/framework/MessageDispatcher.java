package com.uc.framework;

public final class MessageDispatcher extends LegacyWindowBase {
    private static MessageDispatcher sInstance = null;

    /**
     * Created on first call and reused after that.
     */
    public static MessageDispatcher getInstance() {
        if (sInstance == null) {
            sInstance = new MessageDispatcher();
        }
        return sInstance;
    }

}
