/*
 * Reads cached stats entries from one SharedPreferences file and decides for each entry whether to
 * hand back its data now; each value is stored as "<expiry>:<hour>:<flag>`<data>". Flag "1"
 * entries recur: when returned, their expiry moves to the given hour of the next local day. Flag
 * "0" entries are deleted in the same pass. A static uploaded flag is kept alongside.
 */
package com.wa.base.wa;

import android.content.SharedPreferences;

import com.wa.base.wa.app.AppHolder;
import com.wa.base.wa.config.WaSetting;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class WaCacheExpiry {

    /**
     * Starts true; in this class only markNotUploaded changes it, and only to false.
     */
    private static boolean uploaded = true;

    // Start of the next local day plus the given hour, in local-time milliseconds.
    private static long computeExpiry(final long now, final int hour, final long zoneOffset) {
        // Example with zoneOffset 0 and hour 3: now 90,000,000 gives (90,000,000 + 86,400,000) /
        // 86,400,000 = 2 whole days, so 172,800,000 + 10,800,000 = 183,600,000.
        return (now + zoneOffset + 86400000L) / 86400000L * 86400000L + hour * 3600000L;
    }

    /**
     * E.g. data "x", expiry "183600000", hour 3, flag "1" gives "183600000:3:1`x"; data may itself
     * contain ':' or '`', because the reader splits on the first two ':' and the first '`', all of
     * which fall in the header.
     */
    private static String buildCacheValue(final String data, final String expiry, final int hour, final String flag) {
        return String.valueOf(String.valueOf(expiry)) + ":" + String.valueOf(hour) + ":" + String.valueOf(flag) + "`" + data;
    }

    public static boolean isUploaded() {
        return WaCacheExpiry.uploaded;
    }

    public static void markNotUploaded() {
        WaCacheExpiry.uploaded = false;
    }

    /**
     * Returns key-to-data pairs for the entries due now; every edit goes on one Editor, which the
     * finally block commits even when parsing fails.
     */
    public static HashMap collectValidEntries() {
        // ZONE_OFFSET is the raw offset without daylight saving.
        final long zoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        final long currentTimeMillis = System.currentTimeMillis();
        final SharedPreferences spInstance = WaSetting.getSetting("ffc1d42b1ca5e3db2657d00b91997f6a").spInstance();
        final SharedPreferences.Editor edit = spInstance.edit();
        try {
            for (final Map.Entry entry : (Set<Map.Entry>) ((HashMap) spInstance.getAll()).entrySet()) {
                final String key = (String) entry.getKey();
                final String value = (String) entry.getValue();
                // A value lacking two ':' followed by a '`', or with a non-numeric expiry or hour,
                // throws here and ends the whole loop; entries handled before it keep their
                // results and edits.
                final int expireEnd = value.indexOf(":");
                final int hourEnd = value.indexOf(":", expireEnd + 1);
                final int flagEnd = value.indexOf("`");
                final long expireTime = Long.valueOf(value.substring(0, expireEnd));
                final Integer hour = Integer.valueOf(value.substring(expireEnd + 1, hourEnd));
                final String flag = value.substring(hourEnd + 1, flagEnd);
                boolean include;
                // An expiry of 0 is returned at once whatever the flag; with flag "1" it then
                // receives a real expiry below.
                if (0L == expireTime) {
                    include = true;
                } else if ("1".equals(flag)) {
                    // Stored expiries are local-time values, so subtracting zoneOffset compares
                    // them with the UTC clock; once that time has passed, the entry is returned
                    // and rescheduled.
                    if (currentTimeMillis > expireTime - zoneOffset) {
                        include = true;
                    } else if (currentTimeMillis < expireTime - zoneOffset - 172800000L) {
                        final String data = value.substring(flagEnd + 1);
                        hashMap.put(key, data);
                        edit.putString(key, buildCacheValue(data, String.valueOf(computeExpiry(currentTimeMillis, hour, zoneOffset)), hour, String.valueOf(flag)));
                        include = false;
                    } else {
                        // Within the last 48 hours before its expiry, an entry stays stored
                        // unchanged and is not returned.
                        include = false;
                    }
                } else {
                    // Entries with a nonzero expiry and a flag other than "1" are never returned;
                    // a "0" flag still gets them deleted below.
                    include = false;
                }
                if (include) {
                    final String data = value.substring(flagEnd + 1);
                    hashMap.put(key, data);
                    // Only recurring entries are rewritten; a returned flag-"0" entry is removed
                    // by the check below instead.
                    if ("1".equals(flag)) {
                        edit.putString(key, buildCacheValue(data, String.valueOf(computeExpiry(currentTimeMillis, hour, zoneOffset)), hour, String.valueOf(flag)));
                    }
                }
                // Removal runs whichever branch was taken, so every "0" entry the pass reaches
                // leaves the file, and its data is returned only if its expiry was 0.
                if ("0".equals(flag)) {
                    edit.remove(key);
                }
            }
        } catch (Exception ex) {
            // The failure is reported with the exception text, and the partial map is still
            // returned after the commit.
            AppHolder.get().assertFail(ex.toString());
        } finally {
            edit.commit();
        }
        return hashMap;
    }
}
