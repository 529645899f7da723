/*
 * Handles the result of the model call made for the delete menu item. On success it logs a delete
 * event and collapses the row over 350 ms. It then stores the list count minus one, sends
 * commandId437 and logs whether the item was a link or an article. RemoveItemAnimatorListener
 * takes the row out of the list once the animation ends. On failure nothing happens.
 */
package com.uc.infoflow.qiqu.business.favorite;

import android.animation.Animator;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.view.RecordItemView;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;
import com.uc.infoflow.qiqu.channel.controller.CollapseAnimator;
import com.uc.model.DeviceStore;

final class DeleteResultCallback implements FavoriteProviderCallBack.IResultCallback {
	final FavoriteWindow host;
	final RecordItemView item;
	DeleteResultCallback(FavoriteWindow host, RecordItemView itemView) {
		this.host = host;
		this.item = itemView;
	}

	@Override
	public void onResult(boolean success, Object data) {
		if (success) {
			Bundle behaveParams = new Bundle();
			behaveParams.putString("function", "del");
			FavoriteStatistics.getInstance();
			FavoriteStatistics.reportEvent("bmkfav_interface", "fav_behave", behaveParams);
			Animator anim = CollapseAnimator.createCollapseAnimator(item, 350L);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.addListener(new RemoveItemAnimatorListener(host,  item));
			anim.start();
			// The animated removal has not run yet, so the size still includes the deleted row,
			// hence minus one: 5 rows store 4. With no view or an empty list, nothing is stored or
			// sent.
			if (this.host.favoriteView != null && this.host.favoriteView.items != null && this.host.favoriteView.items.size() > 0) {
				int itemCount = this.host.favoriteView.items.size();
				DeviceStore.setIntValue("9C93955640D3D23E3B16F9F8AD11DF9F", itemCount - 1);
				this.host.msgDispatcher.sendEmptyMessage(MessageIds.commandId437, 0L);
			} 
			Bundle typeParams = new Bundle();
			// Only a FavoriteItem with favoriteType 1 counts as a link; any other data, null
			// included, is logged as an article.
			boolean isLinkType = (data instanceof FavoriteItem && (((FavoriteItem)data).detail.favoriteType == 1)) ? true : false;
			typeParams.putString("fav_type", isLinkType?"link":"article");
			FavoriteStatistics.getInstance();
			FavoriteStatistics.reportEvent("add_bmk_fav", "cancel_fav", typeParams);
		}
	}
}
