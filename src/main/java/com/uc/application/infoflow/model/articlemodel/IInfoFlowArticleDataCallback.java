/*
 * Callback that receives a single Article from the article model.
 */
package com.uc.application.infoflow.model.articlemodel;

import com.uc.application.infoflow.model.bean.channelarticles.Article;

public interface IInfoFlowArticleDataCallback {
    void onArticleDataCallback(Article article);
}
