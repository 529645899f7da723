/*
 * Decodes barcodes from ARGB bitmaps or from camera frames in a YUV 4:2:0 layout: a width*height
 * luma plane followed by interleaved V/U pairs. decodeBitmap pads the bitmap to even dimensions,
 * converts it with bitmapToYuv and passes it through decodeRaw to decodeFrame as an unrotated full
 * frame. decodeFrame can rotate the frame a quarter turn and then builds a luminance source. It
 * tries the native ImageScanner first, and that path yields only QR results. If the native path
 * finds nothing, MultiFormatReader tries the 1D, other and QR format sets. The scanner is created
 * once when the class loads and shared by every call.
 */
package com.uc.external.barcode.client.android;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.external.barcode.BarcodeFormat;
import com.uc.external.barcode.BinaryBitmap;
import com.uc.external.barcode.DecodeHintType;
import com.uc.external.barcode.FormatException;
import com.uc.external.barcode.MultiFormatReader;
import com.uc.external.barcode.Result;
import com.uc.external.barcode.ResultMetadataType;
import com.uc.external.barcode.ResultPointCallback;
import com.uc.external.barcode.client.android.jnibridge.Image;
import com.uc.external.barcode.client.android.jnibridge.ImageScanner;
import com.uc.external.barcode.client.android.jnibridge.Symbol;
import com.uc.external.barcode.client.android.jnibridge.SymbolSet;
import com.uc.external.barcode.common.DecoderResult;
import com.uc.external.barcode.qrcode.decoder.DecodedBitStreamParser;
import com.uc.external.barcode.qrcode.decoder.ErrorCorrectionLevel;
import com.uc.external.barcode.qrcode.decoder.Version;
import com.uc.infoflow.qiqu.business.barcode.BarcodeConfig;
import com.uc.util.BitmapUtils;
import com.uc.util.base.log.Log;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BarcodeDecoder {

    /**
     * Set once during class initialisation; the native scanner path in decodeFrame runs only while
     * this is true and a luminance source was built.
     */
    private static boolean scannerReady;
    private static ImageScanner scanner;

    static {
        scannerReady = false;
        // A native ImageScanner exists only when BarcodeConfig reports one is available; otherwise
        // every decode goes straight to the Java reader.
        if (BarcodeConfig.isScannerAvailable()) {
            scannerReady = true;
            scanner = new ImageScanner();
        } else {
            scannerReady = false;
            scanner = null;
        }
    }

    /**
     * Returns null for a null bitmap or when nothing decodes. Padding to even sizes makes the 2x2
     * chroma subsampling in bitmapToYuv cover the image exactly.
     */
    public static Result decodeBitmap(Bitmap bitmap) {
        bitmap = padToEven(bitmap);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        return decodeRaw(bitmapToYuv(bitmap, width, height), width, height);
    }

    /**
     * Scans the whole frame without rotation and without a result-point callback.
     */
    static Result decodeRaw(byte[] yuvData, int width, int height) {
        return decodeFrame(yuvData, width, height, null, null, false);
    }

    /**
     * Returns null for null or empty data or a non-positive size. With isLocal set, the frame is
     * rotated 90 degrees clockwise before decoding. A null previewFrame means the whole image is
     * scanned.
     */
    static Result decodeFrame(byte[] cameraData, int previewWidth, int previewHeight, Rect previewFrame,
                              ResultPointCallback callback, boolean isLocal) {
        Result result;
        if (cameraData == null || cameraData.length == 0 || previewWidth <= 0 || previewHeight <= 0) {
            result = null;
        } else {
            int width;
            int height;
            byte[] data;
            result = null;
            PlanarYUVLuminanceSource source = null;
            try {
                // A size mismatch is only logged and decoding goes on with the buffer as given;
                // for example, 640x480 expects 640*480*3/2 = 460800 bytes.
                if (cameraData.length != previewWidth * previewHeight * 3 / 2) {
                    Log.e("Decoder", "decode image data invalid!");
                }
                // For rotated input, right and bottom are swapped because the rotated image is
                // previewHeight wide and previewWidth tall.
                if (previewFrame == null) {
                    previewFrame = new Rect();
                    previewFrame.right = isLocal ? previewHeight : previewWidth;
                    previewFrame.bottom = isLocal ? previewWidth : previewHeight;
                }
                if (isLocal) {
                    // Rotate the luminance plane, then the interleaved chroma plane, by 90 degrees.
                    data = new byte[cameraData.length];
                    // Here width is the source row and height is the source column. Source (row,
                    // col) lands at destination (col, previewHeight-1-row). With a 4x2 frame,
                    // source index 0 goes to index 1 and source index 4 goes to index 0, which is
                    // a clockwise turn.
                    for (width = 0; width < previewHeight; width++) {
                        for (height = 0; height < previewWidth; height++) {
                            data[(height * previewHeight + previewHeight) - width - 1] = cameraData[(previewWidth * width) + height];
                        }
                    }
                    // width is reused as the write cursor and starts just past the luma plane.
                    width = previewWidth * previewHeight;
                    int offset = previewWidth * previewHeight;
                    int offsetNumber = previewHeight / 2;
                    // Each step moves one two-byte chroma pair as a unit, so V stays before U.
                    // Chroma rows are read bottom-up (offsetNumber - y - 1), matching the
                    // clockwise turn of the luma plane.
                    for (int x = 0; x < previewWidth; x += 2) {
                        for (int y = 0; y < offsetNumber; y++) {
                            data[width] = cameraData[(((offsetNumber - y) - 1) * previewWidth) + (offset + x)];
                            width++;
                            data[width] = cameraData[(((offsetNumber - y) - 1) * previewWidth) + ((offset + x) + 1)];
                            width++;
                        }
                    }
                    // The size arguments are swapped to describe the rotated buffer.
                    source = new PlanarYUVLuminanceSource(data, previewHeight, previewWidth,
                            previewFrame.left, previewFrame.top, previewFrame.width(), previewFrame.height(), false);
                } else {
                    Log.i("Decoder", "Preview not rotated!");
                    source = new PlanarYUVLuminanceSource(cameraData, previewWidth, previewHeight,
                            previewFrame.left, previewFrame.top, previewFrame.width(), previewFrame.height(), false);
                }
            } catch (Throwable e2) {
                // If building the source throws, source stays null and both decoding paths below
                // are skipped, so null is returned.
                ExceptionHandler.processFatalException(e2);
            }
            MultiFormatReader multiFormatReader = new MultiFormatReader();
            Map<DecodeHintType, Object> hints = new EnumMap(DecodeHintType.class);
            // The three sets are merged into one hint. EnumSet drops duplicates, and otherFormats
            // already holds the 1D formats.
            Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
            decodeFormats.addAll(BarcodeFormats.oneDFormats);
            decodeFormats.addAll(BarcodeFormats.otherFormats);
            decodeFormats.addAll(BarcodeFormats.qrFormats);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            // These two keys are present with null values, which EnumMap permits.
            hints.put(DecodeHintType.SCAN_1D_CODE, null);
            hints.put(DecodeHintType.SCAN_2D_CODE, null);
            if (callback != null) {
                hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, callback);
            }
            multiFormatReader.setHints(hints);
            if (source != null && scannerReady) {
                // Try the native scanner first; its QR symbols are decoded here.
                try {
                    Image image = new Image(source.width, source.height);
                    image.setData(source.getMatrix());
                    // A null scanner or a zero return from scanImage means no symbols were found,
                    // so control falls through to the Java reader.
                    if ((scanner != null ? scanner.scanImage(image) : 0) != 0) {
                        SymbolSet results = new SymbolSet(scanner.getResults(scanner.peer));
                        Iterator it = results.iterator();
                        while (it.hasNext()) {
                            Symbol sym = (Symbol) it.next();
                            byte[] data2 = sym.getDataBytes();
                            // The symbol's two user-data values supply the QR version and the
                            // error-correction bits that DecodedBitStreamParser needs to turn the
                            // raw bytes into text.
                            int version = sym.getUserData1();
                            int eccType = sym.getUserData2();
                            try {
                                DecoderResult decoderResult = DecodedBitStreamParser.decode(data2,
                                        Version.hb(version),
                                        ErrorCorrectionLevel.forBits(eccType),
                                        null);
                                // Results from this path are always tagged QR_CODE. Byte segments
                                // and EC level are attached only when the parser produced them.
                                result = new Result(decoderResult.text, decoderResult.rawBytes, null, BarcodeFormat.QR_CODE);
                                List<byte[]> byteSegments = decoderResult.byteSegments;
                                if (byteSegments != null) {
                                    result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
                                }
                                String ecLevel = decoderResult.ecLevel;
                                if (ecLevel != null) {
                                    result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
                                }
                            } catch (FormatException e3) {
                                // A symbol that fails to parse is skipped and the next one is
                                // tried; the first symbol that parses is returned.
                                ExceptionHandler.processSilentException(e3);
                            }
                            if (result != null) {
                                return result;
                            }
                        }
                    }
                } catch (Throwable e2) {
                    // Any other failure in the native path is reported, and decoding continues
                    // with the Java reader on the same source.
                    ExceptionHandler.processFatalException(e2);
                }
            }
            // The fallback decodes the source with the reader configured above. Any exception
            // counts as no barcode and is reported silently, leaving result as it was.
            if (source != null) {
                BinaryBitmap binaryBitmap = new BinaryBitmap(new com.uc.external.barcode.common.g(source));
                try {
                    if (multiFormatReader.dpO == null) {
                        multiFormatReader.setHints(null);
                    }
                    return multiFormatReader.a(binaryBitmap);
                } catch (Throwable e) {
                    ExceptionHandler.processSilentException(e);
                } finally {
                    // The reader is reset whether the decode returned or threw.
                    multiFormatReader.reset();
                }
            }
        }
        return result;
    }

    /**
     * Each odd dimension is rounded up by one through rescaling; for example, 101x60 becomes
     * 102x60. Null and even-sized bitmaps come back unchanged.
     */
    static Bitmap padToEven(Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            boolean isEvenWidth = width % 2 == 0;
            boolean isEvenHeight = height % 2 == 0;
            int destWidth = isEvenWidth ? width : width + 1;
            int destHeight = isEvenHeight ? height : height + 1;
            if (!isEvenWidth || !isEvenHeight) {
                bitmap = BitmapUtils.scaleBitmap(bitmap, destWidth, destHeight);
            }
        }
        return bitmap;
    }

    // Converts ARGB pixels to NV21 (Y plane followed by interleaved V/U samples).
    static byte[] bitmapToYuv(Bitmap bitmap, int width, int height) {
        // The output holds one luma byte per pixel plus one V/U pair per 2x2 block; a 4x2 image
        // gives 8 + 4 = 12 bytes.
        int[] argb = new int[(width * height)];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[((width * height) * 3 / 2)];
        int y_index = 0;
        int uv_index = width * height;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // The masks pull the red, green and blue bytes out of each pixel; alpha is
                // ignored.
                int r = (argb[index] & 16711680) >> 16;
                int g = (argb[index] & 65280) >> 8;
                int b = (argb[index] & 255) >> 0;
                // This is fixed-point conversion: >>8 divides by 256 after adding 128 for
                // rounding. White (255,255,255) gives y=235 and u=v=128; black gives y=16.
                int y = ((((r * 66) + (g * 129)) + (b * 25)) + 128 >> 8) + 16;
                int u = ((((r * -38) - (g * 74)) + (b * 112)) + 128 >> 8) + 128;
                int v = ((((r * 112) - (g * 94)) - (b * 18)) + 128 >> 8) + 128;
                // Values are clamped to 0..255 before narrowing to a byte.
                yuv[y_index++] = (byte) (y < 0 ? 0 : y > 255 ? 255 : y);
                // index is the running pixel index. When width is even, as padToEven ensures for
                // decodeBitmap, its parity equals the column's parity. One V/U pair is therefore
                // written for each 2x2 block, from its top-left pixel.
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv[uv_index++] = (byte) (v < 0 ? 0 : v > 255 ? 255 : v);
                    yuv[uv_index++] = (byte) (u < 0 ? 0 : u > 255 ? 255 : u);
                }
                index++;
            }
        }
        return yuv;
    }
}
