package com.wa.base.wa.util;

import com.wa.base.wa.app.AppHolder;
import com.wa.base.wa.cache.CacheConfig;
import com.wa.base.wa.component.stats.StatsReporter;
import com.wa.base.wa.config.CategoryConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes stats records as lines ("lt=ev`ct=name`key=value..." one a line) into the cache folder
 * of their upload type, where the uploader collects them, and builds the body of an upload sent
 * at once.
 */
public final class WaHelper {
    private WaHelper() {
    }

    /** The cache folder of an upload type. */
    public static String getCacheDir(int uploadType) {
        return new File(AppHolder.getContext().getFilesDir(), "wa/cache/" + uploadType).getPath();
    }

    /** A write session collects lines before they are committed to one file. */
    public static Object newSession() {
        return new StringBuilder();
    }

    static void appendLine(StringBuilder out, String systemHead, Map record, String category) {
        Object lt = record.get("lt");
        out.append("lt=").append(lt == null ? "ev" : lt).append("`ct=").append(category);
        Iterator it = record.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (!"lt".equals(entry.getKey()) && !"ct".equals(entry.getKey())) {
                out.append('`').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        if (systemHead != null) {
            out.append(systemHead);
        }
        out.append('\n');
    }

    /** Adds the records and the aggregated stats of a category; returns the lines added. */
    public static long writeRecords(Object session, String category, ArrayList records, CacheConfig stat, String systemHead) {
        StringBuilder out = (StringBuilder) session;
        long lines = 0;
        if (records != null) {
            for (Object record : records) {
                appendLine(out, systemHead, (Map) record, category);
                lines++;
            }
        }
        if (stat != null) {
            for (Object record : stat.toRecords(null)) {
                Map map = (Map) record;
                map.put("lt", "st");
                appendLine(out, systemHead, map, category);
                lines++;
            }
        }
        return lines;
    }

    /** Appends the session's lines to the category's file in dir; false when writing fails. */
    public static boolean commit(Object session, long time, String dir, String category) {
        String text = session.toString();
        if (text.length() == 0) {
            return true;
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, category + ".wa"), true);
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // written already
                }
            }
        }
    }

    /** The body of an upload sent at once: the lines of the records. */
    public static byte[] buildRequest(String systemHead, Map... records) {
        StringBuilder out = new StringBuilder();
        for (Map record : records) {
            Object category = record.get("ct");
            appendLine(out, systemHead, record, category == null ? "" : category.toString());
        }
        try {
            return out.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    static CategoryConfig configOf(String category) {
        return CategoryConfig.getConfig(category);
    }

    static void count(long lines) {
        StatsReporter.instance.addCount("E5FFFDF082B7E88B73195E0ED684035D", lines);
    }
}
