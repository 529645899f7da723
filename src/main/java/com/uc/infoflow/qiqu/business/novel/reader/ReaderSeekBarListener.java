/*
 * Forwards seek bar moves to the panel's UI callback as a progress change, but only when a catalog
 * exists; the chapter buttons are refreshed on every change.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import com.uc.framework.ui.widget.SimpleSeekBar;

final class ReaderSeekBarListener implements SimpleSeekBar.OnSimpleSeekBarChangeListener {
    final ProgressPanel owner;
    ReaderSeekBarListener(ProgressPanel progressPanel) {
        owner = progressPanel;
    }

    @Override
    public final void onProgressChanged(SimpleSeekBar source, int progress) {
        if (owner.uiCallback.isCatalogExist()) {
            owner.uiCallback.onSeekBarProgressChange(progress);
        }

        owner.updateChapterButtons();
    }
}
