// Stand-in for the barcode decoder library's com.uc.external.barcode.Result (a ZXing fork): what
// a decoder read from a symbol.
package com.uc.external.barcode;

import java.util.EnumMap;
import java.util.Map;

/**
 * A decoded symbol: its text, raw bytes, points and format, plus metadata.
 */
public final class Result {
    public String text;
    public final byte[] rawBytes;
    public final ResultPoint[] resultPoints;
    public final BarcodeFormat format;
    public final Map<ResultMetadataType, Object> metadata = new EnumMap<ResultMetadataType, Object>(ResultMetadataType.class);

    public Result(String text, byte[] rawBytes, ResultPoint[] resultPoints, BarcodeFormat format) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.resultPoints = resultPoints;
        this.format = format;
    }

    public void putMetadata(ResultMetadataType type, Object value) {
        metadata.put(type, value);
    }
}
