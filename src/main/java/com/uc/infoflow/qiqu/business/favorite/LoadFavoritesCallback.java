/*
 * Applies a finished favorites load to the window's view, stores the item count under a
 * DeviceStore key and sends commandId437. It does nothing if the view was released before the load
 * ended.
 */
package com.uc.infoflow.qiqu.business.favorite;

import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;
import com.uc.model.DeviceStore;

import java.util.List;

final class LoadFavoritesCallback implements FavoriteProviderCallBack.IResultCallback {
	final FavoriteWindow host;
	LoadFavoritesCallback(FavoriteWindow host) {
		this.host = host;
	}
	@Override
	public void onResult(boolean success, Object data) {
		if (this.host.favoriteView != null) {
			if(data!=null){
				FavoriteWindow.updateFavoriteList(this.host, (List)data);
				int itemCount = ((List)data).size();
				DeviceStore.setIntValue("9C93955640D3D23E3B16F9F8AD11DF9F", itemCount);	
			} else {
				// A null result shows the empty view explicitly and stores a count of 0.
				FavoriteWindow.updateFavoriteList(this.host, null);
				this.host.favoriteView.showEmptyView();
				DeviceStore.setIntValue("9C93955640D3D23E3B16F9F8AD11DF9F", 0);	
			}
			this.host.msgDispatcher.sendEmptyMessage(MessageIds.commandId437, 0L);
		}
	}
}
