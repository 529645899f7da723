/*
 * Handles the result of saving a favourite started by toggleFavorite. On success, it passes params
 * rebuilt from the controller's current itemData to uiObserver with action 121 for sourceType 1
 * and 523 otherwise, then shows the success toast. On failure, it only shows the failure toast.
 */
package com.uc.infoflow.qiqu.business.media;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewItem;

final class FavoriteAddCallback implements FavoriteProviderCallBack.IResultCallback {
    final ArticleMenuController menuController;

    FavoriteAddCallback(ArticleMenuController articleMenuController) {
        menuController = articleMenuController;
    }

    @Override
    public void onResult(boolean result, Object obj) {
        int i = 523;
        if (result) {
            ActionParams readActionParams = ArticleViewItem.toParams(menuController.itemData);
            if (menuController.sourceType == 1) {
                i = 121;
            }
            menuController.uiObserver.handleAction(i, readActionParams, null);
            readActionParams.recycle();
            ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_add_tips), 0);
            return;
        }
        ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_add_tips_fail), 0);
    }
}
