/*
 * Shows a channel's card list in one of two modes by swapping the whole adapter held in the
 * StateSwitchMap field, rather than changing data in place. In login mode an ArticleCardAdapter
 * shows either the article list or the guide list, both padded with placeholder DefaultCards, and
 * spins a loading image on EmptyLoadingCard rows while loading. In unlogin mode an UnloginAdapter
 * shows a single logo image. shownList and loadingState remember the last choices so that
 * onLoginMode and onThemeChanged can rebuild an equivalent adapter.
 */
package com.uc.infoflow.qiqu.channel.widget.listwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.CardArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelListArticle;
import com.uc.application.infoflow.model.bean.channelarticles.DefaultCard;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.card2.CardFactory;
import com.uc.infoflow.qiqu.channel.widget.generalcard.EmptyLoadingCard;

import java.util.ArrayList;
import java.util.List;

public final class ChannelListView extends InfoFlowListView {
    /**
     * Articles shown by refreshArticles; on construction this holds ten placeholder DefaultCards.
     */
    private List articleList;
    /**
     * Guide cards shown by onNetError, built by fillGuideCards with either 11 or 12 entries.
     */
    private List guideList;
    private final IUiObserver observer;
    private StateSwitchMap adapter;
    private boolean unloginMode;
    /**
     * The list most recently handed to the adapter, reapplied when onLoginMode builds a fresh
     * ArticleCardAdapter.
     */
    private List shownList;
    private boolean loadingState;

    public ChannelListView(Context context, IUiObserver uiobserver) {
        super(context, uiobserver);
        this.observer = uiobserver;
        removeFooter();
        // On construction the list is created and padded with ten placeholder DefaultCards so the
        // first screen has rows.
        if (articleList == null) {
            articleList = new ArrayList();
        }
        if (articleList.size() == 0) {
            for (int j = 0; j < 10; j++) {
                DefaultCard defaultcard = new DefaultCard();
                articleList.add(defaultcard);
            }
        }

        // The guide list must exist before any onNetError, and the adapter must exist before
        // refreshArticles, which calls into it.
        fillGuideCards();
        adapter = new ArticleCardAdapter();
        setAdapter(adapter);
        refreshArticles();
        // A transparent color drawable, so pressed rows get no selector highlight drawn by the
        // list.
        setSelector(new ColorDrawable(0));
    }

    /**
     * The flag is stored as well as applied, so a later onLoginMode can restore the spinner state
     * on its new adapter.
     */
    public final void setLoadingState(boolean loading) {
        loadingState = loading;
        adapter.setLoading(loading);
        adapter.notifyDataSetChanged();
    }

    public final void onNetError() {
        // The list is cleared first because fillGuideCards returns early when it already holds
        // entries. The rebuild also reruns the channel-guide check and its stat report.
        guideList.clear();
        fillGuideCards();
        shownList = guideList;
        adapter.setArticles(guideList);
        adapter.notifyDataSetChanged();
    }

