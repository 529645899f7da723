/*
 * The four states a channel title fade animation can be in.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

public final class InfoFlowChannelTitleAnimateHelper {

    public enum State {
        DEFAULT, FADING_IN, FADING_OUT, SHOWN
    }
}
