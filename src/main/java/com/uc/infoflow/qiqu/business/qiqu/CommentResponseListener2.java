/*
 * Handles the network reply for one page of comments and shows it in a MyPostMsgCommentWindow held
 * through a weak reference. If that window is gone, both callbacks return without doing anything.
 * On success it parses the JSON and shows the comments. When at least one comment came back for an
 * article with an id, it also stores, keyed by article id, this request's cursor as the latest
 * cursor and the time of the last comment as the hot cursor.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.text.TextUtils;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.framework.html.article.CommentData;
import com.uc.infoflow.qiqu.business.comment.CommentParser;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

final class CommentResponseListener2 implements ResponseListener {
    final HtmlCommentController controller;
    final WeakReference windowRef;
    final CommentData article;
    final String cursor;

    CommentResponseListener2(HtmlCommentController htmlCommentController, WeakReference weakReference, CommentData commentData, String str) {
        this.controller = htmlCommentController;
        this.windowRef = weakReference;
        this.article = commentData;
        this.cursor = str;
    }

    @Override
    public final void onErrorResponse(NetworkError networkError) {
        if (this.windowRef == null || this.windowRef.get() == null) {
            return;
        }
        ((MyPostMsgCommentWindow) this.windowRef.get()).showComments(null, true, true);
    }

    @Override
    public final void onResponse(NetworkResponse networkResponse) {
        if (this.windowRef == null || this.windowRef.get() == null) {
            return;
        }
        // One-slot array that parseCommentList fills; its value is passed on as the second
        // argument to showComments.
        Boolean[] boolArr = new Boolean[1];
        List<CommentData> parseCommentList = CommentParser.parseCommentList((JSONObject) networkResponse.json, boolArr);
        ((MyPostMsgCommentWindow) this.windowRef.get()).showComments(parseCommentList, boolArr[0].booleanValue(), false);
        if (parseCommentList != null && parseCommentList.size() > 0 && !TextUtils.isEmpty(this.article.id)) {
            this.controller.latestCursors.put(this.article.id, this.cursor);
            this.controller.hotCursors.put(this.article.id, String.valueOf(parseCommentList.get(parseCommentList.size() - 1).time));
        }
    }
}
