package com.uc.infoflow.qiqu.business.audios.ui;

import com.uc.infoflow.qiqu.business.audios.widget.PaddedFrameLayout;

/**
 * Size of the audio play view that a card opens at the touch point: it is padded by
 * PaddedFrameLayout's default padding on both sides.
 */
public final class AudioViewMetrics {
    private AudioViewMetrics() {
    }

    public static int getViewHeight() {
        return 2 * PaddedFrameLayout.getDefaultPadding();
    }
}
