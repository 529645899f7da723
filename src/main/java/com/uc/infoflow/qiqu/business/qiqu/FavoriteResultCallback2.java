/*
 * Handles the result of a favorite operation for the handler's article. On success it broadcasts
 * FAVORITE_CHANGED through the handler's dispatcher, notifies the change with the article's id and
 * channel id, and reports a collect statistic. On failure it only shows a toast built from the
 * favorite_delete_tips_fail string resource.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.os.Bundle;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.CollectStat;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;

final class FavoriteResultCallback2 implements FavoriteProviderCallBack.IResultCallback {

    final ArticleFavoriteHandler favoriteHandler;

    FavoriteResultCallback2(ArticleFavoriteHandler favoriteHandler) {
        this.favoriteHandler = favoriteHandler;
    }

    @Override
    public final void onResult(boolean isSuccess, Object extraData) {
        if (isSuccess) {
            favoriteHandler.mDispatcher.sendMessage(MessageIds.FAVORITE_CHANGED, 0L);

            Bundle param = new Bundle();
            param.putString("fav_type", "article");
            ArticleFavoriteHandler.notifyFavoriteChanged(favoriteHandler.article.getId(), favoriteHandler.article.channelId, 0);

            CollectStat.getInstance().reportCollect("1");
        } else {
            ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_delete_tips_fail), 0);
        }
    }
}
