/*
 * Runs small Step tasks that each append their name and whether they ran on the main looper to two
 * synchronized lists, then checks the order and the thread from those lists. The first test starts
 * a three-task TaskGroup and polls until the work-thread step records itself. It then idles the
 * Robolectric main looper until the main-thread dependent records too. The second test checks that
 * a restart and a self-dependency are refused.
 */
package com.uc.framework.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Rules of the task graph (the startup graph itself runs at every app start, AppStartJobTest): a
 * work-thread task hands its main-thread dependents to the main looper, and a task runs only once
 * and may not depend on itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TaskGraphTest {
    /**
     * Synchronized because Step.run may append from a work thread while the test thread reads;
     * index i of mOrder and of mOnMain always describe the same run.
     */
    private final List<String> mOrder = Collections.synchronizedList(new ArrayList<String>());
    private final List<Boolean> mOnMain = Collections.synchronizedList(new ArrayList<Boolean>());

    private final class Step extends Task {
        Step(String name) {
            super(name);
        }

        Step(String name, int threadType) {
            super(name, threadType);
        }

        /**
         * The name is added before the thread flag, so once a polling loop sees a flag, the name
         * at the same index is already there.
         */
        @Override
        public void run() {
            mOrder.add(mName);
            mOnMain.add(Looper.myLooper() == Looper.getMainLooper());
        }
    }

    @Test
    public void workThreadTasksHandTheirMainThreadDependentsToTheMainLooper() throws Exception {
        Task root = new SimpleTask("RootTask");
        Task load = new Step("Load", ThreadManager.THREAD_WORK).dependsOn(root);
        Task show = new Step("Show").dependsOn(load);
        new TaskGroup("Work Group").addTasks(root, load, show).start();

        // One deadline covers both waiting loops, so the whole test waits at most WAIT_MILLIS in
        // total.
        long deadline = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
        while (mOnMain.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals("Load", mOrder.get(0));
        assertFalse("the work task ran off the main thread", mOnMain.get(0));

        // The test idles the main looper itself, because Show is handed to that looper and only
        // runs when its queued work is run.
        while (mOnMain.size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Show", mOrder.get(1));
        assertTrue(mOnMain.get(1));
    }

    @Test
    public void aTaskRunsOnlyOnceAndMayNotDependOnItself() {
        Task once = new Step("Once");
        // The final assertion expects "Once" in mOrder without any looper idling, so this start is
        // relied on to run the step before returning.
        once.start();
        try {
            once.start();
            fail("a second start must be refused");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("twice"));
        }
        Task self = new Step("Self");
        try {
            self.dependsOn(self);
            fail("a task after itself must be refused");
        } catch (RuntimeException expected) {
            assertEquals("A task should not after itself.", expected.getMessage());
        }
        // Only "Once" is recorded: the refused second start did not run it again, and Self, never
        // started, never ran.
        assertEquals(Collections.singletonList("Once"), new ArrayList<String>(mOrder));
    }
}
