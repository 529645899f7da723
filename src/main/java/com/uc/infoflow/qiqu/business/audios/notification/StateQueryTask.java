package com.uc.infoflow.qiqu.business.audios.notification;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;

/**
 * Runs one state query on the player's thread and fills the shared bundle. The waiting caller is
 * released only after the bundle has been written.
 */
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
        // command, for example 305 with "playing". A command not listed here leaves the bundle
        // empty, so the client gets its default.
        switch (command) {
            case 301: //getCurrentMsec
                bundle.putLong("currentMsec", query.wrapper.player.getCurrentMsec());
                break;
            case 302: //getDuration
                bundle.putLong("duration", query.wrapper.player.getDuration(query.wrapper.currentId));
                break;
            case 303: //getProgress
                bundle.putFloat("progress", query.wrapper.player.getProgress());
                break;
            case 304: //getCurrentUri
                bundle.putString("currentUri", query.wrapper.currentId);
                break;
            case 305: //isPlaying
                bundle.putBoolean("playing", query.wrapper.player.isPlaying());
                break;
            case 307: //getCurrentAudioTrack
                bundle.putParcelable("getcurrentaudiotrack", query.wrapper.currentTrack);
                break;
            case 308:
                bundle.putParcelableArrayList("playlist", query.wrapper.playlist);
                break;
            case 311:
                bundle.putInt("bufferpercent", query.wrapper.getBufferedProgress(query.wrapper.currentId));
                break;
            case 310:
                bundle.putInt("countdown", query.wrapper.getTimerMode());
                break;
            case 309:
                bundle.putSerializable("progresslist", query.wrapper.getPlayProgressMap());
                break;
            default:
                break;
        }
        // Counted down after every case, including unknown commands, so the waiting thread is
        // never left blocked by this task.
        latch.countDown();
    }

}
