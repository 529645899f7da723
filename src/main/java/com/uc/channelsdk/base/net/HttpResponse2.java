package com.uc.channelsdk.base.net;

/**
 * The status code and body of an answered HttpRequest2.
 */
public final class HttpResponse2 {

    public int code;
    public String content;
}
