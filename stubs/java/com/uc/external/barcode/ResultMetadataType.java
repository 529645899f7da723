// Stand-in for the barcode decoder library's com.uc.external.barcode.ResultMetadataType (a ZXing
// fork): keys of the extra data a result carries.
package com.uc.external.barcode;

/**
 * Keys of a result's metadata.
 */
public enum ResultMetadataType {
    BYTE_SEGMENTS, ERROR_CORRECTION_LEVEL
}
