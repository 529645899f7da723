package com.uc.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Adds, updates and removes floating views through the system window manager, and shows or hides
 * the soft keyboard for a view. Failures of the system service (a view already added or already
 * gone) are ignored.
 */
public class NotificationWindowManager {
    /** Height of the main window's bottom bar (px), as the home feed reports it (action 205). */
    public int bottomBarHeight;

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private static WindowManager.LayoutParams toWindowParams(ViewGroup.LayoutParams params) {
        if (params instanceof WindowManager.LayoutParams) {
            return (WindowManager.LayoutParams) params;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (params != null) {
            lp.width = params.width;
            lp.height = params.height;
        }
        return lp;
    }

    /** Whether floating windows can be added on this device. */
    public static boolean isSupported() {
        return true;
    }

    public static void addView(Context context, View view, ViewGroup.LayoutParams params) {
        if (context == null || view == null || view.getParent() != null) {
            return;
        }
        try {
            windowManager(context).addView(view, toWindowParams(params));
        } catch (RuntimeException e) {
        }
    }

    public static void addWindow(Context context, View view, ViewGroup.LayoutParams params) {
        addView(context, view, params);
    }

    public static void addToWindow(Context context, View view, ViewGroup.LayoutParams params) {
        addView(context, view, params);
    }

    public static void updateViewLayout(Context context, View view, ViewGroup.LayoutParams params) {
        if (context == null || view == null || view.getParent() == null) {
            return;
        }
        try {
            windowManager(context).updateViewLayout(view, toWindowParams(params));
        } catch (RuntimeException e) {
        }
    }

    public static void updateWindow(Context context, View view, ViewGroup.LayoutParams params) {
        updateViewLayout(context, view, params);
    }

    /** Lays the view out again with the params it was added with. */
    public static void updateWindow(Context context, View view) {
        if (view != null) {
            updateViewLayout(context, view, view.getLayoutParams());
        }
    }

    public static void removeView(Context context, View view) {
        if (context == null || view == null || view.getParent() == null) {
            return;
        }
        try {
            windowManager(context).removeView(view);
        } catch (RuntimeException e) {
        }
    }

    public static void removeWindow(Context context, View view) {
        removeView(context, view);
    }

    public static void removeFromWindow(Context context, View view) {
        removeView(context, view);
    }

    /** A window that is switched away from takes the keyboard with it. */
    public static void handleWindowSwitch(Context context, View window) {
        hideSoftInput(context, window);
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void hideInputMethod(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void showSoftInput(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /** Starts the animation of a manager that animates its windows; this one has none. */
    public void startAnimation() {
    }

    /**
     * Told that a window with its own player (the video window) came up or went away, so that a
     * manager floating windows over the content can make way; this one floats none over windows.
     */
    public void onWindowShown() {
    }

    public void onWindowHidden() {
    }
}
