/*
 * Receives the network result of a comment page request and converts it into the ArticleState the
 * comment view uses. It records paging cursors on the controller for the requested article, then
 * hands the state or the error to the optional callback. On both success and failure, a comment
 * window waiting on this request is notified and the controller's pending flag is cleared.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.framework.html.article.ArticleState;
import com.uc.framework.html.article.CommentData;
import com.uc.framework.html.model.CommentPage;
import com.uc.infoflow.qiqu.business.comment.CommentParser;

import org.json.JSONObject;

final class CommentResponseListener implements ResponseListener {
    final HtmlCommentController controller;
    final String articleId;
    /**
     * The page key this request was sent with; on a non-empty result it becomes the article's
     * newer cursor.
     */
    final String nextPageKey;
    final HtmlCommentController.ICommentRequestCallback callback;

    CommentResponseListener(HtmlCommentController controller, String articleId, String nextPageKey, HtmlCommentController.ICommentRequestCallback callback) {
        this.controller = controller;
        this.articleId = articleId;
        this.nextPageKey = nextPageKey;
        this.callback = callback;
    }

    @Override
    public final void onResponse(NetworkResponse networkResponse) {
        CommentPage page = CommentParser.parseCommentPage((JSONObject) networkResponse.json);
        // The comment view's state: the user's own comments first, the others second; it keeps
        // loading while the server has more.
        ArticleState parseCommentPage = null;
        // If parsing yields no page, the callback receives null rather than an empty state.
        if (page != null) {
            parseCommentPage = new ArticleState();
            parseCommentPage.articleId = page.articleId;
            parseCommentPage.pending = page.myComments;
            parseCommentPage.loaded = page.otherComments;
            parseCommentPage.loading = page.hasMore;
        }
        // Cursors change only when other comments came back. Example: if the last other comment
        // has id 42, olderCursors maps articleId to "42" and newerCursors to this request's
        // nextPageKey.
        if (!(parseCommentPage == null || parseCommentPage.loaded == null || parseCommentPage.loaded.size() <= 0)) {
            this.controller.newerCursors.put(this.articleId, this.nextPageKey);
            this.controller.olderCursors.put(this.articleId, String.valueOf(((CommentData) parseCommentPage.loaded.get(parseCommentPage.loaded.size() - 1)).id));
        }
        if (this.callback != null) {
            // The callback runs before the pending window is notified.
            this.callback.onSuccess(parseCommentPage);
        }
        if (this.controller.commentWindowPending) {
            HtmlCommentController.notifyCommentObserver(this.controller);
            HtmlCommentController.clearCommentWindowPending(this.controller);
        }
    }

    @Override
    public final void onErrorResponse(NetworkError networkError) {
        if (this.callback != null) {
            this.callback.onError(networkError);
        }
        // The error path also clears the pending flag, so a waiting comment window is not left
        // waiting after a failed request.
        if (this.controller.commentWindowPending) {
            HtmlCommentController.notifyCommentObserver(this.controller);
            HtmlCommentController.clearCommentWindowPending(this.controller);
        }
    }
}
