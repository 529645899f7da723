/*
 * Click handler for a button on an XmlyCardView: it reports action 387 to the card's observer with
 * empty params, returns the params with recycle, and then records a "more" click through
 * StatsReporter. The card's observer must be set before the button is clicked.
 */
package com.uc.infoflow.qiqu.channel.widget.ximalayacard;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;

/**
 * 卡片按钮的点击处理
 */
final class CardButtonClickListener implements View.OnClickListener {
    
    final XmlyCardView card;
    
    CardButtonClickListener(XmlyCardView card) {
        this.card = card;
    }
    
    /**
     * 点击后通知UIObserver并上报统计
     */
    @Override
    public final void onClick(View v) {
        ActionParams params = ActionParams.obtain();
        card.observer.handleAction(387, params, null);
        params.recycle();
        StatsReporter.getInstance();
        StatsReporter.reportCardMoreClick();
    }
}
