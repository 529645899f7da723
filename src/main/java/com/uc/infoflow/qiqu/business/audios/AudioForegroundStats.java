/*
 * Measures how long the app stays in the background and reports that span when it returns to the
 * foreground. One static timestamp is shared by every entry point: pause, exiting and
 * onVisibilityChanged(false) set it to the current time, and a foreground-change notification with
 * "foreground" true or the startup-finished notification reports it. reportForegroundDuration
 * sends the elapsed time to AdStatReporter and to a "corepv" stat, then resets the timestamp to
 * -1. Because of that reset, each background span is reported at most once.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.os.Bundle;

import com.uc.framework.NotificationIds;
import com.uc.infoflow.qiqu.base.stat.core.AdStatReporter;
import com.uc.util.base.log.Log;
import com.wa.base.wa.Settings2;
import com.wa.base.wa.WaEntry;

public final class AudioForegroundStats {
  /**
   * Epoch milliseconds when the app went to the background, or -1 when no span is pending.
   */
  private static long startBackgroundTime = -1;

  public static void onWindowNotify(int callbackId, Bundle params, boolean iSyncCall) {

    if (callbackId == NotificationIds.N_STARTUP_FINISHED_AFTER_1_SECONDS && iSyncCall) {
      // The check skips the -1 sentinel. Moving the start one second earlier adds a second to the
      // reported span: paused at T and reported at T+5000, the duration is 6000.
      if (startBackgroundTime > 1 * 1000) {
        Log.i("lky", "N_STARTUP_FINISHED_AFTER_1_SECONDS");
        startBackgroundTime -= 1 * 1000;
        reportForegroundDuration();
      }
    } else if (callbackId == NotificationIds.N_ON_EXITING && iSyncCall) {
      Log.i("lky", "N_ON_EXITING");
      startBackgroundTime = System.currentTimeMillis();
    } else if (callbackId == NotificationIds.N_ON_PAUSE && iSyncCall) {
      Log.i("lky", "N_ON_PAUSE");
      startBackgroundTime = System.currentTimeMillis();
    } else if (callbackId == NotificationIds.N_FOREGROUND_CHANGE) {
      if (getBoolean("foreground", params)) {
        Log.i("lky", "isForeground");
        reportForegroundDuration();
      }
    }
  }

  /**
   * The ternary binds looser than &&, so a null bundle, a missing key or a non-Boolean value all
   * give false.
   */
  private static boolean getBoolean(String key, Bundle params) {
    return params != null
        && params.get(key) instanceof Boolean ? ((Boolean) params.get(key)).booleanValue() : false;
  }

  /**
   * 音频后台时间统计
   */
  public static void reportForegroundDuration() {

    final long duration = System.currentTimeMillis() - startBackgroundTime;
    // The positive start skips the -1 sentinel, and the positive duration skips spans of zero or
    // below when the clock has not moved forward.
    if (startBackgroundTime > 0 && duration > 0) {
      Log.i("lky", "statForegroundAudioPlayDuration" + duration);
      AdStatReporter.reportStayTime(duration);
      // Clearing the start here stops a later foreground notification from reporting the same span
      // again.
      startBackgroundTime = -1;
      Settings2 stat = new Settings2().put("ev_ct", "staytime")
          .put("ev_ac", "audio_bg");
      stat.put("duration", String.valueOf(duration));
      WaEntry.recordStat("corepv", stat, new String[0]);

    }
  }

  /**
   * Records the moment the app stops being visible.
   */
  public static void onVisibilityChanged(boolean visible) {
    if (!visible) {
      startBackgroundTime = System.currentTimeMillis();
    }
  }
}
