package com.uc.infoflow.qiqu.webcontent.bizcustom.config;

/**
 * How a page's status bar is coloured: "default", "webBgColor", "theme" or "define_color" with
 * its own colour.
 */
public final class StatusBarConfig {
    public String style;
    /** The colour for the "define_color" style, as ARGB. */
    public int defineBgColor;
}
