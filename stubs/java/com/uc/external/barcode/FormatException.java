// Stand-in for the barcode decoder library's com.uc.external.barcode.FormatException (a ZXing
// fork): a symbol was found but its content could not be read.
package com.uc.external.barcode;

/**
 * Thrown when a found symbol does not decode.
 */
public class FormatException extends Exception {
    public FormatException(String message) {
        super(message);
    }
}
