// Stand-in for com.uc.imagecodec.export.IImageCodec (UC image codec): decodes image files and
// bytes into drawables.
package com.uc.imagecodec.export;

import android.content.res.Resources;

/**
 * Image decoder: load a file or bytes, then create a drawable from them.
 */
public interface IImageCodec {
    int IMAGE_TYPE_UNKNOWN = 0;
    int IMAGE_TYPE_GIF = 1;
    int IMAGE_TYPE_PNG = 2;
    int IMAGE_TYPE_JPEG = 3;
    int IMAGE_TYPE_WEBP = 4;

    /** A loaded image source. */
    interface Loader {
        /** Decodes the source; null when it cannot be decoded. */
        ImageDrawable createDrawable(Resources res);
    }

    Loader load(String path);

    Loader load(byte[] data);

    /** The type of an image from its first bytes. */
    int getImageType(byte[] header);
}
