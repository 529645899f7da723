package com.uc.base.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Decodes a local image file straight with the platform decoder and the decoding info's options,
 * before the sampled decoders are tried; null when the platform cannot decode it.
 */
final class ExtraImageDecoder implements ImageDecoder {

    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) {
        String uri = decodingInfo.getImageUri();
        if (uri == null) {
            return null;
        }
        String path = ImageDownloader.Scheme.ofUri(uri) == ImageDownloader.Scheme.FILE
                ? ImageDownloader.Scheme.FILE.crop(uri) : uri;
        BitmapFactory.Options options = decodingInfo.getDecodingOptions();
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
