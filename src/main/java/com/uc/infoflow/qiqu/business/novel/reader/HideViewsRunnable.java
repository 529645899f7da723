/*
 * Hides the reader tool layer while keeping its layout space, and collapses its font and progress
 * panels so they take no space.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.view.View;

final class HideViewsRunnable implements Runnable {
    final ReaderToolLayer targetView;

    HideViewsRunnable(ReaderToolLayer readerToolLayer) {
        targetView = readerToolLayer;
    }

    @Override
    public final void run() {
        targetView.setVisibility(View.INVISIBLE);
        targetView.fontPanel.setVisibility(View.GONE);
        targetView.progressPanel.setVisibility(View.GONE);
    }
}
