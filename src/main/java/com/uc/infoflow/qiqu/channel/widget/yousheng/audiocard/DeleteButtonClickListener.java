/*
 * Forwards a delete-button click to the card's clickListener, passing the delete button as the
 * clicked view. It does nothing until the binder sets clickListener.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard;

import android.view.View;

final class DeleteButtonClickListener implements View.OnClickListener {
    final AudioCardView cardView;
    DeleteButtonClickListener(AudioCardView audioCardView) {
        this.cardView = audioCardView;
    }

    @Override
    public final void onClick(View view) {
        if (this.cardView.clickListener != null) {
            this.cardView.clickListener.onClick(this.cardView.getDeleteButton());
        }
    }
}
