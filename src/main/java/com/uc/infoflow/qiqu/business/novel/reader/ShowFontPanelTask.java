/*
 * Swaps the progress panel for the font panel: the progress panel goes to GONE (8), the font panel
 * is shown and animated in, and then the UI callback is notified.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

final class ShowFontPanelTask implements Runnable {
    final ReaderToolLayer toolLayer;

    ShowFontPanelTask(ReaderToolLayer readerToolLayer) {
        this.toolLayer = readerToolLayer;
    }

    @Override
    public final void run() {
        this.toolLayer.progressPanel.setVisibility(8);
        this.toolLayer.fontPanel.setVisibility(0);
        this.toolLayer.fontPanel.startAnimation(this.toolLayer.progressShowAnim);
        this.toolLayer.uiCallback.onFontButtonClick();
    }
}
