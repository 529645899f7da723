// Stand-in for the barcode decoder library's com.uc.external.barcode.MultiFormatReader (a ZXing
// fork; a() is its obfuscated decodeWithState, dpO its hints): it decodes through ZXing core itself.
package com.uc.external.barcode;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads any of the hinted formats from a binarized image.
 */
public final class MultiFormatReader {
    /** The hints set by {@link #setHints}; null until set. */
    public Map<DecodeHintType, ?> dpO;
    private final com.google.zxing.MultiFormatReader mReader = new com.google.zxing.MultiFormatReader();

    public void setHints(Map<DecodeHintType, ?> hints) {
        dpO = hints;
        Map<com.google.zxing.DecodeHintType, Object> zxingHints =
                new EnumMap<com.google.zxing.DecodeHintType, Object>(com.google.zxing.DecodeHintType.class);
        // Only POSSIBLE_FORMATS reaches ZXing in this stub; the other hint keys, such as
        // NEED_RESULT_POINT_CALLBACK, are dropped, so no callback hears of candidate points,
        // unlike ZXing.
        Object formats = hints == null ? null : hints.get(DecodeHintType.POSSIBLE_FORMATS);
        if (formats instanceof Collection) {
            List<com.google.zxing.BarcodeFormat> possible = new ArrayList<com.google.zxing.BarcodeFormat>();
            for (Object format : (Collection<?>) formats) {
                possible.add(com.google.zxing.BarcodeFormat.valueOf(((BarcodeFormat) format).name()));
            }
            zxingHints.put(com.google.zxing.DecodeHintType.POSSIBLE_FORMATS, possible);
        }
        mReader.setHints(zxingHints);
    }

    /** Decodes the image with the hints set before. */
    public Result a(BinaryBitmap image) throws NotFoundException {
        LuminanceSource source = image.binarizer.source;
        com.google.zxing.LuminanceSource luminance = new PlanarYUVLuminanceSource(source.getMatrix(),
                source.width, source.height, 0, 0, source.width, source.height, false);
        com.google.zxing.Result found;
        try {
            found = mReader.decodeWithState(new com.google.zxing.BinaryBitmap(new HybridBinarizer(luminance)));
        } catch (com.google.zxing.NotFoundException e) {
            throw new NotFoundException("no barcode found");
        }
        com.google.zxing.ResultPoint[] points = found.getResultPoints();
        ResultPoint[] resultPoints = points == null ? null : new ResultPoint[points.length];
        for (int i = 0; resultPoints != null && i < points.length; i++) {
            resultPoints[i] = points[i] == null ? null : new ResultPoint(points[i].getX(), points[i].getY());
        }
        // No metadata is copied over, unlike ZXing, whose QR results carry byte segments and
        // error-correction level.
        return new Result(found.getText(), found.getRawBytes(), resultPoints,
                BarcodeFormat.valueOf(found.getBarcodeFormat().name()));
    }

    public void reset() {
        mReader.reset();
    }
}
