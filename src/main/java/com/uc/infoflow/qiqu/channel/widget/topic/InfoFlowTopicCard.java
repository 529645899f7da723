/*
 * Binds a topic vote article to an InfoFlowTopicWidget and handles the votes cast on it. bind
 * rejects any article that is not a TopicVoteCard of the topic vote card type. It then fills the
 * title, subtitle, option labels and cover, and merges the article's vote counts with the entry
 * kept in SubscribeRecordStore under the article id. When the widget reports a tap,
 * onVoteButtonClick takes the widget out of its clickable state and animates the progress bar to
 * the new split. It also writes the incremented counts back into the article and the store, and
 * forwards the choice through handleAction. initViews must run before bind, because bind throws
 * while the widget is null.
 */
package com.uc.infoflow.qiqu.channel.widget.topic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.TopicVoteCard;
import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.generalcard.BaseDownloadCard;

public final class InfoFlowTopicCard extends BaseDownloadCard implements InfoFlowTopicWidget.ITopicCallBack {
    private InfoFlowTopicWidget topicWidget;

    public InfoFlowTopicCard(Context context) {
        super(context);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        // The widget is created only in initViews, so a theme change that arrives before then is
        // skipped. The title color follows the same highlighted flag that bind sets.
        if (this.topicWidget != null) {
            InfoFlowTopicWidget widget = this.topicWidget;
            widget.titleView.setTextColor(ResTools.getColor(widget.highlighted ? "default_gray75" : "default_grayblue"));
            widget.subtitleView.setTextColor(ResTools.getColor("default_gray50"));
            widget.coverImage.onThemeChange();
            widget.refreshColors();
        }
    }

    @Override
    public final void initViews(Context context) {
        this.topicWidget = new InfoFlowTopicWidget(context, this);
        appendView(this.topicWidget);
        // Applies the current theme's colors once, right after the widget is created.
        onThemeChanged();
    }

