/*
 * Delivers a comment request result to a CommentView held through a weak reference: success
 * applies the returned ArticleState, and an error applies null. If the reference is null or the
 * view has been collected, the result is dropped.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.framework.html.article.ArticleState;
import com.uc.framework.html.widget.comment.CommentView;

import java.lang.ref.WeakReference;

final class CommentRequestCallback implements HtmlCommentController.ICommentRequestCallback {
    final HtmlCommentController controller;
    final WeakReference reference;

    CommentRequestCallback(HtmlCommentController htmlCommentController, WeakReference weakReference) {
        this.controller = htmlCommentController;
        this.reference = weakReference;
    }

    @Override
    public final void onSuccess(ArticleState state) {
        // The weak reference keeps this pending callback from holding the view alive.
        if (this.reference != null) {
            if (this.reference.get() != null) {
                ((CommentView) this.reference.get()).applyModel(state);
            }
        }
    }

    @Override
    public final void onError(NetworkError networkError) {
        if (this.reference != null) {
            if (this.reference.get() != null) {
                ((CommentView) this.reference.get()).applyModel(null);
            }
        }
    }
}
