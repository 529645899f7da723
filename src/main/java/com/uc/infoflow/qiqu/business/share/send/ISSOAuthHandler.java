/*
 * Contract for starting, cancelling and reporting the result of an SSO login.
 */
package com.uc.infoflow.qiqu.business.share.send;

public abstract interface ISSOAuthHandler
{
  public abstract void cancelSSOAuth();

  public abstract void setLoginListener(ISSOLoginResultListener listener);

  public abstract void startSSOAuth();
}
