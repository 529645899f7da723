/*
 * Shows the card's outer bottom bar only while the content view reports that its own bottom bar is
 * hidden, so only one of the two is visible.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.view.View;

import com.uc.infoflow.qiqu.channel.widget.base.TitleAndBottomBar;

final class BottomBarListener implements TitleAndBottomBar.IBottomBarCallback {

    final ArticleCard card;

    BottomBarListener(ArticleCard card) {
        this.card = card;
    }

    @Override
    public final void onBottomBarShown(boolean show) {
        if(show) {
            this.card.bottomBar.setVisibility(View.GONE);
        } else {
            this.card.bottomBar.setVisibility(View.VISIBLE);
        }

    }
}
