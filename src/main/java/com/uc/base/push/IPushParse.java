package com.uc.base.push;

/**
 * Turns a raw string into a PushMessage.
 */
public interface IPushParse {
    PushMessage parsePushMsg(String str);
}
