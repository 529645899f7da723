package com.uc.framework.html;

import android.view.View;

import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.framework.html.node.BaseNode;
import com.uc.framework.html.node.LinkNode;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ItemLongClickListener implements View.OnLongClickListener {
    final HtmlComposer holder;
    final BaseNode data;

    ItemLongClickListener(HtmlComposer holder, BaseNode data) {
        this.holder = holder;
        this.data = data;
    }

    /**
     * The data must be a LinkNode whose index is within mPageData.images. Its url is replaced by
     * that item's url before the action is sent. Returns false, leaving the press unconsumed.
     */
    public final boolean onLongClick(View view) {
        if (holder.mObserver != null) {
            ActionParams params = ActionParams.obtain();
            LinkNode node = (LinkNode) data;
            node.url = ((ArticleImageItem) holder.mPageData.images.get(((LinkNode) data).index)).url;
            params.put(ParamKeys.KEY_NODE, data);
            holder.mObserver.handleAction(469, params, null);
            params.recycle();
        }
        return false;
    }
}
