/*
 * A single shared observer that runs when the feed reports which cards are fully visible. It asks
 * each visible video card that does not yet hold the player to start playback with
 * playVideo(true), and it acts only while the platform feature flag is on.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import com.uc.infoflow.qiqu.channel.controller.cardshow.InfoFlowCardItemShowObserver;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousVideoCard;

import java.util.List;

public final class VideoCardShowObserver implements InfoFlowCardItemShowObserver {

    /**
     * The holder class defers creating the instance until getInstance is first called.
     */
    private static final class SingletonHolder {
        private static VideoCardShowObserver INSTANCE = new VideoCardShowObserver();
    }

    private VideoCardShowObserver() {
    }

    public static VideoCardShowObserver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public final void onCardItemShow(List cards, int firstCompletelyVisibleItem, int lastCompletelyVisibleItem) {
        // Only the cards in the shown range [first, last) are checked. Every
        // entry must be an AbstractInfoFlowCard.
        if (cards != null && firstCompletelyVisibleItem >= 0 && lastCompletelyVisibleItem <= cards.size() && InfoFlowUtils.isPlatformFeatureOn()) {
            for (int i = firstCompletelyVisibleItem; i < lastCompletelyVisibleItem; i++) {
                AbstractInfoFlowCard card = (AbstractInfoFlowCard) cards.get(i);
                // Only InfoFlowVideoCard and HumorousVideoCard instances that also implement
                // IVideo qualify, and cards already holding the video widget are skipped.
                if ((card instanceof IVideo) && (((card instanceof InfoFlowVideoCard) || (card instanceof HumorousVideoCard)) && !((IVideo) card).isContainVideoWidget())) {
                    ((IVideo) card).playVideo(true);
                }
            }
        }
    }
}
