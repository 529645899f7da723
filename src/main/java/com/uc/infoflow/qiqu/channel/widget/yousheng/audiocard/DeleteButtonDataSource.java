/*
 * Supplies the delete button with its expand container by asking the card's getParentContainer.
 * That returns null for a plain AudioCardView and the owning card for ParentedCardView.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard;

import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.generalcard.InfoflowCardDeleteButton;

final class DeleteButtonDataSource implements InfoflowCardDeleteButton.IDataSource {
    final AudioCardView cardView;
    DeleteButtonDataSource(AudioCardView audioCardView) {
        this.cardView = audioCardView;
    }

    @Override
    public final ViewParent getClickExpandContainor() {
        return this.cardView.getParentContainer();
    }
}
