/*
 * Feed card for the OLD_XIMALAYA card type that hosts an inner audio widget and relays between it
 * and the feed. initViews builds the widget, adds it at full width and makes this card its
 * observer, so widget actions reach handleAction here first. bind checks the data type before
 * delegating. handleAction handles action 384 itself by pausing or starting playback and passes
 * every other action to the card's own observer. processCommand, theme changes and unbind are
 * forwarded to the widget.
 */
package com.uc.infoflow.qiqu.channel.widget.oldximalayacard;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

public final class OldXimalayaCard2 extends AbstractInfoFlowCard {
    private IOldXmlyCardBaseWidget cardWidget;

    /**
     * Always 2 here, so initViews always builds an OldXimalayaCard3. A value of 1 would select
     * OldXimalayaCard.
     */
    private int cardType = 2;
    /** Set while the card waits to be refreshed; a new bind clears it. */
    private boolean pendingRefresh;

    public OldXimalayaCard2(Context context) {
        super(context);
        NotificationCenter.getInstance().register(this, NotificationIds.ARTICLE_CHANGED);
    }

    @Override
    public final void initViews(Context context) {
        if (cardType == 1) {
            cardWidget = new OldXimalayaCard(getContext());
        } else {
            cardWidget = new OldXimalayaCard3(getContext());
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        // The cast requires each widget implementation to be a View.
        addView((View) cardWidget, layoutParams);
        cardWidget.setUiObserver(this);
    }

    @Override
    public final void bind(int position, BaseChannelArticle data) {
        // instanceof already rejects null; any other card type throws, e.g. null data gives
        // "Invalid card data. DataType:null CardType:" followed by OLD_XIMALAYA.
        boolean isValid = data != null && data instanceof Article && CardTypes.OLD_XIMALAYA == data.getCardType();
        if (!isValid) {
            throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + CardTypes.OLD_XIMALAYA);
        }
        pendingRefresh = false;
        cardWidget.bind(position, (Article) data);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        cardWidget.onThemeChanged();
    }

    @Override
    public final void unbind() {
        cardWidget.unbind();
    }

    @Override
    public final int getCardType() {
        return CardTypes.OLD_XIMALAYA;
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams result) {
        boolean ihandled = false;
        switch (actionId) {
            case 384:
                // An action 384 without AUDIO_ID is still marked handled, so it is swallowed
                // rather than forwarded.
                if (params.get(ParamKeys.AUDIO_ID) != null) {
                    String tAudioId = (String) params.get(ParamKeys.AUDIO_ID);
                    // POSITION defaults to 0 when absent and is used only in the stats calls.
                    int index = params.get(ParamKeys.POSITION) != null ? (Integer) params.get(ParamKeys.POSITION) : 0;
                    // Clicking the audio that is currently playing pauses it
                    if (AudioServiceClient.getInstance().isPlaying()
                            && StringUtils.isNotEmpty(tAudioId)
                            && StringUtils.equals(tAudioId, AudioServiceClient.getInstance().getCurrentUri())) {
                        AudioServiceClient.getInstance().pauseAudios();
                        StatsReporter.getInstance();
                        // A pause is reported with code 2, a start below with code 0, both with
                        // the same index.
                        StatsReporter.reportCardClick(2, index);
                        ihandled = true;
                        break;
                    }
                    // Starting playback needs AUDIO_ITEM. Its track becomes the model's play item
                    // before the widget switches to play, and the service then plays the item's
                    // own id from offset 0, which need not equal AUDIO_ID.
                    AudioItem2 audioItem = (AudioItem2) params.get(ParamKeys.AUDIO_ITEM);
                    AudioModelManager.Holder.getInstance().dataModel.setPlayItem(AudioItemHelper.toAudioTrack(audioItem));
                    cardWidget.onSwitchToPlay();
                    AudioServiceClient.getInstance().play(audioItem.getId(), 0);
                    StatsReporter.getInstance();
                    StatsReporter.reportCardClick(0, index);
                }
                ihandled = true;
                break;
            default:
                break;
        }
        // Any action not handled here goes to the observer, and its result is returned.
        return ihandled ? true : observer.handleAction(actionId, params, result);
    }

    @Override
    public final boolean processCommand(int id, ActionParams params, ActionParams value) {
        // Before initViews creates the widget, every command returns false.
        return cardWidget == null ? false : cardWidget.processCommand(id, params, value);
    }
}
