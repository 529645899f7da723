/*
 * Stand-in for the app's native security component ("wsg"/M9): key management of the absent
 * native library. The stand-in is ready at once and changes no key.
 */
package com.uc.base.secure;

/**
 * Starts the security component, then runs the callback when one is given.
 */
public final class SecureInitTask implements Runnable {

    private final Runnable mCallback;

    public SecureInitTask(Runnable callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        EncryptKeyManager.getInstance().onInitFinished(true);
        if (mCallback != null) {
            mCallback.run();
        }
    }
}
