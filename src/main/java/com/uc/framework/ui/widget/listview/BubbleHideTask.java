/*
 * Hides the list's bubble view by making it INVISIBLE; NoniusTouchListener posts one 200 ms after
 * each touch on the nonius bar ends or is cancelled.
 */
package com.uc.framework.ui.widget.listview;

import android.view.View;

final class BubbleHideTask implements Runnable {
  final NoniusTouchListener owner;

  BubbleHideTask(NoniusTouchListener owner) {
    this.owner = owner;
  }

  public final void run() {
    owner.nonius.bubbleView.setVisibility(View.INVISIBLE);
  }
}
