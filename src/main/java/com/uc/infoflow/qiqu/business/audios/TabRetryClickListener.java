/*
 * Click listener set on the error page that the content tab shows in its retry state; it keeps
 * that tab.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.view.View;

final class TabRetryClickListener implements View.OnClickListener {
  final XmlyWindowContentTab tab;

  TabRetryClickListener(XmlyWindowContentTab contentTab) {
    tab = contentTab;
  }

  @Override
  public final void onClick(View view) {
    // Intentionally does nothing.
  }
}
