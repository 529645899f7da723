package com.uc.infoflow.qiqu.business.novel.catalog;

final class CatalogStateRunnable implements Runnable {
	final CatalogStateHolder holder;
	final int state;

	CatalogStateRunnable(CatalogStateHolder catalogStateHolder, int status) {
		this.holder = catalogStateHolder;
		this.state = status;
	}

	@Override
	public final void run() {
		// The listener is read when the task runs, not when it is posted. If it is null then, the
		// state is dropped.
		if (this.holder.presenter.catalogDataListener != null)
			this.holder.presenter.catalogDataListener.onCatalogDataStateReceived(this.state);
	}
}
