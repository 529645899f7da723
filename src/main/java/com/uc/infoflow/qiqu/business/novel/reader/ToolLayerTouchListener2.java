/*
 * Touch handler that hides the tool layer on finger down (action 0) and returns true there, so the
 * view receives the rest of that gesture; any other action returns false.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.view.MotionEvent;
import android.view.View;

final class ToolLayerTouchListener2 implements View.OnTouchListener {
    final ReaderToolLayer toolLayer;

    ToolLayerTouchListener2(ReaderToolLayer readerToolLayer) {
        this.toolLayer = readerToolLayer;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.toolLayer.uiCallback.hideToolLayer();
            return true;
        }
        return false;
    }
}
