/*
 * Maps the VideoSource.Quality constants normal, high and superHigh to case numbers 1, 2 and 3 by
 * ordinal, so a switch can branch on quality. Any other constant's entry stays 0.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;

// Ordinal lookup table for switches over VideoSource.Quality.
public final class VideoQualitySwitchMap {
    public static final int[] $SwitchMap$com$uc$infoflow$qiqu$business$media$mediaplayer$model$VideoSource$Quality = new int[VideoSource.Quality.values().length];

    static {
        // Each store sits in its own try block, so a constant missing at runtime skips only its
        // own entry and the rest of the table is still filled.
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$media$mediaplayer$model$VideoSource$Quality[VideoSource.Quality.normal.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$media$mediaplayer$model$VideoSource$Quality[VideoSource.Quality.high.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$media$mediaplayer$model$VideoSource$Quality[VideoSource.Quality.superHigh.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
