/*
 * Reports the result of a favorite request back to a Weex page through the handler's JS bridge. A
 * JSON body holding the status flag is always sent. On success the callback also posts
 * MSG_FAVORITE_SUCCESS and sets the article's favorite type to 1 in QiquArticleCache before
 * switching the result status to OK.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.jsinject.JSApiParams;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class FavoriteResultCallback implements FavoriteProviderCallBack.IResultCallback {
    final ArticleFavoriteHandler handler;
    final JSApiParams params;
    final Long articleId;
    final String uri;

    FavoriteResultCallback(ArticleFavoriteHandler articleFavoriteHandler, JSApiParams jSApiParams, Long articleId, String str) {
        this.handler = articleFavoriteHandler;
        this.params = jSApiParams;
        this.articleId = articleId;
        this.uri = str;
    }

    @Override
    public final void onResult(boolean z, Object obj) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("status", z);
        } catch (JSONException unused) {
        }
        // The result starts as UNKNOWN_ERROR and is replaced only when z is true, so a failure
        // still reaches the page's callback id and window id.
        JSApiResult jSApiResult = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, jSONObject, "2", this.params.callbackId, this.params.windowId);
        if (z) {
            this.handler.msgDispatcher.sendEmptyMessage(MessageIds.MSG_FAVORITE_SUCCESS, 0L);
            QiquArticleCache.getInstance().updateFavoriteType(this.articleId, this.uri, "1");
            jSApiResult = new JSApiResult(JSApiResult.JsResultStatus.OK, jSONObject, "2", this.params.callbackId, this.params.windowId);
        }
        this.handler.weexWindow.weexContext.callbackBridge.sendResult(jSApiResult);
    }
}
