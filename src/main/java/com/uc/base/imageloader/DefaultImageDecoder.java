package com.uc.base.imageloader;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

/**
 * Universal-Image-Loader's own decoder (sampling and EXIF per the decoding info), used for local
 * images that are not JPEG.
 */
final class DefaultImageDecoder extends BaseImageDecoder {
    DefaultImageDecoder() {
        super(false);
    }
}
