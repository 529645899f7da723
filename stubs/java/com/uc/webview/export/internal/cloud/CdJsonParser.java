// Stand-in for the web engine SDK's cloud-config JSON parser (UC WebView SDK internals).
package com.uc.webview.export.internal.cloud;

import org.json.JSONException;
import org.json.JSONObject;

/** Parses cloud-config text into the document CdConsumer reads. */
public final class CdJsonParser {
    private CdJsonParser() {
    }

    /** Nothing to set up: org.json needs no tables. */
    public static void init() {
    }

    /** The document of text, or null when it is not a JSON object. */
    public static Object parse(Object schema, String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
