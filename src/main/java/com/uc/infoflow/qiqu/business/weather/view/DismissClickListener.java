/*
 * On click, submits a null location to the owning CityPickerDialog and then dismisses it, so the
 * submit always runs before the dismiss.
 */
package com.uc.infoflow.qiqu.business.weather.view;

import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  final CityPickerDialog owner;

  DismissClickListener(CityPickerDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.owner.submitLocation(null);
    this.owner.dismiss();
  }
}
