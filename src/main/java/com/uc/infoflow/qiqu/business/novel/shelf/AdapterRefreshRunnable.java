/*
 * Re-sets the shelf window's grid adapter; refreshView posts this on API 10 and below after the
 * items change.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

final class AdapterRefreshRunnable implements Runnable {

	final NovelShelfWindow window;

	AdapterRefreshRunnable(NovelShelfWindow window) {
		this.window = window;
	}

	@Override
	public final void run() {
		window.gridView.setAdapter(window.gridAdapter);
	}
}
