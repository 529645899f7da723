package com.uc.infoflow.qiqu.business.danmaku;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.framework.html.article.ArticleState;
import com.uc.framework.html.article.CommentData;
import com.uc.infoflow.qiqu.business.comment.CommentParser;

import org.json.JSONObject;

/**
 * Turns one network response into an onSuccess or onFail call, and clears model.requesting on both
 * paths so the next requestMore can submit.
 */
final class ModelResponseListener implements ResponseListener {
    final DanmakuModel model;

    ModelResponseListener(DanmakuModel danmakuModel) {
        this.model = danmakuModel;
    }

    @Override
    public final void onResponse(NetworkResponse networkResponse) {
        ArticleState parseCommentPage = CommentParser.parseCommentPage((JSONObject) networkResponse.json);
        // The cursor advances only when images holds comments. If the last one has lastTime 1700,
        // the next request uses cursor "1700".
        if (!(parseCommentPage == null || parseCommentPage.images == null || parseCommentPage.images.size() <= 0)) {
            this.model.cursor = String.valueOf(((CommentData) parseCommentPage.images.get(parseCommentPage.images.size() - 1)).lastTime);
        }
        if (this.model.listener != null) {
            // loading is passed as the flag that ModelListener turns into hasMore.
            this.model.listener.onSuccess(parseCommentPage, parseCommentPage.loading);
        }
        this.model.requesting = false;
    }

    @Override
    public final void onErrorResponse(NetworkError networkError) {
        if (this.model.listener != null) {
            this.model.listener.onFail();
        }
        this.model.requesting = false;
    }
}
