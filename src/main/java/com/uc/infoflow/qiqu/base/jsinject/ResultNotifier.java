/*
 * Runnable that sendResult posts through ThreadManager for mode "2" results. It publishes the
 * bundle of callback id, status, result and window as a JS_API_RESULT notification.
 */
package com.uc.infoflow.qiqu.base.jsinject;

import android.os.Bundle;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

final class ResultNotifier
  implements Runnable
{
  final Bundle bundle;
  final ResultQueue queue;

  ResultNotifier(ResultQueue queue, Bundle bundle)
  {
    this.queue = queue;
    this.bundle = bundle;
  }

  @Override
  public final void run()
  {
    NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.JS_API_RESULT, this.bundle));
  }
}
