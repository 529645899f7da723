// Stand-in for the barcode decoder library's com.uc.external.barcode.BinaryBitmap (a ZXing fork):
// the black and white image a reader decodes.
package com.uc.external.barcode;

import com.uc.external.barcode.common.g;

/**
 * A binarized image handed to a reader.
 */
public final class BinaryBitmap {
    public final g binarizer;

    public BinaryBitmap(g binarizer) {
        this.binarizer = binarizer;
    }
}
