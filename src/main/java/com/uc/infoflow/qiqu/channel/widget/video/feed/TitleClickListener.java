package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

/**
 * Tap on the title of a video special: action 554 with the card and VALUE true, which the feed
 * answers by opening the special's videos in the video channel window.
 */
final class TitleClickListener implements View.OnClickListener {
    final VideoCardView cardView;

    TitleClickListener(VideoCardView videoCardView) {
        this.cardView = videoCardView;
    }

    @Override
    public final void onClick(View view) {
        ActionParams obtain = ActionParams.obtain();
        obtain.put(ParamKeys.VIEW, this.cardView);
        // VALUE true goes with action 554 along with the card itself. The params are recycled once
        // the call returns.
        obtain.put(ParamKeys.VALUE, true);
        this.cardView.observer.handleAction(554, obtain, null);
        obtain.recycle();
    }
}
