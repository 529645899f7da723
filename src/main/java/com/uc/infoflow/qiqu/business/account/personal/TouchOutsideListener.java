/*
 * When a finger lifts outside the touched view, that view is faded through
 * HideTransition.fadeView.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.view.MotionEvent;
import android.view.View;

final class TouchOutsideListener implements View.OnTouchListener {
   PersonalView owner;

   TouchOutsideListener(PersonalView view) {
      this.owner = view;
   }

   public final boolean onTouch(View v, MotionEvent msg) {
      int action = msg.getAction();
      float x = msg.getX();
      float y = msg.getY();
      // Action 1 is ACTION_UP; the coordinates are relative to the view, so anything outside
      // 0..width or 0..height is outside it.
      if (action == 1 && (x > (float)v.getWidth() || y > (float)v.getHeight() || x < 0.0F || y < 0.0F)) {
         HideTransition.fadeView(v);
      }

      // Returning false lets the view's own touch and click handling still run.
      return false;
   }
}
