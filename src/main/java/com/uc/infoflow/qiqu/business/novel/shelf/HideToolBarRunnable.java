/*
 * Hides the shelf toolbar; exitEditMode posts this 250 ms after the slide-out animation starts.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

import android.view.View;

final class HideToolBarRunnable implements Runnable {

	final NovelShelfWindow window;

	HideToolBarRunnable(NovelShelfWindow window) {
		this.window = window;
	}

	@Override
	public final void run() {
		window.shelfToolbar.setVisibility(View.GONE);
	}
}
