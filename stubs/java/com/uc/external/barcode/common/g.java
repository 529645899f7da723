// Stand-in for the barcode decoder library's binarizer com.uc.external.barcode.common.g (a ZXing
// fork's hybrid binarizer, under its obfuscated name): the black and white view of a luminance
// source that a reader decodes.
package com.uc.external.barcode.common;

import com.uc.external.barcode.LuminanceSource;

/**
 * Binarizer over a luminance source.
 */
public final class g {
    public final LuminanceSource source;

    public g(LuminanceSource source) {
        this.source = source;
    }
}
