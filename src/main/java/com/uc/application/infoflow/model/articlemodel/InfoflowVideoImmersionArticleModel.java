/*
 * Holds one process-wide ArticleBuffer, reached through SingletonHolder.getInstance(), and reads
 * articles from it by position.
 */
package com.uc.application.infoflow.model.articlemodel;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;

public final class InfoflowVideoImmersionArticleModel {

    public static interface ImmersionNetRequestCallBack {
        void onCallback(String flag, long seq, boolean isNext, int count, int zid);
    }

    public ArticleBuffer channelArticleStore;

    private InfoflowVideoImmersionArticleModel() {
        channelArticleStore = new ArticleBuffer();
    }

    /**
     * Returns null instead of throwing for any index outside 0 to size minus 1; for example, index
     * 3 with three articles gives null.
     */
    public final BaseChannelArticle getArticle(int index) {
        ArticleBuffer channelBuffer = channelArticleStore;
        if (index >= 0 && index <= channelBuffer.articles.size()- 1) {
            return (BaseChannelArticle) channelBuffer.articles.get(index);
        }
        return null;
    }

    public static final class SingletonHolder {
        private static final InfoflowVideoImmersionArticleModel instance = new InfoflowVideoImmersionArticleModel();

        public static InfoflowVideoImmersionArticleModel getInstance() {
            return instance;
        }
    }
}
