/*
 * Static helpers for preferences: sanitize Base64-encodes strings holding certain ASCII bytes, and
 * applySharedPreference saves an editor through a cached reflective apply call, else commit.
 */
package com.wa.base.wa.prefs;

import android.content.SharedPreferences;
import android.util.Base64;

import java.lang.reflect.Method;

public final class PrefsApplier {
	private static Method sMethodOfApplySharedPreference = null;
	private static boolean applyLookedUp = false;

	// Returns the string Base64-encoded if it contains control chars, '`' or DEL; otherwise unchanged
	public static String sanitize(String value) {
		if (value != null) {
			byte[] bytes = value.getBytes();
			for (byte by : bytes) {
				// Matches bytes 0–31, 96 and 127; non-ASCII bytes are negative in Java and never
				// match. Example: "a\tb" has byte 9, so it becomes "YQli".
				if (((by >= 0) && (by <= 31)) || (by == 96) || (by == Byte.MAX_VALUE)) {
					new StringBuilder().append(value).append(" cotains invalid char").toString();
					// The whole string is encoded, not just the bad bytes.
					value = Base64.encodeToString(bytes, Base64.NO_WRAP);
					break;
				}
			}
		}
		return value;
	}

	public static void applySharedPreference(SharedPreferences.Editor editor) {
		if (editor != null) {
			if (!applyLookedUp) {
				try {
					// Looked up only once, on the first editor's class; getDeclaredMethod skips
					// inherited methods, so a miss means commit for every later call.
					sMethodOfApplySharedPreference = editor.getClass().getDeclaredMethod("apply", new Class[0]);
				} catch (Throwable ignored) {
				}
				applyLookedUp = true;
			}
			if (sMethodOfApplySharedPreference != null) {
				try {
					sMethodOfApplySharedPreference.invoke(editor, new Object[0]);
				} catch (Throwable e) {
					editor.commit();
				}
			} else {
				editor.commit();
			}
		}
	}

}
