/*
 * Holds one test build's branch, base URL, change list, path and version; getUrl joins the base
 * URL and the path.
 */
package com.uc.infoflow.qiqu.business.test;

import java.util.LinkedList;

public final class DrawableOverlayView {
    String branch;
    private String baseUrl;
    LinkedList changes;
    String path;
    String version;

    public DrawableOverlayView(String branch, String host) {
        this.branch = branch;
        this.baseUrl = host;
    }

    public final String getUrl() {
        // No URL is given when the version is unset or equals one fixed version string.
        if (this.version == null || "170728152022".equals(this.version)) {
            return null;
        }
        return this.baseUrl + this.path;
    }
}
