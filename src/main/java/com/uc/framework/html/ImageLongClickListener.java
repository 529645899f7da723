package com.uc.framework.html;

import android.view.View;

import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.framework.html.node.BaseNode;
import com.uc.framework.html.node.LinkNode;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

/**
 * Long-press handler for an image link: it points the node at the page item's url and then reports
 * the node to the observer.
 */
final class ImageLongClickListener implements View.OnLongClickListener {
    final HtmlComposer holder;
    final BaseNode data;

    ImageLongClickListener(HtmlComposer composer, BaseNode data) {
        this.holder = composer;
        this.data = data;
    }

    /**
     * Returns false, so the long press is never consumed here.
     */
    public final boolean onLongClick(View view) {
        if (holder.mObserver != null) {
            ActionParams params = ActionParams.obtain();
            LinkNode node = (LinkNode) data;
            // The data must be a LinkNode, and its index must be in range for mPageData.images. The
            // node's url is overwritten before the action is sent.
            node.url = ((ArticleImageItem) holder.mPageData.images.get(((LinkNode) data).index)).url;
            params.put(ParamKeys.KEY_NODE, data);
            holder.mObserver.handleAction(469, params, null);
            // The params are returned to the pool once handleAction returns, so the handler must
            // not keep them.
            params.recycle();
        }
        return false;
    }
}
