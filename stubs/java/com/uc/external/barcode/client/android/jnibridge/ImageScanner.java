// Stand-in for the native barcode scanner (client.android.jnibridge.ImageScanner, a ZBar JNI
// bridge). The native library is not part of this build: a scan finds no symbol.
package com.uc.external.barcode.client.android.jnibridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans frames for symbols; {@link #peer} is the native scanner's handle.
 */
public final class ImageScanner {
    public final long peer = 0L;
    private final List<Symbol> mResults = new ArrayList<Symbol>();

    /** Scans the image and returns how many symbols it found. */
    public int scanImage(Image image) {
        mResults.clear();
        return mResults.size();
    }

    /** The symbols of the last scan of the scanner with this handle. */
    public List<Symbol> getResults(long peer) {
        return new ArrayList<Symbol>(mResults);
    }
}
