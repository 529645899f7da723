/*
 * Opens a novel in the reader: it adds the novel to the shelf, enters the reader view, applies the
 * saved reader settings and refreshes chapter loading, in that order. A non-empty source replaces
 * presenter.pendingNovelId; an empty one keeps the earlier value. The open event is then recorded
 * under "noveltab", with rd_from set to pendingNovelId.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.text.TextUtils;

import com.uc.infoflow.qiqu.business.novel.model.ReaderSettingsManager;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.stats.NovelEventReporter;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

final class OpenReaderRunnable implements Runnable {
    final NovelInfo novel;
    final NovelReaderPresenter presenter;
    final String fromSource;

    OpenReaderRunnable(NovelReaderPresenter novelReaderPresenter, NovelInfo novelInfo, String sourceUrl) {
        presenter = novelReaderPresenter;
        novel = novelInfo;
        fromSource = sourceUrl;
    }

    @Override
    public final void run() {
        presenter.addNovelToShelf(novel);
        presenter.view.enterReaderView(novel);
        presenter.view.initReaderSetting(ReaderSettingsManager.getInstance().settings.readerSettings);
        presenter.refreshChapterLoading();
        // Because the stat reads pendingNovelId afterwards, it reports this source or, when none
        // was given, the last one stored.
        if (!TextUtils.isEmpty(fromSource)) {
            presenter.pendingNovelId = fromSource;
        }
        NovelEventReporter.SingletonHolder.getInstance();
        String novelId = presenter.pendingNovelId;
        WaEntry.recordStat("noveltab", new WaEntryBuilder().addParam("ev_ct", "open_novelread").addParam("ev_ac", "novel_rd").addParam("rd_from", novelId).incrementEventCountDeprecated(), new String[0]);
    }
}
