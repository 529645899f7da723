/*
 * Declares the single close operation that connection and response types share.
 */
package com.uc.infoflow.qiqu.base.download.net;

public abstract interface Connection
{
  public abstract void close();
}
