/*
 * Spins a RotateView. Each message 1000 adds 20 to its rotation and redraws, and while running is
 * set it schedules the next message 30 ms later.
 */
package com.uc.framework.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RotateHandler extends Handler {
 final RotateView rotateView;

 RotateHandler(RotateView rotateview, Looper looper) {
  super(looper);
  this.rotateView = rotateview;
 }

 public final void handleMessage(Message message) {
  switch (message.what) {
    default:
     break;
    case 1000:
     rotateView.rotation = 20 + rotateView.rotation;
     rotateView.invalidate();
     if (rotateView.running) {
      // Clearing pending messages first keeps a single tick queued, so the rate stays 20 per 30
      // ms.
      rotateView.mHandler.removeMessages(1000);
      rotateView.mHandler.sendEmptyMessageDelayed(1000, 30L);
     }
  }
 }
}
