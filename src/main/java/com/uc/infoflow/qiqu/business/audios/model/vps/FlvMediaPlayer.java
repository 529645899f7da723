/*
 * Adds nothing to VideoRequestManager; the audio VPS classes queue FLV requests through it.
 */
package com.uc.infoflow.qiqu.business.audios.model.vps;

import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestManager;

public final class FlvMediaPlayer extends VideoRequestManager {
}
