/*
 * Stand-in for the app's native security component ("wsg"/M9): key management of the absent
 * native library. The stand-in is ready at once and changes no key.
 */
package com.uc.base.secure;

/**
 * Takes the key rules the server hands out; the stand-in keeps the text and changes no key.
 */
public final class SecureKeyManager {

    private static final SecureKeyManager INSTANCE = new SecureKeyManager();
    private volatile String mRules;

    private SecureKeyManager() {
    }

    public static SecureKeyManager getInstance() {
        return INSTANCE;
    }

    public void applyKeyRules(String rules, boolean notify) {
        mRules = rules;
        if (notify) {
            EncryptKeyManager.getInstance().notifyKeyChanged();
        }
    }

    public String getKeyRules() {
        return mRules;
    }
}
