// Stand-in for the Alibaba member sign-in SDK (com.ali.auth.third): the signed-in member.
package com.ali.auth.third.core.model;

/**
 * Nick, avatar, ids and token of the signed-in member.
 */
public final class Session {
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
    public String userid;
    public String topAccessToken;
    public long topExpireTime;
}
