/*
 * Groups the favorites model's two callback interfaces: a data-changed observer and a
 * success-and-result callback.
 */
package com.uc.infoflow.qiqu.business.favorite.model;

public final class FavoriteProviderCallBack {

	public interface IFavoriteDataObserver{
		void notifyDataChanged();
	}
	
	public interface IResultCallback{
	    void onResult(boolean success, Object obj);
	}
}
