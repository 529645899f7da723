// Stand-in for the barcode decoder library's com.uc.external.barcode.BarcodeFormat (a ZXing
// fork): the symbologies a decoder can report.
package com.uc.external.barcode;

/**
 * Barcode symbologies.
 */
public enum BarcodeFormat {
    CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, QR_CODE, RSS_14,
    RSS_EXPANDED, UPC_A, UPC_E, UPC_EAN_EXTENSION
}
