package com.uc.infoflow.qiqu.channel.widget.generalcard.textwrapper;

import android.graphics.Canvas;
import android.text.Layout;

/**
 * Holds text layout defaults: normal alignment, wrapping on and ellipsis off. Callers share one
 * instance through getInstance.
 */
public final class TextLayoutHelper {

    private static TextLayoutHelper instance = null;

    private final Layout.Alignment alignment;
    private final Canvas canvas;
    private boolean wrapEnabled;
    public boolean ellipsisEnabled;


    /**
     * Ellipsis starts off and wrapping starts on; the canvas is created once here and kept for the
     * helper's lifetime.
     */
    public TextLayoutHelper() {
        this.ellipsisEnabled = false;
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.canvas = new Canvas();
        this.wrapEnabled = true;
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static TextLayoutHelper getInstance() {
        if (instance == null) {
            instance = new TextLayoutHelper();
        }
        return instance;
    }
}
