/*
 * Switches the tool layer from its font panel to its progress panel, then tells the UI callback
 * that the progress button was clicked.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

final class ProgressButtonRunnable implements Runnable {
    final ReaderToolLayer toolLayer;

    ProgressButtonRunnable(ReaderToolLayer readerToolLayer) {
        this.toolLayer = readerToolLayer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 8 and 0 are View.GONE and View.VISIBLE.
        this.toolLayer.fontPanel.setVisibility(8);
        this.toolLayer.progressPanel.setVisibility(0);
        this.toolLayer.progressPanel.startAnimation(this.toolLayer.progressShowAnim);
        this.toolLayer.uiCallback.onProgressButtonClick();
    }
}
