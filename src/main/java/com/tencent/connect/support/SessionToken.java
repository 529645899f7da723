/*
 * Holds an app's access token and open id with an absolute expiry in milliseconds; the session is
 * valid only while a token is set and that time is still ahead.
 */
package com.tencent.connect.support;

public final class SessionToken
{
  private long expiresAt = -1L;
  public String accessToken;
  public String appId;
  public String openId;
  private int mode = 1;

  public SessionToken(String appId)
  {
    this.appId = appId;
  }

  public final boolean isSessionValid()
  {
    return (this.accessToken != null) && (System.currentTimeMillis() < this.expiresAt);
  }

  // The expiry is given in seconds from now
  public final void setTokenWithExpiry(String accessToken, String expiresIn)
  {
    this.accessToken = accessToken;
    // A null expiry leaves the time at 0, so the session reads as expired; "3600" sets it one hour
    // past now.
    this.expiresAt = 0L;
    if (expiresIn != null)
      this.expiresAt = (System.currentTimeMillis() + 1000L * Long.parseLong(expiresIn));
  }
}
