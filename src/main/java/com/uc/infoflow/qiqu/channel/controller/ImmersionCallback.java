/*
 * Receives the result of a video immersion network request and passes the item index to the open
 * video window as command 17.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.articlemodel.InfoflowVideoImmersionArticleModel;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ImmersionCallback implements InfoflowVideoImmersionArticleModel.ImmersionNetRequestCallBack {
    final VideoImmersionController controller;

    ImmersionCallback(VideoImmersionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCallback(String key, long id, boolean isLast, int count, int index) {
        // With no video window open, the result is dropped; key, id, isLast and count are ignored
        // in every case.
        if (controller.videoWindow != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ITEM_INDEX, index);
            controller.videoWindow.processCommand(17, params, null);
            // Recycled after processCommand returns, so the window must not keep the params.
            params.recycle();
        }
    }
}
