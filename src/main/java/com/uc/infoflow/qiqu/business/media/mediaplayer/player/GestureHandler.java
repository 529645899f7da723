/*
 * Gesture listener for the player surface. A double tap or a confirmed single tap each becomes one
 * PlayerCore message, and a scroll in full screen either seeks or changes the volume.
 * PlayerTouchListener sets gestureActive and resets gestureMode on each press. The first scroll
 * then picks seek or volume from its dominant axis and clears gestureActive, so later scrolls in
 * the same touch keep that mode. The seek snapshot, lastScrollY and maxScrollDelta are kept on
 * PlayerCore between scroll events.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.base.util.device.HardwareUtil;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.MediaKeys;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;

final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    final PlayerCore playerCore;

    GestureHandler(PlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        this.playerCore.handleMessage(10049, null, null);
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        this.playerCore.handleMessage(10000, null, null);
        return false;
    }

    /* Horizontal drags seek, vertical drags change the volume; only in full screen. */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float minProgress = 0.0F;
        boolean handled = true;
        // Outside full screen, the scroll is reported as unhandled and no gesture state changes.
        if (this.playerCore.getDisplayStatus() != MediaPlayerStateData.DisplayStatus.FullScreen) {
            handled = false;
        } else {
            // Runs only on the first scroll after a press. If the move is mostly horizontal (|dx|
            // >= |dy|), it picks seek mode 0, snapshots position and duration, and sends 10004.
            // Otherwise it picks volume mode 1.
            if (this.playerCore.gestureActive) {
                this.playerCore.maxScrollDelta = 0.0F;
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    this.playerCore.gestureMode = 0;
                    this.playerCore.mCurrentPosition = PlayerCallBackData.getInstance().seekPosition;
                    this.playerCore.mDuration = PlayerCallBackData.getInstance().mDuration;
                    this.playerCore.handleMessage(10004, null, null);
                } else {
                    this.playerCore.gestureMode = 1;
                }
            }
            if (this.playerCore.gestureMode == 0) {
                // forward is true when the finger has moved right of where the touch began.
                boolean forward = e1.getX() - e2.getX() < 0.0F;
                // Guards the two divisions below. Returning here also leaves gestureActive set, so
                // the next scroll chooses the mode again.
                if (HardwareUtil.screenWidth == 0 || this.playerCore.mDuration == 0) {
                    return handled;
                }
                // Progress is measured from the touch-down point against the snapshot, not from
                // the last event. For example, a width of 1080, a drag of +540, a position of
                // 10000 and a duration of 60000 give (0.5*60000+10000)/60000 ≈ 0.667. The result
                // is then clamped to 0..1.
                float seekRatio = (e2.getX() - e1.getX()) / HardwareUtil.screenWidth;
                float currentPosition = this.playerCore.mCurrentPosition;
                float progress = (seekRatio * this.playerCore.mDuration + currentPosition) / this.playerCore.mDuration;
                float clampedProgress = !(progress < 0.0F) ? progress > 1.0F ? 1.0F : progress : minProgress;
                ActionParams params = ActionParams.obtain().put(MediaKeys.FORWARD, Boolean.valueOf(forward)).put(MediaKeys.PROGRESS, Float.valueOf(clampedProgress));
                this.playerCore.handleMessage(10003, params, null);
                params.recycle();
            } else if (this.playerCore.gestureMode == 1) {
                // Stream 3 is AudioManager.STREAM_MUSIC.
                AudioManager audioManager = (AudioManager) AppContextHolder.getApplicationContext().getSystemService("audio");
                int streamVolume = audioManager.getStreamVolume(3);
                int streamMaxVolume = audioManager.getStreamMaxVolume(3);
                float scrollY = Math.abs(e1.getY() - e2.getY());
                // The vertical travel must differ by at least 30 px from the travel at the last
                // applied step. Smaller changes return without touching the volume, so each step
                // needs roughly 30 px more drag.
                if (Math.abs(scrollY - this.playerCore.lastScrollY) < 30.0F) {
                    this.playerCore.gestureActive = false;
                    return handled;
                }
                this.playerCore.lastScrollY = scrollY;
                // On an upward drag, each new maximum distance raises the volume by one, and
                // falling back below the maximum lowers it. A downward drag mirrors this. The
                // volume stays within 0 and the stream maximum.
                if (e1.getY() - e2.getY() > 0.0F) {
                    if (e1.getY() - e2.getY() > this.playerCore.maxScrollDelta) {
                        this.playerCore.maxScrollDelta = e1.getY() - e2.getY();
                        if (streamVolume < streamMaxVolume) {
                            streamVolume++;
                        }
                    } else if (streamVolume > 0) {
                        streamVolume--;
                    }
                } else if (e2.getY() - e1.getY() > this.playerCore.maxScrollDelta) {
                    this.playerCore.maxScrollDelta = e2.getY() - e1.getY();
                    if (streamVolume > 0) {
                        streamVolume--;
                    }
                } else if (streamVolume < streamMaxVolume) {
                    streamVolume++;
                }
                // Flag 1 is FLAG_SHOW_UI, so the system volume indicator is shown.
                audioManager.setStreamVolume(3, streamVolume, 1);
            }
            this.playerCore.gestureActive = false;
        }
        return handled;
    }
}
