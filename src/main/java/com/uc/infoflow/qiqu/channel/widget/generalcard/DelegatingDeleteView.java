/*
 * A bottom bar whose parent container is whatever the given ImageCardBase reports as its parent
 * view; it is looked up again on every call.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;

final class DelegatingDeleteView extends ArticleBottomBar {

    final ImageCardBase deleteView;

    DelegatingDeleteView(ImageCardBase deleteView, Context context) {
        super(context);
        this.deleteView = deleteView;
    }

    @Override
    public final ViewParent getParentContainer() {
        return this.deleteView.getParentView();
    }
}
