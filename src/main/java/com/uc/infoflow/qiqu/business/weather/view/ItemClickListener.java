package com.uc.infoflow.qiqu.business.weather.view;

import android.view.View;

final class ItemClickListener
  implements View.OnClickListener
{
  final WeatherChoiceDialog.ChoiceAdapter adapter;

  ItemClickListener(WeatherChoiceDialog.ChoiceAdapter paramChoiceAdapter)
  {
    this.adapter = paramChoiceAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Passes the clicked radio button itself, so the listener can read its text.
    this.adapter.getOwner().listener.onChoose(paramView);
  }
}
