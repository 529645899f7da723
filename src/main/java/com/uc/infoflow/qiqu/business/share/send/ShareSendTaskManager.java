package com.uc.infoflow.qiqu.business.share.send;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Holds the queue of share tasks, the sender and the listeners for send state changes.
 */
public final class ShareSendTaskManager
{
  ArrayList listeners = new ArrayList();

  private boolean busy = false;
  private Capability sender;
  private LinkedList taskQueue = new LinkedList();

  public ShareSendTaskManager(Capability capability)
  {
    this.sender = capability;
  }

  /**
   * Receives progress updates for share sends.
   */
  public static abstract interface ISendStateListener
  {
    public abstract void onSendState(Settings2 paramSettings2);
  }
}
