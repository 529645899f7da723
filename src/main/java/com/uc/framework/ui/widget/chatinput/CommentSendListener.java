/*
 * Receives the network result of one comment send and turns it into a CommentResult for the
 * callers. It is built with the request's article id, content, extra info, send type, window,
 * start time and url, and copies these onto the result. Depending on sendType, it then either
 * hands the result to CommentSender for third-party notification or shows a toast. Success reports
 * status 1 and failure reports status -1 to the optional ICommentSentCallback, keyed by the
 * window's unique id.
 */
package com.uc.framework.ui.widget.chatinput;

import com.uc.application.infoflow.model.articlemodel.Response;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.application.infoflow.model.network.data.NetworkResponse;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.HomeCommentStat;

import org.json.JSONObject;

final class CommentSendListener implements ResponseListener {
    final long startTime;
    final String articleId;
    final String url;
    final CommentSender sender;
    final String content;
    final String extraInfo;
    final int sendType;
    final AbstractWindow window;
    final ChatInputController.ICommentSentCallback callback;

    CommentSendListener(CommentSender sender, String articleId, String content, String extraInfo, int sendType, AbstractWindow abstractWindow, long startTime, ChatInputController.ICommentSentCallback iCommentSentCallback, String url) {
        this.sender = sender;
        this.articleId = articleId;
        this.content = content;
        this.extraInfo = extraInfo;
        this.sendType = sendType;
        this.window = abstractWindow;
        this.startTime = startTime;
        this.callback = iCommentSentCallback;
        this.url = url;
    }

    @Override // com.uc.application.infoflow.model.network.api.ResponseListener
    public final void onResponse(NetworkResponse response) {
        // A response without a JSON body is dropped: no toast, no stat and no callback.
        if (response.json != null) {
            Response.CommentResult result = new Response.CommentResult((JSONObject) response.json);
            result.articleId = this.articleId;
            result.mContent = this.content;
            result.extraInfo = this.extraInfo;
            result.sendType = this.sendType;
            result.extraData = ((JSONObject) response.json).optJSONObject("data");
            // parent is filled with the same value as extraInfo.
            result.parent = this.extraInfo;
            // Send types 2 and 3 go to CommentSender for third-party notification; every other
            // type shows the success toast.
            if (result.sendType == 3 || result.sendType == 2) {
                CommentSender.notifyThirdPartyCommentSent(this.sender, this.window, result, this.extraInfo);
            } else {
                ToastManager.getInstance().showText(ResTools.getUCString(R.string.comment_send_success_original_url), 1);
            }
            // Logs stat "4" with the start time passed in when the send began.
            HomeCommentStat.InstanceHolder.getInstance().logComment("4", this.startTime);
            if (this.callback != null) {
                this.callback.onCommentSendResult(this.window.getWindowUniqueId(), result.commentId, 1, result.articleId, this.url, result);
            }
        }
    }

    @Override // com.uc.application.infoflow.model.network.api.ResponseListener
    public final void onErrorResponse(NetworkError error) {
        // The error result starts empty and receives only the article id, send type and content;
        // commentId is not set here.
        Response.CommentResult result = new Response.CommentResult();
        result.articleId = this.articleId;
        result.sendType = this.sendType;
        result.mContent = this.content;
        // Only send type 123456 shows a failure toast, with the server message appended after a
        // comma. All other types go to CommentSender, as they do on success.
        if (this.sendType == 123456) {
            StringBuilder sb = new StringBuilder();
            sb.append(ResTools.getUCString(R.string.comment_send_fail_original_url));
            sb.append(",");
            sb.append(error.message);
            ToastManager.getInstance().showText(sb.toString(), 1);
        } else {
            CommentSender.notifyThirdPartyCommentSent(this.sender, this.window, result, this.extraInfo);
        }
        if (this.callback != null) {
            this.callback.onCommentSendResult(this.window.getWindowUniqueId(), result.commentId, -1, result.articleId, this.url, result);
        }
    }
}
