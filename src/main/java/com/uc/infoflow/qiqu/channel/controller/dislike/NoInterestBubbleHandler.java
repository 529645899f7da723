/*
 * Shows the dislike bubble for a card and runs the collapse animation once dislike items are
 * chosen. show toggles the bubble: a call while it is visible dismisses it, and otherwise a new
 * bubble opens at the handler's bounds. The click listener depends on whether selected reasons
 * exist. The static playDislikeAnimation logs the unlike for tagged cards, collapses the given
 * views together and passes the items on through the animation listener.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.uc.application.infoflow.model.bean.StatRecord;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.TaggedImagesCard;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.stat.UserActionStat;
import com.uc.infoflow.qiqu.channel.controller.CollapseAnimator;
import com.uc.infoflow.qiqu.channel.widget.dialog.InfoflowNoInterestBubble;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.List;

public final class NoInterestBubbleHandler extends AbsDislikeHandler {
    InfoflowNoInterestBubble bubble;

    /**
     * Logs the unlike for tagged articles, then animates the given views away and
     * hands the dislike items to the animation listener.
     */
    static void playDislikeAnimation(NoInterestBubbleHandler handler, BaseChannelArticle article, List views,
            List dislikeItems) {
        // Nothing is logged or animated unless there is at least one view to collapse and at least
        // one item to pass on.
        if (views != null && views.size() > 0 && dislikeItems != null && dislikeItems.size() > 0) {
            if (article instanceof TaggedImagesCard) {
                UserActionStat.getInstance();
                List tags = ((TaggedImagesCard) article).tags;
                // Logging also needs a non-empty article id and stats not disabled on the
                // article's data. Every record uses type 6 and the current time.
                if (article != null && !StringUtils.isEmpty(article.getId()) && !article.getData().disableStat) {
                    Log.d(UserActionStat.TAG, "statsUserUnLikeLogRequest");
                    List records = new ArrayList<>();
                    // Example: a card with tags a, b and c gives three records that differ only in
                    // content. A card with no tags gives one record with no content.
                    if (tags != null && tags.size() != 0) {
                        // one record per tag
                        for (String tag : (List<String>) tags) {
                            StatRecord record = new StatRecord();
                            record.recoId = article.getRecoId();
                            record.articleId = article.getId();
                            record.content = tag;
                            record.itemType = article.getItemType();
                            record.type = 6;
                            record.timestamp = System.currentTimeMillis();
                            records.add(record);
                        }
                    } else {
                        StatRecord record = new StatRecord();
                        record.articleId = article.getId();
                        record.recoId = article.getRecoId();
                        record.itemType = article.getItemType();
                        record.type = 6;
                        record.timestamp = System.currentTimeMillis();
                        records.add(record);
                    }
                    UserActionStat.sendUnlikeLog(records, null);
                }
            }
            List<Animator> animators = new ArrayList<>();
            for (View view : (List<View>) views) {
                // Each view gets its own 500 ms collapse, and playTogether runs them in parallel
                // so the views shrink as one.
                animators.add(CollapseAnimator.createCollapseAnimator(view, 500L));
            }
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.playTogether(animators);
            set.addListener(new DislikeRemoveAnimationListener(handler, article, dislikeItems));
            set.start();
        }
    }

    public NoInterestBubbleHandler(AbsDislikeHandler.DislikeConfig config) {
        super(config);
    }

    @Override
    public final void show() {
        final Rect rect = this.bounds;
        // Without selected reasons, DislikeViewClickListener handles the click and gets the anchor
        // view and the article. With them, DislikeReasonClickListener handles it and gets the
        // position, all reasons and the selected ones.
        if (this.selectedReasons == null) {
            final BaseChannelArticle next = cardInfo.article;
            final View view = this.anchorView;
            // A new bubble is built on each opening, so a listener never keeps state from an
            // earlier showing.
            if (bubble == null || !bubble.isShowing()) {
                bubble = new InfoflowNoInterestBubble(mContext);
                bubble.setClickListener(new DislikeViewClickListener(this, view, next));
                bubble.showAtAnchor(rect);
                return;
            }
            bubble.dismiss();
            return;
        }
        final int i = cardInfo.pos;
        final BaseChannelArticle next2 = cardInfo.article;
        final List list = this.dislikeReasons;
        final List list2 = this.selectedReasons;
        if (bubble == null || !bubble.isShowing()) {
            bubble = new InfoflowNoInterestBubble(mContext);
            bubble.setClickListener(new DislikeReasonClickListener(this, i, next2, list, list2));
            bubble.showAtAnchor(rect);
            return;
        }
        bubble.dismiss();
    }

    @Override
    public final void dismiss() {
        // dismissDialog runs only while the bubble is visible. The reference is kept, and the next
        // show replaces it.
        if (bubble != null && bubble.isShowing()) {
            bubble.dismissDialog();
        }
    }

    @Override
    public final boolean handleAction(int n, ActionParams actionParams, ActionParams actionParams2) {
        // No action is consumed here, so this always returns false.
        return false;
    }
}
