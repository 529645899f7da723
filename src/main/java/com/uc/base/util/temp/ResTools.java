/*
 * Static helpers that resolve colours, dimensions, strings, bitmaps and drawables through the
 * current theme held by the ThemeManager singleton, plus colour arithmetic and dp/pixel
 * conversion. The theme's mode field drives the day, night and wallpaper checks. In night mode the
 * bitmap drawing helpers and the ImageView helper apply one lazily created night-cover colour
 * filter, shared through static fields. Colour helpers work on packed ARGB ints.
 */
package com.uc.base.util.temp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.resources.ModuleWiring;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

public class ResTools {
    /**
     * Created on first need by getBitmapPaint or transformDrawableForThemeChanged, then reused for
     * the life of the process. Both paths read the night_cover colour.
     */
    private static PorterDuffColorFilter mNightCoverFilter;
    /**
     * Used in place of a null paint in night mode; it keeps the night filter permanently.
     */
    private static Paint sNightCoverPaint;

    public ResTools() {
    }

    public static Theme getCurrentTheme() {
        return ThemeManager.getInstance().currentTheme;
    }

    public static Drawable getDayModeDrawable(String drawableName) {
        Drawable drawable = getDrawableSmart(drawableName);
        ModuleWiring.applyMode(drawable, 1);
        return drawable;
    }

    public static float getDimenFloat(int id) {
        getCurrentTheme();
        return Theme.getDimen(id);
    }

    public static float getDimen(int id) {
        getCurrentTheme();
        return Theme.getDimen(id);
    }

    public static int getDimenInt(int id) {
        return (int)getDimen(id);
    }

    public static int getColor(String colorId) {
        return getCurrentTheme().getColor(colorId);
    }

    public static Bitmap getBitmap(String picId) {
        return getCurrentTheme().loadBitmap(picId, 0);
    }

    public static Bitmap getBitmap(String fileName, int dstWidth, int dstHeight, Rect region, boolean isTransformed, boolean isAlphaRequired) {
        return getCurrentTheme().loadBitmap(fileName, dstWidth, dstHeight, region, isTransformed, 0);
    }

    public static ColorStateList getColorStateList(String colorId) {
        getCurrentTheme();
        return Theme.getColorStateList(colorId);
    }

    public static Drawable getDrawable(String drawableName) {
        // Passes a fixed density of 320 to the theme.
        return getCurrentTheme().getDrawable(drawableName, 320);
    }

    public static Drawable getDrawable(String drawableName, int dstDensity) {
        return getCurrentTheme().getDrawable(drawableName, dstDensity);
    }

    public static Drawable getXxhdpiDrawable(String drawableName) {
        return getDrawable(drawableName, 480);
    }

    public static Drawable getXxhdpiDrawable(String drawableName, String colorFilteColorName) {
        Drawable d = getDrawable(drawableName, 480);
        if (d != null && StringUtils.isNotEmpty(colorFilteColorName)) {
            // The multiply colour has zero RGB channels, so the drawable's own colours are dropped
            // and replaced by the named colour's RGB while its alpha is kept, giving a tint of the
            // same shape.
            d.setColorFilter(new LightingColorFilter(-16777216, getColor(colorFilteColorName)));
        }

        return d;
    }

    public static Bitmap getXxhdpiBitmap(String fileName) {
        return getCurrentTheme().loadBitmap(fileName, 480);
    }

    public static Drawable getDrawable(int id) {
        // Reads straight from the application resources by id, bypassing the theme.
        return AppContextHolder.getApplicationContext().getResources().getDrawable(id);
    }

    @Deprecated
    public static Drawable getDrawableSmart(String drawableName) {
        return getDrawable(drawableName);
    }

    public static String getUCString(int stringId) {
        getCurrentTheme();
        return Theme.getString(stringId);
    }

    public static Drawable getDrawable(String drawableName, boolean beDithered, boolean beFiltered, boolean allowMasked, float constantAlpha, float constantBlur) {
        return getCurrentTheme().getDrawable(drawableName, beDithered, beFiltered, allowMasked, constantAlpha, constantBlur);
    }

    public static Drawable transformDrawable(Drawable drawable) {
        if (drawable != null) {
            getCurrentTheme().transformDrawable(drawable);
        }

        return drawable;
    }

    public static void transformPaint(Paint paint) {
        getCurrentTheme().transformPaint(paint);
    }

    public static int[] getDrawableSize(String drawableName) {
        Drawable drawable = getDrawableSmart(drawableName);
        // A missing drawable gives {0, 0} instead of null, so callers can index the result
        // directly.
        return drawable == null ? new int[]{0, 0} : new int[]{drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()};
    }

