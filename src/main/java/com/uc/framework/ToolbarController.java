package com.uc.framework;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.uc.base.system.SystemUtil;

/**
 * The activity's screen bars for full-screen content (a web page's custom view): hides and shows
 * the status bar, switches the display mode and the orientation, and goes back to the app's own
 * status-bar setting when the content leaves full screen.
 */
public class ToolbarController extends NotificationWindowManager {
    /** Display mode in which the content takes the whole screen, system bars hidden. */
    public static final int DISPLAY_MODE_FULL_SCREEN = 0;

    private final Context mContext;

    public ToolbarController(Context context) {
        this.mContext = context;
    }

    private Activity activity() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    public void hideToolbar() {
        Activity activity = activity();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Shows the bars again as the app's status-bar setting has them. */
    public void showToolbar() {
        SystemUtil.updateActivityWindow(activity());
    }

    public void setDisplayMode(int mode) {
        Activity activity = activity();
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(mode == DISPLAY_MODE_FULL_SCREEN
                    ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    : View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /** Full screen for content such as a playing video: status bar and system bars hidden. */
    public void setFullScreen() {
        hideToolbar();
        setDisplayMode(DISPLAY_MODE_FULL_SCREEN);
    }

    /** Back from setFullScreen (see exitFullScreen). */
    public void restoreScreen() {
        exitFullScreen();
    }

    public void hideStatusBar() {
        hideToolbar();
    }

    /** Leaves full screen: system bars visible, status bar as the app's setting has it. */
    public void exitFullScreen() {
        setDisplayMode(-1);
        showToolbar();
    }

    /** Takes an ActivityInfo.SCREEN_ORIENTATION_* value. */
    public void setOrientation(int orientation) {
        Activity activity = activity();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
