/*
 * Keeps the controller and a start time taken from System.currentTimeMillis; when the pause result
 * arrives, its value is ignored and the milliseconds since that start time are formatted into a
 * message.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.webkit.ValueCallback;

public final class CorePauseCallback
  implements ValueCallback
{
  final WebCoreController controller;
  final long startTime;

  public CorePauseCallback(WebCoreController callback, long time)
  {
    this.controller = callback;
    this.startTime = time;
  }

  @Override
  public final void onReceiveValue(Object value)
  {
    new StringBuilder("UCCore pause finished,用时:").append(System.currentTimeMillis() - this.startTime);
  }
}
