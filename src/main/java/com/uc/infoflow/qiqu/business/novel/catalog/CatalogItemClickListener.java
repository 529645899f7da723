/*
 * Turns a tap on a catalog list row into a call to the presenter's onCatalogItemClicked, passing
 * the window's novel info, the book id and the tapped chapter's status. Taps on positions outside
 * the catalog list are ignored.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.view.View;
import android.widget.AdapterView;

final class CatalogItemClickListener implements AdapterView.OnItemClickListener {
	final NovelCatalogWindow window;

	CatalogItemClickListener(NovelCatalogWindow window) {
		this.window = window;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When the window is not in catalog order, the list shows chapters reversed, so the
		// position is mapped back. Example: 10 chapters, tapped position 0 becomes index 9. The
		// second bounds check also covers catalog order, where no mapping happens.
		int realPosition = position;
		if ((this.window.catalogList != null) && (this.window.catalogList.size() > realPosition)
				&& (!this.window.isCatalogOrder())) {
			realPosition = this.window.catalogAdapter.reversePosition(realPosition);
		}
		if ((this.window.catalogList != null)
				&& (this.window.catalogList.size() > realPosition)) {
			CatalogChapterState chapterState = (CatalogChapterState) this.window.catalogList
					.get(realPosition);
			this.window.presenter.onCatalogItemClicked(this.window.novelInfo,
					this.window.catalogData.bookId, chapterState.status);
		}
	}
}
