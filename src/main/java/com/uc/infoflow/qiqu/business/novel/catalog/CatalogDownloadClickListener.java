package com.uc.infoflow.qiqu.business.novel.catalog;

import android.view.View;

final class CatalogDownloadClickListener implements View.OnClickListener {
    final NovelCatalogWindow window;

    CatalogDownloadClickListener(NovelCatalogWindow novelCatalogWindow) {
        this.window = novelCatalogWindow;
    }

    /**
     * Ignored while interaction is locked. lowProgress is true when progress exists and is below 1%,
     * for example 0.005.
     */
    @Override
    public final void onClick(View view) {
        if (!NovelCatalogWindow.isFastDoubleClick()) {
            boolean lowProgress = this.window.downloadButton != null && this.window.downloadButton.progress < 0.01F;
            this.window.presenter.onCatalogDownloadClicked(this.window.novelInfo, lowProgress, this.window.catalogViewType, this.window.isDownloading);
        }
    }
}
