/*
 * Turns a tap on a hot-word chip into action 547 carrying the chip's text, which
 * SearchPanel.handleAction turns into a search.
 */
package com.uc.infoflow.qiqu.business.search.hotword;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ItemClickListener implements View.OnClickListener {
    final RankedItemView itemView;

    ItemClickListener(RankedItemView rankedItemView) {
        this.itemView = rankedItemView;
    }

    @Override
    public final void onClick(View view) {
        // The params come from a pool and are recycled right after the call, so the observer must
        // read them before handleAction returns; no return params are passed.
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.KEY_TEXT, this.itemView.wordText.getText());
        this.itemView.uiObserver.handleAction(547, params, null);
        params.recycle();
    }
}
