/*
 * On long press, passes the bound node to the composer's observer as action 469 under KEY_NODE in
 * an ActionParams, which is recycled after the call. Unlike the image variants it leaves the node
 * untouched.
 */
package com.uc.framework.html;

import android.view.View;

import com.uc.framework.html.node.BaseNode;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class LongClickListener implements View.OnLongClickListener {
    final HtmlComposer holder;
    final BaseNode data;

    LongClickListener(HtmlComposer composer, BaseNode data) {
        this.holder = composer;
        this.data = data;
    }

    public final boolean onLongClick(View view) {
        if (holder.mObserver != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_NODE, data);
            holder.mObserver.handleAction(469, params, null);
            params.recycle();
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
