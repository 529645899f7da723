/*
 * Handles the outcome of a favorite query for the picture window: success resets the toolbar
 * state, broadcasts MSG_FAVORITE_REMOVED and reports a collect statistic, and failure shows a
 * toast.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import com.uc.framework.MessageIds;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.CollectStat;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;

final class FavoriteQueryCallback implements FavoriteProviderCallBack.IResultCallback {
	final PicViewWindow owner;

	FavoriteQueryCallback(PicViewWindow owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onResult(boolean result, Object data) {
		if (result) {
			PicViewGalleryWindow window = this.owner.getPictureWindow();
			// The gallery window may be absent, in which case only the message and the statistic
			// are sent.
			if (window != null) {
				window.updateToolbarState(false, false);
			}
			this.owner.msgDispatcher.sendMessage(MessageIds.MSG_FAVORITE_REMOVED, 0L);
			CollectStat.getInstance().reportCollect("1");
		} else {
			PicViewWindow htmlpictureviewwindow = this.owner;
			Theme theme = ThemeManager.getInstance().theme;
			// The toast shows the delete-failure tip with a duration argument of 1500.
			htmlpictureviewwindow.showToast(Theme.getString(R.string.favorite_delete_tips_fail), 1500);
		}
	}
}
