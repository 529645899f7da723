/*
 * Handles the result of deleting an article favorite for ArticleDetailWindow. On success it clears
 * the favorite mark on the content window when one is attached, sends FAVORITE_CHANGED through the
 * window's dispatcher and reports collect stat "1". On failure it only shows the delete-failed
 * toast.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.os.Bundle;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.CollectStat;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;

final class FavoriteDeleteCallback implements FavoriteProviderCallBack.IResultCallback {
    final ArticleDetailWindow host;

    FavoriteDeleteCallback(ArticleDetailWindow window) {
        host = window;
    }

    @Override
    public final void onResult(boolean isSuccess, Object jsonObj) {
        if (isSuccess) {
            if (host.contentWindow != null) {
                host.contentWindow.updateFavoriteView(false, false);
            }
            host.mDispatcher.sendMessage(MessageIds.FAVORITE_CHANGED, 0L);
            new Bundle().putString("fav_type", "article");
            CollectStat.getInstance().reportCollect("1");
            // Returning here means the toast below is reached only when isSuccess is false.
            return;
        }
        ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_delete_tips_fail), 0);
    }
}
