/*
 * Checks ThreadManager's scheduling against Robolectric's main looper. The callback test polls: it
 * idles the main looper every 10 ms so the posted callback can run. It then checks the order
 * "task" before "callback" and that the task thread was not the main thread. The removal test
 * posts a delayed task, removes it at once and waits past the delay.
 */
package com.uc.util.base.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.uc.infoflow.qiqu.main.RunningApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The threading rules the app relies on: a background task with a callback runs off the main
 * thread and its callback then runs on the main thread; a removed task never runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadManagerTest {

    @Test
    public void backgroundTaskThenCallbackOnMainThread() throws Exception {
        // Synchronized because the task adds from a background thread while the callback adds on
        // the main thread.
        final List<String> order = Collections.synchronizedList(new ArrayList<String>());
        // A one-element array lets the anonymous task record its thread, since captured locals
        // must be final.
        final Thread[] taskThread = new Thread[1];
        ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new Runnable() {
            @Override
            public void run() {
                taskThread[0] = Thread.currentThread();
                order.add("task");
            }
        }, new Runnable() {
            @Override
            public void run() {
                assertTrue(ThreadManager.isMainThread());
                order.add("callback");
            }
        });
        long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
        // The callback only runs when the test idles the main looper, so the loop keeps idling
        // until both entries are in or WAIT_MILLIS runs out.
        while (order.size() < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(2, order.size());
        assertEquals("task", order.get(0));
        assertEquals("callback", order.get(1));
        assertNotSame(Looper.getMainLooper().getThread(), taskThread[0]);
    }

    @Test
    public void removedTaskDoesNotRun() throws Exception {
        final boolean[] ran = new boolean[1];
        Runnable task = new Runnable() {
            @Override
            public void run() {
                ran[0] = true;
            }
        };
        ThreadManager.postDelayed(ThreadManager.THREAD_WORK, task, 300);
        ThreadManager.removeRunnable(task);
        // 600 ms is twice the 300 ms delay, leaving the task time to run had removal failed.
        Thread.sleep(600);
        assertFalse(ran[0]);
    }
}
