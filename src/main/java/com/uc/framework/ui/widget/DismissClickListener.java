/*
 * Dismisses the given PopMenu whenever a view this listener is set on is clicked.
 */
package com.uc.framework.ui.widget;

import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  final PopMenu menu;

  DismissClickListener(PopMenu paramPopMenu)
  {
    this.menu = paramPopMenu;
  }

  public final void onClick(View paramView)
  {
    this.menu.dismiss();
  }
}
