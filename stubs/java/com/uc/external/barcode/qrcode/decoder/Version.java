// Stand-in for the barcode decoder library's qrcode.decoder.Version (a ZXing fork; hb() is its
// obfuscated getVersionForNumber): a QR symbol version 1..40.
package com.uc.external.barcode.qrcode.decoder;

/**
 * A QR version, 1 to 40.
 */
public final class Version {
    public final int versionNumber;

    private Version(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public static Version hb(int versionNumber) {
        if (versionNumber < 1 || versionNumber > 40) {
            throw new IllegalArgumentException();
        }
        return new Version(versionNumber);
    }
}
