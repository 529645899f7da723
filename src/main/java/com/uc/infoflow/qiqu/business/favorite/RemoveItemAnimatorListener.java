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
	final RecordItemView item;
	RemoveItemAnimatorListener(FavoriteWindow host, RecordItemView v) {
		this.host = host;
		this.item = v;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		FavoriteView view = this.host.favoriteView;
		FavoriteItem removed = (FavoriteItem)this.item.item;
		if (view.items != null && view.items.size() > 0) {
			for (int i = 0; i < view.items.size(); i++) {
				// Matches by reference, not equals. Only the first match is removed. If a load
				// replaced the list with other instances meanwhile, nothing is removed.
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
