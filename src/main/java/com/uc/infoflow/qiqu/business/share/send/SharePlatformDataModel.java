/*
 * Process-wide holder of the Sina account (platform 0), with its token, expiry, uid and error
 * count. The constructor loads the account from DeviceStore. handleAuthResult, clearPlatformData
 * and recordPlatformFailure change it in memory. Each change goes through notifyPlatformChanged,
 * which posts a persisting task to a handler on the background looper, so writes happen off the
 * caller's thread. After an auth result, registered listeners are told the platform id under a
 * lock on the listener list.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.framework.NamedHandler;
import com.uc.model.DeviceStore;
import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.business.share.export.ShareAccount;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class SharePlatformDataModel
{
  /**
   * Created lazily by getInstance and kept for the life of the process.
   */
  private static SharePlatformDataModel instance = null;
  private ShareAccount.SinaAccount sinaPlatformData;
  /**
   * Holds IOnPlatformDataChangedListener objects. It is iterated while locked on itself, so any
   * code adding to it should lock it the same way.
   */
  ArrayList listeners;
  /**
   * Runs on the background looper, so persisting tasks queue up in the order they are posted.
   */
  private Handler mHandler;
  Context mContext;

  private SharePlatformDataModel()
  {
    this.listeners = new ArrayList();
    this.mHandler = new NamedHandler(getClass().getName() + "80", ThreadManager.getBackgroundLooper());
    this.mContext = AppContextHolder.getApplicationContext();
    // Loading here means getPlatformData(0) returns an account from the first use.
    loadSinaPlatformData();
  }

  /**
   * Synchronized so that threads racing on first use still create only one instance.
   */
  public static synchronized SharePlatformDataModel getInstance()
  {
    if (instance == null)
      instance = new SharePlatformDataModel();
    return instance;
  }

  /**
   * Missing expiry and error count default to "0". Missing token and uid stay null. Calling it
   * again refreshes the same account object in place.
   */
  public final void loadSinaPlatformData()
  {
    try
    {
      this.mContext.getSharedPreferences("shr_plf_pref", 0);
      String token = DeviceStore.getStringValue("sina_token", null);
      long expiresAt = parseLongOrZero(DeviceStore.getStringValue("sina_expires", "0"));
      String uid = DeviceStore.getStringValue("sina_uid", null);
      int errorTime = parseIntOrZero(DeviceStore.getStringValue("sina_error_time", "0"));
      if (this.sinaPlatformData == null)
        this.sinaPlatformData = new ShareAccount.SinaAccount();
      // The token is masked in the log; only whether it is null is shown.
      ShareUtils.logInfo("setupSinaPlatformData token = " + (token == null ? null : "***") + "\n expires = " + expiresAt + "\n uid = " + uid);
      this.sinaPlatformData.setAccessToken(token);
      this.sinaPlatformData.setExpiresAt(expiresAt);
      this.sinaPlatformData.setUid(uid);
      this.sinaPlatformData.setErrorTime(errorTime);
    }
    catch (Exception e)
    {
      ExceptionHandler.processFatalException(e);
    }
  }

  /**
   * Any text Long.parseLong rejects, such as null or "abc", is logged and read as 0.
   * parseIntOrZero does the same for int.
   */
  private static long parseLongOrZero(String value)
  {
    long result;
    try
    {
      result = Long.parseLong(value);
    }
    catch (Exception e)
    {
      ExceptionHandler.processFatalException(e);
      result = 0L;
    }
    return result;
  }

  private static int parseIntOrZero(String value)
  {
    int result;
    try
    {
      result = Integer.parseInt(value);
    }
    catch (Exception e)
    {
      ExceptionHandler.processFatalException(e);
      result = 0;
    }
    return result;
  }

  /**
   * Only platform 0 has an account; every other id gives null.
   */
  public final ShareAccount getPlatformData(int platformId)
  {
    ShareAccount account = null;
    if (platformId == 0)
      account = this.sinaPlatformData;
    return account;
  }

  /**
   * Platform 0 posts a PlatformDataStoreWriter and any other platform a
   * PlatformDataPreferenceSaver, each given the account's token store.
   */
  private void notifyPlatformChanged(ShareAccount account)
  {
    KeyValueStore tokenStore = account.getTokenStore();
    if (account.getPlatformId() == 0)
      this.mHandler.post(new PlatformDataStoreWriter(this, tokenStore));
    else
      this.mHandler.post(new PlatformDataPreferenceSaver(this, tokenStore));
  }

  /**
   * Only platform 0 is handled. Any other id changes nothing and notifies no one.
   */
  public final void handleAuthResult(int platformId, Bundle authResult)
  {
    int changed;
    if (platformId == 0)
    {
      String token = authResult.getString("access_token");
      String expiresIn = authResult.getString("expires_in");
      long expiresInSeconds = parseLongOrZero(expiresIn);
      long expiresAt;
      // expires_in is seconds from now. For example, "3600" gives now plus 3,600,000 ms, and a
      // missing, zero or unparsable value gives 0.
      if (expiresInSeconds > 0L)
        expiresAt = expiresInSeconds * 1000L + System.currentTimeMillis();
      else
        expiresAt = 0L;
      String uid = authResult.getString("uid");
      ShareUtils.logInfo("updateSinaWeiboData token = " + (token == null ? null : "***") + "\n expires = " + expiresIn + "\n uid = " + uid);
      // A null token or uid, or an expiry of 0, keeps the stored value, so a partial result
      // updates only what it contains.
      if (token != null)
        this.sinaPlatformData.setAccessToken(token);
      if (expiresAt > 0L)
        this.sinaPlatformData.setExpiresAt(expiresAt);
      if (uid != null)
        this.sinaPlatformData.setUid(uid);
      notifyPlatformChanged(this.sinaPlatformData);
      changed = 1;
    }
    else
      changed = 0;
    // Listeners run on the caller's thread while the list is locked.
    if (changed != 0)
      synchronized (this.listeners)
      {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext())
        {
          IOnPlatformDataChangedListener listener = (IOnPlatformDataChangedListener)iterator.next();
          listener.onPlatformDataChanged(platformId);
        }
      }
  }

  /**
   * Resets the Sina account to an empty token and uid with zero expiry and error count, then
   * persists it. It returns false for any other platform.
   */
  public final boolean clearPlatformData(int platformId)
  {
    boolean cleared;
    if (platformId == 0)
    {
      this.sinaPlatformData.setAccessToken("");
      this.sinaPlatformData.setErrorTime(0);
      this.sinaPlatformData.setExpiresAt(0L);
      this.sinaPlatformData.setUid("");
      notifyPlatformChanged(this.sinaPlatformData);
      cleared = true;
    }
    else
      cleared = false;
    return cleared;
  }

  /**
   * A success resets the error count to 0. Each failure adds one until the count reaches 4, and
   * the next failure clears the account. From 0, that is the fifth failure in a row. Unknown
   * platforms are ignored.
   */
  public final void recordPlatformFailure(int platformId, boolean succeeded)
  {
    ShareAccount account = getPlatformData(platformId);
    if (account != null)
    {
      if (succeeded)
      {
        account.setErrorTime(0);
        notifyPlatformChanged(account);
      }
      else
      {
        int errorTime = account.getErrorTime();
        if (errorTime >= 4)
        {
          clearPlatformData(platformId);
        }
        else
        {
          account.setErrorTime(errorTime + 1);
          notifyPlatformChanged(account);
        }
      }
    }
  }

  public static abstract interface IOnPlatformDataChangedListener
  {
    public abstract void onLoginComplete(ThirdPartyLoginManager.LoginParams loginParams);

    public abstract void onPlatformDataChanged(int platformId);
  }
}
