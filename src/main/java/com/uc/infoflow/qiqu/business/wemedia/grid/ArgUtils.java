/*
 * Null-tolerant helpers for reading optional values: getArg returns null instead of indexing past
 * the end of a varargs array or into a null one, and firstOrDefault returns the given fallback
 * when a list is null or empty.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import java.util.List;

public final class ArgUtils {

    public static Object getArg(int index, Object... args) {
        if (args == null || index >= args.length) {
            return null;
        }
        return args[index];
    }

    public static Object firstOrDefault(List list, Object defaultValue) {
        if (null == list || list.size() <= 0) {
            return defaultValue;
        }
        return list.get(0);
    }
}
