/*
 * When a dialog is dismissed, asks the native interface to clear all stored passwords, and drops
 * any Exception so it never escapes the dismiss callback.
 */
package com.tencent.connect.support;

import android.content.DialogInterface;

import com.tencent.open.web.security.JniInterface;

final class DismissPasswordClearer
  implements DialogInterface.OnDismissListener
{
  final WebDialog dialog;

  DismissPasswordClearer(WebDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void onDismiss(DialogInterface dialogInterface)
  {
    try
    {
      JniInterface.clearAllPWD();
      return;
    }
    catch (Exception ignored)
    {
    }
  }
}
