/*
 * Reacts to the result of adding a picture to favorites for a PicViewWindow. On success it calls
 * the window's added-toast method, sends MSG_FAVORITE_STATE_CHANGED through the window's
 * dispatcher, refreshes the gallery toolbar when a gallery window exists, reports a collect
 * statistic with "0" and shows the add tip for 1500. On failure it only shows the failure tip for
 * 1500.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import com.uc.framework.MessageIds;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.CollectStat;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;

final class FavoriteAddCallback implements FavoriteProviderCallBack.IResultCallback {

    final PicViewWindow tabHolder;

    FavoriteAddCallback(PicViewWindow picViewWindow) {
        tabHolder = picViewWindow;
    }

    @Override
    public final void onResult(boolean z, Object obj) {
        if (z) {
            tabHolder.showFavoriteAddedToast();
            tabHolder.msgDispatcher.sendMessageDelayed(MessageIds.MSG_FAVORITE_STATE_CHANGED, 0L);
            PicViewGalleryWindow articleWindow = tabHolder.getPictureWindow();
            // A null gallery window skips only the toolbar refresh; the statistic and the tip
            // still follow.
            if (articleWindow != null) {
                articleWindow.updateToolbarState(true, true);
            }
            CollectStat.getInstance().reportCollect("0");
            PicViewWindow picViewWindow = tabHolder;
            Theme theme = ThemeManager.getInstance().theme;
            picViewWindow.showToast(Theme.getString(R.string.favorite_add_tips), 1500);
            return;
        }
        PicViewWindow picViewWindow2 = tabHolder;
        Theme theme2 = ThemeManager.getInstance().theme;
        picViewWindow2.showToast(Theme.getString(R.string.favorite_add_tips_fail), 1500);
    }
}
