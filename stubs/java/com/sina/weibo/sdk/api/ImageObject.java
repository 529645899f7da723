// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): the image part of a Weibo post.
package com.sina.weibo.sdk.api;

/**
 * Local path of the image of a post.
 */
public final class ImageObject {
    public String imagePath;
}
