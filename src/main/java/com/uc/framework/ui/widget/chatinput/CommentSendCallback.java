/*
 * Forwards a comment-send result to the controller held by the given ChatInputCallback, passing on
 * every argument except encodedResponse, which is dropped.
 */
package com.uc.framework.ui.widget.chatinput;

import com.uc.application.infoflow.model.articlemodel.Response;

final class CommentSendCallback implements ChatInputController.ICommentSentCallback {
    final ChatInputCallback controller;

    CommentSendCallback(ChatInputCallback controller) {
        this.controller = controller;
    }

    @Override
    public final void onCommentSendResult(int urlCode, String encodedResponse, int retCode, String msg, String id, Response.Result result) {
        this.controller.controller.handleCommentSendResult(urlCode, retCode, msg, id, result);
    }
}
