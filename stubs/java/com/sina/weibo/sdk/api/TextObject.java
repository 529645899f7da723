// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk): the text part of a Weibo post.
package com.sina.weibo.sdk.api;

/**
 * Text of a post.
 */
public final class TextObject {
    public String text;
}
