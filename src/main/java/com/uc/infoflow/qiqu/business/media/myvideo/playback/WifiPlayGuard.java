/*
 * Decides whether a video may start on a mobile connection without asking, and lazily holds one
 * shared drama data service and one confirmation dialog in static fields, so every caller sees the
 * same state. The user's answer is stored with setPlayAllowed and stays in effect until it is set
 * again. The free-state notice is reported at most once, because freeStateNotified is never
 * cleared here.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.playback;

import android.content.Context;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.dialog.BaseButtonDialog;
import com.uc.framework.ui.widget.dialog.RecommendDialog;
import com.uc.infoflow.qiqu.R;
import com.uc.base.system.NetworkUtil;
import com.uc.infoflow.qiqu.business.media.myvideo.bean.VideoDramaDataService;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class WifiPlayGuard {
    private static VideoDramaDataService dramaDataService = null;
    private static boolean playAllowed = false;
    private static BaseButtonDialog confirmDialog = null;
    private static boolean freeStateNotified = false;

    public static VideoDramaDataService getDramaDataService() {
        if (dramaDataService == null) {
            dramaDataService = new VideoDramaDataService();
        }
        return dramaDataService;
    }

    public static BaseButtonDialog getConfirmDialog(Context context) {
        if (confirmDialog == null) {
            // The dialog is built with the first caller's context; later calls return that same
            // instance and ignore their argument until resetConfirmDialog clears it.
            confirmDialog = new RecommendDialog(context);
            confirmDialog.addMessage(ResTools.getUCString(R.string.not_wifi_video_confirm_to_play_dialog_content));
            confirmDialog.addButtons(ResTools.getUCString(R.string.not_wifi_video_confirm_to_play_dialog_continue_to_play_button_title), ResTools.getUCString(R.string.not_wifi_video_confirm_to_play_dialog_do_not_play_button_title));
        }
        return confirmDialog;
    }

    public static void resetConfirmDialog() {
        confirmDialog = null;
    }

    public static void setPlayAllowed(boolean allowed) {
        playAllowed = allowed;
    }

    public static boolean shouldSkipConfirm() {
        // For example, on mobile with playAllowed false and no free state, all three terms are
        // false, so a confirmation is needed.
        return !NetworkUtil.isMobileNetwork() || playAllowed || InfoFlowUtils.isUnionFreeState();
    }

    public static boolean isPlayConfirmedOnMobile() {
        return NetworkUtil.isMobileNetwork() && playAllowed && !InfoFlowUtils.isUnionFreeState();
    }

    public static boolean tryMarkFreeStateNotified() {
        // Returns true only on the first call that finds a mobile network plus free state; every
        // later call returns false.
        if (NetworkUtil.isMobileNetwork() && InfoFlowUtils.isUnionFreeState() && !freeStateNotified) {
            freeStateNotified = true;
            return true;
        }
        return false;
    }
}
