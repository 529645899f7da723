/*
 * Handles clicks by sending the bound node to the composer's observer as action 428, placed under
 * KEY_NODE in an ActionParams that is recycled once handleAction returns.
 */
package com.uc.framework.html;

import android.view.View;

import com.uc.framework.html.node.BaseNode;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class TitleClickListener implements View.OnClickListener {
    final HtmlComposer holder;
    final BaseNode data;

    TitleClickListener(HtmlComposer composer, BaseNode data) {
        this.holder = composer;
        this.data = data;
    }

    public final void onClick(View view) {
        // No observer means the click is dropped.
        if (holder.mObserver != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_NODE, data);
            holder.mObserver.handleAction(428, params, null);
            params.recycle();
        }
    }
}
