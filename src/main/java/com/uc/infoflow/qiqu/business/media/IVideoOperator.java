/*
 * Contract for attaching, resetting, sharing and forwarding events to one video player.
 */
package com.uc.infoflow.qiqu.business.media;

import android.view.View;

public interface IVideoOperator {

    void attachVideo(View videoContainer);

    void resetVideo();

    void handleVideoEvent(int event, Object param);

    boolean hasMediaPlayer();

    void share();
}
