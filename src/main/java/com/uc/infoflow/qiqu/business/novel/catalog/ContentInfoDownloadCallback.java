/*
 * Updates the catalog view's download button once a book's content info has been downloaded. The
 * downloaded info itself is not read; the text comes from the NovelInfo given at construction, as
 * the free-download label followed by its offlineSize and size unit inside bracket strings. The
 * button is left alone when that NovelInfo is null, its offlineSize is empty or the presenter has
 * no view.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelContentInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.service.download.NovelDownloadService;

final class ContentInfoDownloadCallback implements NovelDownloadService.IDownloadContentInfoCallback {
    final NovelCatalogPresenter presenter;
    final NovelInfo novelInfo;

    ContentInfoDownloadCallback(NovelCatalogPresenter presenter, NovelInfo novelInfo) {
        this.presenter = presenter;
        this.novelInfo = novelInfo;
    }

    @Override
    public final void onContentInfoDownloaded(NovelContentInfo novelContentInfo) {
        if (this.novelInfo != null && StringUtils.isNotEmpty(this.novelInfo.offlineSize) && this.presenter.view != null) {
            Theme theme = ThemeManager.getInstance().theme;
            this.presenter.view.updateDownloadBtnInfo(Theme.getString(R.string.novel_shelf_press_item_free_download) + (Theme.getString(R.string.sentence_statements_left_bracket) + this.novelInfo.offlineSize + Theme.getString(R.string.novel_catalog_btn_text_offlinesize) + Theme.getString(R.string.sentence_statements_right_bracket)));
        }
    }
}
