/*
 * Forwards a click on a list row's radio button to the owning dialog's choice listener, passing
 * the clicked view itself.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.view.View;

final class ItemClickListener
  implements View.OnClickListener
{
  final WeatherChoiceDialog.ChoiceAdapter adapter;

  ItemClickListener(WeatherChoiceDialog.ChoiceAdapter choiceAdapter)
  {
    this.adapter = choiceAdapter;
  }

  @Override
  public final void onClick(View view)
  {
    this.adapter.getOwner().listener.onChoose(view);
  }
}
