/*
 * Handles the result of deleting a favorite for the owner of a FavoriteClickListener. On success
 * it marks the owner as not collected and sends action 362 carrying FAVORITE_DELETED to the
 * owner's UI observer. On failure it shows a failure toast.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;

final class FavoriteDeleteCallback implements FavoriteProviderCallBack.IResultCallback {
    final FavoriteClickListener listener;

    FavoriteDeleteCallback(FavoriteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success, Object data) {
        if (success) {
            this.listener.owner.setCollected(false);
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.MESSAGE_ID, MessageIds.FAVORITE_DELETED);
            this.listener.owner.mUiObserver.handleAction(362, params, null);
            params.recycle();
            // Returning here means the failure toast appears only when the delete fails.
            return;
        }
        ToastManager.getInstance().showText(ResTools.getUCString(R.string.favorite_delete_tips_fail), 0);
    }
}
