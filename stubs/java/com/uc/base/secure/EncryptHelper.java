/*
 * Stand-in for the app's native security component (EncryptHelper over the "wsg"/M9 crypto
 * library). The native library is absent, so every encrypt and decrypt passes the data through
 * unchanged; keys stay as the code leaves them. The local stand-in servers read plain bodies.
 */
package com.uc.base.secure;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Encrypts and decrypts app data with the security component (here: unchanged data).
 */
public final class EncryptHelper {

    private EncryptHelper() {
    }

    public static EncryptMethod getDefaultMethod() {
        return EncryptMethod.SECURE_AES128;
    }

    public static EncryptMethod getDefaultKey() {
        return EncryptMethod.SECURE_AES128;
    }

    public static EncryptMethod getKey() {
        return EncryptMethod.SECURE_AES128;
    }

    public static byte[] encrypt(byte[] data) {
        return data;
    }

    public static byte[] encrypt(byte[] data, EncryptMethod method) {
        return data;
    }

    public static String encrypt(String data) {
        return data;
    }

    public static String encrypt(String data, EncryptMethod method) {
        return data;
    }

    public static byte[] decrypt(byte[] data) {
        return data;
    }

    public static byte[] decrypt(byte[] data, EncryptMethod method) {
        return data;
    }

    public static String decrypt(String data) {
        return data;
    }

    public static String decrypt(String data, EncryptMethod method) {
        return data;
    }

    /** Base64 (no wrap) of the data's UTF-8 bytes. */
    public static String encryptToBase64(String data, EncryptMethod method) {
        return data == null ? null : Base64.encodeToString(utf8(data), Base64.NO_WRAP);
    }

    /** URL-safe Base64 (no wrap, no padding) of the data's UTF-8 bytes. */
    public static String encryptToUrlBase64(String data, EncryptMethod method) {
        return data == null ? null : Base64.encodeToString(utf8(data),
                Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }

    /** The serial the component derives from an app id (here the id itself). */
    public static String buildSno(String appId) {
        return appId;
    }

    public static String encode(String appId) {
        return appId;
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }
}
