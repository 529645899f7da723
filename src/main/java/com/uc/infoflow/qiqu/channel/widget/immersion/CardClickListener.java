/*
 * On each click, sends action 370 through the card with empty params and recycles them. After that
 * call returns, it opens the author homepage for the same card.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;

final class CardClickListener implements View.OnClickListener {
    final ImmersionCard2 card;

    CardClickListener(ImmersionCard2 immersionCard2) {
        this.card = immersionCard2;
    }

    @Override
    public final void onClick(View view) {
        ActionParams params = ActionParams.obtain();
        this.card.handleAction(370, params, null);
        params.recycle();
        ImmersionCard2.openAuthorHomepage(this.card);
    }
}
