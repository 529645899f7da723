/*
 * Receives the result of a favourite save started by FavoriteClickListener. It updates that
 * listener's VideoToolbar on success and shows a failure tip otherwise.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;

final class FavoriteResultListener implements FavoriteProviderCallBack.IResultCallback {
    final FavoriteClickListener outer;

    FavoriteResultListener(FavoriteClickListener favoriteClickListener) {
        this.outer = favoriteClickListener;
    }

    @Override
    public final void onResult(boolean success, Object data) {
        if (success) {
            // On success, the button animation plays, the toolbar is marked collected and the UI
            // observer is told a favourite was added. The return then skips the failure toast.
            this.outer.owner.mFavoriteButton.playAnimation();
            this.outer.owner.setCollected(true);
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_MESSAGE_ID, MessageIds.MSG_FAVORITE_ADDED);
            this.outer.owner.mUiObserver.handleAction(362, params, null);
            params.recycle();
            return;
        }
        ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_add_tips_fail), 0);
    }
}
