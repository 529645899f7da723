/*
 * Receives the outcome of a comment request and records it on the shared CommentRequestState. Both
 * callbacks mark the state loaded, then look up the comment view registered under commentKey in
 * the controller's commentViews. If a view exists, the result is applied to it and isRequesting is
 * set; otherwise the result is kept in taskState.result.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.application.infoflow.model.network.result.NetworkError;
import com.uc.framework.html.article.ArticleState;
import com.uc.framework.html.widget.comment.CommentView;

final class CommentRequestCallback2 implements HtmlCommentController.ICommentRequestCallback {

	/**
	 * HtmlCommentController实例
	 */
	final HtmlCommentController controller;
	/**
	 * CommentRequestState实例
	 */
	final HtmlCommentController.CommentRequestState taskState;
	/**
	 * 评论key
	 */
	final String commentKey;

	CommentRequestCallback2(HtmlCommentController c, HtmlCommentController.CommentRequestState s, String k) {
		controller = c;
		taskState = s;
		commentKey = k;
	}

	/**
	 * 请求成功时的回调方法
	 */
	@Override
	public final void onSuccess(ArticleState article) {
		taskState.isLoaded = true;
		// 取出对应的评论View
		CommentView commentView = (CommentView) controller.commentViews.get(commentKey);
		if (commentView != null) {
			// 设置显示Model
			commentView.applyModel(article);
			taskState.isRequesting = true;
		} else
			taskState.result = article;
	}

	/**
	 * 请求失败时的回调方法
	 */
	@Override
	public final void onError(NetworkError error) {
		taskState.isLoaded = true;
		// 取出对应的评论View
		CommentView commentView = (CommentView) controller.commentViews.get(commentKey);
		if (commentView != null) {
			// 设置显示Model
			commentView.applyModel(null);
			taskState.isRequesting = true;
		} else
			taskState.result = null;
	}
}
