package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.BaseBottomBar;

/**
 * Bottom bar that reports the same parent as the wrapped delete view.
 */
final class DelegatingDeleteView extends BaseBottomBar {

    final BaseDeleteView deleteView;

    DelegatingDeleteView(BaseDeleteView deleteView, Context context) {
        super(context);
        this.deleteView = deleteView;
    }

    @Override
    protected final ViewParent getParentView() {
        return this.deleteView.getParentView();
    }
}
