// Stand-in for com.uc.imagecodec.export.ImageCodecFactory (UC image codec): gives the codec, here
// one over android.graphics.BitmapFactory.
package com.uc.imagecodec.export;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Gives the image codec of the process.
 */
public final class ImageCodecFactory {
    private static IImageCodec sCodec;

    private ImageCodecFactory() {
    }

    public static synchronized IImageCodec getImageCodecImpl(Context context) {
        if (sCodec == null) {
            sCodec = new BitmapCodec();
        }
        return sCodec;
    }

    /** Codec that decodes the first frame with BitmapFactory. */
    static final class BitmapCodec implements IImageCodec {
        @Override
        public Loader load(final String path) {
            return new Loader() {
                @Override
                public ImageDrawable createDrawable(Resources res) {
                    return wrap(res, BitmapFactory.decodeFile(path));
                }
            };
        }

        @Override
        public Loader load(final byte[] data) {
            return new Loader() {
                @Override
                public ImageDrawable createDrawable(Resources res) {
                    return data == null ? null : wrap(res, BitmapFactory.decodeByteArray(data, 0, data.length));
                }
            };
        }

        private static ImageDrawable wrap(Resources res, Bitmap bitmap) {
            return bitmap == null ? null : new ImageDrawable(res, bitmap);
        }

        @Override
        public int getImageType(byte[] h) {
            if (h == null) {
                return IMAGE_TYPE_UNKNOWN;
            }
            if (h.length >= 4 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8') {
                return IMAGE_TYPE_GIF;
            }
            if (h.length >= 4 && (h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {
                return IMAGE_TYPE_PNG;
            }
            if (h.length >= 3 && (h[0] & 0xff) == 0xff && (h[1] & 0xff) == 0xd8 && (h[2] & 0xff) == 0xff) {
                return IMAGE_TYPE_JPEG;
            }
            if (h.length >= 12 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
                    && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P') {
                return IMAGE_TYPE_WEBP;
            }
            return IMAGE_TYPE_UNKNOWN;
        }
    }
}
