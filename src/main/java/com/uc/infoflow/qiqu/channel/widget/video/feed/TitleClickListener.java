package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.graphics.Rect;
import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

/**
 * Tap on the title of a video special: reported to the card (action 101 with the clicked
 * rectangle, as a card click), which adds its article and opens it.
 */
final class TitleClickListener implements View.OnClickListener {
    final VideoCardView view;

    TitleClickListener(VideoCardView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (view.observer == null) {
            return;
        }
        Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.VIEW_RECT, rect);
        view.observer.handleAction(101, params, null);
        params.recycle();
    }
}
