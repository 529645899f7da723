/*
 * Checks the device model against a fixed list. isModelAllowed returns false when Build.MODEL
 * equals any entry and true otherwise, including for models that are not listed.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.os.Build;

import com.uc.base.util.string.StringUtils;

public final class NetworkState
{
  public static String[] blockedModels = { "Redmi-Note-3", "AGM-X1", "R7Plusm", "vivo-V3", "vivo-V3Max-A", "vivo-X5Pro-V", "vivo-X6A", "vivo-X6S-A", "vivo-X7", "vivo-X9Plus", "YQ603", "YQ601", "YQ607", "OPPO-R9s" };

  public static boolean isModelAllowed()
  {
    boolean bool = true;
    for (int i = 0; i < blockedModels.length; i++)
      if (StringUtils.equals(blockedModels[i], Build.MODEL))
        bool = false;
    return bool;
  }
}
