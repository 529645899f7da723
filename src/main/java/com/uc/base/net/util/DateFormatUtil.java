package com.uc.base.net.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats for the net layer's logs.
 */
public final class DateFormatUtil {

    private DateFormatUtil() {
    }

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }
}
