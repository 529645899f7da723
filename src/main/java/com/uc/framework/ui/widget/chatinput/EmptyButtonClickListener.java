/*
 * Handles clicks on the empty-favorites button by sending action 502 with no params to the
 * FavoritePanel's observer.
 */
package com.uc.framework.ui.widget.chatinput;

import android.view.View;

final class EmptyButtonClickListener implements View.OnClickListener {
    final FavoritePanel.EmptyFavoritesView owner;

    EmptyButtonClickListener(FavoritePanel.EmptyFavoritesView emptyFavoritesView) {
        this.owner = emptyFavoritesView;
    }

    @Override
    public final void onClick(View view) {
        this.owner.favoritePanel.observer.handleAction(502, null, null);
    }
}
