/*
 * Touch handler on the font panel that saves the brightness progress when a finger lifts (action
 * 1), then returns false so the touched view still handles the event.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.view.MotionEvent;
import android.view.View;

final class ReaderTouchListener implements View.OnTouchListener {
    final FontPanel fontPanel;

    ReaderTouchListener(FontPanel fontPanel) {
        this.fontPanel = fontPanel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (1 == motionEvent.getAction()) {
            this.fontPanel.saveBrightnessProgress();
        }
        return false;
    }
}
