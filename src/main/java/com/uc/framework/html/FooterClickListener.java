/*
 * Sends the bound node to the composer's observer as action 428 when the view is clicked, using an
 * ActionParams keyed by KEY_NODE that is recycled afterwards.
 */
package com.uc.framework.html;

import android.view.View;

import com.uc.framework.html.node.BaseNode;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class FooterClickListener implements View.OnClickListener {
    final HtmlComposer holder;
    final BaseNode data;

    FooterClickListener(HtmlComposer composer, BaseNode data) {
        this.holder = composer;
        this.data = data;
    }

    public final void onClick(View view) {
        // Without an observer the click does nothing; the observer is read on each click, not at
        // construction.
        if (holder.mObserver != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_NODE, data);
            holder.mObserver.handleAction(428, params, null);
            params.recycle();
        }
    }
}
