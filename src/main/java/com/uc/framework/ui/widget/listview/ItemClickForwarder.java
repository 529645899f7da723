/*
 * Passes list item clicks on to the ListViewWithNonius listener. It reads the listener field at
 * click time and drops the click when that field is null.
 */
package com.uc.framework.ui.widget.listview;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickForwarder implements AdapterView.OnItemClickListener {
  final ListViewWithNonius nonius;

  ItemClickForwarder(ListViewWithNonius nonius) {
    this.nonius = nonius;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    if (this.nonius.listener != null) {
      this.nonius.listener.onItemClick(parent, view, position, id);
    }
  }
}
