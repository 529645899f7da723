/*
 * On click, hands the bound node to the composer's observer as action 428, wrapped in an
 * ActionParams under KEY_NODE. The observer is looked up at click time, so one set after
 * construction is still reached.
 */
package com.uc.framework.html;

import android.view.View;

import com.uc.framework.html.node.BaseNode;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ContentClickListener implements View.OnClickListener {
    final HtmlComposer holder;
    final BaseNode data;

    ContentClickListener(HtmlComposer composer, BaseNode data) {
        this.holder = composer;
        this.data = data;
    }

    public final void onClick(View view) {
        if (holder.mObserver != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_NODE, data);
            holder.mObserver.handleAction(428, params, null);
            // Recycled straight after the handleAction call; when the composer has no observer
            // nothing is obtained and the click is ignored.
            params.recycle();
        }
    }
}
