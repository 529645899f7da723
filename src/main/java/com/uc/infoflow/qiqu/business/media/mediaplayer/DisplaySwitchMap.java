/*
 * Holds two lookup tables that turn an enum constant's ordinal into a small case number, so a
 * switch can branch on DisplayStatus (MiniScreen 1, FullScreen 2) or FlvRequestFrom (infoFlowCard
 * 1, infoFlowDrama 2). Each array is sized from values().length and filled once, in the static
 * initializer. Entries for any other constant stay 0 and therefore match no numbered case.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;

// Ordinal lookup tables for switches over DisplayStatus and FlvRequestFrom.
final class DisplaySwitchMap {
    static final int[] $SwitchMap$com$uc$infoflow$qiqu$business$media$mediaplayer$player$state$MediaPlayerStateData$DisplayStatus = new int[MediaPlayerStateData.DisplayStatus.values().length];
    static final int[] $SwitchMap$com$uc$infoflow$qiqu$business$media$mediaplayer$VideoRequestInfo$FlvRequestInfo$FlvRequestFrom;

    static {
        // Each store has its own try block. If a constant is missing at runtime, NoSuchFieldError
        // skips only that entry, and the rest of the table is still filled.
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$media$mediaplayer$player$state$MediaPlayerStateData$DisplayStatus[MediaPlayerStateData.DisplayStatus.MiniScreen.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$media$mediaplayer$player$state$MediaPlayerStateData$DisplayStatus[MediaPlayerStateData.DisplayStatus.FullScreen.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // This array is created inside the static block, ahead of the stores into it below.
        $SwitchMap$com$uc$infoflow$qiqu$business$media$mediaplayer$VideoRequestInfo$FlvRequestInfo$FlvRequestFrom = new int[VideoRequestInfo.FlvRequestInfo.FlvRequestFrom.values().length];
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$media$mediaplayer$VideoRequestInfo$FlvRequestInfo$FlvRequestFrom[VideoRequestInfo.FlvRequestInfo.FlvRequestFrom.infoFlowCard.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$uc$infoflow$qiqu$business$media$mediaplayer$VideoRequestInfo$FlvRequestInfo$FlvRequestFrom[VideoRequestInfo.FlvRequestInfo.FlvRequestFrom.infoFlowDrama.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