    public final void refreshArticles() {
        shownList = articleList;
        adapter.setArticles(articleList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the guide: one image card, then a ChannelListArticle if the dispatcher reports the
     * channel guide enabled, then ten DefaultCards, giving 11 or 12 entries.
     */
    private void fillGuideCards() {
        if (guideList == null) {
            guideList = new ArrayList();
        } else if (guideList.size() > 0) {
            return;
        }
        CardArticle cardarticle = new CardArticle();
        cardarticle.subtitle = "infoflow_userguide_1.png";
        cardarticle.mTitle = ResTools.getUCString(R.string.infoflow_user_guide_card_title);
        cardarticle.imageUrl = ResTools.getUCString(R.string.infoflow_feature_name);
        guideList.add(cardarticle);
        boolean flag = false;
        try {
            // Any exception, including a null or non-Boolean reply failing the cast, leaves flag
            // false and the extra card out.
            flag = (Boolean) MessageDispatcher.getInstance().sendMessageSync(MessageIds.MSG_IS_CHANNEL_GUIDE_ENABLED);
        } catch (Exception e) {
        }
        if (flag) {
            ChannelListArticle channellistarticle = new ChannelListArticle();
            guideList.add(channellistarticle);
            // The offline-guide stat is reported only while this view is shown.
            if (isShown()) {
                WaStatTracker.getInstance();
                WaStatTracker.reportOfflineGuide(4);
            }
        }
        for (int i = 0; i < 10; i++) {
            DefaultCard defaultcard = new DefaultCard();
            guideList.add(defaultcard);
        }

    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        // Rebuilding the adapter for the current mode makes the list create its rows again.
        if (unloginMode) {
            onUnloginMode();
        } else {
            onLoginMode();
        }
    }

    @Override
    public final void onUnloginMode() {
        super.onUnloginMode();
        // While this adapter is active, setArticles and setLoading land on it and are ignored.
        // shownList and loadingState are still updated for the return to login mode.
        adapter = new UnloginAdapter();
        setAdapter(adapter);
        unloginMode = true;
    }

    @Override
    public final void onLoginMode() {
        super.onLoginMode();
        adapter = new ArticleCardAdapter();
        // Falls back to articleList when nothing has been shown yet.
        adapter.setArticles(shownList == null ? articleList : shownList);
        adapter.setLoading(loadingState);
        setAdapter(adapter);
        unloginMode = false;
    }

    /**
     * A common base, so one field can hold either adapter and the list's setters can call
     * setArticles and setLoading without checking the mode.
     */
    private abstract class StateSwitchMap extends BaseAdapter {

        public abstract void setArticles(List list);

        public abstract void setLoading(boolean flag);
    }


    private final class ArticleCardAdapter extends StateSwitchMap {
        private List articles;
        private boolean loading;

        /**
         * Returns null for a null list or for any position outside 0..size-1 instead of throwing.
         */
        private BaseChannelArticle getArticleAt(int position) {
            BaseChannelArticle basechannelarticle = null;
            if (articles != null && position >= 0 && position < articles.size()) {
                basechannelarticle = (BaseChannelArticle) articles.get(position);
            }
            return basechannelarticle;
        }

        public final void setArticles(List list) {
            articles = list;
        }

        public final void setLoading(boolean flag) {
            loading = flag;
        }

        public final int getCount() {
            return articles == null ? 0 : articles.size();
        }

        public final Object getItem(int position) {
            return getArticleAt(position);
        }

        public final long getItemId(int position) {
            return 0L;
        }

        public final int getItemViewType(int position) {
            BaseChannelArticle article = getArticleAt(position);
            // A missing article uses view type 0.
            if (article == null) {
                return 0;
            } else {
                return article.getCardType();
            }
        }

        /**
         * Every card type returned above must be below this count, as ListView requires.
         */
        public final int getViewTypeCount() {
            return CardTypes.getIdCount();
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            AbstractInfoFlowCard cardView;
            BaseChannelArticle article;
            int viewType = getItemViewType(position);
            if (convertView == null) {
                cardView = (AbstractInfoFlowCard) CardFactory.createCard(viewType, AppContextHolder.getContext(), observer);
            } else {
                // ListView only passes back a recycled view of the same view type, so it matches
                // the card CardFactory built for this type.
                cardView = (AbstractInfoFlowCard) convertView;
            }
            if (cardView instanceof EmptyLoadingCard) {
                if (loading) {
                    EmptyLoadingCard emptyloadingcard = (EmptyLoadingCard) cardView;
                    // loadingShown keeps the spinner from being restarted each time the row is
                    // rebound.
                    if (!emptyloadingcard.loadingShown) {
                        // One full turn about the image centre every 800 ms, at a linear rate,
                        // restarting and repeating without end.
                        Animation animation = new RotateAnimation(0F, 360F, 1, 0.5F, 1, 0.5F);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setRepeatMode(1);
                        animation.setRepeatCount(-1);
                        animation.setDuration(800L);
                        emptyloadingcard.loadingImage.setVisibility(View.VISIBLE);
                        emptyloadingcard.loadingImage.startAnimation(animation);
                        emptyloadingcard.loadingShown = true;
                    }
                } else {
                    // When not loading, the spinner is stopped and hidden, and the flag is cleared
                    // so the next loading pass starts it again.
                    EmptyLoadingCard emptyloadingcard1 = (EmptyLoadingCard) cardView;
                    emptyloadingcard1.loadingImage.clearAnimation();
                    emptyloadingcard1.loadingImage.setVisibility(View.GONE);
                    emptyloadingcard1.loadingShown = false;
                }
            }
            article = getArticleAt(position);

            try {
                cardView.bind(position, article);
            } catch (Exception exception) {
                // A failing bind is reported and the card is still returned.
                ExceptionHandler.processFatalException(exception);

            }

            return cardView;
        }


        private ArticleCardAdapter() {
            super();
            articles = null;
            loading = false;
        }

    }


    /**
     * A single row showing the unlogin logo; getItem returns null for it, and CardClickListener's
     * type check ignores this ImageView.
     */
    private final class UnloginAdapter extends StateSwitchMap {

        public final void setArticles(List list) {
        }

        public final void setLoading(boolean flag) {
        }

        public final int getCount() {
            return 1;
        }

        public final Object getItem(int position) {
            return null;
        }

        public final long getItemId(int position) {
            return 0L;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                ImageView imageView = new ImageView(AppContextHolder.getContext());
                // Sized from the list's measurements when the view is first created: list width by
                // list height minus two title bar heights, e.g. 1920 - 2 × 144 = 1632 pixels high.
                imageView.setLayoutParams(new android.widget.AbsListView.LayoutParams(getMeasuredWidth(), getMeasuredHeight() - ResTools.getDimenInt(R.dimen.titlebar_height) * 2));
                imageView.setImageDrawable(ResTools.getDrawable("infoflow_unlogin_logo.png"));
                imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER);
                convertView = imageView;
            }
            return convertView;
        }
    }


}
