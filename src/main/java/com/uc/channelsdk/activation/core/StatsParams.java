/*
 * Builds the shared statistics map for a link with its source package, source channel and action
 * name, using an empty string when there is no action info; a null link yields an empty map that
 * callers still extend.
 */
package com.uc.channelsdk.activation.core;

import com.uc.channelsdk.activation.export.UCLink;

import java.util.HashMap;

public final class StatsParams {
    public static HashMap buildStatsParams(UCLink uCLink) {
        HashMap hashMap = new HashMap();
        if (uCLink != null) {
            hashMap.put("src_pkg", uCLink.sourcePackage);
            hashMap.put("src_ch", uCLink.sourceChannel);
            hashMap.put("act", uCLink.actionInfo != null ? uCLink.actionInfo.actionName : "");
        }
        return hashMap;
    }
}
