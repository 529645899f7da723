/*
 * Contract for a Sina Weibo SSO login: start or cancel it, set whether the Weibo client is
 * supported, and pass activity results into handleResult.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.content.Intent;

public abstract interface SinaWeiboSSOAuthInterface
{
  public abstract void authFromSinaClint();

  public abstract void cancelSSOAuth();

  public abstract void handleResult(int requestCode, int resultCode, Intent data);

  public abstract void setIsWeiboClientSupport(boolean weiboClientSupport);

  public abstract void setLoginListener(ISSOLoginResultListener listener);

  public abstract void startSSOAuth();
}
