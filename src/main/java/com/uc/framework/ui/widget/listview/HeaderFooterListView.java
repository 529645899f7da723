/*
 * ListViewEx that registers exactly one header and one footer with the underlying list, each a
 * vertical LinearLayout created in the constructor. The overridden add and remove methods put
 * views into, or take them out of, those containers instead. The list's own header and footer
 * count therefore never changes, and the added views stack vertically in call order. Both remove
 * methods return true whether or not the view was present.
 */
package com.uc.framework.ui.widget.listview;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.uc.framework.ui.widget.ListViewEx;

public class HeaderFooterListView extends ListViewEx {
  private LinearLayout footerContainer;
  private LinearLayout headerContainer;

  public HeaderFooterListView(Context context) {
    super(context);
    setVerticalFadingEdgeEnabled(false);
    setHorizontalFadingEdgeEnabled(false);
    setCacheColorHint(0);
    headerContainer = createContainer();
    footerContainer = createContainer();
    // The super calls are required: the overrides would try to add each container into itself.
    super.addHeaderView(headerContainer);
    super.addFooterView(footerContainer);
  }

  private LinearLayout createContainer() {
    LinearLayout ll = new LinearLayout(getContext());
    ll.setOrientation(LinearLayout.VERTICAL);
    // MATCH_PARENT width and WRAP_CONTENT height, using AbsListView parameters as list rows need.
    ll.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
    return ll;
  }

  public void addFooterView(View view) {
    footerContainer.addView(view);
  }

  public void addHeaderView(View view) {
    headerContainer.addView(view);
  }

  public boolean removeFooterView(View view) {
    footerContainer.removeView(view);
    return true;
  }

  public boolean removeHeaderView(View view) {
    headerContainer.removeView(view);
    return true;
  }
}
