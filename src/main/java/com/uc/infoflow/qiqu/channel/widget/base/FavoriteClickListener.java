/*
 * Toggles the favourite state of a VideoToolbar article. With an account, a collected article is
 * looked up by id and handed to FavoriteDeleteCallback. An uncollected one is built into a
 * FavoriteItem and saved, and FavoriteResultListener updates the toolbar with the result. Without
 * an account, the tap reports a login-appear statistic, asks the UI observer to show login, and
 * sets the toolbar's mFavoriteTracking flag, which the account path clears.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.view.View;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;

public final class FavoriteClickListener implements View.OnClickListener {
    final Article article;
    final VideoToolbar owner;

    public FavoriteClickListener(VideoToolbar videoToolbar, Article article) {
        this.owner = videoToolbar;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        if (this.article != null) {
            if (AccountManager2.getInstance().hasAccount()) {
                // mCollected on the toolbar chooses between removing and adding.
                if (this.owner.mCollected) {
                    if (!(this.article == null || StringUtils.isEmpty(this.article.getId()))) {
                        FavoriteModel.getInstance().queryFavorite(this.article.getId(), new FavoriteDeleteCallback(this));
                    }
                } else {
                    // Title and source name come from the secondary info; extra text and summary
                    // come from the main info.
                    FavoriteItem favoriteItem = FavoriteItem.create(1, 0, this.article.getUrl(), this.article.getSecondaryInfo().title, this.article.getSecondaryInfo().sourceName, this.article.getInfo().extraText, this.article.getInfo().summary);
                    favoriteItem.setOrder(this.article.getInfo().order);
                    favoriteItem.setArticleId(this.article.getId());
                    ArticleLink firstImage = Article.getFirstImage(this.article.getInfo());
                    // Replaces the summary given to create with the first image's URL, or with an
                    // empty string when the article has no image.
                    favoriteItem.setSummary(firstImage == null ? "" : firstImage.url);
                    if (favoriteItem.getUrl() != null) {
                        favoriteItem.setUrl(favoriteItem.getUrl());
                    }
                    FavoriteModel.getInstance().saveFavorite(favoriteItem, new FavoriteResultListener(this));
                }
                // Runs right after the query or save is started, before its callback reports a
                // result. The stat with type 0 is therefore sent whether the action is a removal
                // or an addition.
                this.owner.mFavoriteTracking = false;
                WaStatTracker.getInstance().reportDailyCard(0, this.owner.mPosition, this.article.getId());
            } else {
                WaStatTracker.getInstance().reportLoginAppear(1);
                // Records that the login screen was opened from this entry point (value 1).
                StatReporter.LoginStatHolder.getInstance().mFrom = 1;
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.KEY_MESSAGE_ID, MessageIds.MSG_SHOW_LOGIN);
                this.owner.mUiObserver.handleAction(362, params, null);
                params.recycle();
                this.owner.mFavoriteTracking = true;
            }
        }
    }
}
