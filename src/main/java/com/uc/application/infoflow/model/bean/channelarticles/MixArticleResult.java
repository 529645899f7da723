/*
 * Holder that pairs a mix-article request type with the response's status, message and parsed
 * body.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.articlemodel.InfoFlowMixArticleRequest;
import com.uc.application.infoflow.model.bean.card.ArticleResponse;

public final class MixArticleResult {
	public InfoFlowMixArticleRequest.RequstType requestType;
	public int status;
	public String message;
	public ArticleResponse body;
}
