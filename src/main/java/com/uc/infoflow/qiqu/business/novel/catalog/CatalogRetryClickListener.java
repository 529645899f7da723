/*
 * Click listener that reloads the catalog by calling the window's refreshCatalog on every click,
 * with no double-click guard.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.view.View;

final class CatalogRetryClickListener implements View.OnClickListener {
    final NovelCatalogWindow window;

    CatalogRetryClickListener(NovelCatalogWindow novelCatalogWindow) {
        this.window = novelCatalogWindow;
    }

    @Override
    public final void onClick(View view) {
        this.window.refreshCatalog();
    }
}
