// Stand-in for the barcode decoder library's com.uc.external.barcode.NotFoundException (a ZXing
// fork): no symbol in the image.
package com.uc.external.barcode;

/**
 * Thrown when an image holds no symbol that a reader recognises.
 */
public class NotFoundException extends Exception {
    public NotFoundException(String message) {
        super(message);
    }
}
