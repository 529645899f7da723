/*
 * Receives article data for the favorite handler and opens a Weex-based detail window for it. The
 * article is stored on the owner, and the window is built from the owner's context, page manager
 * and default params derived from that article, using the first QIQU page name. It then gets an
 * enter animation and is pushed onto the owner's window manager.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.application.infoflow.model.articlemodel.IInfoFlowArticleDataCallback;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.framework.TransitionState;
import com.uc.infoflow.qiqu.business.weex.WeexAppDef;
import com.uc.infoflow.qiqu.business.weex.WeexException;

final class ArticleDataCallback implements IInfoFlowArticleDataCallback {
    final ArticleFavoriteHandler owner;

    ArticleDataCallback(ArticleFavoriteHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onArticleDataCallback(Article article) {
        // Stored first because the window below is built from owner.article.
        owner.article = article;
        try {
            owner.weexWindow = new ArticleDetailWindow3(owner.mContext, owner, owner.pageManager, ArticleFavoriteHandler.createWeexConfig(),
                    owner, ArticleFavoriteHandler.buildDefaultParams(owner.article), owner.article,
                    null, WeexAppDef.WeexApp.QIQU.pageNames[0]);
            owner.weexWindow.setAnimationType(TransitionState.ENTER);
            owner.weexWindow.setActionObserver(owner);
            owner.windowManager.pushWindow(owner.weexWindow, true);
        } catch (WeexException ignored) {
        }
    }
}
