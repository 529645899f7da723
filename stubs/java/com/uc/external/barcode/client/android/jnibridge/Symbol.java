// Stand-in for the native barcode scanner's JNI symbol (client.android.jnibridge.Symbol, a ZBar
// bridge): one symbol found in a frame.
package com.uc.external.barcode.client.android.jnibridge;

/**
 * A found symbol: its data codewords, QR version (user data 1) and error-correction bits (2).
 */
public final class Symbol {
    private final byte[] mData;
    private final int mUserData1;
    private final int mUserData2;

    public Symbol(byte[] data, int userData1, int userData2) {
        mData = data;
        mUserData1 = userData1;
        mUserData2 = userData2;
    }

    public byte[] getDataBytes() {
        return mData;
    }

    public int getUserData1() {
        return mUserData1;
    }

    public int getUserData2() {
        return mUserData2;
    }
}
