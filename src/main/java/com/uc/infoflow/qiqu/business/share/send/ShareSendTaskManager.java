/*
 * Holds a share data holder, a busy flag starting false, a task queue and a list of send-state
 * listeners.
 */
package com.uc.infoflow.qiqu.business.share.send;

import java.util.ArrayList;
import java.util.LinkedList;

public final class ShareSendTaskManager
{
  ArrayList sendStateListeners = new ArrayList();

  private boolean busy = false;
  private ShareDataHolder sender;
  private LinkedList taskQueue = new LinkedList();

  public ShareSendTaskManager(ShareDataHolder dataHolder)
  {
    this.sender = dataHolder;
  }

  public static abstract interface ISendStateListener
  {
    public abstract void onSendState(ShareSendState state);
  }
}
