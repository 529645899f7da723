/*
 * Base class for the dislike handlers. The constructor copies a DislikeConfig into protected
 * fields, and subclasses supply show and dismiss. reportDislike may first fire action 23, then
 * collapses the anchor view with animateAndRemove. When that animation ends,
 * DislikeAnimationListener calls removeArticle, which wraps the id for deleteArticles.
 * deleteArticles refreshes the channels, posts the ids to ChannelDatabase and pauses InfoFlowUtils
 * and text ellipsis until ResumeFeedRunnable turns them back on. It then shows a toast and fires
 * action 25.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.database.ChannelDatabase;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.controller.CollapseAnimator;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.generalcard.textwrapper.TextLayoutHelper;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleItem;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsDislikeHandler implements IUiObserver {

    /**
     * Set through setListener and null until then. The shown callers check it for null before
     * calling onShow or onDismiss.
     */
    protected Listener listener;
    protected Context mContext;

    /**
     * Carries every input for one handler. The constructor copies all of its fields except mType,
     * which only DislikeHandlerFactory reads to choose the subclass.
     */
    public static final class DislikeConfig {

        public ArticleItem cardInfo;
        public View anchorView;
        public IUiObserver observer;
        public int position;
        public List dislikeReasons;
        public Rect bounds;
        public List selectedReasons;
        public int sourceType;
        public int mType;

        Context mContext;

        public DislikeConfig(Context context) {
            this.mContext = context;
        }
    }

    public interface Listener {

        void onShow();

        /**
         * DialogDislikeHandler passes its dismissedByUser flag here, which is true once action 101
         * was handled.
         */
        void onDismiss(boolean z);
    }

    protected View anchorView;
    protected Rect bounds;
    protected List dislikeReasons;
    protected List selectedReasons;
    protected IUiObserver observer;
    protected ArticleItem cardInfo;
    protected int position;
    protected int sourceType;

    public abstract void show();

    public abstract void dismiss();

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public AbsDislikeHandler(DislikeConfig dislikeConfig) {
        this.mContext = dislikeConfig.mContext;
        this.bounds = dislikeConfig.bounds;
        this.dislikeReasons = dislikeConfig.dislikeReasons;
        this.selectedReasons = dislikeConfig.selectedReasons;
        this.cardInfo = dislikeConfig.cardInfo;
        this.position = dislikeConfig.position;
        this.anchorView = dislikeConfig.anchorView;
        this.observer = dislikeConfig.observer;
        this.sourceType = dislikeConfig.sourceType;
    }

    /**
     * With a null view the article is removed at once. Otherwise removal waits for the end of a
     * collapse animation of length 350, so the card shrinks before its data is deleted.
     */
    protected final void animateAndRemove(View view, String message) {
        if (view == null) {
            removeArticle(message);
            return;
        }
        Animator createCollapseAnimator = CollapseAnimator.createCollapseAnimator(view, 350);
        createCollapseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        DislikeAnimationListener dislikeAnimationListener = new DislikeAnimationListener(this, message);
        createCollapseAnimator.addListener(dislikeAnimationListener);
        createCollapseAnimator.start();
    }

    /**
     * An empty id is ignored. A single id becomes a one-item list and also serves as the refresh
     * message for deleteArticles.
     */
    protected final void removeArticle(String message) {
        if (!StringUtils.isEmpty(message)) {
            List list = new ArrayList(1);
            list.add(message);
            deleteArticles(message, list);
        }
    }

    /**
     * Does nothing when the list is null or empty.
     */
    protected final void deleteArticles(String message, List list) {
        if (list != null && list.size() > 0) {
            InfoFlowChannelArticleModel.getInstance().refreshAllChannels(message);
            ChannelDatabase channelDatabase = ChannelDatabase.getInstance();
            Message obtain = Message.obtain();
            // The list is handed to the database handler as message 8.
            obtain.what = 8;
            obtain.obj = list;
            channelDatabase.handler.sendMessage(obtain);
            // Both switches are turned off here and turned back on by ResumeFeedRunnable, which is
            // posted through ThreadManager with a delay of 50, so they stay off only briefly after
            // a removal.
            InfoFlowUtils.setEnabled(false);
            TextLayoutHelper.getInstance().ellipsisEnabled = false;
            ThreadManager.postDelayed(2, new ResumeFeedRunnable(this), 50);
            ToastManager.getInstance().showText(ResTools.getUCString(R.string.infoflow_delete_tips), 0);
            // The observer is dereferenced here, so it must be set. Action 25 follows every
            // deletion that gets this far.
            this.observer.handleAction(25, null, null);
        }
    }

    protected void reportDislike(List list) {
        // When the card's timestamp holds at most one article, the observer gets action 23 with
        // the timestamp, the source type and both the refresh and from-dislike flags set. The
        // params are recycled right after the call.
        if (1 >= InfoFlowChannelArticleModel.getInstance().getArticleCount(this.cardInfo.timestamp)) {
            ActionParams aP = ActionParams.obtain();
            aP.put(ParamKeys.KEY_ITEM_TIMESTAMP, this.cardInfo.timestamp);
            aP.put(ParamKeys.KEY_SOURCE_TYPE, this.cardInfo.sourceType);
            aP.put(ParamKeys.KEY_REFRESH_ENABLED, Boolean.valueOf(true));
            aP.put(ParamKeys.KEY_FROM_DISLIKE, Boolean.valueOf(true));
            this.observer.handleAction(23, aP, null);
            aP.recycle();
        }
        // Only Article cards are collapsed and removed. For them, a download task found for the
        // content's app download URL is also deleted.
        if (this.cardInfo.article instanceof Article) {
            animateAndRemove(this.anchorView, this.cardInfo.article.getId());
            ArticleBase article = (Article) this.cardInfo.article;
            if (article != null && article.getContent().appDownloadUrl != null) {
                DownloadTask task = InfoFlowDownloader.getInstance().findTask(article.getContent().appDownloadUrl);
                if (task != null) {
                    InfoFlowDownloader.getInstance();
                    InfoFlowDownloader.deleteTask(task.taskInfo.url);
                }
            }
        }
    }
}
