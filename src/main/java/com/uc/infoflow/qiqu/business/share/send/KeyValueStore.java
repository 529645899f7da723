/*
 * Stores string parameters in insertion order. A list keeps each distinct key once, in the order
 * it was first added, and a map holds that key's latest value, so reads by index walk the keys in
 * that order.
 */
package com.uc.infoflow.qiqu.business.share.send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** URL请求参数临时存储 */
public final class KeyValueStore {
    /** URL 分享的参数  Hash映射 */
    HashMap paramMap = new HashMap();
    /** URL 分享的参数名集合 */
    List paramKeys = new ArrayList();
    /**
     * 增加URL参数项
     * 
     * @param key URL参数key
     * @param val 与上述Key对应的值
     */
    public final void add(String key, String val) {
        // Re-adding a key replaces its value but keeps its first position: add("a","1") then
        // add("a","2") leaves size 1 with value "2".
        if (!paramKeys.contains(key)) {
            paramKeys.add(key);
        }
        paramMap.put(key, val);
    }

    public final String getKeyAt(int index) {
        // Any index outside the key list, including every index on an empty store, returns null
        // instead of throwing.
        if (index < 0 || index >= paramKeys.size()) {
            return null;
        }
        return (String) paramKeys.get(index);
    }

    public final String getValue(String key) {
        return (String) paramMap.get(key);
    }

    public final int size() {
        return paramKeys.size();
    }
}