    /**
     * Theme modes used here are 0 default, 1 night and 2 wallpaper. isDayMode is true for every
     * mode except 1, so wallpaper mode counts as day.
     */
    public static boolean isUsingWallpaper() {
        return 2 == getCurrentTheme().mode;
    }

    public static boolean isNightMode() {
        return 1 == getCurrentTheme().mode;
    }

    public static boolean isDefaultMode() {
        return getCurrentTheme().mode == 0;
    }

    public static boolean isDayMode() {
        return !isNightMode();
    }

    /**
     * Blends two ARGB colours with alpha compositing, where out alpha is sa + da - sa*da. Example:
     * src opaque white and dst black at alpha 128 (da about 0.502) give outAlpha 1 and red
     * (255*0.498)/1, about 127, so an opaque mid grey.
     */
    public static int getMixedColor(int dst, int src) {
        float srcAlpha = (float)Color.alpha(src);
        srcAlpha /= 255.0F;
        float dstAlpha = (float)Color.alpha(dst);
        dstAlpha /= 255.0F;
        float outAlpha = srcAlpha + dstAlpha - srcAlpha * dstAlpha;
        int a = (int)(255.0F * outAlpha);
        int r = getMixedColorChannel(Color.red(src), srcAlpha, Color.red(dst), dstAlpha, outAlpha);
        int g = getMixedColorChannel(Color.green(src), srcAlpha, Color.green(dst), dstAlpha, outAlpha);
        int b = getMixedColorChannel(Color.blue(src), srcAlpha, Color.blue(dst), dstAlpha, outAlpha);
        return Color.argb(a, r, g, b);
    }

    private static int getMixedColorChannel(int srcChannel, float srcAlpha, int dstChannel, float dstAlpha, float outAlpha) {
        float channel = (float)srcChannel;
        // The dst channel is weighted by its full alpha and the src channel only by what dst
        // leaves uncovered, so dst acts as the upper layer. When both alphas are 0, outAlpha is 0,
        // the float division yields NaN and the int cast gives 0.
        return (int)((srcAlpha * channel * (1.0F - dstAlpha) + (float)dstChannel * dstAlpha) / outAlpha);
    }

    public static Drawable getCurrentThemeModeDrawable(Drawable drawable) {
        if (drawable != null) {
            // Night mode (1) applies mode 2 to the drawable; every other mode applies mode 1.
            if (1 == ThemeManager.getInstance().currentTheme.mode) {
                ModuleWiring.applyMode(drawable, 2);
            } else {
                ModuleWiring.applyMode(drawable, 1);
            }
        }

        return drawable;
    }

    public static void setImageViewDrawable(ImageView imageView, Drawable drawable) {
        // Only BitmapDrawable is handled: its paint's colour filter is copied to the ImageView
        // before the drawable is set. Any other drawable, including null, leaves the view
        // untouched.
        if (BitmapDrawable.class.isInstance(drawable)) {
            imageView.setColorFilter(((BitmapDrawable)drawable).getPaint().getColorFilter());
            imageView.setImageDrawable(drawable);
        }

    }

    public static void drawBitmap(Context context, Canvas canvas, Bitmap bitmap, Matrix matrix, Paint paint) {
        // The caller's filter is saved first because getBitmapPaint overwrites it in night mode.
        ColorFilter oldFilter = paint != null ? paint.getColorFilter() : null;
        paint = getBitmapPaint(context, paint);
        canvas.drawBitmap(bitmap, matrix, paint);
        // A caller's paint gets its own colour filter back after drawing so the night filter does
        // not stay on that paint; the shared night paint keeps its filter.
        if (paint != sNightCoverPaint && paint != null) {
            paint.setColorFilter(oldFilter);
        }

    }

    /**
     * Same save, draw and restore sequence as the matrix overload, here drawing at a left/top
     * offset.
     */
    public static void drawBitmap(Context context, Canvas canvas, Bitmap bitmap, float left, float top, Paint paint) {
        ColorFilter oldFilter = paint != null ? paint.getColorFilter() : null;
        paint = getBitmapPaint(context, paint);
        canvas.drawBitmap(bitmap, left, top, paint);
        if (paint != sNightCoverPaint && paint != null) {
            paint.setColorFilter(oldFilter);
        }

    }

    public static void drawBitmap(Context context, Canvas canvas, Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        ColorFilter oldFilter = paint != null ? paint.getColorFilter() : null;
        paint = getBitmapPaint(context, paint);
        canvas.drawBitmap(bitmap, src, dst, paint);
        if (paint != sNightCoverPaint && paint != null) {
            paint.setColorFilter(oldFilter);
        }

    }

