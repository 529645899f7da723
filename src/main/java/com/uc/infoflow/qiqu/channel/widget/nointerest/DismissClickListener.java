/*
 * Ties a click to the delete dispatch of the NoInterestLayout given at construction, ignoring
 * which view was clicked.
 */
package com.uc.infoflow.qiqu.channel.widget.nointerest;

import android.view.View;

/**
 * Forwards the click to NoInterestLayout.dispatchDelete.
 */
final class DismissClickListener implements View.OnClickListener {
  final NoInterestLayout layout;

  DismissClickListener(NoInterestLayout layout) {
    this.layout = layout;
  }

  public final void onClick(View v) {
    NoInterestLayout.dispatchDelete(layout);
  }
}
