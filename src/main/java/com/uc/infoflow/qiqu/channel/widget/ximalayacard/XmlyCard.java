/*
 * Hosts one inner card widget and routes actions between that widget, its parent observer and the
 * audio service. initViews builds the widget, adds it at full width and makes this card its
 * observer, so widget actions come back into handleAction. bind checks the data before handing it
 * to the widget. handleAction treats action 384 as a play/pause toggle and passes every other
 * action up. The card registers for audio-state notifications when it is constructed.
 */
package com.uc.infoflow.qiqu.channel.widget.ximalayacard;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.NotificationIds;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

public final class XmlyCard extends AbstractInfoFlowCard {
    private IXmlyCardBaseWidget cardWidget;
    /**
     * Read by initViews: 1 selects XmlyCardView, and any other value selects XimalayaCard.
     */
    private int cardType = 2;

    public XmlyCard(Context context) {
        super(context);
        // Registers this card for audio-state notifications as soon as it exists.
        NotificationCenter.getInstance().addObserver(this, NotificationIds.AUDIO_STATE_CHANGED);
    }

    @Override
    public final void initViews(Context context) {
        if (this.cardType == 1) {
            this.cardWidget = new XmlyCardView(getContext());
        } else {
            this.cardWidget = new XimalayaCard(getContext());
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        // The widget fills the width (-1) and wraps its height (-2). The cast means every widget
        // implementation must be a View.
        addView((View) this.cardWidget, layoutParams);
        // Making this card the observer routes the widget's actions into handleAction below.
        this.cardWidget.setUiObserver(this);
    }

    @Override
    public final void bind(int i, BaseChannelArticle baseChannelArticle) {
        // Null data, data that is not a SpecialArticle, or a different card type throws.
        if (!((baseChannelArticle == null || !(baseChannelArticle instanceof SpecialArticle)) ? false : CardTypes.XMLY_CARD == baseChannelArticle.getCardType())) {
            throw new RuntimeException("Invalid card data. DataType:" + (baseChannelArticle == null ? "null" : String.valueOf(baseChannelArticle.getCardType())) + " CardType:" + CardTypes.XMLY_CARD);
        }
        // The bound flags are set before delegating, so the widget's bind runs on a card already
        // marked bound.
        this.isUnbound = false;
        setBound(true);
        this.cardWidget.bind(i, baseChannelArticle);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        this.cardWidget.onThemeChanged();
    }

    @Override
    public final void unbind() {
        // Only the widget is told to unbind; isUnbound and the bound flag are left as they are.
        this.cardWidget.unbind();
    }

    @Override
    public final int getCardType() {
        return CardTypes.XMLY_CARD;
    }

    @Override
    public final boolean handleAction(int i, ActionParams actionParams, ActionParams actionParams2) {
        boolean z = false;
        switch (i) {
            case 384:
                // Action 384 without an ID is still consumed, but does nothing.
                if (actionParams.get(ParamKeys.ID) != null) {
                    String str = (String) actionParams.get(ParamKeys.ID);
                    // A missing POSITION counts as slot 0 in the click statistics.
                    int intValue = actionParams.get(ParamKeys.POSITION) != null ? ((Integer) actionParams.get(ParamKeys.POSITION)).intValue() : 0;
                    // Clicking the track that is already playing pauses it, any other track starts playing
                    if (AudioServiceClient.getInstance().isPlaying() && StringUtils.isNotEmpty(str) && StringUtils.equals(str, AudioServiceClient.getInstance().getCurrentUri())) {
                        AudioServiceClient.getInstance().pauseAudios();
                        StatsReporter.getInstance().reportCardClick(2, intValue);
                    } else {
                        // This branch needs ITEM to hold an AudioItem2. The track goes into the
                        // data model, then the widget pushes its playlist, click type 0 is
                        // reported, and that item's id is played from 0.
                        AudioItem2 audioItem = (AudioItem2) actionParams.get(ParamKeys.ITEM);
                        AudioModelManager.getInstance().dataModel.update(AudioItemHelper.toAudioTrack(audioItem));
                        this.cardWidget.onSwitchToPlay();
                        StatsReporter.getInstance().reportCardClick(0, intValue);
                        AudioServiceClient.getInstance().play(audioItem.getId(), 0);
                    }
                }
                z = true;
                break;
        }
        // Every action other than 384 goes up to this card's observer, and its result is returned.
        return z ? true : this.observer.handleAction(i, actionParams, actionParams2);
    }

    @Override
    public final boolean processCommand(int i, ActionParams actionParams, ActionParams actionParams2) {
        // Before initViews the widget is null, so commands return false.
        return this.cardWidget == null ? false : this.cardWidget.processCommand(i, actionParams, actionParams2);
    }
}
