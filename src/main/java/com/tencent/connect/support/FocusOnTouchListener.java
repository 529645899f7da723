/*
 * Moves focus to a touched view on press or release without consuming the event.
 */
package com.tencent.connect.support;

import android.view.MotionEvent;
import android.view.View;

final class FocusOnTouchListener
  implements View.OnTouchListener
{
  final WebDialog dialog;

  FocusOnTouchListener(WebDialog dialog)
  {
    this.dialog = dialog;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    // Give the touched view focus on press and release
    switch (event.getAction())
    {
    // 0 and 1 are ACTION_DOWN and ACTION_UP, so moves and cancels leave focus alone.
    case 0:
    case 1:
      if (!view.hasFocus())
        view.requestFocus();
      break;
    default:
      break;
    }
    // Returning false lets the view's own touch handling still run.
    return false;
  }
}
