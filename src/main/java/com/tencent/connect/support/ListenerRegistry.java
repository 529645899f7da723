/*
 * Keeps one lazily created shared registry that maps callback ids, stored as strings, to holders
 * of a UI listener, its web dialog and a key, and also builds random alphanumeric strings.
 */
package com.tencent.connect.support;

import com.tencent.tauth.IUiListener;

import java.util.HashMap;

public class ListenerRegistry
{
  public static ListenerRegistry instance = null;
  private static int mCurrentCallbackId = 0;
  public HashMap listeners = new HashMap();
  public final String mAlphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

  public static ListenerRegistry getInstance()
  {
    if (instance == null)
      instance = new ListenerRegistry();
    return instance;
  }

  public static String generateRandomString()
  {
    // Math.random() lies in [0,1), so the length runs from 3 to 23; for example 0.5 gives
    // ceil(13.0) = 13.
    int length = (int)Math.ceil(3.0D + Math.random() * 20.0D);
    char[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
    int charCount = chars.length;
    StringBuffer buffer = new StringBuffer();
    for (int k = 0; k < length; k++)
      buffer.append(chars[(int)(charCount * Math.random())]);
    return buffer.toString();
  }

  public final String register(ListenerHolder holder)
  {
    // The counter is static, so ids start at 1 and rise across every instance; its string form is
    // both the map key and the return value.
    mCurrentCallbackId = 1 + mCurrentCallbackId;
    try
    {
      this.listeners.put(String.valueOf(mCurrentCallbackId), holder);
      return String.valueOf(mCurrentCallbackId);
    }
    catch (Throwable ignored)
    {
    }
    return String.valueOf(mCurrentCallbackId);
  }

  public static final class ListenerHolder
  {
    public IUiListener listener;
    public WebDialog dialog;
    public String key;
  }
}
