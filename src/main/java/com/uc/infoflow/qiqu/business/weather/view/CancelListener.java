/*
 * Reports a cancelled choice dialog to the owner's listener by calling onChoose with null, where a
 * row click passes the clicked view instead.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.content.DialogInterface;

final class CancelListener
  implements DialogInterface.OnCancelListener
{
  final WeatherChoiceDialog owner;

  CancelListener(WeatherChoiceDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface)
  {
    this.owner.listener.onChoose(null);
  }
}
