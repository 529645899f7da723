/*
 * Click handler for OldXimalayaCard: sends action 387 with empty params to the card's observer,
 * recycles them, then records the click through StatsReporter.reportCardMoreClick.
 */
package com.uc.infoflow.qiqu.channel.widget.oldximalayacard;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;

final class CardClickListener implements View.OnClickListener {
    final OldXimalayaCard owner;
    CardClickListener(OldXimalayaCard card) {
        owner = card;
    }
    @Override
    public final void onClick(View view) {
        ActionParams params = ActionParams.obtain();
        owner.observer.handleAction(387, params, null);
        params.recycle();
        StatsReporter.getInstance();
        StatsReporter.reportCardMoreClick();
    }
}
