/*
 * Runnable that sends action 2005 to the presenter's UI observer. It packs this chapter's
 * NovelInfo and the presenter's current selectedIndex into pooled ActionParams, and recycles the
 * params once handleAction returns, so the observer must not keep them past that call.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

final class CatalogChapterOpenRunnable implements Runnable {
	final CatalogItemClickRunnable holder;
	final NovelInfo chapter;

	CatalogChapterOpenRunnable(CatalogItemClickRunnable catalogItemClickRunnable,
			NovelInfo novelChapterInfo) {
		this.holder = catalogItemClickRunnable;
		this.chapter = novelChapterInfo;
	}

	@Override
	public final void run() {
		ActionParams actionParams = ActionParams.obtain();

		actionParams.put(ParamKeys.NOVEL_INFO, this.chapter);
		actionParams.put(ParamKeys.CATALOG_VIEW_TYPE, this.holder.presenter.selectedIndex);
		this.holder.presenter.uiObserver.handleAction(2005, actionParams, null);
		actionParams.recycle();
	}
}
