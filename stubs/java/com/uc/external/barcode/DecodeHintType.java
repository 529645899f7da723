// Stand-in for the barcode decoder library's com.uc.external.barcode.DecodeHintType (a ZXing
// fork): keys of the hints a reader takes.
package com.uc.external.barcode;

/**
 * Keys of the hints given to a reader.
 */
public enum DecodeHintType {
    POSSIBLE_FORMATS, SCAN_1D_CODE, SCAN_2D_CODE, NEED_RESULT_POINT_CALLBACK
}
