/*
 * As the device tilts, stores a full-screen enter or exit id in the player's pendingSeek, then
 * reschedules the player's idleTask.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

final class OrientationListener extends OrientationEventListener {
    final PlayerCore player;

    OrientationListener(PlayerCore player, Context context) {
        super(context);
        this.player = player;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // This needs app and system auto-rotate on, no auto-play block or ad playing, and a known
        // angle.
        if (PlayerCallBackData.getInstance().autoRotate && Settings.System.getInt(this.player.getContext().getContentResolver(), "accelerometer_rotation", 0) != 0 && !(PlayerCore.sAutoPlayBlocked || PlayerCore.sAdPlaying) && orientation != -1) {
            // Sideways angles such as 90 or 270 pick 10017, the id PlayerListener sends on
            // entering full screen; angles such as 0 or 180 pick 10018. An unchanged pick returns
            // without rescheduling.
            if ((45 < orientation && orientation <= 135) || (225 < orientation && orientation <= 315)) {
                if (this.player.pendingSeek == 10017) return;
                this.player.pendingSeek = 10017;
            } else if (this.player.pendingSeek != 10018) {
                this.player.pendingSeek = 10018;
            } else {
                return;
            }
            // Removing before posting debounces, so only the last change within 800 ms runs the
            // task.
            this.player.getMainHandler().removeCallbacks(this.player.idleTask);
            this.player.getMainHandler().postDelayed(this.player.idleTask, 800);
        }
    }
}