    @Override
    public final void bind(int position, BaseChannelArticle data) {
        boolean isTopicVoteCard;
        super.bind(position, data);
        if (data == null || !(data instanceof TopicVoteCard)) {
            isTopicVoteCard = false;
        } else {
            isTopicVoteCard = data.getCardType() == CardTypes.TOPIC_VOTE_CARD;
        }
        // Fails fast instead of rendering a mismatched article. The message carries the received
        // type, or null, and the expected type.
        if (this.topicWidget == null || !isTopicVoteCard) {
            throw new RuntimeException("Invalid card data or topic widget is null. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + CardTypes.TOPIC_VOTE_CARD);
        }
        TopicVoteCard topicVoteCard = (TopicVoteCard) data;
        InfoFlowTopicWidget infoFlowTopicWidget = this.topicWidget;
        String title = topicVoteCard.getInfo().title;
        String dsc = topicVoteCard.getInfo().subhead;
        infoFlowTopicWidget.titleView.setText(title);
        // 8 and 0 are View.GONE and View.VISIBLE, so an empty subhead collapses the subtitle row.
        infoFlowTopicWidget.subtitleView.setVisibility(StringUtils.isEmpty(dsc) ? 8 : 0);
        infoFlowTopicWidget.subtitleView.setText(dsc);
        String left = topicVoteCard.getPositiveDesc();
        String right = topicVoteCard.getNegativeDesc();
        infoFlowTopicWidget.leftVote.setText(left);
        infoFlowTopicWidget.rightVote.setText(right);
        String coverUrl = topicVoteCard.getTopicThumbnail();
        infoFlowTopicWidget.coverImage.setImageUrl(coverUrl);
        infoFlowTopicWidget.highlighted = topicVoteCard.isHighlighted();
        infoFlowTopicWidget.titleView.setTextColor(ResTools.getColor(infoFlowTopicWidget.highlighted ? "default_gray75" : "default_grayblue"));
        // Looks up the locally stored record for this article under category 1, the same key that
        // onVoteButtonClick writes.
        GeneralData subscribeEntry = SubscribeRecordStore.getInstance().getEntry(1, data.getId());
        if (subscribeEntry != null) {
            // A nonzero level1 keeps the buttons clickable. onVoteButtonClick stores level1 as 0,
            // so an article voted on here rebinds with the buttons disabled and the counts shown.
            this.topicWidget.setVoted(subscribeEntry.level1 != 0);
            // Takes the larger of the article's count and the stored one, so a local vote the
            // article does not yet include is kept. For example, an article count of 10 and a
            // stored 11 give 11.
            int leftCount = Math.max(topicVoteCard.getPositiveVotes(), subscribeEntry.level2);
            int rightCount = Math.max(topicVoteCard.getNegativeVotes(), subscribeEntry.level3);
            this.topicWidget.setVoteCounts(leftCount, rightCount);
            return;
        }
        // With no stored record, the counts come straight from the article and the buttons stay
        // clickable.
        this.topicWidget.setVoteCounts(topicVoteCard.getPositiveVotes(), topicVoteCard.getNegativeVotes());
        this.topicWidget.setVoted(true);
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        return CardTypes.TOPIC_VOTE_CARD;
    }

    @Override
    public final void onVoteButtonClick(boolean isLeft) {
        // Ignores taps when no widget or no topic article is bound.
        if (this.topicWidget != null && this.article != null && (this.article instanceof TopicVoteCard)) {
            InfoFlowTopicWidget infoFlowTopicWidget = this.topicWidget;
            // Runs before the counts change. setVoted(false) redraws the bar with the old split,
            // and the increment and reset below then restart it from empty.
            infoFlowTopicWidget.setVoted(false);
            VoteStatsView voteStatsView = infoFlowTopicWidget.voteStats;
            if (isLeft) {
                voteStatsView.leftCount++;
            } else {
                voteStatsView.rightCount++;
            }
            // Resetting to zero makes both animators start from an empty bar rather than from the
            // old split.
            voteStatsView.progressView.reset();
            VoteProgressView voteProgressView = voteStatsView.progressView;
            // Example: 3 left and 1 right, then a left tap, gives 4 and 1 and a ratio of 0.8. The
            // left fill animates from 0 to 0.8 and the right from 0 to 0.2, over 600 ms.
            float ratio = voteStatsView.getLeftRatio();
            if (voteProgressView.leftAnimator == null) {
                voteProgressView.leftAnimator = new ValueAnimator();
            }
            voteProgressView.leftAnimator.setDuration(600);
            voteProgressView.leftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Removing the listener before adding it keeps a reused animator from holding it
            // twice.
            voteProgressView.leftAnimator.removeUpdateListener(voteProgressView);
            voteProgressView.leftAnimator.addUpdateListener(voteProgressView);
            voteProgressView.leftAnimator.setFloatValues(voteProgressView.leftRatio, ratio);
            voteProgressView.leftAnimator.start();
            if (voteProgressView.rightAnimator == null) {
                voteProgressView.rightAnimator = new ValueAnimator();
            }
            voteProgressView.rightAnimator.setDuration(600);
            voteProgressView.rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            voteProgressView.rightAnimator.removeUpdateListener(voteProgressView);
            voteProgressView.rightAnimator.addUpdateListener(voteProgressView);
            voteProgressView.rightAnimator.setFloatValues(voteProgressView.rightRatio, 1.0f - ratio);
            voteProgressView.rightAnimator.start();
            voteStatsView.updateTexts();
            TopicVoteCard card = (TopicVoteCard) this.article;
            int votes;
            // The new count is written into the article's topic info, so later reads of the
            // article include this vote.
            if (isLeft) {
                votes = card.getPositiveVotes() + 1;
            } else {
                votes = card.getNegativeVotes() + 1;
            }
            if (isLeft) {
                card.getTopicInfo().positiveVotes = votes;
            } else {
                card.getTopicInfo().negativeVotes = votes;
            }
            // Stores a record with level1 set to 0, which disables the buttons on rebind, and the
            // article's counts in level2 and level3, which bind reads back through Math.max.
            GeneralData entry = GeneralData.of(card.getId(), 1);
            GeneralData subscribeRecordDataEntity = entry.setLevels(0, card.getPositiveVotes(), card.getNegativeVotes());
            SubscribeRecordStore.getInstance().putEntry(1, card.getId(), subscribeRecordDataEntity);
            // Sends the chosen side's vote parameter with action 107. The pooled params object is
            // recycled once the call returns.
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.VOTE_DATA, isLeft ? card.getInfo().positiveVoteParam : card.getInfo().negativeVoteParam);
            handleAction(107, params, null);
            params.recycle();
        }
    }
}
