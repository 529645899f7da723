package com.uc.base.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;

/**
 * Universal-Image-Loader's own decoder (sampling and EXIF per the decoding info), used for local
 * images that are not JPEG; an image it cannot read gives null, so the next decoder is tried.
 */
final class DefaultImageDecoder extends BaseImageDecoder {
    DefaultImageDecoder() {
        super(false);
    }

    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) {
        try {
            return super.decode(decodingInfo);
        } catch (IOException e) {
            return null;
        }
    }
}
