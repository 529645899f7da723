package com.uc.base.system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.uc.base.system.context.AppContextHolder;

/**
 * The app's status-bar and window style state: whether the windows draw under a transparent
 * (immersive) status bar, whether the bar is shown, dark or light bar icons following the theme,
 * and the window flags set up for the activity and for floating windows.
 */
public final class Settings2 {

    /** Immersive style: content is laid out under a transparent status bar. */
    private static final boolean IMMERSIVE = Build.VERSION.SDK_INT >= 21;

    private static volatile boolean sStatusBarVisible = true;
    private static volatile boolean sNightMode;
    private static volatile boolean sVideoPlaying;
    private static volatile boolean sOverlayShown;
    private static volatile int sTopInset;

    private Settings2() {
    }

    public static boolean isImmersive() {
        return IMMERSIVE && sStatusBarVisible;
    }

    public static boolean isImmersiveStatusBar() {
        return isImmersive();
    }

    public static boolean isImmersiveMode() {
        return isImmersive();
    }

    public static boolean isImmersiveEnabled() {
        return isImmersive();
    }

    public static boolean isStatusBarImmersive() {
        return isImmersive();
    }

    public static boolean isStatusBarTransparent() {
        return isImmersive();
    }

    public static boolean isTransparentStatusBar() {
        return isImmersive();
    }

    public static boolean isTransparent() {
        return isImmersive();
    }

    public static boolean isTranslucentStatusBar() {
        return isImmersive();
    }

    public static boolean isTranslucent() {
        return isImmersive();
    }

    /** Whether the status-bar strip is tinted by the windows. */
    public static boolean isTintEnabled() {
        return isImmersive();
    }

    public static boolean isStatusBarVisible() {
        return sStatusBarVisible;
    }

    /** Shows or hides the status bar (full-screen) for the current activity. */
    public static void updateWindowState(boolean fullScreen) {
        sStatusBarVisible = !fullScreen;
        Context context = AppContextHolder.getContext();
        if (context instanceof Activity) {
            SystemUtil.updateActivityWindow((Activity) context);
        }
    }

    public static int getStatusBarHeight() {
        return SystemUtil.getStatusBarHeight();
    }

    /** Height the windows leave for the status bar above their content. */
    public static int getTopBarHeight() {
        return isImmersive() ? getStatusBarHeight() : 0;
    }

    public static int getTopInset() {
        return sTopInset > 0 ? sTopInset : getTopBarHeight();
    }

    public static void setTopInset(int topInset) {
        sTopInset = topInset;
    }

    // ---- status bar icons ----

    public static boolean supportsStatusBarDarkMode() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /** Light icons at night, dark icons by day, on the current activity. */
    public static void updateNightMode(boolean nightMode) {
        sNightMode = nightMode;
        setStatusBarDarkMode(nightMode);
    }

    public static void updateStyle(boolean nightMode) {
        updateNightMode(nightMode);
    }

    public static void setStatusBarDark(boolean dark) {
        setStatusBarDarkMode(dark);
    }

    /** Dark mode means a dark bar with light icons; otherwise the icons are dark. */
    public static void setStatusBarDarkMode(boolean dark) {
        Window window = AppContextHolder.getWindow();
        if (window == null || !supportsStatusBarDarkMode()) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** A window that asks for the themed status bar gets icons that follow the night mode. */
    public static void applyStatusBar(View window, Context context) {
        setStatusBarDarkMode(sNightMode);
    }

    /** A window that keeps the default status bar gets dark icons on the light bar. */
    public static void resetStatusBar(View window) {
        setStatusBarDarkMode(false);
    }

    // ---- activity and floating windows ----

    public static boolean needsWindowSetup(Activity activity) {
        return activity != null && IMMERSIVE;
    }

    /** Lets the content run under a transparent status bar. */
    public static void setupWindow(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void onContentViewSet() {
        setStatusBarDarkMode(sNightMode);
    }

    public static boolean isEnabled() {
        return isImmersive();
    }

    public static boolean needsWindowAdjust() {
        return isImmersive();
    }

    /** Floating windows also lay out under the status bar. */
    public static void apply(WindowManager.LayoutParams params) {
        adjustWindowParams(params);
    }

    public static void adjustWindowParams(WindowManager.LayoutParams params) {
        if (params != null) {
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
    }

    public static boolean isFullScreen() {
        return !sStatusBarVisible || SystemUtil.isFullScreen();
    }

    public static boolean isWindowFullScreen() {
        return isFullScreen();
    }

    public static void setOverlayShown(boolean shown) {
        sOverlayShown = shown;
    }

    public static boolean isOverlayShown() {
        return sOverlayShown;
    }

    public static void onCustomViewHidden() {
        updateWindowState(false);
    }

    public static void setVideoPlaying(boolean playing) {
        sVideoPlaying = playing;
    }

    public static boolean isVideoPlaying() {
        return sVideoPlaying;
    }

    public static int getOrientation() {
        return AppContextHolder.getOrientation();
    }
}
