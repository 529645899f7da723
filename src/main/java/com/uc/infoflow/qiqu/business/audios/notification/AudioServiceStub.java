package com.uc.infoflow.qiqu.business.audios.notification;

import android.os.Bundle;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Service-side binder implementation; all work runs on thread 2 so that the player is touched from
 * a single thread.
 */
class AudioServiceStub extends IAudioService.Stub
{
    final AudioPlayerWrapper wrapper;

    AudioServiceStub(AudioPlayerWrapper wrapper)
    {
        this.wrapper = wrapper;
    }

    @Override
    public Bundle sendCommandSync(int command, int arg, String trackId, IAudioCallback callback)
    {
        CountDownLatch latch = new CountDownLatch(1);
        Bundle result = new Bundle();
        // The service runs in the app's own process: a query from the UI thread is answered there
        // at once, as waiting for a task posted to the same thread would only time out.
        if (ThreadManager.isMainThread())
        {
            new StateQueryTask(this, command, result, latch).run();
            return result;
        }
        ThreadManager.post(2, new StateQueryTask(this, command, result, latch));
        boolean done = false;
        try
        {
            // Waits at most 100 ms. On timeout an empty Bundle is returned, so callers must
            // handle missing keys.
            done = latch.await(100L, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e)
        {
            ExceptionHandler.processFatalException(e);
        }
        return done ? result : new Bundle();
    }

    @Override
    public void sendCommand(int command, int arg, String trackId, Bundle bundle, IAudioCallback callback)
    {
        // Asynchronous: the call returns before the command runs.
        ThreadManager.post(2, new AudioCommandTask(this, callback, bundle, command, trackId, arg));
    }
}
