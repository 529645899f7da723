package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.content.Context;

import com.uc.infoflow.qiqu.channel.widget.generalcard.InfoflowCardDeleteButton;

/**
 * Delete icon of an attention row; like the other cards' delete icons it adds no padding of its
 * own.
 */
final class DeleteButton extends InfoflowCardDeleteButton {
    final AttentionItemView itemView;

    DeleteButton(AttentionItemView itemView, Context context, IDataSource iDataSource) {
        super(context, iDataSource);
        this.itemView = itemView;
    }

    @Override
    public final int getDeletePadding() {
        return 0;
    }
}
