/*
 * Named, typed record with three optional levels and a string map of extras. parsePairs fills the
 * extras from key:value pairs joined by '|', and toPairString writes them back in the same format.
 */
package com.uc.application.infoflow.model.bean.json;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 通用数据Bean
 *
 */
public final class GeneralData {

    /**
     * Integer.MIN_VALUE marks a type or level that was never set.
     */
    public int mType = Integer.MIN_VALUE;
    public int level1 = Integer.MIN_VALUE;
    public int level2 = Integer.MIN_VALUE;
    public int level3 = Integer.MIN_VALUE;
    public String name;

    private Map extras;

    private GeneralData(String name, int type) {
        this.name = name;
        this.mType = type;
    }

    public static GeneralData of(String name, int type) {
        return new GeneralData(name, type);
    }

    public final GeneralData setLevels(int level1, int level2, int level3) {
        this.level1 = level1;
        this.level2 = level2;
        this.level3 = level3;

        return this;
    }

    /**
     * Returns null when there are no extras. Each pair ends with '|', so {a=1} yields "a:1|", and
     * HashMap order means the pair order is not stable.
     */
    public final String toPairString() {
        String result = null;
        if (extras != null && extras.size() > 0) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                sb.append(key);
                sb.append(":");
                sb.append((String) extras.get(key));
                sb.append("|");
            }

            result = sb.toString();
        }
        return result;
    }

    /**
     * Pieces that don't split into exactly two parts on ':' are skipped, so "a:1|b|c:2:3" keeps
     * only a. A later duplicate key overwrites an earlier one, and the trailing '|' from
     * toPairString is harmless because split drops trailing empty strings.
     */
    public final GeneralData parsePairs(String pair) {
        if (!TextUtils.isEmpty(pair)) {
            String[] strs = pair.split("\\|");
            if (strs != null && strs.length > 0) {
                String[] kvs = null;
                for (String s : strs) {
                    kvs = s.split("\\:");
                    if (kvs != null && kvs.length == 2) {
                        if (extras == null) {
                            extras = new HashMap();
                        }

                        extras.put(kvs[0], kvs[1]);
                    }
                }
            }
        }
        return this;
    }
}
