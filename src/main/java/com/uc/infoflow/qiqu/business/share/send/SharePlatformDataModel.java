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

/**
 * Lazily created singleton that holds the stored Sina account state and tells listeners when it
 * changes.
 */
public final class SharePlatformDataModel
{
  private static SharePlatformDataModel instance = null;
  private ShareAccount.SinaAccount sinaPlatformData;
  ArrayList listeners;
  private Handler mHandler;
  Context mContext;

  private SharePlatformDataModel()
  {
    this.listeners = new ArrayList();
    // Persistence work posted by notifyPlatformChanged runs on the background looper, not on the
    // caller's thread.
    this.mHandler = new NamedHandler(getClass().getName() + "80", ThreadManager.getBackgroundLooper());
    this.mContext = AppContextHolder.getApplicationContext();
    loadSinaPlatformData();
  }

  public static synchronized SharePlatformDataModel getInstance()
  {
    if (instance == null)
      instance = new SharePlatformDataModel();
    return instance;
  }

  public final void loadSinaPlatformData()
  {
    try
    {
      this.mContext.getSharedPreferences("shr_plf_pref", 0);
      String str1 = DeviceStore.getStringValue("sina_token", null);
      // Missing or unparsable numbers fall back to 0, which means no expiry and no errors
      // recorded.
      long l = parseLongOrZero(DeviceStore.getStringValue("sina_expires", "0"));
      String str2 = DeviceStore.getStringValue("sina_uid", null);
      int i = parseIntOrZero(DeviceStore.getStringValue("sina_error_time", "0"));
      // The existing object is reused so that holders of earlier references see the reloaded
      // values.
      if (this.sinaPlatformData == null)
        this.sinaPlatformData = new ShareAccount.SinaAccount();
      ShareUtils.logInfo("setupSinaPlatformData token = " + (str1 == null ? null : "***") + "\n expires = " + l + "\n uid = " + str2);
      this.sinaPlatformData.setAccessToken(str1);
      this.sinaPlatformData.setExpiresAt(l);
      this.sinaPlatformData.setUid(str2);
      this.sinaPlatformData.setErrorTime(i);
    }
    catch (Exception localException)
    {
      ExceptionHandler.processFatalException(localException);
    }
  }

  private static long parseLongOrZero(String paramString)
  {
    long l;
    try
    {
      l = Long.parseLong(paramString);
    }
    catch (Exception localException)
    {
      ExceptionHandler.processFatalException(localException);
      l = 0L;
    }
    return l;
  }

  private static int parseIntOrZero(String paramString)
  {
    int i;
    try
    {
      i = Integer.parseInt(paramString);
    }
    catch (Exception localException)
    {
      ExceptionHandler.processFatalException(localException);
      i = 0;
    }
    return i;
  }

  /**
   * Only platform 0, Sina, is known; any other id yields null.
   */
  public final ShareAccount getPlatformData(int paramInt)
  {
    ShareAccount localShareAccount = null;
    if (paramInt == 0)
      localShareAccount = this.sinaPlatformData;
    return localShareAccount;
  }

  private void notifyPlatformChanged(ShareAccount paramShareAccount)
  {
    KeyValueStore localKeyValueStore = paramShareAccount.getTokenStore();
    if (paramShareAccount.getPlatformId() == 0)
      this.mHandler.post(new PlatformDataStoreWriter(this, localKeyValueStore));
    else
      this.mHandler.post(new PlatformDataPreferenceSaver(this, localKeyValueStore));
  }

  /**
   * Only platform 0 updates state and notifies listeners; other ids do nothing.
   */
  public final void handleAuthResult(int paramInt, Bundle paramBundle)
  {
    int i;
    if (paramInt == 0)
    {
      String str1 = paramBundle.getString("access_token");
      String str2 = paramBundle.getString("expires_in");
      long l1 = parseLongOrZero(str2);
      long l2;
      // expires_in is in seconds and becomes an absolute time in milliseconds. For example 7200 at
      // now=1,000,000 gives 8,200,000.
      if (l1 > 0L)
        l2 = l1 * 1000L + System.currentTimeMillis();
      else
        l2 = 0L;
      String str3 = paramBundle.getString("uid");
      ShareUtils.logInfo("updateSinaWeiboData token = " + (str1 == null ? null : "***") + "\n expires = " + str2 + "\n uid = " + str3);
      // Missing fields keep their previous values instead of being cleared.
      if (str1 != null)
        this.sinaPlatformData.setAccessToken(str1);
      if (l2 > 0L)
        this.sinaPlatformData.setExpiresAt(l2);
      if (str3 != null)
        this.sinaPlatformData.setUid(str3);
      notifyPlatformChanged(this.sinaPlatformData);
      i = 1;
    }
    else
      i = 0;
    if (i != 0)
      synchronized (this.listeners)
      {
        Iterator localIterator = this.listeners.iterator();
        while (localIterator.hasNext())
        {
          IOnPlatformDataChangedListener localIOnPlatformDataChangedListener = (IOnPlatformDataChangedListener)localIterator.next();
          localIOnPlatformDataChangedListener.onPlatformDataChanged(paramInt);
        }
      }
  }

  /**
   * Resets the Sina account to empty and returns false for any other platform.
   */
  public final boolean clearPlatformData(int paramInt)
  {
    boolean bool;
    if (paramInt == 0)
    {
      this.sinaPlatformData.setAccessToken("");
      this.sinaPlatformData.setErrorTime(0);
      this.sinaPlatformData.setExpiresAt(0L);
      this.sinaPlatformData.setUid("");
      notifyPlatformChanged(this.sinaPlatformData);
      bool = true;
    }
    else
      bool = false;
    return bool;
  }

  /**
   * A success resets the error count. Each failure adds one, and the failure that arrives once the
   * count is already 4 clears the account, so the fifth consecutive failure logs out.
   */
  public final void recordPlatformFailure(int paramInt, boolean paramBoolean)
  {
    ShareAccount localShareAccount = getPlatformData(paramInt);
    if (localShareAccount != null)
    {
      if (paramBoolean)
      {
        localShareAccount.setErrorTime(0);
        notifyPlatformChanged(localShareAccount);
      }
      else
      {
        int i = localShareAccount.getErrorTime();
        if (i >= 4)
        {
          clearPlatformData(paramInt);
        }
        else
        {
          int j = i + 1;
          localShareAccount.setErrorTime(j);
          notifyPlatformChanged(localShareAccount);
        }
      }
    }
  }

  /**
   * Receives changes to stored platform data and notifications that a login has completed.
   */
  public static abstract interface IOnPlatformDataChangedListener
  {
    public abstract void onLoginComplete(ThirdPartyLoginManager.LoginParams paramLoginParams);

    public abstract void onPlatformDataChanged(int paramInt);
  }
}
