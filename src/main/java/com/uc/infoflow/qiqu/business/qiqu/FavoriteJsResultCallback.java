/*
 * Turns the outcome of a favorite request made from a JS API call into a JSApiResult sent over the
 * Weex window's callback bridge. The JSON body carries the status flag. The result starts as
 * UNKNOWN_ERROR and becomes OK only on success. On success it also dispatches FAVORITE_CHANGED and
 * marks the cached article with favorite type "1" for the stored request id and session key.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.jsinject.JSApiParams;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class FavoriteJsResultCallback implements FavoriteProviderCallBack.IResultCallback {
    final ArticleFavoriteHandler host;
    final JSApiParams params;
    final Long requestId;
    final String sessionKey;

    FavoriteJsResultCallback(ArticleFavoriteHandler handler, JSApiParams jSApiParams, Long l, String str) {
        host = handler;
        params = jSApiParams;
        requestId = l;
        sessionKey = str;
    }

    @Override
    public final void onResult(boolean isSuccess, Object jsonObj) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", isSuccess);
        } catch (JSONException e) {
        }
        JSApiResult apiResult = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, result, "2", params.callbackId, params.windowId);
        if (isSuccess) {
            host.mDispatcher.sendMessage(MessageIds.FAVORITE_CHANGED, 0L);
            QiquArticleCache qiquArticleCache = QiquArticleCache.getInstance();
            qiquArticleCache.updateFavoriteType(requestId, sessionKey, "1");
            apiResult = new JSApiResult(JSApiResult.JsResultStatus.OK, result, "2", params.callbackId, params.windowId);
        }
        // Sent on both paths, so the JS callback gets a reply whether or not the request
        // succeeded.
        host.weexWindow.weexContext.callbackBridge.sendResult(apiResult);
    }
}
