/*
 * Blank-string test used across the SDK: whitespace-only text such as "  " counts as empty.
 */
package com.uc.channelsdk.base.util;

public final class StringUtils2 {

    /**
     * 判断指定字符串是否为null或空白字符串
     *
     * @return null或去掉首尾空白后长度为0返回true
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
