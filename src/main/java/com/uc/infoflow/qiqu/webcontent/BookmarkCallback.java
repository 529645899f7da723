/*
 * Handles the result of adding the current page to favorites. On success it shows a confirmation
 * toast, marks the controller's web window as favorited, reports a collect event and sends
 * FAVORITE_CHANGED through the controller's dispatcher. On failure it only shows a failure toast.
 */
package com.uc.infoflow.qiqu.webcontent;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.CollectStat;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;

final class BookmarkCallback implements FavoriteProviderCallBack.IResultCallback {
    final InfoFlowWebViewController controller;

    BookmarkCallback(InfoFlowWebViewController infoFlowWebViewController) {
        this.controller = infoFlowWebViewController;
    }

    @Override
    public final void onResult(boolean result, Object obj) {
        if (result) {
            ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_add_tips), 0);
            // The controller may have no window attached when the result arrives, so the favorite
            // mark is refreshed only if one exists.
            if (this.controller.webWindow != null) {
                this.controller.webWindow.refreshFavoriteState(true);
            }
            // RemoveCallback reports "1" for the opposite action, so "0" here marks an add.
            CollectStat.getInstance().reportCollect("0");
            this.controller.mDispatcher.sendMessage(MessageIds.FAVORITE_CHANGED, 0L);
            return;
        }
        ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_add_tips_fail), 0);
    }
}
