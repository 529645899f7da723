/*
 * Compile-time feature switches and an app name string, shared as interface constants.
 */
package com.uc.infoflow.qiqu.channel.util;

public interface InfoflowFeatureConfig {
    public static final boolean CHANNEL_WINDOW_AS_ROOTWINDOW = false;

    public static final boolean ENABLE_IMAGE_LENTP = true;

    public static final boolean ENABLE_PULL_BACK_TO_HOMEPAGE = true;

    public static final String APP_NAME = "ucnews-iflow";
}
