/*
 * Carries one player event from the audio service back to the app side and handles it when run.
 * Each command constant chooses which AudioServiceClient broadcast to call, passing the client
 * held by the callback together with the audio id, the int extra or the Bundle. For tracks not
 * found among downloads, play and complete events also update FreeFlowCleaner. Two branches do not
 * broadcast: EVENT_PLAY makes the client play, and EVENT_TOAST_SHOW shows a toast. Unknown
 * commands do nothing.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.os.Bundle;

import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.business.audios.download.AudioDownloadedFileObserver;
import com.uc.infoflow.qiqu.business.freeflow.FreeFlowCleaner;
import com.uc.util.base.log.Log;

final class AudioEventRunnable implements Runnable {

    /**
     * Provides the client whose listener lists receive each notification.
     */
    final AudioPlayerProxyClosure2 callback;
    final int command;
    final String audioId;
    /**
     * Single int payload whose meaning depends on the command: error code, progress, countdown
     * time, buffer percent or enter type.
     */
    final int extra;
    /**
     * Bundle payload read by the client-event, URI-change, is-playing, jump and toast branches;
     * the URI-change and is-playing branches do nothing when it is null.
     */
    final Bundle extras;

    AudioEventRunnable(AudioPlayerProxyClosure2 audioCallbackListener, int command, String audioId, int extra, Bundle extras) {
        callback = audioCallbackListener;
        this.command = command;
        this.audioId = audioId;
        this.extra = extra;
        this.extras = extras;
    }
    @Override
    public final void run() {
        switch (command) {
            case AudioPlayerConst.EVENT_XMLY_CLIENT_EVENT:
                AudioServiceClient.logClientEvent(extras);
                break;
            case AudioPlayerConst.EVENT_ON_PREPARE:
                Log.i("AudioPlayerProxy", "music prepare id : " + audioId);
                AudioServiceClient.notifyAudioPrepare(callback.client, audioId);
                break;
            case AudioPlayerConst.EVENT_ON_PLAY:
                Log.i("AudioPlayerProxy", "music play id : " + audioId);
                // Only tracks not found as downloaded are counted here, which records a play and
                // stamps the play start time on FreeFlowCleaner.
                if(!AudioDownloadedFileObserver.getInstance().isDownloaded(audioId)){
                    FreeFlowCleaner.getInstance().increasePlayCount();
                    FreeFlowCleaner.getInstance().playStartTime = System.currentTimeMillis();
                }
                AudioServiceClient.notifyAudioPlay(callback.client, audioId);
                break;
            case AudioPlayerConst.EVENT_ON_PAUSE:
                Log.i("AudioPlayerProxy", "music pause id : " + audioId);
                AudioServiceClient.notifyAudioPause(callback.client, audioId);
                break;
            case AudioPlayerConst.EVENT_ON_COMPLETE:
                Log.i("AudioPlayerProxy", "music complete uri id : " + audioId);
                // Uses the same download check as on play, so completion reaches FreeFlowCleaner
                // only for tracks not found among downloads.
                if(!AudioDownloadedFileObserver.getInstance().isDownloaded(audioId)){
                    FreeFlowCleaner.getInstance();
                    FreeFlowCleaner.onAudioComplete();
                }
                AudioServiceClient.notifyAudioComplete(callback.client, audioId);
                break;
            case AudioPlayerConst.EVENT_ON_ERROR:
                Log.i("AudioPlayerProxy", "music error uri id : " + audioId);
                AudioServiceClient.notifyAudioError(callback.client, audioId, extra);
                break;
            case AudioPlayerConst.EVENT_ON_PROGRESS:
                // The int extra widens to the float progress argument of notifySeekBarChanged.
                AudioServiceClient.notifySeekBarChanged(callback.client, audioId, extra);
                break;
            case AudioPlayerConst.EVENT_ON_URI_CHANGE:
                // Listeners get both the old id and the value under "newId", which is null when
                // the key is absent.
                if (extras != null) {
                    String newid = extras.getString("newId");
                    AudioServiceClient.notifyAudioIdChange(callback.client, audioId, newid);
                }
                break;
            case AudioPlayerConst.EVENT_IS_PLAYING:
                // Re-announces play only when the flag is true; a false or missing flag sends no
                // pause.
                if (extras != null
                        && extras.getBoolean("isplaying"))
                {
                    AudioServiceClient.notifyAudioPlay(callback.client, audioId);
                }
                break;
            case AudioPlayerConst.EVENT_COUNT_DOWN_CHANGE:
                // Countdown changes reach the extension listeners as event 1, with the time stored
                // under "countdown_time".
                Bundle countdown_bundle = new Bundle();
                countdown_bundle.putInt("countdown_time", extra);
                AudioServiceClient.notifyExtBusinessListeners(callback.client, 1, countdown_bundle);
                break;
            case AudioPlayerConst.EVENT_ON_VPS_START:
                AudioServiceClient.notifyVpsStart(callback.client, audioId);
                break;
            case AudioPlayerConst.EVENT_PLAY:
                // The extra is passed as the enter type of AudioServiceClient.play.
                callback.client.play(audioId, extra);
                break;
            case AudioPlayerConst.EVENT_JUMP_BUSSINESS_PART:
                // Jump events reach the extension listeners as event 2; the "current_millis" value
                // is stored under "skip_begin_percent" and "jump_part" under "skip_text".
                Integer currentMillis = (Integer) extras.get("current_millis");
                Integer jumpPart = (Integer) extras.get("jump_part");
                Bundle skip_bundle = new Bundle();
                skip_bundle.putInt("skip_begin_percent", currentMillis);
                skip_bundle.putInt("skip_text", jumpPart);
                AudioServiceClient.notifyExtBusinessListeners(callback.client, 2, skip_bundle);
                break;
            case AudioPlayerConst.EVENT_ON_BUFFER_UPDATE:
                AudioServiceClient.notifyBufferingUpdate(callback.client, audioId, extra);
                break;
            case AudioPlayerConst.EVENT_TOAST_SHOW:
                String toastString = (String) extras.get("toast_string");
                ToastManager.getInstance().showText(toastString, 0);
                break;
            default:
                break;
        }
    }

}
