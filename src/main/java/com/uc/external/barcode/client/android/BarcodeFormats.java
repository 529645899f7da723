/*
 * Fixed barcode format sets that decodeFrame merges into the reader's POSSIBLE_FORMATS hint.
 */
package com.uc.external.barcode.client.android;

import com.uc.external.barcode.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;
import java.util.regex.Pattern;

final class BarcodeFormats {
    private static final Pattern commaPattern = Pattern.compile(",");
    static final Collection dataMatrixFormats = EnumSet.of(BarcodeFormat.DATA_MATRIX);
    static final Collection oneDFormats = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED);
    static final Collection otherFormats = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR);
    static final Collection qrFormats = EnumSet.of(BarcodeFormat.QR_CODE);

    static {
        // After class loading, otherFormats also contains every 1D format, making it a superset of
        // oneDFormats.
        otherFormats.addAll(oneDFormats);
    }
}
