/*
 * Stand-in for the app's native security component (the "wsg"/M9 crypto library): the methods
 * that EncryptHelper can be asked to use. The stand-in applies none of them.
 */
package com.uc.base.secure;

/**
 * The cipher a caller asks EncryptHelper for.
 */
public enum EncryptMethod {
    SECURE_AES128,
    M9
}
