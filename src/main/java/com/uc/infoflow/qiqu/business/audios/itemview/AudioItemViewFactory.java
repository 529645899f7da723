/*
 * Maps an AudioItemViewType id to a new row view. The two AudioCardView classes come from
 * different packages, and the album one serves recommended albums. Any other id, TYPE_AUDIO_TILE
 * included, returns null, so callers must check the result.
 */
package com.uc.infoflow.qiqu.business.audios.itemview;

import android.content.Context;

import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.musiccard.AudioCardView;

public final class AudioItemViewFactory {
    public static AudioItemView create(int type, IUiObserver iUiObserver, Context context) {
        AudioItemView audioItemView = null;
        if (type == AudioItemViewType.TYPE_AUDIO_CARD) {
            audioItemView = new AudioCardView(context, iUiObserver);
        } else if (type == AudioItemViewType.TYPE_LIST_CARD) {
            audioItemView = new ListCardView(context, iUiObserver);
        } else if (type == AudioItemViewType.TYPE_RECOMMEND_ALBUM) {
            // Fully qualified because the musiccard AudioCardView is imported under the same
            // simple name.
            audioItemView = new com.uc.infoflow.qiqu.business.audios.itemview.album.AudioCardView(context, iUiObserver);
        } else if (type == AudioItemViewType.TYPE_SPECIAL_HEAD) {
            audioItemView = new SpecialHeadView(context, iUiObserver);
        }
        return audioItemView;
    }
}
