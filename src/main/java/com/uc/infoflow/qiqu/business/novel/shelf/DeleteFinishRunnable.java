/*
 * Finishes a single-item delete on the shelf adapter. It clears the selected positions and turns
 * change notifications back on, then tells the delete listener, removes the selected novel and
 * refreshes the grid.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

final class DeleteFinishRunnable implements Runnable {

	final ShelfTranslateTask holder;

	DeleteFinishRunnable(ShelfTranslateTask holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.adapter.clearPositions();
		if (holder.adapter.items != null) {
			holder.adapter.suppressNotify = false;
			if(holder.adapter.deleteAniListener != null)
				holder.adapter.deleteAniListener.onDeleteAnimationEnd(holder.adapter.selectedItem);
			holder.adapter.items.remove(holder.adapter.selectedItem);
			holder.adapter.notifyDataSetChanged();
		}
	}
}
