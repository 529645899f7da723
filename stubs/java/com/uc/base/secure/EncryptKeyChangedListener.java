/*
 * Stand-in for the app's native security component ("wsg"/M9): key management of the absent
 * native library. The stand-in is ready at once and changes no key.
 */
package com.uc.base.secure;

/**
 * Told when the security component's key changes.
 */
public interface EncryptKeyChangedListener {
    void onChanged();
}
