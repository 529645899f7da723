/*
 * Small helpers for the shell. They format millisecond times as clock text, convert dp to pixels,
 * and keep a per-format SimpleDateFormat cache that is reused only on the main thread.
 */
package com.uc.apollo.default_shell;

import android.content.Context;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.HashMap;

final class ShellUtils
{
	private static ThreadLocal formatterCache = new ThreadLocalFormatter();
	private static HashMap dateFormatCache = new HashMap();
	
	public static String formatTime(int millis)
	{
		// Hours appear only when non-zero: for example, 3725000 ms is 3725 s and gives "1:02:05",
		// while 65000 ms gives "01:05".
		int totalSeconds = millis / 1000;
		int seconds = totalSeconds % 60;
		int minutes = totalSeconds / 60 % 60;
		int hours = totalSeconds / 3600;
		// get() clears the buffer the formatter writes into, so the returned text holds only this
		// call's output.
		Formatter formatter = (Formatter)formatterCache.get();
		if (hours != 0)
			formatter.format("%d:%02d:%02d", new Object[] {
				Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds) });
		else
			formatter.format("%02d:%02d", new Object[] {
				Integer.valueOf(minutes), Integer.valueOf(seconds) });
		return formatter.toString();
	}
	
	public static int dpToPx(Context context, float dp)
	{
		// Adding 0.5 before truncation rounds to the nearest pixel: for example, 5 dp at density
		// 2.625 gives 13.125 + 0.5, which truncates to 13.
		return (int)(0.5F + dp * context.getResources().getDisplayMetrics().density);
	}
	
	public static SimpleDateFormat getDateFormat(String format)
	{
	    // Off the main thread a new instance is returned on every call, because SimpleDateFormat
	    // and the HashMap are not thread-safe; main-thread callers share cached instances.
	    if (Looper.myLooper()!=Looper.getMainLooper()) {
	    	return new SimpleDateFormat(format);
	    }
		SimpleDateFormat simpledateformat = (SimpleDateFormat)dateFormatCache.get(format);
		if (simpledateformat == null)
		{
			simpledateformat = new SimpleDateFormat(format);
			
			dateFormatCache.put(format, simpledateformat);
			
		}
		return  simpledateformat;
	}
}
