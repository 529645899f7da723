/*
 * Contract for placing a video into a list row's container view.
 */
package com.uc.infoflow.qiqu.business.media;

import android.view.View;

public interface IVideoListOperator {

    void attachVideo(long channelId, View videoContainer, int position);
}
