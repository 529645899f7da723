/*
 * On click, switches the submit screen to its success view by hiding the editor and send button
 * (GONE) and showing the success view, then sends action 458 with VALUE 6 to the holder's
 * observer.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ResetViewClickListener implements View.OnClickListener {
    final SubmitViewHolder viewHolder;
    
    ResetViewClickListener(SubmitViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        viewHolder.editorContainer.setVisibility(8);
        viewHolder.sendButton.setVisibility(8);
        viewHolder.successView.setVisibility(0);
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.VALUE, Integer.valueOf(6));
        viewHolder.observer.handleAction(458, params, null);
        // The pooled params are recycled right after the call, so the observer must not keep them.
        params.recycle();
    }
}