    public static void drawBitmap(Context context, Canvas canvas, Bitmap bitmap, Rect src, Rect dst, Paint paint) {
        ColorFilter oldFilter = paint != null ? paint.getColorFilter() : null;
        paint = getBitmapPaint(context, paint);
        canvas.drawBitmap(bitmap, src, dst, paint);
        if (paint != sNightCoverPaint && paint != null) {
            paint.setColorFilter(oldFilter);
        }

    }

    /**
     * Outside night mode the given paint, possibly null, is returned unchanged. In night mode a
     * null paint is swapped for the shared night paint, and a non-null one has its filter
     * replaced, so the caller must restore it afterwards.
     */
    private static Paint getBitmapPaint(Context context, Paint paint) {
        if (isNightMode()) {
            if (mNightCoverFilter == null) {
                mNightCoverFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.night_cover), PorterDuff.Mode.SRC_ATOP);
            }

            if (sNightCoverPaint == null) {
                sNightCoverPaint = new Paint(1);
                sNightCoverPaint.setColorFilter(mNightCoverFilter);
            }

            if (paint == null) {
                paint = sNightCoverPaint;
            } else {
                paint.setColorFilter(mNightCoverFilter);
            }
        }

        return paint;
    }

    public static ColorFilter createMaskColorFilter(float alpha) {
        // Example: alpha 0.25 gives opacity 0.75 and temp 191. In night mode 136 more is
        // subtracted, giving 55, with a floor of 0. The lighting filter multiplies each RGB
        // channel by temp/255 and adds nothing, so it darkens the image. Alpha above 1 clamps
        // opacity to 0.
        float opacity = 1.0F - alpha;
        int temp = (int)((opacity < 0.0F ? 0.0F : opacity) * 255.0F);
        if (1 == getCurrentTheme().mode) {
            temp -= 136;
            if (temp < 0) {
                temp = 0;
            }
        }

        return new LightingColorFilter(Color.argb(255, temp, temp, temp), 0);
    }

    public static float dpToPxF(float dp) {
        return Utilities.convertDipToPixels(AppContextHolder.getApplicationContext(), dp);
    }

    public static int dpToPxI(float dp) {
        // Truncates toward zero, so 1.7 px becomes 1.
        return (int)Utilities.convertDipToPixels(AppContextHolder.getApplicationContext(), dp);
    }

    public static int pxToDpI(float px) {
        return (int)Utilities.convertPixelsToDip(AppContextHolder.getApplicationContext(), px);
    }

    public static int getAlphaColor(int color, float alpha) {
        // Scales only the alpha byte, read unsigned through >>>. Example: 0x80FF0000 with alpha
        // 0.5 gives ro 128, os 64 and 0x40FF0000.
        int ro = color >>> 24;
        int os = (int)((float)ro * alpha);
        return color & 16777215 | os << 24;
    }

    public static void transformDrawableForThemeChanged(ImageView imageView) {
        if (imageView != null) {
            if (mNightCoverFilter == null) {
                mNightCoverFilter = new PorterDuffColorFilter(AppContextHolder.getContext().getResources().getColor(R.color.night_cover), PorterDuff.Mode.SRC_ATOP);
            }

            ThemeManager themeMgr = ThemeManager.getInstance();
            // Only mode 1 gets the night filter; modes 0 and 2 and any other value clear the
            // view's filter.
            switch(themeMgr.currentTheme.mode) {
            case 0:
            default:
                imageView.setColorFilter(null);
                break;
            case 1:
                imageView.setColorFilter(mNightCoverFilter);
                break;
            case 2:
                imageView.setColorFilter(null);
            }
        }

    }

    public static int getTemporalColor(int from, int to, float percent) {
        // Each ARGB channel is interpolated linearly and truncated. Example: from 0xFF000000 to
        // 0xFFFFFFFF at percent 0.5 gives alpha 255 and each colour channel (255*0.5)+0 = 127, so
        // 0xFF7F7F7F.
        int startA = (from & -16777216) >>> 24;
        int endA = (to & -16777216) >>> 24;
        int startR = (from & 16711680) >>> 16;
        int endR = (to & 16711680) >>> 16;
        int startG = (from & '\uff00') >>> 8;
        int endG = (to & '\uff00') >>> 8;
        int startB = from & 255;
        int endB = to & 255;
        int resultA = (int)((float)((endA - startA)) * percent + startA);
        int resultR = (int)((float)((endR - startR)) * percent + startR);
        int resultG = (int)((float)((endG - startG)) * percent + startG);
        int resultB = (int)((float)((endB - startB)) * percent + startB);
        return resultA << 24 | resultR << 16 | resultG << 8 | resultB;
    }
}
