// Stand-in for the native barcode scanner's JNI image (client.android.jnibridge.Image, a ZBar
// bridge): the grey-scale frame handed to the scanner.
package com.uc.external.barcode.client.android.jnibridge;

/**
 * A frame for the native scanner.
 */
public final class Image {
    public final int width;
    public final int height;
    public byte[] data;

    public Image(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
