package com.uc.infoflow.qiqu.business.danmaku;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.framework.html.article.ArticleState;
import com.uc.framework.html.model.CommentPage;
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
        CommentPage page = CommentParser.parseCommentPage((JSONObject) networkResponse.json);
        // The page as the comment views hold it: the user's own comments, the others, the total
        // count and whether the server has more.
        ArticleState parseCommentPage = new ArticleState();
        if (page != null) {
            parseCommentPage.articleId = page.articleId;
            parseCommentPage.pending = page.myComments;
            parseCommentPage.loaded = page.otherComments;
            parseCommentPage.startIndex = page.commentCount;
            parseCommentPage.loading = page.hasMore;
        }
        // The cursor advances only when the page holds other users' comments. If the last one has
        // lastTime 1700, the next request uses cursor "1700".
        if (!(parseCommentPage.loaded == null || parseCommentPage.loaded.size() <= 0)) {
            this.model.cursor = String.valueOf(((CommentData) parseCommentPage.loaded.get(parseCommentPage.loaded.size() - 1)).lastTime);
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
