package com.uc.infoflow.qiqu.business.audios.commen;

import android.content.Context;

/**
 * The scrolling title of an audio item: a MarqueeTextView under the name the feed's audio items
 * use.
 */
public final class AudioTitleTextView extends MarqueeTextView {
    public AudioTitleTextView(Context context) {
        super(context);
    }
}
