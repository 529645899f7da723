/*
 * Callbacks that receive an SsoLoginResult when an SSO login succeeds or fails.
 */
package com.uc.infoflow.qiqu.business.share.send;

public abstract interface ISSOLoginResultListener
{
  public abstract void onSSOLoginComplete(SsoLoginResult result);

  public abstract void onSSOLoginFailed(SsoLoginResult result);
}
