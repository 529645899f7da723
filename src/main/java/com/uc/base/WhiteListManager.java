package com.uc.base;

import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;

/**
 * Host lists that the settings server hands out under a parameter name, entries separated by
 * ";" or ",": whether a list is empty, and which entry a host matches.
 */
public final class WhiteListManager {

    private WhiteListManager() {
    }

    private static String[] entries(String listName) {
        String value = UcParamService.getInstance().getUcParam(listName);
        return StringUtils.splitAndTrim(value, "[;,]");
    }

    public static boolean isListEmpty(String listName) {
        return entries(listName).length == 0;
    }

    /**
     * 1 + the index of the first entry the host equals or ends with (as ".entry"), 0 when none
     * does.
     */
    public static int matchInList(String listName, String host) {
        if (host == null) {
            return 0;
        }
        String h = host.toLowerCase();
        String[] list = entries(listName);
        for (int i = 0; i < list.length; i++) {
            String e = list[i].toLowerCase();
            if (h.equals(e) || h.endsWith("." + e)) {
                return i + 1;
            }
        }
        return 0;
    }
}
