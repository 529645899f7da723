/*
 * Holds one static, process-wide flag, which stays false until code sets it.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

public final class VideoGlobalState {

    public static boolean enabled;
}
