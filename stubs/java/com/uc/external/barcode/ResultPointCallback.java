// Stand-in for the barcode decoder library's com.uc.external.barcode.ResultPointCallback (a ZXing
// fork): told of candidate points while decoding.
package com.uc.external.barcode;

/**
 * Receives candidate points found while decoding.
 */
public interface ResultPointCallback {
    void foundPossibleResultPoint(ResultPoint point);
}
