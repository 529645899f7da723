// Stand-in for android.support.v7.graphics.ColorCutQuantizer (Android support palette library,
// served only from Google's repository), with mQuantizedColors public as the app's ImageUtil reads
// it: reduces an image's pixels to a few colours by median cut on a 5-bit-per-channel histogram.
package android.support.v7.graphics;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Median-cut colour quantizer.
 */
public final class ColorCutQuantizer {
    private static final int QUANTIZE_WORD_WIDTH = 5;
    private static final int QUANTIZE_WORD_MASK = (1 << QUANTIZE_WORD_WIDTH) - 1;
    private static final int COMPONENT_RED = -3;
    private static final int COMPONENT_GREEN = -2;
    private static final int COMPONENT_BLUE = -1;

    final int[] mColors;
    final int[] mHistogram;
    public final List<Palette.Swatch> mQuantizedColors;
    final Palette.Filter[] mFilters;
    private final float[] mTempHsl = new float[3];

    public ColorCutQuantizer(int[] pixels, int maxColors, Palette.Filter[] filters) {
        mFilters = filters;
        int[] histogram = mHistogram = new int[1 << (QUANTIZE_WORD_WIDTH * 3)];
        for (int i = 0; i < pixels.length; i++) {
            int quantizedColor = quantizeFromRgb888(pixels[i]);
            pixels[i] = quantizedColor;
            histogram[quantizedColor]++;
        }
        int distinctColorCount = 0;
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0 && shouldIgnoreColor(color)) {
                histogram[color] = 0;
            }
            if (histogram[color] > 0) {
                distinctColorCount++;
            }
        }
        int[] colors = mColors = new int[distinctColorCount];
        int index = 0;
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0) {
                colors[index++] = color;
            }
        }
        if (distinctColorCount <= maxColors) {
            mQuantizedColors = new ArrayList<Palette.Swatch>();
            for (int color : colors) {
                mQuantizedColors.add(new Palette.Swatch(approximateToRgb888(color), histogram[color]));
            }
        } else {
            mQuantizedColors = quantizePixels(maxColors);
        }
    }

    private List<Palette.Swatch> quantizePixels(int maxColors) {
        PriorityQueue<Vbox> pq = new PriorityQueue<Vbox>(maxColors, (a, b) -> b.getVolume() - a.getVolume());
        pq.offer(new Vbox(0, mColors.length - 1));
        while (pq.size() < maxColors) {
            Vbox vbox = pq.poll();
            if (vbox != null && vbox.canSplit()) {
                pq.offer(vbox.splitBox());
                pq.offer(vbox);
            } else {
                if (vbox != null) {
                    pq.offer(vbox);
                }
                break;
            }
        }
        return generateAverageColors(pq);
    }

    private List<Palette.Swatch> generateAverageColors(Collection<Vbox> vboxes) {
        ArrayList<Palette.Swatch> colors = new ArrayList<Palette.Swatch>(vboxes.size());
        for (Vbox vbox : vboxes) {
            Palette.Swatch swatch = vbox.getAverageColor();
            if (!shouldIgnoreColor(swatch)) {
                colors.add(swatch);
            }
        }
        return colors;
    }

    /** A box of the colour space holding colours mColors[lower..upper]. */
    private final class Vbox {
        private final int mLowerIndex;
        private int mUpperIndex;
        private int mPopulation;
        private int mMinRed;
        private int mMaxRed;
        private int mMinGreen;
        private int mMaxGreen;
        private int mMinBlue;
        private int mMaxBlue;

        Vbox(int lowerIndex, int upperIndex) {
            mLowerIndex = lowerIndex;
            mUpperIndex = upperIndex;
            fitBox();
        }

        int getVolume() {
            return (mMaxRed - mMinRed + 1) * (mMaxGreen - mMinGreen + 1) * (mMaxBlue - mMinBlue + 1);
        }

        boolean canSplit() {
            return mUpperIndex + 1 - mLowerIndex > 1;
        }

        void fitBox() {
            mMinRed = mMinGreen = mMinBlue = Integer.MAX_VALUE;
            mMaxRed = mMaxGreen = mMaxBlue = Integer.MIN_VALUE;
            int count = 0;
            for (int i = mLowerIndex; i <= mUpperIndex; i++) {
                int color = mColors[i];
                count += mHistogram[color];
                int r = quantizedRed(color);
                int g = quantizedGreen(color);
                int b = quantizedBlue(color);
                mMaxRed = Math.max(mMaxRed, r);
                mMinRed = Math.min(mMinRed, r);
                mMaxGreen = Math.max(mMaxGreen, g);
                mMinGreen = Math.min(mMinGreen, g);
                mMaxBlue = Math.max(mMaxBlue, b);
                mMinBlue = Math.min(mMinBlue, b);
            }
            mPopulation = count;
        }

        Vbox splitBox() {
            int splitPoint = findSplitPoint();
            Vbox newBox = new Vbox(splitPoint + 1, mUpperIndex);
            mUpperIndex = splitPoint;
            fitBox();
            return newBox;
        }

        int getLongestColorDimension() {
            int redLength = mMaxRed - mMinRed;
            int greenLength = mMaxGreen - mMinGreen;
            int blueLength = mMaxBlue - mMinBlue;
            if (redLength >= greenLength && redLength >= blueLength) {
                return COMPONENT_RED;
            } else if (greenLength >= redLength && greenLength >= blueLength) {
                return COMPONENT_GREEN;
            }
            return COMPONENT_BLUE;
        }

        int findSplitPoint() {
            int longestDimension = getLongestColorDimension();
            modifySignificantOctet(mColors, longestDimension, mLowerIndex, mUpperIndex);
            Arrays.sort(mColors, mLowerIndex, mUpperIndex + 1);
            modifySignificantOctet(mColors, longestDimension, mLowerIndex, mUpperIndex);
            int midPoint = mPopulation / 2;
            for (int i = mLowerIndex, count = 0; i <= mUpperIndex; i++) {
                count += mHistogram[mColors[i]];
                if (count >= midPoint) {
                    return Math.min(mUpperIndex - 1, i);
                }
            }
            return mLowerIndex;
        }

        Palette.Swatch getAverageColor() {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int totalPopulation = 0;
            for (int i = mLowerIndex; i <= mUpperIndex; i++) {
                int color = mColors[i];
                int colorPopulation = mHistogram[color];
                totalPopulation += colorPopulation;
                redSum += colorPopulation * quantizedRed(color);
                greenSum += colorPopulation * quantizedGreen(color);
                blueSum += colorPopulation * quantizedBlue(color);
            }
            int redMean = Math.round(redSum / (float) totalPopulation);
            int greenMean = Math.round(greenSum / (float) totalPopulation);
            int blueMean = Math.round(blueSum / (float) totalPopulation);
            return new Palette.Swatch(approximateToRgb888(redMean, greenMean, blueMean), totalPopulation);
        }
    }

    /** Puts the given component of each colour in the most significant place, or back. */
    static void modifySignificantOctet(int[] a, int dimension, int lower, int upper) {
        switch (dimension) {
            case COMPONENT_GREEN:
                for (int i = lower; i <= upper; i++) {
                    int color = a[i];
                    a[i] = quantizedGreen(color) << (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH)
                            | quantizedRed(color) << QUANTIZE_WORD_WIDTH | quantizedBlue(color);
                }
                break;
            case COMPONENT_BLUE:
                for (int i = lower; i <= upper; i++) {
                    int color = a[i];
                    a[i] = quantizedBlue(color) << (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH)
                            | quantizedGreen(color) << QUANTIZE_WORD_WIDTH | quantizedRed(color);
                }
                break;
            default:
                break;
        }
    }

    private boolean shouldIgnoreColor(int color565) {
        int rgb = approximateToRgb888(color565);
        rgbToHsl(Color.red(rgb), Color.green(rgb), Color.blue(rgb), mTempHsl);
        return shouldIgnoreColor(rgb, mTempHsl);
    }

    private boolean shouldIgnoreColor(Palette.Swatch color) {
        return shouldIgnoreColor(color.mRgb, color.getHsl());
    }

    private boolean shouldIgnoreColor(int rgb, float[] hsl) {
        if (mFilters != null) {
            for (Palette.Filter filter : mFilters) {
                if (!filter.isAllowed(rgb, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int quantizeFromRgb888(int color) {
        int r = modifyWordWidth(Color.red(color), 8, QUANTIZE_WORD_WIDTH);
        int g = modifyWordWidth(Color.green(color), 8, QUANTIZE_WORD_WIDTH);
        int b = modifyWordWidth(Color.blue(color), 8, QUANTIZE_WORD_WIDTH);
        return r << (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH) | g << QUANTIZE_WORD_WIDTH | b;
    }

    static int approximateToRgb888(int r, int g, int b) {
        return Color.rgb(modifyWordWidth(r, QUANTIZE_WORD_WIDTH, 8), modifyWordWidth(g, QUANTIZE_WORD_WIDTH, 8),
                modifyWordWidth(b, QUANTIZE_WORD_WIDTH, 8));
    }

    private static int approximateToRgb888(int color) {
        return approximateToRgb888(quantizedRed(color), quantizedGreen(color), quantizedBlue(color));
    }

    static int quantizedRed(int color) {
        return (color >> (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH)) & QUANTIZE_WORD_MASK;
    }

    static int quantizedGreen(int color) {
        return (color >> QUANTIZE_WORD_WIDTH) & QUANTIZE_WORD_MASK;
    }

    static int quantizedBlue(int color) {
        return color & QUANTIZE_WORD_MASK;
    }

    private static int modifyWordWidth(int value, int currentWidth, int targetWidth) {
        int newValue;
        if (targetWidth > currentWidth) {
            newValue = value << (targetWidth - currentWidth);
        } else {
            newValue = value >> (currentWidth - targetWidth);
        }
        return newValue & ((1 << targetWidth) - 1);
    }

    /** RGB to HSL: hue in [0, 360), saturation and lightness in [0, 1]. */
    static void rgbToHsl(int r, int g, int b, float[] outHsl) {
        float rf = r / 255f;
        float gf = g / 255f;
        float bf = b / 255f;
        float max = Math.max(rf, Math.max(gf, bf));
        float min = Math.min(rf, Math.min(gf, bf));
        float deltaMaxMin = max - min;
        float h;
        float s;
        float l = (max + min) / 2f;
        if (max == min) {
            h = s = 0f;
        } else {
            if (max == rf) {
                h = ((gf - bf) / deltaMaxMin) % 6f;
            } else if (max == gf) {
                h = ((bf - rf) / deltaMaxMin) + 2f;
            } else {
                h = ((rf - gf) / deltaMaxMin) + 4f;
            }
            s = deltaMaxMin / (1f - Math.abs(2f * l - 1f));
        }
        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }
        outHsl[0] = Math.max(0f, Math.min(h, 360f));
        outHsl[1] = Math.max(0f, Math.min(s, 1f));
        outHsl[2] = Math.max(0f, Math.min(l, 1f));
    }
}
