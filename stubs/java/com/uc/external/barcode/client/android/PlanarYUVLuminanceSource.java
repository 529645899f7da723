// Stand-in for the barcode decoder library's PlanarYUVLuminanceSource (a ZXing fork): the
// luminance of a camera frame in YUV (NV21) layout, cropped to a rectangle.
package com.uc.external.barcode.client.android;

import com.uc.external.barcode.LuminanceSource;

/**
 * The Y plane of a YUV frame, cropped to left/top/width/height.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
    private final byte[] mYuvData;
    private final int mDataWidth;
    private final int mLeft;
    private final int mTop;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                                    int width, int height, boolean reverseHorizontal) {
        super(width, height);
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        mYuvData = yuvData;
        mDataWidth = dataWidth;
        mLeft = left;
        mTop = top;
    }

    @Override
    public byte[] getMatrix() {
        byte[] matrix = new byte[width * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(mYuvData, (y + mTop) * mDataWidth + mLeft, matrix, y * width, width);
        }
        return matrix;
    }
}
