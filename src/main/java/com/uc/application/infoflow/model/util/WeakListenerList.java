/*
 * Holds references in mList and drops those the garbage collector has enqueued on mDeadRefQueue.
 * Only references created with this queue are ever removed.
 */
package com.uc.application.infoflow.model.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.List;

public final class WeakListenerList
{
  public List mList = null;

  public ReferenceQueue mDeadRefQueue = new ReferenceQueue();

  public WeakListenerList()
  {
    this.mList = new ArrayList();
  }

  /**
   * Drains the queue until poll returns null, removing each polled reference from the list by
   * identity.
   */
  public final void removeDeadRef()
  {
    while (true)
    {
      Reference localReference = this.mDeadRefQueue.poll();
      if (localReference == null)
        break;
      this.mList.remove(localReference);
    }
  }
}
