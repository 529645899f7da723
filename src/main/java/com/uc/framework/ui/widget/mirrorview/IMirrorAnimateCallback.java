package com.uc.framework.ui.widget.mirrorview;

/**
 * Told when the view that a mirror copies has been redrawn, so the mirror can redraw too.
 */
public interface IMirrorAnimateCallback {
    void onSourceViewInvalidate();
}
