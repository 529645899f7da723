/*
 * Static helpers shared across the app: unique ID generation, screen size and density checks,
 * color state lists, dip/pixel conversion, a byte reordering for account data, on-canvas FPS and
 * heap overlays, and writes to private Android view fields. The reflective helpers share one
 * pattern: they look up a private field or method by name, make it accessible, read or write it,
 * and on any exception report it through ExceptionHandler and return false or null instead of
 * throwing. The FPS overlay keeps running frame statistics in static fields across calls, so it
 * expects one call per drawn frame. Some results are cached on first use (the high-quality theme
 * check and the apply method), so inputs such as densityDpi must be set before the first call.
 */
package com.uc.base.util.temp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.monitor.PerformanceMonitor;
import com.uc.base.util.reflect.ReflectionHelper;
import com.uc.framework.resources.ModuleWiring;
import com.uc.infoflow.qiqu.R;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class Utilities {
    public static final int BASE_RESOLUTION_HEIGHT = 800;
    public static final int BASE_RESOLUTION_WIDTH = 480;
    private static final boolean DEBUG_CELLLAYOUT_INFO = false;
    /**
     * Private field names looked up reflectively on ScrollView or AbsListView by
     * setEdgeEffectDrawable; only the top and bottom names are used here.
     */
    private static final String EDGEGLOW_BOTTOM = "mEdgeGlowBottom";
    private static final String EDGEGLOW_LEFT = "mEdgeGlowLeft";
    private static final String EDGEGLOW_RIGHT = "mEdgeGlowRight";
    private static final String EDGEGLOW_TOP = "mEdgeGlowTop";
    private static final int OVER_SCROLL_IF_CONTENT_SCROLLS = 1;
    private static final int OVER_SCROLL_NEVER = 2;
    private static final float RATIO_3X4_HEIGHT_VS_WIDTH = 1.125f;
    private static final float RATIO_4X4_HEIGHT_VS_WIDTH = 1.0f;
    /**
     * Method names invoked reflectively on the scroll bar object returned by
     * getScrollBarDrawableObject.
     */
    private static final String SCROLLBAR_DRAWABLE_SET_HORIZONTAL_THUMB = "setHorizontalThumbDrawable";
    private static final String SCROLLBAR_DRAWABLE_SET_HORIZONTAL_TRACK = "setHorizontalTrackDrawable";
    private static final String SCROLLBAR_DRAWABLE_SET_VERTICAL_THUMB = "setVerticalThumbDrawable";
    private static final String SCROLLBAR_DRAWABLE_SET_VERTICAL_TRACK = "setVerticalTrackDrawable";
    private static final int SYSTEM_UI_FLAG_HIDE_NAVIGATION = 2;
    private static final String TAG_CELLLAYOUT_INFO = "CELLLAYOUT_INFO";
    public static final String TEMPERATURE_UNIT_STRING = "°";
    /**
     * Read once by isHighQualityThemeEnabled; a value assigned after that first call has no effect
     * on its cached result.
     */
    public static int densityDpi;
    public static int launcherAppsColumn;
    public static int launcherAppsRow;
    private static int mLandscapeLauncherAppsColumn;
    private static int mLandscapeLauncherAppsRow;
    private static int mPortraitLauncherAppsColumn;
    private static int mPortraitLauncherAppsRow;
    private static Paint paint;
    public static boolean sIsTakingQuickStartSnapshot;
    public static boolean sIsTakingWebWindowSnapshot;
    /**
     * Cached reflective handle to Editor.apply so the lookup runs only once per process.
     */
    private static Method sMethodOfApplySharedPreference;
    private static TextPaint textPaint;
    public static final String userData = "/UCNewsApp/userdata/";
    /**
     * Next value handed out by generateID; each call returns it and then increments it.
     */
    private static int id_base = 1610612736;
    public static boolean isHaveKeyDownEvent = false;
    public static boolean gIsLandscapeSolution = false;
    public static final Paint clearPaint = new Paint();
    public static final Paint srcPaint = new Paint();
    public static final Paint commonPaint = new Paint();
    /**
     * Together these cache the first result of isHighQualityThemeEnabled for every later call.
     */
    private static boolean sHasCheckedHighQualityThemeEnabled = false;
    private static boolean sIsHighQualityThemeEnabled = false;
    /**
     * Translucent red, green and blue (alpha 64), cycled in that order by getFakeRamdomColor
     * through colorPicker.
     */
    private static final int[] colors = {Color.argb(64, 255, 0, 0), Color.argb(64, 0, 255, 0), Color.argb(64, 0, 0, 255)};
    private static int colorPicker = 0;
    /**
     * Running state for fps(): seeds the first frame's span and is later replaced with the average
     * frame interval.
     */
    static long gfirstFrameCompensation = 300;
    static long gOverallTime = 0;
    static long gDrawTime = 0;
    static long gLastTime = -1;
    static double gOverallFps = 0.0d;
    static double gDrawFps = 0.0d;
    static int gTotalFrames = 0;
    static int gFrames = 0;
    static Paint s_fpsBgPaint = null;
    static Paint s_fpsTxtPaint = null;
    static Paint s_javaHeapBgPaint = null;
    static Paint s_javaHeapTxtPaint = null;
    private static boolean mIsWallpaperInStandaloneWindow = true;

    static {
        // CLEAR erases destination pixels and SRC replaces them outright, so these paints can wipe
        // or overwrite a region without blending.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    /**
     * IDs rise by one from the starting value, so the first call returns that value and the second
     * returns it plus one.
     */
    public static int generateID() {
        return id_base++;
    }

    public static int getWindowContentHeight(Context context) {
        // The status bar height is subtracted only when the bar is visible and not translucent; a
        // translucent bar is drawn over the content, so the full window height is kept.
        return Settings2.isStatusBarVisible() && !SystemUtil.isTranslucentStatusBar() ? HardwareUtil.windowHeight - SystemUtil.getStatusBarHeight(context) : HardwareUtil.windowHeight;
    }

    /**
     * Returns 2 only when the screen is wider than tall; a square screen yields 1.
     */
    public static int getScreenOrientation() {
        if (HardwareUtil.screenHeight < HardwareUtil.screenWidth) {
            return 2;
        }
        return 1;
    }

    /**
     * Argument order does not matter because the long and short edges are sorted first: 720x1280
     * and 1280x720 both pass, while 1280x700 fails on the short edge.
     */
    public static boolean is720POrLargerDevice(int width, int height) {
        int longEdge = Math.max(width, height);
        int shortEdge = Math.min(width, height);
        return longEdge >= 1184 && shortEdge >= 720;
    }

    /**
     * The first call decides from densityDpi and the screen size and stores the answer; later
     * calls return it even if those inputs change.
     */
    public static boolean isHighQualityThemeEnabled() {
        boolean isHighQualityEnabled;
        if (sHasCheckedHighQualityThemeEnabled) {
            isHighQualityEnabled = sIsHighQualityThemeEnabled;
        } else {
            sIsHighQualityThemeEnabled = densityDpi >= 320 || is720POrLargerDevice(HardwareUtil.screenWidth, HardwareUtil.screenHeight);
            sHasCheckedHighQualityThemeEnabled = true;
            isHighQualityEnabled = sIsHighQualityThemeEnabled;
        }
        return isHighQualityEnabled;
    }

    /**
     * ColorStateList uses the first state set that matches, so selectedColor wins over
     * pressedColor; the empty set last matches any state, making defaultColor the fallback. On
     * failure the error is reported and null is returned.
     */
    public static ColorStateList getColorStateList(int defaultColor, int pressedColor, int selectedColor) {
        ColorStateList result = null;
        try {
            int[] stateColors = {selectedColor, pressedColor, defaultColor};
            int[][] states = {new int[]{16842913}, new int[]{16842919}, new int[0]};
            result = new ColorStateList(states, stateColors);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
        return result;
    }

    public static float convertDipToPixels(Context context, float dipValue) {
        // The added 0.5 is not truncated here; it makes a caller's int cast round to nearest, e.g.
        // density 2 and 10.3 dip give 21.1, which casts to 21.
        return (context.getResources().getDisplayMetrics().density * dipValue) + 0.5f;
    }

    public static float convertPixelsToDip(Context context, float pixelValue) {
        // The same rounding offset applies: 45 px at density 2 gives 23.0, which casts to 23.
        return (pixelValue / context.getResources().getDisplayMetrics().density) + 0.5f;
    }

    // Reorders the bytes by a separator derived from the last byte and appends that separator as a digit.
    public static byte[] encodeAccountInfo(byte[] srcAccount) {
        // The output is one byte longer than the input to hold the trailing separator digit; an
        // empty input throws on the last-byte read.
        int count = srcAccount.length + 1;
        byte[] dstAccount = new byte[count];
        byte skipCount = srcAccount[srcAccount.length - 1];
        // For a non-negative last byte the separator is 2, 3 or 4, stored at the end as an ASCII
        // digit via the +48.
        int separator = (skipCount % 3) + 2;
        int j = 0;
        int k = srcAccount.length - 1;
        // Walking from the end, bytes whose index is a multiple of separator fill the output from
        // the front and the rest fill it from the back. Example: {10,20,30,7} gives separator 3
        // and the result {7,10,20,30,'3'}.
        for (int i = srcAccount.length - 1; i >= 0; i--) {
            if (i % separator == 0) {
                dstAccount[j] = srcAccount[i];
                j++;
            } else {
                dstAccount[k] = srcAccount[i];
                k--;
            }
        }
        dstAccount[dstAccount.length - 1] = (byte) (separator + 48);
        return dstAccount;
    }

    /**
     * Each call advances the shared counter, so successive calls return red, green, blue, red and
     * so on.
     */
    public static int getFakeRamdomColor() {
        int idx = colorPicker;
        colorPicker++;
        return colors[idx % colors.length];
    }

    /**
     * time is when drawing of the current frame began; the overlay reports draw FPS, overall FPS,
     * their ratio, frames in the window, window seconds and total frames.
     */
    public static void fps(long time, Canvas g, int canvasWidth) {
        long timeNow = System.currentTimeMillis();
        long drawTime = timeNow - time;
        long pauseTime = timeNow - gLastTime;
        // The first frame, or one after a gap longer than 500 ms, starts a new window whose span
        // is at least the compensation value, so a single frame does not give a huge FPS.
        if (gLastTime <= 0) {
            gOverallTime = Math.max(drawTime, gfirstFrameCompensation);
        } else if (pauseTime > 500) {
            gOverallTime = Math.max(drawTime, gfirstFrameCompensation);
            gDrawTime = 0L;
            gFrames = 0;
        } else {
            // Consecutive frames add the wall-clock time since the previous call, which includes
            // time spent outside drawing.
            gOverallTime += pauseTime;
        }
        gDrawTime += drawTime;
        gLastTime = timeNow;
        gFrames++;
        gTotalFrames++;
        // Example: first frame drawn in 5 ms gives a 300 ms span, so 3.3 overall FPS and 200 draw
        // FPS; a second frame 16 ms later gives 2000/316 ≈ 6.3 overall FPS. Since these are
        // doubles, a zero draw time gives Infinity rather than an exception.
        gOverallFps = (gFrames * 1000.0d) / gOverallTime;
        gDrawFps = (gFrames * 1000.0d) / gDrawTime;
        // Long division keeps the average frame interval, which seeds the span of the next
        // window's first frame.
        gfirstFrameCompensation = gOverallTime / gFrames;
        // Windows longer than 5 seconds are cleared after the FPS values are computed, so this
        // frame's text still shows them but reports zero frames and seconds.
        if (gOverallTime > 5000) {
            gOverallTime = 0L;
            gDrawTime = 0L;
            gLastTime = -1L;
            gFrames = 0;
        }
        Object[] fpsArgs = new Object[6];
        fpsArgs[0] = Double.valueOf(gDrawFps);
        fpsArgs[1] = Double.valueOf(gOverallFps);
        fpsArgs[2] = Double.valueOf((gOverallFps * 1.0d) / gDrawFps);
        fpsArgs[3] = Integer.valueOf(gFrames);
        fpsArgs[4] = Double.valueOf(gOverallTime * 0.001d);
        fpsArgs[5] = Integer.valueOf(gTotalFrames);
        String fps = String.format("%.1f/%.1f/%.2f (%d/%.2f - %d)", fpsArgs);
        // Paints are created once on first use and reused on every later frame.
        if (s_fpsBgPaint == null) {
            s_fpsBgPaint = new Paint();
            s_fpsBgPaint.setStyle(Paint.Style.FILL);
            s_fpsBgPaint.setColor(2130706432);
            s_fpsTxtPaint = new Paint();
            s_fpsTxtPaint.setStyle(Paint.Style.FILL);
            s_fpsTxtPaint.setColor(-16711936);
            s_fpsTxtPaint.setTextSize(20.0f);
            s_fpsTxtPaint.setTextAlign(Paint.Align.RIGHT);
        }
        // Fills a 30-pixel strip across the top and right-aligns the text 2 pixels from the right
        // edge.
        g.drawRect(0.0f, 0.0f, canvasWidth, 30.0f, s_fpsBgPaint);
        g.drawText(fps, canvasWidth - 2, 22.0f, s_fpsTxtPaint);
    }

    public static void javaHeap(Canvas g, int canvasWidth, int canvasHeight) {
        String fps = PerformanceMonitor.getJavaHeapDescription();
        // Nothing is drawn when no description is available.
        if (fps != null) {
            if (s_javaHeapBgPaint == null) {
                s_javaHeapBgPaint = new Paint();
                s_javaHeapBgPaint.setStyle(Paint.Style.FILL);
                s_javaHeapBgPaint.setColor(2130706432);
                s_javaHeapTxtPaint = new Paint();
                s_javaHeapTxtPaint.setStyle(Paint.Style.FILL);
                s_javaHeapTxtPaint.setColor(-256);
                s_javaHeapTxtPaint.setTextSize(20.0f);
                s_javaHeapTxtPaint.setTextAlign(Paint.Align.CENTER);
            }
            // The strip spans the middle half of the canvas width and the bottom 22 pixels, with
            // the centered text's baseline on the bottom edge.
            g.drawRect(canvasWidth / 4, canvasHeight - 22, (canvasWidth / 4) * 3, canvasHeight, s_javaHeapBgPaint);
            g.drawText(fps, (canvasWidth / 2) - 1, canvasHeight, s_javaHeapTxtPaint);
        }
    }

    public static boolean hideNavigationBar(View viewToHide) {
        boolean isSuccess = true;
        try {
            // Called reflectively so that a missing method leads to the catch block and a false
            // result instead of a link error.
            Method methodSetSystemUiVisibility = View.class.getMethod("setSystemUiVisibility", Integer.TYPE);
            Object[] hideArgs = new Object[1];
            hideArgs[0] = 2;
            methodSetSystemUiVisibility.invoke(viewToHide, hideArgs);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean setScrollbarVerticalThumbDrawable(View v, Drawable thumb) {
        return setScrollbarDrawable(v, thumb, SCROLLBAR_DRAWABLE_SET_VERTICAL_THUMB);
    }

    public static boolean setScrollbarDrawable(View v, Drawable drawable, String methodName) {
        boolean isSuccess = true;
        try {
            // Returns false both when the view has no scroll bar object yet and when the
            // reflective call fails.
            Object scrollBarObj = getScrollBarDrawableObject(v);
            if (scrollBarObj != null) {
                scrollBarObj.getClass().getMethod(methodName, Drawable.class).invoke(scrollBarObj, drawable);
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
            isSuccess = false;
        }
        return isSuccess;
    }

    public static Object getScrollBarDrawableObject(View v) {
        Object scrollBarDrawableObject = null;
        try {
            // The scroll cache can be null for a view that has no scroll bar state yet, in which
            // case null is returned without an error.
            Field fieldScrollCache = View.class.getDeclaredField("mScrollCache");
            fieldScrollCache.setAccessible(true);
            Object scrollCacheObj = fieldScrollCache.get(v);
            if (scrollCacheObj != null) {
                Field fieldScrollBar = scrollCacheObj.getClass().getDeclaredField("scrollBar");
                fieldScrollBar.setAccessible(true);
                scrollBarDrawableObject = fieldScrollBar.get(scrollCacheObj);
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
        return scrollBarDrawableObject;
    }

    public static boolean setEdgeEffectDrawable(ScrollView v, Drawable edge, Drawable glow) {
        boolean isSuccess = true;
        // The bottom glow is still attempted when the top one fails; the result is true only if
        // both succeed.
        if (!setEdgeEffectDrawable(v, ScrollView.class, EDGEGLOW_TOP, edge, glow)) {
            isSuccess = false;
        }
        if (!setEdgeEffectDrawable(v, ScrollView.class, EDGEGLOW_BOTTOM, edge, glow)) {
            return false;
        }
        return isSuccess;
    }

    public static boolean setEdgeEffectDrawable(AbsListView v, Drawable edge, Drawable glow) {
        boolean isSuccess = true;
        if (!setEdgeEffectDrawable(v, AbsListView.class, EDGEGLOW_TOP, edge, glow)) {
            isSuccess = false;
        }
        if (!setEdgeEffectDrawable(v, AbsListView.class, EDGEGLOW_BOTTOM, edge, glow)) {
            return false;
        }
        return isSuccess;
    }

    /**
     * cls must be the class that declares fieldName, since getDeclaredField does not search
     * superclasses and v may be a subclass. A null glow object throws inside the try and yields
     * false.
     */
    private static boolean setEdgeEffectDrawable(View v, Class cls, String fieldName, Drawable edge, Drawable glow) {
        ModuleWiring.transformDrawable(edge, 1);
        ModuleWiring.transformDrawable(glow, 1);
        boolean isSuccess = true;
        try {
            Field fieldEdgeGlow = cls.getDeclaredField(fieldName);
            fieldEdgeGlow.setAccessible(true);
            Object edgeGlowObject = fieldEdgeGlow.get(v);
            Field fieldInnerEdge = edgeGlowObject.getClass().getDeclaredField("mEdge");
            fieldInnerEdge.setAccessible(true);
            fieldInnerEdge.set(edgeGlowObject, edge);
            Field fieldInnerGlow = edgeGlowObject.getClass().getDeclaredField("mGlow");
            fieldInnerGlow.setAccessible(true);
            fieldInnerGlow.set(edgeGlowObject, glow);
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
            isSuccess = false;
        }
        return isSuccess;
    }

    public static boolean isWallpaperInStandaloneWindow() {
        return mIsWallpaperInStandaloneWindow;
    }

    public static void getGlobalLocation(View view, Point result, int div) {
        result.x = view.getLeft();
        result.y = view.getTop();
        ViewParent g = view.getParent();
        // Adds each ancestor's offset minus its scroll, stopping at the first parent that is not a
        // View or whose height is at least div. Example: a view at (10,20) inside a 500-high
        // parent at (0,100) scrolled by 30, with div 800, gives (10,90) so far; the view's own
        // scroll is not subtracted.
        while ((g instanceof View) && ((View) g).getHeight() < div) {
            result.x += ((View) g).getLeft();
            result.y += ((View) g).getTop();
            result.x -= ((View) g).getScrollX();
            result.y -= ((View) g).getScrollY();
            g = g.getParent();
        }
    }

    /**
     * A null editor is ignored. On SDK 9 and up, the asynchronous apply is invoked reflectively;
     * if that throws anything, the error is reported and the synchronous commit is used instead,
     * so the edits are still written.
     */
    public static void applySharedPreference(SharedPreferences.Editor editor) {
        if (editor != null) {
            if (Build.VERSION.SDK_INT >= 9) {
                try {
                    if (sMethodOfApplySharedPreference == null) {
                        sMethodOfApplySharedPreference = SharedPreferences.Editor.class.getDeclaredMethod("apply", new Class[0]);
                    }
                    sMethodOfApplySharedPreference.invoke(editor, new Object[0]);
                    return;
                } catch (Throwable e) {
                    ExceptionHandler.processFatalException(e);
                    editor.commit();
                    return;
                }
            }
            editor.commit();
        }
    }

    /**
     * Does nothing below SDK 11. The resource field is written first, then both entries of the
     * editor's cursor drawable array are replaced; if the TextView has no editor, only the
     * resource changes. Any failure is reported silently.
     */
    public static void setCursorDrawable(TextView textView, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                setCursorDrawableRes(textView);
                Object cursorDrawableArrayObject = getCursorDrawableArrayObject(textView);
                if (cursorDrawableArrayObject != null) {
                    // Entry 0 stays changed even if writing entry 1 fails on a shorter array,
                    // since the exception is caught after it.
                    Array.set(cursorDrawableArrayObject, 0, drawable);
                    Array.set(cursorDrawableArrayObject, 1, drawable);
                }
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
            }
        }
    }

    private static void setCursorDrawableRes(TextView textView) {
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(textView, Integer.valueOf((int) R.drawable.cursor_drawable));
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
            }
        }
    }

    /**
     * Returns null below SDK 11, when the TextView has no editor object, or when any lookup fails.
     */
    private static Object getCursorDrawableArrayObject(TextView textView) {
        Object cursorDrawableArrayObject = null;
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                Object editor = editorField.get(textView);
                if (editor != null) {
                    Field cursorField = editor.getClass().getDeclaredField("mCursorDrawable");
                    cursorField.setAccessible(true);
                    cursorDrawableArrayObject = cursorField.get(editor);
                }
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
            }
        }
        return cursorDrawableArrayObject;
    }

    public static void setWallpaperInStandaloneWindow(boolean isStandalone) {
        mIsWallpaperInStandaloneWindow = isStandalone;
    }

    public static int[] getRelativeLocation(View view, View targetView) {
        int[] result = new int[2];
        // Either argument null returns {0,0}. Otherwise both window positions are subtracted, e.g.
        // a view at (50,300) and a target at (0,100) give {50,200}.
        if ((view != null) && (targetView != null)) {
            result[0] = result[1];
            int[] sourceLocation = new int[2];
            view.getLocationInWindow(sourceLocation);
            int[] destLocation = new int[2];
            targetView.getLocationInWindow(destLocation);
            result[0] = sourceLocation[0] - destLocation[0];
            result[1] = sourceLocation[1] - destLocation[1];
        }
        return result;
    }

    // Reads the vertical fling velocity from the list's internal fling runnable.
    public static int getCurrentVelocity(ListView listView) {
        Object objFlingRunnable = ReflectionHelper.getSuperClassReflectFieldValue(listView, "mFlingRunnable");
        Object scroller = ReflectionHelper.getInnerClassFieldValue(objFlingRunnable, "mScroller");
        Object scrollerY = ReflectionHelper.getFieldValue(scroller, "mScrollerY");
        Object objVelocity = ReflectionHelper.getFieldValue(scrollerY, "mCurrVelocity");
        // Any other result, including null, yields 0; a fractional velocity is truncated toward
        // zero.
        if (objVelocity instanceof Float) {
            return ((Float) objVelocity).intValue();
        }
        return 0;
    }
}
