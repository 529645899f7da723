/*
 * Handles the result of adding an article to favorites. On success it shows a tip toast, records a
 * collect statistic, announces the change and dispatches MSG_FAVORITE_ADDED; on failure it only
 * shows a failure toast.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;

final class FavoriteAddCallback implements FavoriteProviderCallBack.IResultCallback {
    final ArticleFavoriteHandler issuer;
    
    FavoriteAddCallback(ArticleFavoriteHandler user) {
        issuer = user;
    }

    @Override
    public final void onResult(boolean success, Object data) {
        if (success) {
            ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_add_tips), 0);
            com.uc.infoflow.qiqu.base.stat.CollectStat.getInstance().reportCollect("0");
            // Passes both the article's getId() value and its id field, with the flag 1.
            ArticleFavoriteHandler.notifyFavoriteChanged(issuer.article.getId(), issuer.article.id, 1);
            issuer.mDispatcher.sendMessage(MessageIds.MSG_FAVORITE_ADDED, 0L);
        } else
            ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_add_tips_fail), 0);
    }
}
