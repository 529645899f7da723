/*
 * Forwards a tap on a match cell to that cell's observer as action 102, carrying the bound
 * article's tag and the position the cell holds when tapped. Nothing happens when the cell has no
 * observer.
 */
package com.uc.infoflow.qiqu.channel.widget.sportlive;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleInfo;

final class ItemClickListener implements View.OnClickListener {
    ItemClickListener(MatchCellView view, ArticleInfo info) {
        this.cell = view;
        this.match = info;
    }

    final MatchCellView cell;
    final ArticleInfo match;

    @Override
    public final void onClick(View v) {
        if (cell.uiObserver != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.TAG, match.tag);
            params.put(ParamKeys.POSITION, cell.mPos);
            cell.uiObserver.handleAction(102, params, null);
            // The params object is recycled as soon as handleAction returns, so the observer has
            // to read it during the call.
            params.recycle();
        }
    }
}
