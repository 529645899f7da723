/*
 * Runs a unit of work once, either inline or through ThreadManager.post, and chains tasks into a
 * dependency graph. dependsOn links both directions: the task records what it waits on, and each
 * prerequisite records it as a dependent. TaskRunnable drives setState(EXECUTING), run(), then
 * setState(FINISHED). Finishing records the cost and notifies each dependent, which removes the
 * finished task from its set and starts itself once that set is empty. It then tells the listeners
 * and drops both lists. start() accepts a task only while its state is still STATE_NOT_START.
 */
package com.uc.framework.lifecycle;

import android.os.Looper;

import com.uc.base.util.monitor.PerformanceMonitor;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 可以独立运行的类
 * 1.可以在指定的线程中(调用者所在线程 或 线程池)直接运行
 * 2.可以依赖其他的Task，等其他Task执行完了，再执行
 * 3.依赖可以多个，多个的话，当所有的依赖执行完成时才执行这个
 * 4.在执行run()前、后 可以接受到 task开始 或(和) 结束 通知，第一次启动就会收到通知
 * 5.执行时(整个执行过程中)，可以不耽误调用者线程 也可以耽误( 如果放在UI线程就是耽误了)
 * 6.统计执行信息，当前可以统计执行过程中的时间、内存
 */
public abstract class Task {

    /**
     * Lifecycle values kept in mState; start() rejects any value but STATE_NOT_START.
     */
    final static int STATE_NOT_START = 0;
    final static int STATE_EXECUTING = 1;
    final static int STATE_FINISHED = 2;

    protected String mName;
    /**
     * Volatile because a task can be started on one thread and run on another through
     * ThreadManager.post.
     */
    private volatile int mState = STATE_NOT_START;
    private long mEndTime;
    /**
     * Listeners told of EXECUTING and FINISHED; the list is cleared after the finish notice.
     */
    private List mStateListeners = new ArrayList();
    private long mStartTime;
    private TaskTimeRecorder mTimeRecorder;
    private Runnable mRunner;
    /**
     * Tasks waiting on this one, filled by their dependsOn calls and cleared after this task
     * finishes.
     */
    private List mDependents = new ArrayList();
    /**
     * Prerequisites not yet finished; each is removed when it finishes, and start() runs when the
     * set empties. Because it is a HashSet, naming the same prerequisite twice counts once.
     */
    protected Set mDependencies = new HashSet();
    /**
     * Passed to ThreadManager.post; type 2 also runs inline on the main looper and is notified
     * last in notifyDependents.
     */
    private int mThreadType = 2;

    public interface OnTaskStateListener {
        void onTaskStateChanged(int paramInt);
    }

    public Task(String name) {
        this(name, 2);
    }

    public Task(String name, int threadType) {
        this.mTimeRecorder = new TaskTimeRecorder();
        this.mName = name;
        this.mThreadType = threadType;
    }

    /**
     * The single TaskRunnable is created lazily and reused; the state check throws for any task
     * that is not still STATE_NOT_START.
     */
    public void start() {
        if (this.mState != STATE_NOT_START) {
            throw new RuntimeException("You try to run task " + this.mName + " twice, is there a circular dependency?");
        }
        if (this.mRunner == null) {
            this.mRunner = new TaskRunnable(this);
        }
        // thread type 2 already on the main looper runs inline
        if ((this.mThreadType == 2) && (Looper.getMainLooper() == Looper.myLooper())) {
            this.mRunner.run();
        } else {
            // Every other case, including type 2 called off the main looper, is handed to
            // ThreadManager with this task's thread type.
            ThreadManager.post(this.mThreadType, this.mRunner);
        }
    }

    /**
     * A listener already registered is ignored, so each one is called once per state change.
     */
    public final void addStateListener(OnTaskStateListener listener) {
        if (!this.mStateListeners.contains(listener)) {
            this.mStateListeners.add(listener);
        }
    }

    /**
     * Example: b.dependsOn(a) puts a in b's mDependencies and b in a's mDependents, so b starts
     * when a finishes. Nothing is started here, and the method returns this for chaining.
     */
    public final Task dependsOn(Task... tasks) {
        Task[] taskArray = tasks;
        int length = taskArray.length;
        for (int i = 0; i < length; i++) {
            Task task = taskArray[i];
            this.mDependencies.add(task);
            if (this == task) {
                throw new RuntimeException("A task should not after itself.");
            }
            task.mDependents.add(this);
        }
        return this;
    }

    /**
     * Dependents of thread type 2 are collected and notified only after all the others; any notice
     * may start that dependent at once. Listeners then get STATE_FINISHED and are cleared.
     */
    private void notifyDependents() {
        if (!this.mDependents.isEmpty()) {
            List mainThreadTasks = new ArrayList();
            Iterator dependentIterator = this.mDependents.iterator();
            while (dependentIterator.hasNext()) {
                Task task = (Task) dependentIterator.next();
                if (task.mThreadType == 2) {
                    mainThreadTasks.add(task);
                } else {
                    task.onDependencyFinished(this);
                }
            }
            Iterator mainThreadIterator = mainThreadTasks.iterator();
            while (mainThreadIterator.hasNext()) {
                Task task = (Task) mainThreadIterator.next();
                task.onDependencyFinished(this);
            }
        }
        if (!this.mStateListeners.isEmpty()) {
            Iterator listenerIterator = this.mStateListeners.iterator();
            while (listenerIterator.hasNext()) {
                OnTaskStateListener listener = (OnTaskStateListener) listenerIterator.next();
                listener.onTaskStateChanged(STATE_FINISHED);
            }
            this.mStateListeners.clear();
        }
    }

    /**
     * Synchronized on the dependent, so two prerequisites finishing at once each remove their
     * entry under one lock, and the call that empties the set starts the task. An already empty
     * set does nothing here.
     */
    private synchronized void onDependencyFinished(Task task) {
        if (!this.mDependencies.isEmpty()) {
            this.mDependencies.remove(task);
            if (this.mDependencies.isEmpty()) {
                start();
            }
        }
    }

    /**
     * Work body, called by TaskRunnable between the EXECUTING and FINISHED state changes.
     */
    public abstract void run();

    /**
     * Values other than EXECUTING and FINISHED are ignored.
     */
    public final void setState(int newState) {
        switch (newState) {
            case STATE_EXECUTING:
                this.mState = newState;
                this.mStartTime = System.currentTimeMillis();
                if (!this.mStateListeners.isEmpty()) {
                    Iterator listenerIterator = this.mStateListeners.iterator();
                    while (listenerIterator.hasNext()) {
                        OnTaskStateListener listener = (OnTaskStateListener) listenerIterator.next();
                        listener.onTaskStateChanged(newState);
                    }
                }
                break;
            case STATE_FINISHED:
                this.mState = newState;
                this.mEndTime = System.currentTimeMillis();
                // Example: a start time of 1500 and an end time of 1620 record a cost of 120 ms
                // under this task's name.
                long cost = this.mEndTime - this.mStartTime;
                if (this.mTimeRecorder != null) {
                    this.mTimeRecorder.recordCost(this.mName, cost);
                }
                // Reports under the task name with a "Finished" suffix.
                PerformanceMonitor.calculateTimeAndMemory(this.mName + "Finished");
                notifyDependents();
                // Both lists are dropped after use, so a finished task keeps no references to its
                // dependents or listeners.
                this.mDependents.clear();
                this.mStateListeners.clear();
                break;
        }
    }
}
