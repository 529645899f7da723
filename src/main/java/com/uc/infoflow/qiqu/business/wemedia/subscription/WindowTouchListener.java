/*
 * Touch listener that WeMediaSubscribeListTabWindow installs on itself; it forwards each press to
 * the window's IUiObserver as action 9.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.view.MotionEvent;
import android.view.View;

final class WindowTouchListener implements View.OnTouchListener {
    final WeMediaSubscribeListTabWindow window;

    WindowTouchListener(WeMediaSubscribeListTabWindow weMediaSubscribeListTabWindow) {
        this.window = weMediaSubscribeListTabWindow;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN is consumed, after action 9 is reported; all other events pass
        // through.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.window.uiObserver.handleAction(9, null, null);
            return true;
        }
        return false;
    }
}
