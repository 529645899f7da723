/*
 * Turns touches on the nonius bar into entry selections. Any action other than up or cancel maps
 * the touch's Y position to a child index by dividing the usable height evenly among the children.
 * If that child is a TextView, its Integer tag goes to the listener's onNoniusClick and its text
 * is shown in the bubble. Up and cancel each post a BubbleHideTask 200 ms later.
 */
package com.uc.framework.ui.widget.listview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class NoniusTouchListener implements View.OnTouchListener {
  final ListViewWithNonius nonius;

  NoniusTouchListener(ListViewWithNonius nonius) {
    this.nonius = nonius;
  }

  public final boolean onTouch(View v, MotionEvent event) {
    // Actions 1 and 3 are MotionEvent ACTION_UP and ACTION_CANCEL; each one posts a new hide task,
    // so repeated releases queue several.
    if (event.getAction() == 1) {
      nonius.noniusBar.postDelayed(new BubbleHideTask(this), 200);
    } else if (event.getAction() == 3) {
      nonius.noniusBar.postDelayed(new BubbleHideTask(this), 200);
    } else {
      final LinearLayout linearLayout = nonius.noniusBar;
      // The padding subtracted is that of the ListViewWithNonius frame, not of the bar itself.
      final int height = linearLayout.getHeight() - nonius.getPaddingTop() - nonius.getPaddingBottom();
      // Even slicing by integer division: with height 260 and 26 children each slice is 10 px, so
      // y = 55 with top padding 5 gives index 5. With no children, or fewer pixels than children,
      // the divisor is 0 and an ArithmeticException is thrown. A touch beyond the last slice gives
      // an index with no child, so getChildAt returns null and the touch is ignored.
      final int index = (int) (event.getY() - nonius.getPaddingTop()) / (height / linearLayout.getChildCount());
      final View child = nonius.noniusBar.getChildAt(index);
      if (child instanceof TextView) {
        // The text must be a plain String and the tag an Integer, otherwise the casts throw; the
        // listener must also be non-null.
        final String cityName = (String) ((TextView) child).getText();
        nonius.listener.onNoniusClick(child, (Integer) child.getTag());
        nonius.bubbleView.setVisibility(View.VISIBLE);
        nonius.bubbleView.setText(cityName);
      }
    }
    // Consuming every event keeps the bar receiving move events, so dragging along it updates the
    // selection continuously.
    return true;
  }
}
