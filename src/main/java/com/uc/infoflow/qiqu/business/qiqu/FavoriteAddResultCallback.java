package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.CollectStat;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;

/**
 * Handles the result of adding the article in owner to favorites.
 */
final class FavoriteAddResultCallback implements FavoriteProviderCallBack.IResultCallback {
    final ArticleDetailWindow owner;

    FavoriteAddResultCallback(ArticleDetailWindow articleDetailWindow) {
        this.owner = articleDetailWindow;
    }

    @Override
    public final void onResult(boolean result, Object obj) {
        // On success it shows a toast, marks the content window as favorited if one exists,
        // reports the collect stat and sends FAVORITE_CHANGED. On failure it only shows the failure
        // toast.
        if (result) {
            ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_add_tips), 0);
            if (this.owner.contentWindow != null) {
                this.owner.contentWindow.updateFavoriteView(true, true);
            }
            CollectStat.getInstance().reportCollect("0");
            this.owner.msgDispatcher.sendEmptyMessageDelayed(MessageIds.FAVORITE_CHANGED, 0L);
            return;
        }
        ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_add_tips_fail), 0);
    }
}
