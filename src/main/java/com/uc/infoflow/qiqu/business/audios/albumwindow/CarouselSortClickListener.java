/*
 * Toggles the subscribe state of an album card, updates the card and reports action 414 to the
 * carousel's observer with the new state, album info and from type 2.
 */
package com.uc.infoflow.qiqu.business.audios.albumwindow;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class CarouselSortClickListener implements View.OnClickListener {
    final AlbumWindowHeaderCarousel.AlbumCardLayout cardLayout;

    CarouselSortClickListener(AlbumWindowHeaderCarousel.AlbumCardLayout cardLayout) {
        this.cardLayout = cardLayout;
    }

    public final void onClick(View view) {
        // The flag is flipped first so the card and the reported action carry the same new value;
        // params are recycled after handleAction returns.
        cardLayout.expanded = !cardLayout.expanded;
        cardLayout.setSubscribeState(cardLayout.expanded);
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.SUBSCRIBE_STATE, cardLayout.expanded);
        params.put(ParamKeys.ALBUM_INFO, cardLayout.carousel.albumInfo);
        params.put(ParamKeys.FROM_TYPE, 2);
        cardLayout.carousel.observer.handleAction(414, params, null);
        params.recycle();
    }
}
