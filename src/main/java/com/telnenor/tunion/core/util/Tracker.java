package com.telnenor.tunion.core.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * Notes the SDK's events in its log (the union SDK reports no usage elsewhere).
 */
public final class Tracker {
    private Tracker() {
    }

    public static void track(Context context, String url, JSONObject params) {
        LogUtil.debug("track " + url + (params == null ? "" : " " + params));
    }
}
