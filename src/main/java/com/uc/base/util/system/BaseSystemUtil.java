/*
 * Supplies two unrelated helpers: a SimpleDateFormat lookup that reuses one instance per pattern
 * on the main thread, and a brightness setter that maps a 0–255 level onto the window's
 * screenBrightness attribute.
 */
package com.uc.base.util.system;

import android.view.Window;
import android.view.WindowManager;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.util.base.thread.ThreadManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class BaseSystemUtil {

    // Formats are cached only on the main thread, since SimpleDateFormat is not thread-safe
    public static SimpleDateFormat getSimpleDateFormat(String str) {
        if (!ThreadManager.isMainThread()) {
            return new SimpleDateFormat(str);
        }
        SimpleDateFormat mSimpleDateFormat = (SimpleDateFormat) mSimpleDateFormatCache.get(str);
        if (mSimpleDateFormat != null) {
            return mSimpleDateFormat;
        }
        mSimpleDateFormat = new SimpleDateFormat(str);
        mSimpleDateFormatCache.put(str, mSimpleDateFormat);
        return mSimpleDateFormat;
    }

    /**
     * Keyed by pattern string and read or written only on the main thread, so callers on that
     * thread share one instance per pattern.
     */
    private static HashMap mSimpleDateFormatCache = new HashMap();

    public static boolean setBrightness(Window window, int brightness) {
        boolean result = true;
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // A negative level sets -1.0f, which hands brightness back to the system setting; zero
            // is raised to 1, so 0 gives 1/255 ≈ 0.0039 and 128 gives ≈ 0.502.
            if (brightness < 0) {
                attributes.screenBrightness = -1.0f;
            } else {
                if (brightness <= 0) {
                    brightness = 1;
                }
                attributes.screenBrightness = ((float) brightness) / 255.0f;
            }
            window.setAttributes(attributes);
            return result;
        } catch (Exception e) {
            // Any failure from the window is reported and turned into a false return.
            ExceptionHandler.processFatalException(e);
            result = false;
        }
        return result;
    }
}
