/*
 * Throwable that carries a caught Exception as its cause.
 */
package com.uc.infoflow.qiqu.business.share.send;

public class ShareSendException extends Throwable
{
  public ShareSendException(Exception cause)
  {
    super(cause);
  }
}
