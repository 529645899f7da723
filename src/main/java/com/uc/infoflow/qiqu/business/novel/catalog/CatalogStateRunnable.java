package com.uc.infoflow.qiqu.business.novel.catalog;

final class CatalogStateRunnable implements Runnable {
	final CatalogCheckRunnable holder;
	final int state;

	CatalogStateRunnable(CatalogCheckRunnable catalogStateHolder, int status) {
		this.holder = catalogStateHolder;
		this.state = status;
	}

	@Override
	public final void run() {
		// The view is read when the task runs, not when it is posted. If it is null then, the
		// state is dropped.
		if (this.holder.presenter.view != null)
			this.holder.presenter.view.onCatalogDataStateReceived(this.state);
	}
}
