/*
 * Wraps an AudioPlayCardView as an info-flow card for AUDIO_PLAY articles. initViews must run
 * before bind or onThemeChanged, because both use the view it creates. On bind the card checks the
 * data and hides its divider. It then hands the view's offline listener to the observer through
 * action 424, and finally gives the view the observer and the article.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audioplay;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

public final class AudioPlayCard extends AbstractInfoFlowCard {
    public AudioPlayCardView audioView;

    public AudioPlayCard(Context context) {
        super(context);
    }

    @Override
    public void initViews(Context context) {
        audioView = new AudioPlayCardView(getContext());
        // The view fills the card's width (-1) and wraps its height (-2).
        addView(audioView, new FrameLayout.LayoutParams(-1, -2));
    }

    @Override
    public void bind(int position, BaseChannelArticle data) {
        // Only an Article whose card type is AUDIO_PLAY is accepted; anything else throws.
        if (!(data != null && data instanceof Article && CardTypes.AUDIO_PLAY == data.getCardType())) {
            throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + CardTypes.AUDIO_PLAY);
        }
        setDividerVisible(false);
        // With a null observer no listener is handed up, but the view is still bound, with a null
        // uiObserver.
        if (observer != null){
            // 把离线监听交给上层
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.XMLY_OFFLINE_LISTENER, audioView.offlineListener);
            observer.handleAction(424, params, null);
            params.recycle();
        }
        audioView.uiObserver = observer;
        audioView.bind((Article) data);
    }

    @Override
    public void unbind() {

    }

    @Override
    public int getCardType() {
        return CardTypes.AUDIO_PLAY;
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        audioView.onThemeChange();
    }

}
