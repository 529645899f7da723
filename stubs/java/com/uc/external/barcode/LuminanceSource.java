// Stand-in for the barcode decoder library's com.uc.external.barcode.LuminanceSource (a ZXing
// fork): the grey-scale pixels a decoder reads.
package com.uc.external.barcode;

/**
 * Grey-scale pixels of an image, one byte each, row by row.
 */
public abstract class LuminanceSource {
    public final int width;
    public final int height;

    protected LuminanceSource(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The luminance of every pixel, width * height bytes. */
    public abstract byte[] getMatrix();
}
