/*
 * Holds the URL and last and current positions stored by VideoManager.setVideoInfo.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

public final class VideoInfo {
    public String url;
    public int lastPosition;
    public int currentPosition;
}
