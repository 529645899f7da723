/*
 * Dismisses the reader tool layer as soon as a touch lands on it.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.view.MotionEvent;
import android.view.View;

final class ToolLayerTouchListener implements View.OnTouchListener {
    final ReaderToolLayer toolLayer;

    ToolLayerTouchListener(ReaderToolLayer readerToolLayer) {
        this.toolLayer = readerToolLayer;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        boolean z = false;
        // Action 0 is ACTION_DOWN; only that is consumed, and every other action returns false.
        if (event.getAction() == 0) {
            this.toolLayer.uiCallback.hideToolLayer();
            z = true;
        }
        return z;
    }
}
