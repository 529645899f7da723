package com.uc.infoflow.qiqu.business.media.mediaplayer;

import android.content.Context;

import com.uc.framework.AbstractWindow;
import com.uc.framework.UICallBacks;

/**
 * The window the video player is moved into when it goes full screen.
 */
public final class MediaPlayerWindow extends AbstractWindow {
    public MediaPlayerWindow(Context context, UICallBacks callBacks) {
        super(context, callBacks);
    }
}
