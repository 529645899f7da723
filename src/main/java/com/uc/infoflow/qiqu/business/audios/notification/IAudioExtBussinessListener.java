/*
 * Callback carrying a type code, one of the two constants below, with a string value and a Bundle.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.os.Bundle;

public abstract interface IAudioExtBussinessListener
{
  public static final int TYPE_COUNT_DOWN = 1;
  public static final int TYPE_JUMP_BUSSINESS_PART = 2;

  public abstract void OnAudioExtBussinessCallback(int type, String value, Bundle bundle);
}
