/*
 * Translates the playback engine's callbacks into PlayerCore state, shared PlayerCallBackData
 * fields and numbered messages to the player. Most callbacks log, update the player's playing and
 * mediaPrepared flags, call the optional videoCallback, then send a message id through
 * player.handleMessage. Buffering and info callbacks instead store values in PlayerCallBackData
 * and notify its listeners, and statistics go to MediaStatHelper.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import com.uc.apollo.media.MediaPlayer;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.IVideoViewListener;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.MediaKeys;
import com.uc.infoflow.qiqu.business.media.stat.MediaStatHelper;
import com.uc.util.base.log.Log;

import java.util.HashMap;

final class PlayerListener implements IVideoViewListener {
    final PlayerCore player;

    PlayerListener(PlayerCore playerCore) {
        player = playerCore;
    }

    @Override
    public final void onLoad(Bundle extraData) {
        Log.i("MediaPlayer~~", "onLoad");

    }

    @Override
    public final void onGetDuration() {
        Log.i("MediaPlayer~~", "onGetDuration");

    }

    @Override
    public final boolean onError(int what, int extra) {
        Log.i("MediaPlayer~~", "onError what:[" + what + "] extra:[" + extra + "]");
        // The message's error code comes from extra, not from what. The params are recycled right
        // after handleMessage returns, so the handler must not keep them.
        if (player.videoCallback != null) player.videoCallback.onError();

        ActionParams params = ActionParams.obtain().put(MediaKeys.keyErrorCode, Integer.valueOf(extra)).put(MediaKeys.keyErrorMessage, PlayerCore.getErrorTips(extra));
        this.player.handleMessage(10013, params, null);
        params.recycle();

        // The flags are cleared after the message, so handlers of 10013 still see the old playing
        // and prepared values.
        this.player.playing = false;
        this.player.mediaPrepared = false;
        return false;
    }


    @Override
    public final void onDestroy() {
        Log.i("MediaPlayer~~", "onDestroy");
        player.playing = false;
        player.mediaPrepared = false;
        PlayerCore.markDisabled(player);
        if (player.videoCallback != null) player.videoCallback.onDestroy();
        MediaStatHelper.reset();
    }

    @Override
    public final void onStart() {
        Log.i("MediaPlayer~~", "onStart");
        player.playing = true;
        if (player.videoCallback != null) player.videoCallback.onStart();
        player.handleMessage(10009, null, null);
    }

    @Override
    public final void onPause() {
        Log.i("MediaPlayer~~", "onPause");
        player.playing = false;
        if (player.videoCallback != null) player.videoCallback.onPause();
        player.handleMessage(10010, null, null);
        MediaStatHelper.capPlayCount(2);
    }

    @Override
    public final void onEnterFullScreen() {
        // The engine's view went full screen on its own: the player goes full screen as with its
        // own button.
        player.handleMessage(10017, null, null);
    }

    @Override
    public final void onExitFullScreen() {
        player.handleMessage(10018, null, null);
    }

    @Override
    public final void onVideoUriSetted() {
        Log.i("MediaPlayer~~", "onVideoUriSetted");
    }

    @Override
    public final void onBufferingUpdate(int percent) {
        Log.i("MediaPlayer~~", "onBufferingUpdate percent:[" + percent + "]");

        PlayerCallBackData callBackData = PlayerCallBackData.getInstance();
        // Repeats of the same percent are ignored. Each change is stored, but listeners are
        // notified only if more than 200 ms have passed since the last notification or the percent
        // is above 90. For example, 50 at 0 ms notifies, 55 at 100 ms is stored silently, 60 at
        // 250 ms notifies, and 95 notifies at once.
        if (callBackData.mPercent != percent) {
            callBackData.mPercent = percent;
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - callBackData.lastBufferNotifyTime > 200 || percent > 90) {
                callBackData.notifyBufferChanged2();
                callBackData.lastBufferNotifyTime = currentTimeMillis;
            }
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mp, int videoWidth, int videoHeight) {
        Log.i("MediaPlayer~~", "onPrepared videoWidth:[" + videoWidth + "] videoHeight:[" + videoHeight + "]");
        player.setAutoPlayEnabled(PlayerCallBackData.getInstance().autoPlay);
        player.showDanmakuComments();
        PlayerCallBackData.getInstance().mVideoWidth = videoWidth;
        PlayerCallBackData.getInstance().mVideoHeight = videoHeight;
        MediaStatHelper.reportTrueT1();
        // mediaPrepared turns true only after the 10012 message, so handlers of that message still
        // see false.
        player.handleMessage(10012, null, null);
        player.mediaPrepared = true;
    }

    @Override
    public final boolean onInfo(int what, int extra) {
        Log.i("MediaPlayer~~", "onInfo what:[" + what + "] extra:[" + extra + "]");
        switch (what) {
            // 701 only raises the buffering flag, since setBuffering notifies solely when
            // buffering ends, and marks buffering for statistics.
            case 701:
                PlayerCallBackData.getInstance().setBuffering(true);
                MediaStatHelper.markBuffering();
                break;
            case 702:
                PlayerCallBackData data = PlayerCallBackData.getInstance();
                data.setBuffering(false);
                // 10057 goes out only for a player that is not disabled and only when
                // MediaStatHelper.reportBufferTime returns true.
                if (!player.disabled && MediaStatHelper.reportBufferTime()) {
                    player.handleMessage(10057, null, null);
                }
                break;
            case 901:
                PlayerCallBackData callBackData = PlayerCallBackData.getInstance();
                // For 901, extra is taken as the download rate, and listeners hear of it only when
                // it changes.
                if (callBackData.downloadRate != extra) {
                    callBackData.downloadRate = extra;
                    callBackData.notifyBufferChanged2();
                }
                break;
        }
        // Every info code returns true, whether handled or not.
        return true;
    }

    @Override
    public final void onGetCurrentFrame(Rect srcRect, Rect dstRect, Bitmap bitmap) {
        Log.i("MediaPlayer~~", "onGetCurrentFrame");
        // The captured frame goes to PlayerCore.shareCapturedFrame together with this listener's
        // player.
        PlayerCore.shareCapturedFrame(player, bitmap);
    }

    @Override
    public final void onCompletion() {
        Log.i("MediaPlayer~~", "onCompletion");
        player.playing = false;
        if (player.videoCallback != null) player.videoCallback.onFinish();
        player.handleMessage(10011, null, null);
    }

    @Override
    public final boolean upload(HashMap map) {

        // The result of MediaStatHelper.reportPlayStats is passed back to the engine unchanged.
        return MediaStatHelper.reportPlayStats(map);
    }
}
