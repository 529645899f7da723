/*
 * Handles the result of a favorite-provider call for the controller's page: on success it
 * refreshes the window's favorite state, broadcasts FAVORITE_CHANGED and counts a favorite stat;
 * otherwise it shows a failure toast.
 */
package com.uc.infoflow.qiqu.webcontent;

import android.os.Bundle;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStats;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;

final class FavoriteResultCallback implements FavoriteProviderCallBack.IResultCallback {
    final InfoFlowWebViewController owner;

    FavoriteResultCallback(InfoFlowWebViewController infoFlowWebViewController) {
        this.owner = infoFlowWebViewController;
    }

    public final void onResult(boolean success, Object arg1) {
        // arg1 is not read; only the success flag picks the branch.
        if (success) {
            // The window may be gone when the result arrives, so its refresh is skipped on null
            // while the broadcast and stat still go out.
            if (this.owner.webWindow != null) {
                this.owner.webWindow.refreshFavoriteState(false);
            }
            this.owner.mDispatcher.sendEmptyMessage(MessageIds.FAVORITE_CHANGED, 0);
            Bundle b = new Bundle();
            b.putString("fav_type", "article");
            InfoFlowStats.getInstance().statFavorite("1");
            return;
        }
        ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_delete_tips_fail), 0);
    }
}
