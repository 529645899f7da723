package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.application.infoflow.model.articlemodel.IInfoFlowArticleDataCallback;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.framework.TransitionState;
import com.uc.infoflow.qiqu.business.weex.WeexAppDef;
import com.uc.infoflow.qiqu.business.weex.WeexException;

/**
 * Once the article data arrives, opens it in a Weex-backed window pushed onto the window stack.
 */
final class ArticleDataCallback implements IInfoFlowArticleDataCallback {
    final ArticleFavoriteHandler owner;

    ArticleDataCallback(ArticleFavoriteHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onArticleDataCallback(Article article) {
        // The article is stored before the window is built, because the window arguments read it
        // from the owner.
        owner.currentArticle = article;
        try {
            owner.articleWindow = new ArticleWindow(owner.mContext, owner, owner.callbacks, ArticleFavoriteHandler.getAppParams(),
                    owner, ArticleFavoriteHandler.getWeexParams(owner.currentArticle), owner.currentArticle,
                    null, WeexAppDef.WeexApp.QIQU.pageUrls[0]);
            owner.articleWindow.setAnimationType(TransitionState.ENTER);
            owner.articleWindow.setCallback(owner);
            owner.windowManager.pushWindow(owner.articleWindow, true);
        } catch (WeexException ignored) {
        }
    }
}
