/*
 * Handles the result of removing the current page from favorites. On success it clears the
 * favorite mark on the controller's web window, sends FAVORITE_CHANGED and reports a collect event
 * with "1". On failure it shows a delete-failure toast. Unlike the add path, success shows no
 * toast.
 */
package com.uc.infoflow.qiqu.webcontent;

import android.os.Bundle;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.CollectStat;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;

final class RemoveCallback implements FavoriteProviderCallBack.IResultCallback {
    final InfoFlowWebViewController controller;

    RemoveCallback(InfoFlowWebViewController infoFlowWebViewController) {
        this.controller = infoFlowWebViewController;
    }

    @Override
    public final void onResult(boolean result, Object obj) {
        if (result) {
            // Skipped when the controller has no window attached.
            if (this.controller.webWindow != null) {
                this.controller.webWindow.refreshFavoriteState(false);
            }
            this.controller.mDispatcher.sendMessage(MessageIds.FAVORITE_CHANGED, 0L);
            Bundle b = new Bundle();
            b.putString("fav_type", "article");
            CollectStat.getInstance().reportCollect("1");
            return;
        }
        ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_delete_tips_fail), 0);
    }
}
