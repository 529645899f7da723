/*
 * Records the finger's Y on ACTION_DOWN (0) into the list's downY, and the travelled distance on
 * ACTION_UP (1) into its deltaY. It then hands every event to the list's GestureDetector and
 * returns that result as this listener's consumed flag.
 */
package com.uc.infoflow.qiqu.channel.widget.listwidget;

import android.view.MotionEvent;
import android.view.View;

final class FlingTouchListener implements View.OnTouchListener {
    final FlingListView listView;

    FlingTouchListener(FlingListView flinglistview) {
        listView = flinglistview;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getActionMasked()) {
            case 0:
                listView.downY = motionevent.getY();
                break;

            case 1:
                listView.deltaY = motionevent.getY() - listView.downY;
                break;
        }
        return listView.mGestureDetector.onTouchEvent(motionevent);
    }
}
