package com.uc.infoflow.qiqu.business.audios.notification;

import android.os.Bundle;

import com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.AudioPreloader;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;

import java.util.ArrayList;

/**
 * Runs one command a client sent to the audio service, on the player's thread. The sender's
 * callback becomes the one the service reports its events to.
 */
final class AudioCommandTask implements Runnable {
    final AudioServiceStub stub;
    final IAudioCallback callback;
    final Bundle data;
    final int command;
    final String trackId;
    final int arg;

    AudioCommandTask(AudioServiceStub stub, IAudioCallback callback, Bundle data, int command, String trackId, int arg) {
        this.stub = stub;
        this.callback = callback;
        this.data = data;
        this.command = command;
        this.trackId = trackId;
        this.arg = arg;
    }

    @Override
    public final void run() {
        AudioPlayerWrapper wrapper = stub.wrapper;
        if (callback != null) {
            wrapper.callback = callback;
        }
        if (data != null) {
            data.setClassLoader(getClass().getClassLoader());
        }
        switch (command) {
            case AudioPlayerConst.CMD_PLAY:
                // arg is the enter type the play was started from.
                if (wrapper.playById(trackId)) {
                    StatsReporter.getInstance().reportPlay(arg, wrapper.currentTrack);
                }
                break;
            case AudioPlayerConst.CMD_PAUSE:
                wrapper.player.pauseAudios();
                break;
            case AudioPlayerConst.CMD_PLAY_NEXT:
                wrapper.playAdjacentTrack(wrapper.currentId, 5);
                break;
            case AudioPlayerConst.CMD_SEEK_TO:
                // A seek of the current audio (the play window's seek bar): "seekTo" is the
                // position in percent.
                if (data != null) {
                    wrapper.player.seekTo(data.getFloat("seekTo"));
                }
                break;
            case AudioPlayerConst.CMD_UPDATE_AUDIO_PLAYINFO:
                // Keeps a track's progress ("seekTo", in percent) and duration ("duration", -1
                // for unchanged) without touching what plays.
                if (data != null) {
                    wrapper.player.updatePlayInfo(trackId, data.getLong("duration"), data.getFloat("seekTo"));
                }
                break;
            case AudioPlayerConst.CMD_GET_IS_PLAYING:
                // The client's stop().
                wrapper.player.stopAudios();
                break;
            case AudioPlayerConst.CMD_UPDATE_PLAY_LIST:
                if (data != null) {
                    ArrayList list = data.getParcelableArrayList("list");
                    if (list != null && !list.isEmpty()) {
                        wrapper.updatePlayList(arg, list);
                    }
                }
                break;
            case AudioPlayerConst.CMD_START_COUNTDOWN:
                // arg is the chosen countdown in seconds; -2 stops when the current audio ends and
                // 0 turns the timer off.
                if (wrapper.playbackController == null) {
                    wrapper.playbackController = new SleepTimerController(wrapper);
                }
                SleepTimerController controller = wrapper.playbackController;
                controller.timerMode = arg;
                if (controller.timer != null) {
                    controller.timer.cancel();
                }
                if (arg > 0) {
                    controller.startTimer(arg, true);
                } else if (arg == -2 && wrapper.player.isPlaying()) {
                    controller.queryCountdown();
                }
                break;
            case AudioPlayerConst.CMD_SET_VOLUME:
                if (data != null) {
                    wrapper.player.mMediaPlayer.setVolume(data.getFloat("leftVolume"), data.getFloat("rightVolume"));
                }
                break;
            case AudioPlayerConst.CMD_PRELOAD_AUDIO:
                // With "needpresource" the sources of the given tracks are preloaded; the play
                // list stays as it is (CMD_UPDATE_PLAY_LIST changes it).
                if (data != null) {
                    ArrayList list = data.getParcelableArrayList("list");
                    if (list != null && data.getBoolean("needpresource")) {
                        AudioPreloader.InstanceHolder.getInstance().preloadTracks(list);
                    }
                }
                break;
            default:
                break;
        }
    }
}
