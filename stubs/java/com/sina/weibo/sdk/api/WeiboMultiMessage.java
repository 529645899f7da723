// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): a Weibo post with text and image.
package com.sina.weibo.sdk.api;

/**
 * The parts of one post; either may be null.
 */
public final class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
