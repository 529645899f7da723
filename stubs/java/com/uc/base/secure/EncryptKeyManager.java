/*
 * Stand-in for the app's native security component ("wsg"/M9): key management of the absent
 * native library. The stand-in is ready at once and changes no key.
 */
package com.uc.base.secure;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the security component's keys: initState 0 starting, 1 ready, 2 failed; listeners
 * waiting for the start and for key changes.
 */
public final class EncryptKeyManager {

    public static final List<EncryptInitListener> initListeners =
            new ArrayList<EncryptInitListener>();
    private static final List<EncryptKeyChangedListener> sKeyListeners =
            new ArrayList<EncryptKeyChangedListener>();
    private static final EncryptKeyManager INSTANCE = new EncryptKeyManager();

    public volatile int initState = 0;

    private EncryptKeyManager() {
    }

    public static EncryptKeyManager getInstance() {
        return INSTANCE;
    }

    public static void addKeyChangedListener(EncryptKeyChangedListener listener) {
        synchronized (sKeyListeners) {
            if (listener != null && !sKeyListeners.contains(listener)) {
                sKeyListeners.add(listener);
            }
        }
    }

    /** Marks the component started and tells the waiting listeners. */
    void onInitFinished(boolean success) {
        initState = success ? 1 : 2;
        List<EncryptInitListener> waiting;
        synchronized (initListeners) {
            waiting = new ArrayList<EncryptInitListener>(initListeners);
            initListeners.clear();
        }
        for (EncryptInitListener listener : waiting) {
            if (success) {
                listener.onSuccess();
            } else {
                listener.onError();
            }
        }
    }

    /** Tells the key listeners that the key changed. */
    void notifyKeyChanged() {
        List<EncryptKeyChangedListener> listeners;
        synchronized (sKeyListeners) {
            listeners = new ArrayList<EncryptKeyChangedListener>(sKeyListeners);
        }
        for (EncryptKeyChangedListener listener : listeners) {
            listener.onChanged();
        }
    }
}
