// Stand-in for the UC web engine's com.uc.webview.export.utility.Utils (UC WebView SDK): helpers
// the engine offers to apps.
package com.uc.webview.export.utility;

import java.util.Locale;

/**
 * Small helpers of the engine SDK.
 */
public class Utils {

    /** Formats a play position in milliseconds as mm:ss, or h:mm:ss from one hour on. */
    public static String timeFormat(int millis) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
