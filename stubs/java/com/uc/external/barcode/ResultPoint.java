// Stand-in for the barcode decoder library's com.uc.external.barcode.ResultPoint (a ZXing fork):
// a point of interest found in an image.
package com.uc.external.barcode;

/**
 * A point in image coordinates.
 */
public class ResultPoint {
    public final float x;
    public final float y;

    public ResultPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
