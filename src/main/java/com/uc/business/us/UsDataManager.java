package com.uc.business.us;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The US data as the features read it: stored item payloads by name, and the listeners of the US
 * base data (sn, dn, cp_param ...) that the US request hands out.
 */
public final class UsDataManager {
    private static final UsDataManager INSTANCE = new UsDataManager();
    private final ArrayList mListeners = new ArrayList();

    public static UsDataManager getInstance() {
        return INSTANCE;
    }

    public final void addListener(IUsBaseDataChangeListerner listener) {
        synchronized (mListeners) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    /** Hands base data of a US result to every listener. */
    public final void notifyBaseDataChange(int operation, int type, HashMap data) {
        Object[] listeners;
        synchronized (mListeners) {
            listeners = mListeners.toArray();
        }
        for (Object listener : listeners) {
            ((IUsBaseDataChangeListerner) listener).onBaseDataChange(operation, type, data);
        }
    }

    public static byte[] getData(String name) {
        return UsDataStore.loadData(name);
    }

    public static byte[] getItem(String name) {
        return getData(name);
    }
}
