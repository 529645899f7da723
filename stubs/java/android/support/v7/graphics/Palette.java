// Stand-in for android.support.v7.graphics.Palette (Android support palette library, served only
// from Google's repository), with the members public as the app's ImageUtil uses them: the
// builder's settings, the palette's swatches and targets, and the swatch colour data.
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Prominent colours of an image, as swatches, with the swatch chosen for each target.
 */
public final class Palette {
    static final int DEFAULT_RESIZE_BITMAP_AREA = 112 * 112;
    static final int DEFAULT_CALCULATE_NUMBER_COLORS = 16;

    /** Decides whether a colour may be part of the palette. */
    public interface Filter {
        boolean isAllowed(int rgb, float[] hsl);
    }

    /** Leaves out colours close to black, close to white and close to the red I-line. */
    static final Filter DEFAULT_FILTER = new Filter() {
        @Override
        public boolean isAllowed(int rgb, float[] hsl) {
            boolean black = hsl[2] <= 0.05f;
            boolean white = hsl[2] >= 0.95f;
            boolean iLine = hsl[0] >= 10f && hsl[0] <= 37f && hsl[1] <= 0.82f;
            return !black && !white && !iLine;
        }
    };

    public final List<Swatch> mSwatches;
    public final List<Target> mTargets;
    public final Map<Target, Swatch> mSelectedSwatches = new HashMap<Target, Swatch>();
    public final SparseBooleanArray mUsedColors = new SparseBooleanArray();
    public final Swatch mDominantSwatch;

    public Palette(List<Swatch> swatches, List<Target> targets) {
        mSwatches = swatches;
        mTargets = targets;
        Swatch dominant = null;
        for (Swatch swatch : swatches) {
            if (dominant == null || swatch.mPopulation > dominant.mPopulation) {
                dominant = swatch;
            }
        }
        mDominantSwatch = dominant;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    /** Settings for making a palette. */
    public static final class Builder {
        public final List<Swatch> mSwatches;
        public final Bitmap mBitmap;
        public final List<Target> mTargets = new ArrayList<Target>();
        public int mMaxColors = DEFAULT_CALCULATE_NUMBER_COLORS;
        public int mResizeArea = DEFAULT_RESIZE_BITMAP_AREA;
        public int mResizeMaxDimension = -1;
        public final List<Filter> mFilters = new ArrayList<Filter>();
        public Rect mRegion;

        public Builder(Bitmap bitmap) {
            if (bitmap == null || bitmap.isRecycled()) {
                throw new IllegalArgumentException("Bitmap is not valid");
            }
            mFilters.add(DEFAULT_FILTER);
            mBitmap = bitmap;
            mSwatches = null;
            mTargets.add(Target.LIGHT_VIBRANT.copy());
            mTargets.add(Target.VIBRANT.copy());
            mTargets.add(Target.DARK_VIBRANT.copy());
            mTargets.add(Target.LIGHT_MUTED.copy());
            mTargets.add(Target.MUTED.copy());
            mTargets.add(Target.DARK_MUTED.copy());
        }

        /** The pixels of the bitmap, or of the region when one is set. */
        public int[] getPixelsFromBitmap(Bitmap bitmap) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int[] pixels = new int[bitmapWidth * bitmapHeight];
            bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            if (mRegion == null) {
                return pixels;
            }
            int regionWidth = mRegion.width();
            int regionHeight = mRegion.height();
            int[] subsetPixels = new int[regionWidth * regionHeight];
            for (int row = 0; row < regionHeight; row++) {
                System.arraycopy(pixels, ((row + mRegion.top) * bitmapWidth) + mRegion.left,
                        subsetPixels, row * regionWidth, regionWidth);
            }
            return subsetPixels;
        }
    }

    /** One colour of the palette with the number of pixels it stands for. */
    public static final class Swatch {
        public final int mRgb;
        public final int mPopulation;
        private float[] mHsl;

        public Swatch(int color, int population) {
            mRgb = color;
            mPopulation = population;
        }

        public Swatch(int red, int green, int blue, int population) {
            this(Color.rgb(red, green, blue), population);
        }

        public int getRgb() {
            return mRgb;
        }

        public int getPopulation() {
            return mPopulation;
        }

        /** Hue [0, 360), saturation and lightness [0, 1]. */
        public float[] getHsl() {
            if (mHsl == null) {
                mHsl = new float[3];
                ColorCutQuantizer.rgbToHsl(Color.red(mRgb), Color.green(mRgb), Color.blue(mRgb), mHsl);
            }
            return mHsl;
        }
    }
}
