// Stand-in for the barcode decoder library's com.uc.external.barcode.common.DecoderResult (a ZXing
// fork): the content read from a symbol's bit stream.
package com.uc.external.barcode.common;

import java.util.List;

/**
 * Text, bytes, byte segments and error-correction level read from a symbol.
 */
public final class DecoderResult {
    public final byte[] rawBytes;
    public final String text;
    public final List<byte[]> byteSegments;
    public final String ecLevel;

    public DecoderResult(byte[] rawBytes, String text, List<byte[]> byteSegments, String ecLevel) {
        this.rawBytes = rawBytes;
        this.text = text;
        this.byteSegments = byteSegments;
        this.ecLevel = ecLevel;
    }
}
