/*
 * Sends any click on the view it is attached to to the window's onTitleBackClicked, ignoring which
 * view was clicked.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.view.View;

final class CatalogWindowClickListener implements View.OnClickListener {
	final NovelCatalogWindow window;

	CatalogWindowClickListener(NovelCatalogWindow window) {
		this.window = window;
	}

	@Override
	public final void onClick(View view) {
		this.window.onTitleBackClicked();
	}
}
