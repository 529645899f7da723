package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.view.View;

/**
 * Forwards a tap on the row's delete icon to the row's current click listener, passing the delete
 * button as the clicked view.
 */
final class DeleteClickListener implements View.OnClickListener {
    final AttentionItemView itemView;

    DeleteClickListener(AttentionItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        if (this.itemView.clickListener != null) {
            this.itemView.clickListener.onClick(this.itemView.getDeleteButton());
        }
    }
}
