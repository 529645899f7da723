package com.uc.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * Creates and decodes bitmaps for the app. Blank bitmaps come from the native allocator
 * ({@link BitmapEx}) unless that is disabled or not loaded; theme images are decoded from files
 * at a target density, nine-patch images keeping their padding.
 */
public final class BitmapUtils {

    private static volatile boolean sBitmapExEnabled = true;

    /** Options for {@link #decodeStream}. */
    public static final class DecodeOptions {
        /** Whether the stream may be a file stream that needs checking. */
        public boolean checkFileStream = true;
        /** Whether the decoded bitmap may be cached. */
        public boolean cacheInMemory = true;
        public BitmapFactory.Options options;
    }

    private BitmapUtils() {
    }

    /** Blank bitmaps are then allocated by the platform only. */
    public static void setBitmapExDisabled() {
        sBitmapExEnabled = false;
    }

    /** A fully transparent bitmap of the size. */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        if (sBitmapExEnabled) {
            try {
                return BitmapEx.createBitmap(width, height, config);
            } catch (UnsatisfiedLinkError e) {
                // The native library is not loaded in this process.
                sBitmapExEnabled = false;
            }
        }
        return Bitmap.createBitmap(width, height, config);
    }

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height) {
        return Bitmap.createBitmap(source, x, y, width, height);
    }

    public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height,
            Matrix matrix, boolean filter) {
        return Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
    }

    /** The image encoded in the bytes, or null. */
    public static Bitmap createBitmap(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap loadResource(Resources res, String path) {
        return loadResourceWithOptions(res, 0, path, null, 0f, 0f, true, false);
    }

    /**
     * Decodes the image file at the path for the target density (0 for no scaling); a nine-patch
     * image's padding goes to outPadding.
     */
    public static Bitmap loadResourceWithOptions(Resources res, int targetDensity, String path,
            Rect outPadding, float scaleX, float scaleY, boolean scaled, boolean mutable) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = scaled && targetDensity > 0;
        if (targetDensity > 0) {
            options.inDensity = TypedValue.DENSITY_DEFAULT;
            options.inTargetDensity = targetDensity;
        }
        options.inMutable = mutable;
        Bitmap bitmap;
        try {
            InputStream in = new java.io.FileInputStream(path);
            try {
                bitmap = BitmapFactory.decodeStream(in, outPadding, options);
            } finally {
                in.close();
            }
        } catch (java.io.IOException e) {
            return null;
        }
        if (bitmap != null && scaleX > 0f && scaleY > 0f) {
            bitmap = scaleBitmap(bitmap, Math.round(bitmap.getWidth() * scaleX),
                    Math.round(bitmap.getHeight() * scaleY));
        }
        return bitmap;
    }

    /** A nine-patch drawable when the bitmap carries a nine-patch chunk, else a bitmap drawable. */
    public static Drawable toDrawable(Resources res, Bitmap bitmap, Rect padding, String name) {
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(res, bitmap, chunk, padding != null ? padding : new Rect(),
                    name);
        }
        return new BitmapDrawable(res, bitmap);
    }

    /** Decodes the stream as a resource of the density (0 for the default). */
    public static Bitmap decodeStream(Resources res, InputStream stream, DecodeOptions decOptions,
            int density, Rect outPadding, int width, int height) {
        BitmapFactory.Options options = decOptions != null && decOptions.options != null
                ? decOptions.options : new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        TypedValue value = null;
        if (density > 0) {
            value = new TypedValue();
            value.density = density;
        }
        return BitmapFactory.decodeResourceStream(res, value, stream, outPadding, options);
    }
}
