// Stand-in for the barcode decoder library's qrcode.decoder.DecodedBitStreamParser (a ZXing fork):
// reads the text of a QR symbol's data codewords. The bit-stream parser is not part of this
// build: every stream is refused as unreadable.
package com.uc.external.barcode.qrcode.decoder;

import com.uc.external.barcode.FormatException;
import com.uc.external.barcode.common.DecoderResult;

import java.util.Map;

/**
 * Parses QR data codewords.
 */
public final class DecodedBitStreamParser {
    private DecodedBitStreamParser() {
    }

    public static DecoderResult decode(byte[] bytes, Version version, ErrorCorrectionLevel ecLevel, Map hints)
            throws FormatException {
        throw new FormatException("no QR bit-stream parser in this build");
    }
}
