// Stand-in for the barcode decoder library's qrcode.decoder.ErrorCorrectionLevel (a ZXing fork):
// the four QR error-correction levels.
package com.uc.external.barcode.qrcode.decoder;

/**
 * QR error-correction levels, by their two format bits.
 */
public enum ErrorCorrectionLevel {
    M, L, H, Q;

    /** Bits 0..3 as QR format information encodes them (00 M, 01 L, 10 H, 11 Q). */
    public static ErrorCorrectionLevel forBits(int bits) {
        if (bits < 0 || bits >= values().length) {
            throw new IllegalArgumentException();
        }
        return values()[bits];
    }
}
