/*
 * Creates bitmaps, preferring a native allocator and falling back to the platform allocator.
 */
package com.uc.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

class BitmapEx
{
    private static native Bitmap nativeCreateBitmap(int width, int height, Bitmap.Config config);
    static native byte[] nativeScaleNinePatch(byte pixels[], float scale, Rect outpad);

    /**
     * If the native call returns null, Bitmap.createBitmap is tried, and any throwable from it is
     * rethrown as OutOfMemoryError. Whichever bitmap results is cleared to transparent before it
     * is returned.
     */
    static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = nativeCreateBitmap(width, height, config);
        if (bitmap == null) {
            try {
                bitmap = Bitmap.createBitmap(width, height, config);
            }
            catch (Throwable t) {
                throw new OutOfMemoryError();
            }
        }
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        return bitmap;
    }
}
