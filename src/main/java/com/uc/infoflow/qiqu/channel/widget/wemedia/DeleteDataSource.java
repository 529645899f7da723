/*
 * Gives the card delete button its data source. Its only answer, for the click-expand container,
 * is always null, so the button is never given a parent container.
 */
package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.generalcard.InfoflowCardDeleteButton;

final class DeleteDataSource implements InfoflowCardDeleteButton.IDataSource {
    final AttentionItemView attentionItemView;

    DeleteDataSource(AttentionItemView attentionItemView) {
        this.attentionItemView = attentionItemView;
    }

    @Override
    public final ViewParent getClickExpandContainor() {
        return null;
    }
}
