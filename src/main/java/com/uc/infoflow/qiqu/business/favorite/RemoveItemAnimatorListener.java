package com.uc.infoflow.qiqu.business.favorite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.infoflow.qiqu.base.view.RecordItemView;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;
import com.uc.infoflow.qiqu.business.favorite.view.FavoriteView;

/**
 * Removes the deleted row once its collapse animation finishes.
 */
final class RemoveItemAnimatorListener extends AnimatorListenerAdapter {
	final FavoriteWindow host;
	final FavoriteItem removed;
	RemoveItemAnimatorListener(FavoriteWindow host, RecordItemView v) {
		this.host = host;
		// The item the row showed when it was deleted: a reload meanwhile rebinds the row view to
		// another item.
		this.removed = (FavoriteItem) v.item;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		FavoriteView view = this.host.favoriteView;
		if (view.items != null && view.items.size() > 0) {
			for (int i = 0; i < view.items.size(); i++) {
				// Matches by reference, not equals. Only the first match is removed. A load
				// meanwhile (the removal's auto-sync) replaced the list with other instances that
				// no longer hold the removed item, so nothing is removed then.
				if ((FavoriteItem)view.items.get(i) == removed) {
					view.items.remove(i);
					view.adapter.notifyDataSetChanged();
					// Removing the last row shows the empty view.
					if (view.items.size() == 0) {
						view.showEmptyView();
					}
					return;
				}
			}
		}
	}
}
