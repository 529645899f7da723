/*
 * Holds the paging state for one article's hot comments: the base URL, a cursor starting at "-1",
 * the signed-in user's uid, and a requesting flag that DanmakuControl.requestMore sets and
 * ModelResponseListener clears.
 */
package com.uc.infoflow.qiqu.business.danmaku;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.framework.html.article.ArticleState;

public final class DanmakuModel {
    String mUid;
    String baseUrl;
    String cursor;
    public IDanmakuResponseListener listener;
    boolean requesting;
    ResponseListener responseHandler = new ModelResponseListener(this);

    public interface IDanmakuResponseListener {
        void onFail();

        void onSuccess(ArticleState articleState, boolean hasMore);
    }

    public DanmakuModel(String url) {
        this.baseUrl = url;
        this.cursor = "-1";
        AccountInfo accountInfo = AccountManager2.getInstance().getAccount(true);
        // With no account the uid stays null and goes to the request as null.
        if (accountInfo != null) {
            this.mUid = accountInfo.mUid;
        }
    }
}
