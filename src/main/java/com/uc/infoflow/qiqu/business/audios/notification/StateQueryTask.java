/*
 * Answers one synchronous state query on the service side. It reads the requested value from the
 * player wrapper into the caller's Bundle under a fixed key, then counts down the latch so the
 * thread waiting on it can return the filled bundle. Position, progress and playing state come
 * from the wrapper's player. Duration and buffer percent are looked up for the wrapper's current
 * id.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;

final class StateQueryTask implements Runnable {

    final AudioServiceStub query;
    final int command;
    final Bundle bundle;
    final CountDownLatch latch;

    StateQueryTask(AudioServiceStub query, int command, Bundle bundle, CountDownLatch countDownLatch) {
        this.query = query;
        this.command = command;
        this.bundle = bundle;
        this.latch = countDownLatch;
    }
    @Override
    public final void run() {
        // The bundle keys here must match the keys AudioServiceClient.query reads for each
        // command, for example CMD_IS_PLAYING with "playing". A command not listed here leaves
        // the bundle empty, so the client gets its default.
        switch (command) {
            case AudioPlayerConst.CMD_GET_CURRENT_MSC: //getCurrentMsec
                bundle.putLong("currentMsec", query.wrapper.player.getCurrentMsec());
                break;
            case AudioPlayerConst.CMD_GET_DURATION: //getDuration
                bundle.putLong("duration", query.wrapper.player.getDuration(query.wrapper.currentId));
                break;
            case AudioPlayerConst.CMD_GET_PROGRESS: //getProgress
                bundle.putFloat("progress", query.wrapper.player.getProgress());
                break;
            case AudioPlayerConst.CMD_GET_CURRENT_URI: //getCurrentUri
                bundle.putString("currentUri", query.wrapper.currentId);
                break;
            case AudioPlayerConst.CMD_IS_PLAYING: //isPlaying
                bundle.putBoolean("playing", query.wrapper.player.isPlaying());
                break;
            case AudioPlayerConst.CMD_GET_CURRENT_AUDIO_TRACK: //getCurrentAudioTrack
                bundle.putParcelable("getcurrentaudiotrack", query.wrapper.currentTrack);
                break;
            case AudioPlayerConst.CMD_GET_CURRENT_PLAY_LIST:
                bundle.putParcelableArrayList("playlist", query.wrapper.playlist);
                break;
            case AudioPlayerConst.CMD_GET_CURRENT_BUFFER_PERCENT:
                bundle.putInt("bufferpercent", query.wrapper.getBufferedProgress(query.wrapper.currentId));
                break;
            case AudioPlayerConst.CMD_GET_CURRENT_COUNT_DOWN:
                // Reports the wrapper's timer mode as an int under "countdown".
                bundle.putInt("countdown", query.wrapper.getTimerMode());
                break;
            case AudioPlayerConst.CMD_GET_CURRENT_PROGRESS_LIST:
                // The progress map travels as a Serializable, which getPlayProgressList casts back
                // to HashMap.
                bundle.putSerializable("progresslist", query.wrapper.getPlayProgressMap());
                break;
            default:
                break;
        }
        // Runs after the switch for every command, including unknown ones, so the waiting caller
        // is released even when nothing was written.
        latch.countDown();
    }

}
