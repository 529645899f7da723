/*
 * Touch handler for the progress panel's seek bar: when a finger lifts (action 1) and a catalog
 * exists, it asks the UI callback for the chapter at the bar's current progress.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.view.MotionEvent;
import android.view.View;

final class ChapterSeekTouchListener implements View.OnTouchListener {
    final ProgressPanel progressPanel;

    ChapterSeekTouchListener(ProgressPanel progressPanel) {
        this.progressPanel = progressPanel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != 0 && motionEvent.getAction() == 1 && this.progressPanel.uiCallback.isCatalogExist()) {
            this.progressPanel.uiCallback.onGetChapter(this.progressPanel.progressSeekBar.getProgress());
        }
        // Returning false lets the seek bar handle the same touch as well.
        return false;
    }
}
