// Stand-in for the barcode decoder library's com.uc.external.barcode.MultiFormatReader (a ZXing
// fork; a() is its obfuscated decodeWithState, dpO its hints). The decoding engine is not part of
// this build: the reader keeps its hints and finds no symbol in any image.
package com.uc.external.barcode;

import java.util.Map;

/**
 * Reads any of the hinted formats from a binarized image.
 */
public final class MultiFormatReader {
    /** The hints set by {@link #setHints}; null until set. */
    public Map<DecodeHintType, ?> dpO;

    public void setHints(Map<DecodeHintType, ?> hints) {
        dpO = hints;
    }

    /** Decodes the image with the hints set before; no engine here, so nothing is found. */
    public Result a(BinaryBitmap image) throws NotFoundException {
        throw new NotFoundException("no barcode decoder in this build");
    }

    public void reset() {
    }
}
