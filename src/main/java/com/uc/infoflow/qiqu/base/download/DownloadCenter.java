/*
 * Runs one shared download manager that keeps every task in one of six lists (downloading,
 * waiting, paused, finished, silent, special silent) and moves tasks between them. Public calls
 * mostly go into the synchronized handleAction, which applies one action code and then usually
 * calls scheduleTasks to sort out finished and failed tasks and promote waiting ones. dispatchTask
 * reserves worker threads in usedThreadCount and starts DownloadThreads, which report back through
 * threadCallback and the other callbacks; the pause, delete, finish and error paths hand
 * reservations back. taskStateChangeCallBack turns state changes into listener events, retry
 * timers, final error codes and the speed timer.
 */
package com.uc.infoflow.qiqu.base.download;

import android.content.Context;
import android.os.Handler;

import com.uc.base.system.NetworkUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.infoflow.qiqu.base.download.net.HttpRequests;
import com.uc.infoflow.qiqu.base.download.net.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as the manager behind IDownloadManager and also as the DownloadCallBack for the threads
 * it creates, since each DownloadThread here is built with this instance as its callback.
 */
public final class DownloadCenter implements DownloadThread.DownloadCallBack, IDownloadManager {
    /**
     * Created on the first getInstance call; the Context passed on later calls is ignored.
     */
    private static DownloadCenter sInstance;
    public static volatile int sDownloadCount = 0;
    /**
     * Written only by setSpecialNet in this class; being static, it is shared by every user of the
     * class.
     */
    public static boolean sSpecialNet = false;
    /**
     * Filled with a task's filePath when that task fails with errCode 701, then read by
     * pauseTaskByType for pause type 2 so that only tasks whose filePath equals it are paused.
     */
    private String pendingFilePath;

    /**
     * Each row holds a MIME type followed by file extensions; renameByContentType matches the type
     * case-insensitively against row[0], accepts any later entry as an already correct ending, and
     * otherwise appends row[1]. The audio/mp3, audio/x-mpeg and audio/mpeg rows all yield .mp3.
     */
    public final String[][] mimeExtensions = {
        { "image/jpeg", ".jpg", ".jpeg", ".jpe", ".jfif" }, { "image/png", ".png" },
        { "image/gif", ".gif" }, { "audio/mp3", ".mp3" },
        { "audio/x-mpeg", ".mp3", ".mp2", ".mpga" },
        { "audio/mpeg", ".mp3", ".mp2", ".mpga" }, { "audio/midi", ".mid", ".midi" },
        { "audio/x-wav", ".wav" }, { "audio/wav", ".wav" } };

    /**
     * Counter behind getNextSeq; it starts at 0 and, being a short, wraps from 32767 to -32768.
     */
    private short sequence;
    private Context mContext;
    /**
     * Tasks move between these lists by removal from one and addition to another;
     * getTaskBySequence and findTaskById search them in a fixed order and return the first hit.
     * CopyOnWriteArrayList lets the speed timer and the iterator loops walk a snapshot while other
     * threads add or remove tasks.
     */
    private List downloadingTasks, waitingTasks, finishedTasks, pausedTasks, silentTasks,
            specialSilentTasks;
    /**
     * Set to true by init only when the start flag read from storage is 3.
     */
    private static boolean sWifiEnabled = false;

    /**
     * Static bridge to the private setTaskError, taking the center explicitly.
     */
    static void notifyTaskError(DownloadCenter center, DownloadTask task) {
        center.setTaskError(task);
    }

    /**
     * Records that a timer is scheduled and always returns true.
     */
    static boolean markTimerScheduled(DownloadCenter center) {
        center.timerScheduled = true;
        return true;
    }

    /**
     * Cancels and clears backoffTimer so that action 17 in handleAction, which arms a timer only
     * when the field is null, can arm a fresh one later. When no task is active and the center is
     * not stopping, the listener hears that nothing is downloading; taskListener is used without a
     * null check, so setListener must have run.
     */
    static void stopBackoffTimer(DownloadCenter center) {
        if (center.backoffTimer != null) {
            center.backoffTimer.cancel();
            center.backoffTimer = null;
        }
        center.timerScheduled = false;
        if (!center.hasUnfinishedTasks() && !center.isStopping) {
            center.taskListener.onNoDownloadingTask();
        }
    }

    /**
     * Returns a new Vector of the downloading, waiting, paused and finished tasks in descending
     * sequence order; silent and special silent tasks are left out.
     */
    @Override
    public final List getAllTasks() {
        return getSortedTasks();
    }

    /**
     * Sets the defaults: at most 3 tasks in the downloading list and a reservation pool sized 9.
     * new Handler() binds to the Looper of the thread that first calls getInstance, so that call
     * must come from a thread that has one. The listener stays null until setListener.
     */
    private DownloadCenter(Context context) {
        maxThreadCount = 9;
        maxDownloadingTasks = 3;
        usedThreadCount = new AtomicInteger();
        taskListener = null;
        sequence = 0;
        speedTimer = null;
        retryTimer = null;
        mContext = null;
        isStopping = false;
        mHandler = new Handler();
        mRunnable = new IdleCheckTask(this);
        pendingReset = false;
        backoffTimer = null;
        errorRetryCount = 0;
        timerScheduled = false;
        mContext = context;
        downloadingTasks = new CopyOnWriteArrayList();
        waitingTasks = new CopyOnWriteArrayList();
        finishedTasks = new CopyOnWriteArrayList();
        pausedTasks = new CopyOnWriteArrayList();
        silentTasks = new CopyOnWriteArrayList();
        specialSilentTasks = new CopyOnWriteArrayList();
    }

    /**
     * Pre-increments, so the first sequence handed out is 1.
     */
    @Override
    public final short getNextSeq() {
        sequence++;
        return sequence;
    }

    /**
     * Lazily creates the single instance on the first call; every later call returns it whatever
     * Context is given.
     */
    public static DownloadCenter getInstance(Context context) {
        if (sInstance == null)
            sInstance = new DownloadCenter(context);
        return sInstance;
    }

    /**
     * The compound test reduces to the stored flag being 3; values 1 and 2 leave sWifiEnabled
     * unchanged. The flag is then set to 2 here and back to 0 by exitDownloadProc.
     */
    @Override
    public final void init() {
        byte byte0 = DownloadHelper.readStartFlag(mContext);
        if ((byte0 == 2 || byte0 == 1 || byte0 == 3) && byte0 == 3)
            sWifiEnabled = true;

        DownloadHelper.saveStartFlag(mContext, (byte) 2);
    }

    /**
     * Each call replaces the previous listener with a new ForwardingListener around the given one.
     * exitDownloadProc, renameTaskFile, syncTaskReadMark, syncTaskAttribute, stopBackoffTimer and
     * actions 9 and 21 use taskListener without a null check, so this must run before them.
     */
    @Override
    public final void setListener(DownloadListener downloadlistener) {
        taskListener = new ForwardingListener(mContext, downloadlistener);
    }

    /**
     * Only raising the limit triggers a scheduling pass, because only then can waiting tasks be
     * promoted; lowering it leaves running tasks alone and stops promotion until the downloading
     * list drops below the new limit. Example: raising 3 to 5 with 3 downloading and 4 waiting
     * promotes 2 tasks.
     */
    @Override
    public final void updateConfig(int config) {
        boolean limitRaised = config > maxDownloadingTasks;
        maxDownloadingTasks = config;
        if (limitRaised)
            handleAction(null, false, 0);
    }

    /**
     * Searches the downloading, waiting, paused, finished, silent and special silent lists in that
     * order and returns the first task with the given sequence, or null when none has it.
     */
    @Override
    public final DownloadTask getTaskBySequence(short sequence) {
        for (int i = 0; i < downloadingTasks.size(); i++) {
            DownloadTask task = (DownloadTask) downloadingTasks.get(i);
            if (task.taskInfo.sequence == sequence)
                return task;
        }

        for (int j = 0; j < waitingTasks.size(); j++) {
            DownloadTask task = (DownloadTask) waitingTasks.get(j);
            if (task.taskInfo.sequence == sequence)
                return task;
        }

        for (int k = 0; k < pausedTasks.size(); k++) {
            DownloadTask task = (DownloadTask) pausedTasks.get(k);
            if (task.taskInfo.sequence == sequence)
                return task;
        }

        for (int l = 0; l < finishedTasks.size(); l++) {
            DownloadTask task = (DownloadTask) finishedTasks.get(l);
            if (task.taskInfo.sequence == sequence)
                return task;
        }

        for (int i1 = 0; i1 < silentTasks.size(); i1++) {
            DownloadTask task = (DownloadTask) silentTasks.get(i1);
            if (task.taskInfo.sequence == sequence)
                return task;
        }

        for (int j1 = 0; j1 < specialSilentTasks.size(); j1++) {
            DownloadTask task = (DownloadTask) specialSilentTasks.get(j1);
            if (task.taskInfo.sequence == sequence)
                return task;
        }

        return null;
    }

    /**
     * Compares the given string with each task's taskInfo.url across the same six lists in the
     * same order as getTaskBySequence; a null string or no match yields null.
     */
    private DownloadTask findTaskById(String taskId) {
        if (taskId != null) {
            for (int i = 0; i < downloadingTasks.size(); i++) {
                DownloadTask task = (DownloadTask) downloadingTasks.get(i);
                if (taskId.equals(task.taskInfo.url))
                    return task;
            }

            for (int j = 0; j < waitingTasks.size(); j++) {
                DownloadTask task = (DownloadTask) waitingTasks.get(j);
                if (taskId.equals(task.taskInfo.url))
                    return task;
            }

            for (int k = 0; k < pausedTasks.size(); k++) {
                DownloadTask task = (DownloadTask) pausedTasks.get(k);
                if (taskId.equals(task.taskInfo.url))
                    return task;
            }

            for (int l = 0; l < finishedTasks.size(); l++) {
                DownloadTask task = (DownloadTask) finishedTasks.get(l);
                if (taskId.equals(task.taskInfo.url))
                    return task;
            }

            for (int i1 = 0; i1 < silentTasks.size(); i1++) {
                DownloadTask task = (DownloadTask) silentTasks.get(i1);
                if (taskId.equals(task.taskInfo.url))
                    return task;
            }

            for (int j1 = 0; j1 < specialSilentTasks.size(); j1++) {
                DownloadTask task = (DownloadTask) specialSilentTasks.get(j1);
                if (taskId.equals(task.taskInfo.url))
                    return task;
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Runs inside handleAction for most actions. It moves tasks in state 2 to the finished list
     * and state 3 to the paused list, promotes waiting tasks in arrival order, dispatches pending
     * silent and special silent tasks, and finally calls saveData.
     */
    private void scheduleTasks() {
        int i = 0;
        int j = 0;
        do {
            // j advances only when nothing is removed, because a removal shifts the next task into
            // slot j.
            if (j >= downloadingTasks.size())
                break;
            DownloadTask task = (DownloadTask) downloadingTasks.get(j);
            byte state = task.taskInfo.state;
            if (state == 2) {
                new StringBuilder("operateTaskLocal add finish task ").append(task);
                finishedTasks.add(task);
                downloadingTasks.remove(j);
            } else if (state == 3) {
                new StringBuilder("operateTaskLocal add paused task ").append(task);
                pausedTasks.add(task);
                downloadingTasks.remove(j);
            } else {
                j++;
            }
        } while (true);
        // Promotes from the head of the waiting list until the downloading list reaches
        // maxDownloadingTasks. Example: limit 3, one task still downloading and three waiting: the
        // first two waiting tasks are moved and dispatched, the third stays.
        while (downloadingTasks.size() < maxDownloadingTasks && waitingTasks.size() > 0) {
            DownloadTask task = (DownloadTask) waitingTasks.get(0);
            waitingTasks.remove(0);
            downloadingTasks.add(task);
            new StringBuilder("operateTaskLocal add downloading task ").append(task);
            dispatchTask(task);
            if (taskListener != null)
                taskListener.onUpdateProgress(task);
        }

        // k counts silent tasks still in state -1, and i counts those in any state other than -1
        // and 102.
        int k = 0;
        Iterator iterator = silentTasks.iterator();
        do {
            if (!iterator.hasNext())
                break;
            DownloadTask task = (DownloadTask) iterator.next();
            if (task.taskInfo.state == -1)
                k++;
            else if (task.taskInfo.state != 102)
                i++;
        } while (true);

        // Every silent task that was in state -1 during the count gets dispatched; the break only
        // ends the walk once k reaches 0 with i above 0. Example: k 3 and i 0 dispatches three
        // tasks, after which i is 3, k is 0 and the walk stops.
        for (Iterator iterator1 = silentTasks.iterator(); iterator1.hasNext();) {
            DownloadTask task = (DownloadTask) iterator1.next();
            if (i > 0 && k <= 0)
                break;
            if (task.taskInfo.state == -1) {
                dispatchTask(task);
                i++;
                k--;
            }
        }

        // Each special silent task whose state is not 2, 1 or 3 goes to dispatchTask on every
        // pass.
        for (Iterator iterator2 = specialSilentTasks.iterator(); iterator2.hasNext();) {
            DownloadTask task = (DownloadTask) iterator2.next();
            if (task.taskInfo.state != 2 && task.taskInfo.state != 1
                    && task.taskInfo.state != 3)
                dispatchTask(task);
        }

        saveData();
        return;
    }

    /**
     * errorHandleType selects the path: 0 or -1 start the task from scratch through startDownload,
     * while any other value (threadCallback sets -2 for ranged tasks whose segments failed)
     * resumes each segment on its own DownloadThread. The segment path reserves threads for any
     * task; the fresh path reserves them only when errorType is 0.
     */
    final void dispatchTask(DownloadTask downloadtask) {
        if (downloadtask.errorHandleType == 0 || downloadtask.errorHandleType == -1) {
            if (downloadtask.errorType == 0) {
                // The task's previous reservation was already returned when it paused, failed or
                // finished, so a task that is dispatched again is not counted twice.
                if (NetworkUtils.isFastNetwork() && downloadtask.taskInfo.threadNum == 0) {
                    // Takes up to 3 free reservations for a task with no thread count yet. Example
                    // with the pool of 9: 7 in use leaves 2 free, so the task gets 2 and
                    // usedThreadCount becomes 9; with 9 in use the task still gets 1 and the count
                    // goes to 10, above the pool size.
                    int freeThreads = maxThreadCount - usedThreadCount.get();
                    if (freeThreads > 3) {
                        downloadtask.setBufferMode(3);
                        usedThreadCount.addAndGet(3);
                    } else if (freeThreads > 0) {
                        downloadtask.setBufferMode(freeThreads);
                        usedThreadCount.addAndGet(freeThreads);
                    } else {
                        downloadtask.setBufferMode(1);
                        usedThreadCount.addAndGet(1);
                    }
                } else {
                    // Without a fast network, or when threadNum is already set, only one
                    // reservation is added, and the buffer mode is set only for a task that had
                    // none.
                    if (downloadtask.taskInfo.threadNum == 0)
                        downloadtask.setBufferMode(1);
                    usedThreadCount.addAndGet(1);
                }
            } else {
                // Silent and special silent tasks (errorType other than 0) get one buffer and take
                // nothing from usedThreadCount.
                downloadtask.setBufferMode(1);
            }
            // Progress, speed and error values are cleared before the fresh start so figures from
            // an earlier run do not carry over; state 100 is set before the thread starts.
            downloadtask.resetDownloadedBytes();
            downloadtask.resetSpeedBytes();
            downloadtask.resetProgressCounters();
            downloadtask.clearStartedFlag();
            downloadtask.setErrCode(0);
            downloadtask.setTaskState((byte) 100);
            startDownload(this, downloadtask);
        } else {
            // Segment resume needs the directory and file to exist; prepareTaskFile recreates a
            // missing file and sets errCode 702 or 703 when it cannot.
            boolean prepared = prepareTaskFile(downloadtask);
            new StringBuilder("DM:restartTask==>restart task ").append(downloadtask.taskInfo.sequence).append(" ret=").append(prepared);
            // When the file cannot be prepared the task is marked past its retry limit and set to
            // state 3, so taskStateChangeCallBack takes its error branch.
            if (!prepared) {
                downloadtask.pauseStartTime = System.currentTimeMillis();
                downloadtask.setRetryLimitReached();
                downloadtask.setTaskState((byte) 3);
                taskStateChangeCallBack(downloadtask);
            } else {
                downloadtask.setStopped(false);
                downloadtask.restartTask();
                taskStateChangeCallBack(downloadtask);
                downloadtask.pauseStartTime = System.currentTimeMillis();
                // All threadNum segments are reserved up front; segments found already complete
                // keep that reservation until the all-done check below returns the whole count.
                byte threadNum = downloadtask.taskInfo.threadNum;
                int bufferSize = DownloadHelper.getBufferSize(downloadtask);
                usedThreadCount.addAndGet(threadNum);
                DownloadThread threads[] = downloadtask.threads;
                boolean allFinished = true;
                for (int k = 0; k < threadNum; k++) {
                    // With nothing downloaded yet every segment starts over at its own offset:
                    // with a buffer size of 1000, segment 2 starts at 2000 with loadSize 0.
                    if (downloadtask.downloadedBytes.get() == 0L) {
                        threads[k].rangeFrom = k * bufferSize;
                        threads[k].loadSize = 0L;
                    }
                    // A segment counts as done when its start plus loaded bytes reaches rangeEnd
                    // and rangeEnd is positive, e.g. rangeFrom 2000, loadSize 1000, rangeEnd 3000;
                    // a rangeEnd of 0 or less always gets a new thread.
                    if (threads[k].rangeFrom + threads[k].loadSize >= threads[k].rangeEnd
                            && threads[k].rangeEnd > 0L) {
                        new StringBuilder("task ").append(downloadtask.taskInfo.sequence).append(" thread ").append(k).append(" set finished");
                        threads[k].state = DownloadThread.DownloadThreadState.Finished;
                    } else {
                        // The replacement thread resumes at the first byte not yet loaded and
                        // takes the old entry's slot, which threadCallback later reads by segment
                        // index.
                        DownloadThread thread = new DownloadThread(this, downloadtask, k, threads[k].rangeFrom + threads[k].loadSize, threads[k].rangeEnd, 0);
                        threads[k] = null;
                        threads[k] = thread;
                        thread.start();
                        allFinished = false;
                    }
                }

                // When every segment was already complete no thread will call back, so the task is
                // finished here and its reservation returned directly.
                if (allFinished) {
                    new StringBuilder("restart task ").append(downloadtask.taskInfo.sequence).append(" all done!");
                    downloadtask.setTaskState((byte) 2);
                    downloadtask.errorHandleType = 0;
                    releaseThreads(threadNum);
                    taskStateChangeCallBack(downloadtask);
                }
            }
        }
    }

    /**
     * Single synchronized entry for most list changes, so list moves, reservations and scheduling
     * done here do not interleave between callers. The action code picks the operation,
     * downloadtask is null for whole-list actions, and flag carries the force-pause or delete-file
     * choice. Returns the number of tasks paused by the pause-all codes 7, 13, 15, 17 and 19,
     * otherwise 0; an unknown code only reaches saveTasks.
     */
    final synchronized int handleAction(DownloadTask downloadtask, boolean flag, int action) {
        int pausedCount = 0;
        boolean handled = true;
        switch (action) {
        case 0:
            scheduleTasks();
            break;

        case 1:
            downloadtask.updateLastActiveTime();
            // submitLocal only returns 2, 3 or 4, so the scheduling pass always runs; 4 means the
            // task went straight to the finished list and is reported with onFinish instead of
            // onSubmit and onStart.
            int submitResult = submitLocal(downloadtask);
            if (submitResult > 1) {
                if (submitResult == 4)
                    downloadtask.resumable = false;
                scheduleTasks();
            }
            if (taskListener != null)
                if (submitResult == 4)
                    taskListener.onFinish(downloadtask);
                else {
                    taskListener.onSubmit(downloadtask);
                    taskListener.onStart(downloadtask);
                }
            break;

        case 2:
            // The listener hears onDelete only when the task was found in one of the lists.
            if (deleteTask(downloadtask, flag)) {
                scheduleTasks();
                if (taskListener != null)
                    taskListener.onDelete(downloadtask);
            }
            break;

        case 3:
            new StringBuilder("paused task ").append(downloadtask);
            // A downloading task is paused only when flag forces it or when the task is in range
            // mode; otherwise it keeps running and no scheduling pass follows.
            int downloadingIndex = downloadingTasks.indexOf(downloadtask);
            if (-1 != downloadingIndex) {
                if (flag || downloadtask.rangeMode) {
                    if (downloadtask.taskInfo.state == 102)
                        downloadtask.cancelTimerTask();
                    downloadtask.lastErrorType = 0;
                    downloadtask.pause();
                    downloadtask.setTaskState((byte) 103);
                    // Its threadNum reservation is returned as the task leaves the downloading
                    // list.
                    usedThreadCount.addAndGet(-downloadtask.taskInfo.threadNum);
                    downloadingTasks.remove(downloadingIndex);
                    pausedTasks.add(downloadtask);
                } else {
                    handled = false;
                }
            } else
            if (-1 != pausedTasks.indexOf(downloadtask)) {
                // A task already in the paused list is paused further only in state 102, the state
                // taskStateChangeCallBack gives a failed task before arming its retry timer; the
                // timer is cancelled and the state becomes 1.
                if (downloadtask.taskInfo.state == 102) {
                    downloadtask.cancelTimerTask();
                    downloadtask.lastErrorType = 0;
                    downloadtask.pause();
                    downloadtask.setTaskState((byte) 1);
                } else {
                    handled = false;
                }
            } else {
                int waitingIndex = waitingTasks.indexOf(downloadtask);
                if (-1 != waitingIndex) {
                    // A waiting task moves to the paused list but frees no download slot, so
                    // handled stays false and no scheduling pass runs.
                    downloadtask.lastErrorType = 0;
                    downloadtask.pause();
                    waitingTasks.remove(waitingIndex);
                    pausedTasks.add(downloadtask);
                    handled = false;
                } else
                if (-1 != silentTasks.indexOf(downloadtask)) {
                    if (downloadtask.taskInfo.state == 102) {
                        downloadtask.cancelTimerTask();
                        downloadtask.pause();
                    } else
                    if (downloadtask.taskInfo.state == 0 || downloadtask.taskInfo.state == 101 || downloadtask.taskInfo.state == 100) {
                        downloadtask.pause();
                    } else {
                        handled = false;
                    }
                } else
                if (-1 != specialSilentTasks.indexOf(downloadtask)) {
                    if (downloadtask.taskInfo.state == 102) {
                        downloadtask.cancelTimerTask();
                        downloadtask.pause();
                    } else
                    if (downloadtask.taskInfo.state == 0 || downloadtask.taskInfo.state == 101 || downloadtask.taskInfo.state == 100) {
                        downloadtask.pause();
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
            }
            if (handled)
                scheduleTasks();
            // onPause fires whether or not any list changed.
            if (taskListener != null)
                taskListener.onPause(downloadtask);
            break;

        case 4:
            // Refuses to resume a task paused by the network-error pause (lastErrorType 1, action
            // 13) while no network is available, or one paused by action 15 (lastErrorType 2)
            // while the storage check still returns -2. The retry state is reset in every case.
            if (downloadtask.lastErrorType == 1 && !NetworkUtils.isNetworkAvailable()) {
                handled = false;
            } else
            if (downloadtask.lastErrorType == 2 && StorageUtils2.checkAvailableSpace(downloadtask.taskInfo.filePath) == -2) {
                handled = false;
            }
            if (handled && resumeTask(downloadtask)) {
                scheduleTasks();
                if (taskListener != null)
                    taskListener.onResume(downloadtask);
            }
            resetErrorRetry(downloadtask, true);
            break;

        case 5:
            // The retry state is reset whether or not the task was found.
            if (restartFinishedTask(downloadtask)) {
                scheduleTasks();
                if (taskListener != null)
                    taskListener.onRestart(downloadtask);
            }
            resetErrorRetry(downloadtask, true);
            break;

        case 6:
            // The silent and special silent lists are not touched by deleteAllLocal.
            deleteAllLocal(flag);
            saveData();
            if (taskListener != null)
                taskListener.onDeleteAll();
            break;

        case 7:
            // Each pause-all code passes its own pause type, which pauseTaskByType stores in
            // lastErrorType; resumeAllByType later uses it to pick which paused tasks come back.
            pausedCount = pauseAllByType((byte) 0);
            saveData();
            break;

        case 13:
            pausedCount = pauseAllByType((byte) 1);
            saveData();
            break;

        case 15:
            // Type 2 pauses only tasks sharing pendingFilePath; a scheduling pass runs only when
            // at least one task was paused.
            pausedCount = pauseAllByType((byte) 2);
            if (pausedCount > 0)
                scheduleTasks();
            saveData();
            break;

        case 17:
            // Pauses everything with type 3 and, when no timer exists, arms backoffTimer to run
            // NetworkRecheckTask every 300000 ms, first after 300000 ms. An existing timer is
            // kept, so repeated failures do not stack timers, and errorRetryCount restarts at 0
            // only with a new timer.
            pausedCount = pauseAllByType((byte) 3);
            if (pausedCount > 0) {
                if (backoffTimer == null) {
                    errorRetryCount = 0;
                    backoffTimer = new Timer();
                    backoffTimer.schedule(new NetworkRecheckTask(this), 300000L, 300000L);
                }
                scheduleTasks();
            }
            saveData();
            break;

        case 19:
            pausedCount = pauseAllByType((byte) 4);
            saveData();
            break;

        case 9:
            // A restart starts over; a resume keeps the task's own mark (-2 only once it has
            // ranged segments to resume, so a task that never connected starts over too).
            if (downloadtask.restartDownload)
                downloadtask.errorHandleType = -1;
            // Handled only when the task is still in state 102 and resumeTask can move it out of
            // the paused list; otherwise the listener hears onError.
            handled = downloadtask.taskInfo.state == 102 && resumeTask(downloadtask);
            if (handled)
                scheduleTasks();
            else
                taskListener.onError(downloadtask);
            break;

        case 10:
            // State 102 marks a failed task with a retry pending; pause, pauseAllByType,
            // hasUnfinishedTasks and getDownloadingSilentTask single it out.
            downloadtask.setTaskState((byte) 102);
            if (taskListener != null) {
                taskListener.onRedraw(downloadtask);
                taskListener.onUpdateProgress(downloadtask);
            }
            break;

        case 8:
            // After a resume-all that changed anything, the notifications of all waiting tasks are
            // cancelled, including tasks that were already waiting.
            if (resumeAllByType((byte) 8)) {
                scheduleTasks();
                if (taskListener != null)
                    for (Iterator iterator1 = waitingTasks.iterator(); iterator1.hasNext(); taskListener.cancelNotification(((DownloadTask) iterator1.next()).taskInfo.sequence));
            }
            break;

        case 14:
            if (resumeAllByType((byte) 14)) {
                scheduleTasks();
                if (taskListener != null)
                    for (Iterator iterator2 = waitingTasks.iterator(); iterator2.hasNext(); taskListener.cancelNotification(((DownloadTask) iterator2.next()).taskInfo.sequence));
            }
            break;

        case 20:
            // Moves tasks paused by action 19 (lastErrorType 4) back to waiting without a
            // scheduling pass, so they start on the next pass some other action runs.
            resumeAllByType((byte) 20);
            saveData();
            break;

        case 18:
            if (resumeAllByType((byte) 18)) {
                scheduleTasks();
                if (taskListener != null)
                    for (Iterator iterator3 = waitingTasks.iterator(); iterator3.hasNext(); taskListener.cancelNotification(((DownloadTask) iterator3.next()).taskInfo.sequence));
            }
            break;

        case 16:
            if (resumeAllByType((byte) 16)) {
                scheduleTasks();
                if (taskListener != null)
                    for (Iterator iterator4 = waitingTasks.iterator(); iterator4.hasNext(); taskListener.cancelNotification(((DownloadTask) iterator4.next()).taskInfo.sequence));
            }
            break;

        case 21:
            if (resumeAllByType((byte) 21)) {
                scheduleTasks();
                for (Iterator iterator5 = waitingTasks.iterator(); iterator5.hasNext(); taskListener.cancelNotification(((DownloadTask) iterator5.next()).taskInfo.sequence));
            }
            break;

        case 11:
            // Sets state 3 in place without moving lists; if the task sits in the downloading
            // list, the next scheduling pass moves it to the paused list.
            downloadtask.setTaskState((byte) 3);
            if (taskListener != null)
                taskListener.onRedraw(downloadtask);
            break;

        case 12:
            // Scheduling runs only when the task was found in the silent list.
            if (moveSilentToNormal(downloadtask)) {
                scheduleTasks();
                if (taskListener != null)
                    taskListener.onMoveSilentTask(downloadtask);
            }
            break;

        }
        // Runs after every action, including ones that changed nothing.
        saveTasks();
        return pausedCount;
    }

    /**
     * Thread reservations taken by dispatchTask come back through this method or a direct
     * subtraction of threadNum.
     */
    private void releaseThreads(int threadCount) {
        usedThreadCount.addAndGet(-threadCount);
    }

    /**
     * Reacts to a task's new state; called by the thread callbacks, dispatchTask and
     * downloadErrorCallBack. With no listener set it returns at once, so none of the retry, rename
     * or error handling below runs. States 101 and 1 end in onRedraw, states 0, 2 and 3 return
     * early, and other states do nothing.
     */
    @Override
    public final void taskStateChangeCallBack(DownloadTask downloadtask) {
        if (taskListener == null) {
            return;
        }
        byte state = downloadtask.taskInfo.state;
        new StringBuilder("taskStateChangeCallBack task ").append(downloadtask.taskInfo.sequence).append(" state ").append(state);
        switch (state) {
        case 0:
            pendingReset = true; // 需要重置错误重试次数
            return;
        // On state 101 one shared 500 ms speed timer starts if none runs; onConnectSuccess is
        // skipped for errorHandleType -2, the value threadCallback sets for ranged tasks whose
        // segments failed.
        case 101:
            downloadtask.resetSegmentStats();
            downloadtask.mLastTime = System.currentTimeMillis();
            if (speedTimer == null) {
                speedTimer = new Timer();
                SpeedTimerTask speedtimertask = new SpeedTimerTask();
                speedtimertask.lastSampleTime = 0L;
                speedTimer.schedule(speedtimertask, 500L, 500L);
            }
            if (downloadtask.errorHandleType != -2)
                taskListener.onConnectSuccess(downloadtask);
            break;
        case 1:
            // State 1 stops the speed timer only when no downloading task is in state 0 or 101.
            stopSpeedTimerIfIdle();
            break;
        case 2:
            // The file is renamed to match its content type, then a scheduling pass moves the task
            // to the finished list and frees its slot.
            renameByContentType(downloadtask);
            downloadtask.resumable = false;
            downloadtask.notifyTime = System.currentTimeMillis();
            handleAction(null, false, 0);
            if (downloadtask != null) {
                // lastSpeed is elapsedTime times a random factor from 10 to 40 percent, divided by
                // 1000; elapsedTime 20000 with a factor of 25 gives 20000*25/100/1000 = 5.
                downloadtask.lastSpeed = downloadtask.elapsedTime * ((new Random()).nextInt(31) + 10) / 100L / 1000L;
            }
            stopSpeedTimerIfIdle();
            taskListener.onFinish(downloadtask);
            return;
        case 3:
            downloadtask.addElapsedTime();
            stopSpeedTimerIfIdle();
            // With no connection at all, every task is paused with type 1 through action 13 and no
            // retry is scheduled.
            if (!NetworkUtil.isNetworkConnected()) {
                pauseAllOnNetworkError();
                return;
            }
            // errCode 701 pauses, through action 15, every task writing to the same filePath as
            // this one.
            if (downloadtask.taskInfo.errCode == 701) {
                pendingFilePath = downloadtask.taskInfo.filePath;
                handleAction(null, false, 15);
                return;
            }
            if (pendingReset) { // pendingReset等于真表示待重置错误重试次数
                resetErrorRetry(downloadtask, true); // 重置重试次数
                pendingReset = false;
            }
            // 开始进行重试操作
            if (downloadtask.shouldRetryOnError(-1L)) { // 判断是否可以重试
                // The failed task leaves the downloading list for the paused one, where the retry
                // (action 9) resumes it from.
                handleAction(null, false, 0);
                handleAction(downloadtask, false, 10); // 若可以重试，则把任务状态设置成重试
                new StringBuilder("task: ").append(downloadtask).append(" ").append(downloadtask.getRetryDelay()).append("ms后重试");
                new StringBuilder("enter scheduleErrorRetry errorTask ").append(downloadtask.taskInfo.sequence);
                // All retries share one lazily created retryTimer; the DelayedTask wrapping
                // RetryTask is kept in timerTask so cancelTimerTask can stop it when the task is
                // paused or deleted before it fires.
                long retryDelay = downloadtask.getRetryDelay(); // 获取重试间隔
                RetryTask retrytask = new RetryTask(this, downloadtask);
                if (retryTimer == null) // 重试定时器
                    retryTimer = new Timer();
                Timer timer = retryTimer;
                DelayedTask delayedtask = new DelayedTask(this, retrytask);
                timer.schedule(delayedtask, retryDelay); // 开启重试定时器
                downloadtask.timerTask = delayedtask;
                return;
            }
            // 不需要重试
            boolean finalError = downloadtask.isHttpClientError();
            // Client errors and codes 500 to 599 end the task at once, e.g. errCode 503; any other
            // code is judged by whether a fixed site can be reached.
            if (!finalError) {
                int errCode = downloadtask.taskInfo.errCode;
                finalError = errCode >= 500 && errCode < 600;
            }
            if (!finalError) {
                // Site reachable: this task alone gets its final error. Not reachable: action 17
                // pauses everything with type 3 and arms the recheck timer.
                if (HttpRequests.isSiteReachable("http://m.facebook.com")) {
                    new StringBuilder("task: ").append(downloadtask).append(" 网络是通的， 不再重试，报错");
                    setTaskError(downloadtask);
                    return;
                } else {
                    new StringBuilder("task: ").append(downloadtask).append(" 网络是不通的， 暂停任务");
                    handleAction(null, false, 17);
                    return;
                }
            } else {
                new StringBuilder("task: ").append(downloadtask).append(" 不再重试");
                setTaskError(downloadtask);
                return;
            }
        default:
            return;
        }
        taskListener.onRedraw(downloadtask);
    }

    /**
     * Keeps the vector in descending sequence order by inserting before the first element with a
     * smaller sequence. Example: [9, 5, 2] plus 6 stops at 5 and gives [9, 6, 5, 2]; an equal
     * sequence lands after the existing one. A null task is not inserted and null elements are
     * passed over.
     */
    private static void insertSorted(Vector vector, DownloadTask downloadtask) {
        if (downloadtask == null) {
            return;
        }
        int i = vector.size();
        int j = 0;
        do {
            if (j >= i)
                break;
            DownloadTask downloadtask1 = (DownloadTask) vector.get(j);
            if (downloadtask1 != null && downloadtask1.taskInfo.sequence < downloadtask.taskInfo.sequence)
                break;
            j++;
        } while (true);
        vector.insertElementAt(downloadtask, j);
    }

    private synchronized void saveData() {
          return;
    }

    final synchronized void saveTasks() {
          return;
    }

    @Override
    public final void submit(DownloadTask downloadtask) {
        // Submission goes through action 1 so placement and scheduling happen under the manager
        // lock.
        handleAction(downloadtask, false, 1);
    }

    /**
     * Returns 4 when the task has a fixed segment and a positive size, placing it in the finished
     * list with state 2. Otherwise it creates the directory and file, returns 3 if a new name had
     * to be chosen and 2 if not, and queues the task in state -1 in the list its errorType
     * selects.
     */
    private int submitLocal(DownloadTask downloadtask) {
        int i = 2;
        if (downloadtask.fixedSegment && downloadtask.totalSize > 0L) {
            downloadtask.setTaskState((byte) 2);
            finishedTasks.add(downloadtask);
            i = 4;
        } else {
            // Special silent tasks (errorType 3) keep their totalSize; every other task is set to
            // 1.
            if (downloadtask.errorType != 3)
                downloadtask.totalSize = 1L;
            File file = new File(downloadtask.taskInfo.filePath);
            if (!file.exists())
                file.mkdirs();
            // filePath and fileName are joined with no separator, so filePath must already end
            // with one.
            file = new File((new StringBuilder()).append(downloadtask.taskInfo.filePath).append(downloadtask.taskInfo.fileName).toString());
            // An existing file leads to a numbered name: "a.mp3" becomes "a[1].mp3", then
            // "a[2].mp3" until a free name is found, and a name with no dot gets "a[1]". The free
            // file is created at once so later submissions see the name taken.
            if (file.exists()) {
                int j = 1;
                do {
                    StringBuffer stringbuffer = new StringBuffer((new StringBuilder()).append(downloadtask.taskInfo.filePath).append(downloadtask.taskInfo.fileName).toString());
                    int l = stringbuffer.lastIndexOf(".");
                    if (l == -1)
                        stringbuffer.append("[").append(j++).append("]");
                    else
                        stringbuffer.insert(l, (new StringBuilder()).append("[").append(j++).append("]").toString());
                    File file1 = new File(stringbuffer.toString());
                    if (!file1.exists()) {
                        try {
                            file1.createNewFile();
                        } catch (Exception exception) {
                            // A failed create is passed to the exception handler, and the task
                            // still takes the new name and result 3.
                            ExceptionHandler.processFatalException(exception);
                        }
                        downloadtask.setFileName(file1.getName());
                        i = 3;
                        break;
                    }
                } while (true);
            } else {
                try {
                    // A failed create here is passed to the exception handler and the task is
                    // still queued under its own name.
                    file.createNewFile();
                } catch (IOException ioexception) {
                    new StringBuilder("submitLocal createNewFile file:").append(file.getPath()).append(" fail msg:")
                            .append(ioexception.getMessage());
                    ExceptionHandler.processFatalException(ioexception);
                }
            }
            downloadtask.setTaskState((byte) -1);
            // errorType 1 goes to the silent list and 3 to the special silent list; scheduleTasks
            // applies the download limit only to tasks promoted from the waiting list.
            if (downloadtask.errorType == 1) {
                silentTasks.add(downloadtask);
            } else if (downloadtask.errorType == 3) {
                specialSilentTasks.add(downloadtask);
            } else {
                waitingTasks.add(downloadtask);
            }
        }
        return i;
    }

    @Override
    public final void pause(DownloadTask downloadtask, boolean flag) {
        // flag true also pauses a downloading task that is not in range mode.
        handleAction(downloadtask, flag, 3);
    }

    /**
     * Looks the task up by URL and always forces the pause.
     */
    public final void pauseById(String taskId) {
        if (taskId != null) {
            DownloadTask downloadtask = findTaskById(taskId);
            if (downloadtask != null)
                handleAction(downloadtask, true, 3);
        }
    }

    @Override
    public final void pauseAll() {
        // Pause type 0 matches none of the resumeAllByType codes, so these tasks come back only
        // through resume, restart or delete.
        handleAction(null, false, 7);
    }

    @Override
    public final void pauseAllInWifiUnAvailable() {
        // Pause type 4, which resumeAllInWifiAvailable selects later.
        handleAction(null, false, 19);
    }

    @Override
    public final void resumeAllInWifiAvailable() {
        handleAction(null, false, 20);
    }

    public final void pauseAllOnNetworkError() {
        // Pause type 1, which resumeAllNetWorkAvailable selects later.
        handleAction(null, false, 13);
    }

    /**
     * Walks waiting and then downloading from the end, with skipCount counting tasks left in
     * place. Example, type 2 with waiting [A, B, C] and only B on pendingFilePath: C is skipped, B
     * is removed, A is skipped, and the loop stops with skipCount 2. Paused tasks are touched only
     * in state 102; they are set to state 1 and not added again.
     */
    private int pauseAllByType(byte pauseType) {
        Vector pausedVector = new Vector();
        int pausedCount = 0;
        int skipCount = 0;
        while (waitingTasks.size() - skipCount > 0) {
            int idx = waitingTasks.size() - 1 - skipCount;
            DownloadTask task = (DownloadTask) waitingTasks.get(idx);
            if (pauseTaskByType(pauseType, task, true)) {
                new StringBuilder("pause waiting task ").append(task.taskInfo.sequence);
                waitingTasks.remove(idx);
                pausedVector.add(task);
                pausedCount++;
            } else {
                skipCount++;
            }
        }
        skipCount = 0;
        while (downloadingTasks.size() - skipCount > 0) {
            int idx = downloadingTasks.size() - 1 - skipCount;
            DownloadTask task = (DownloadTask) downloadingTasks.get(idx);
            if (pauseTaskByType(pauseType, task, true)) {
                new StringBuilder("pause downloading task ").append(task.taskInfo.sequence);
                // Downloading tasks give back their thread reservations as they leave the list.
                usedThreadCount.addAndGet(-task.taskInfo.threadNum);
                downloadingTasks.remove(idx);
                pausedVector.add(task);
                pausedCount++;
            } else {
                skipCount++;
            }
        }
        for (int i = pausedTasks.size() - 1; i >= 0; i--) {
            DownloadTask task = (DownloadTask) pausedTasks.get(i);
            if (task.taskInfo.state == 102) {
                if (pauseTaskByType(pauseType, task, false)) {
                    new StringBuilder("pause paused task ").append(task.taskInfo.sequence);
                    pausedVector.add(task);
                    pausedCount++;
                    task.setTaskState((byte) 1);
                }
            }
        }
        // The listener receives only the tasks actually paused.
        if (taskListener != null) {
            taskListener.onPauseAll(pausedVector);
        }
        return pausedCount;
    }

private boolean pauseTaskByType(byte pauseType, DownloadTask task, boolean addToPausedList) {
    // Pause type 2 applies only to tasks whose filePath equals pendingFilePath, so while that
    // field is null no task is paused. The type is kept in lastErrorType for resumeAllByType and
    // action 4.
    if (pauseType == 2 && !task.taskInfo.filePath.equals(pendingFilePath)) {
        return false;
    }
    // 如果任务是正在重试状态，取消重试定时器
    if (task.taskInfo.state == 102) {
        task.cancelTimerTask();
    }
    task.lastErrorType = pauseType;
    task.pause();// 暂停任务
    if (addToPausedList) {
        pausedTasks.add(task);// 添加到在暂停列表
    }
    return true;
}

    @Override
    public final void deleteAll(boolean deleteFile) {
        handleAction(null, deleteFile, 6);
    }

    /**
     * Empties downloading, waiting, paused and finished from their ends. With deleteFile true the
     * paused flag is set before the file is removed, and threadCallback deletes the file when a
     * task with that flag reports back in state 1.
     */
    private void deleteAllLocal(boolean deleteFile) {
        while (downloadingTasks.size() > 0) {
            int i = downloadingTasks.size() - 1;
            DownloadTask downloadtask = (DownloadTask) downloadingTasks.get(i);
            if (downloadtask.taskInfo.state == 102) {
                downloadtask.cancelTimerTask();
            }
            downloadtask.pause();
            if (deleteFile) {
                downloadtask.paused = true;
                FileUtils.deleteFile(new File((new StringBuilder()).append(downloadtask.taskInfo.filePath).append(downloadtask.taskInfo.fileName).toString()));
            }
            // Among these lists only downloading tasks give thread reservations back here.
            usedThreadCount.addAndGet(-downloadtask.taskInfo.threadNum);
            downloadingTasks.remove(i);
        }
        while (waitingTasks.size() > 0) {
            int j = waitingTasks.size() - 1;
            DownloadTask waitingTask = (DownloadTask) waitingTasks.get(j);
            if (deleteFile) {
                waitingTask.paused = true;
                FileUtils.deleteFile(new File((new StringBuilder()).append(waitingTask.taskInfo.filePath).append(waitingTask.taskInfo.fileName).toString()));
            }
            waitingTasks.remove(j);
        }
        while (pausedTasks.size() > 0) {
            int k = pausedTasks.size() - 1;
            DownloadTask downloadtask2 = (DownloadTask) pausedTasks.get(k);
            if (deleteFile) {
                downloadtask2.paused = true;
                FileUtils.deleteFile(new File((new StringBuilder()).append(downloadtask2.taskInfo.filePath).append(downloadtask2.taskInfo.fileName).toString()));
            }
            pausedTasks.remove(k);
        }
        while (finishedTasks.size() > 0) {
            int l = finishedTasks.size() - 1;
            DownloadTask downloadtask3 = (DownloadTask) finishedTasks.get(l);
            if (deleteFile) {
                downloadtask3.paused = true;
                FileUtils.deleteFile(new File((new StringBuilder()).append(downloadtask3.taskInfo.filePath).append(downloadtask3.taskInfo.fileName).toString()));
            }
            finishedTasks.remove(l);
        }
    }

    @Override
    public final void delete(DownloadTask downloadtask, boolean deleteFile) {
        handleAction(downloadtask, deleteFile, 2);
    }

    public final void deleteById(String taskId, boolean deleteFile) {
        if (taskId != null) {
            DownloadTask downloadtask = findTaskById(taskId);
            if (downloadtask != null) {
                handleAction(downloadtask, deleteFile, 2);
            }
        }
    }

    /**
     * Removes the task from the first list holding it and returns true, or false when no list
     * does. Only a downloading task is paused and gives its reservation back; in other lists the
     * removal and the optional file delete are all that happen.
     */
    private boolean deleteTask(DownloadTask downloadtask, boolean deleteFile) {
        new StringBuilder("delete a task ").append(downloadtask.taskInfo.sequence).append(" deleteFileAlso ").append(deleteFile);
        int i = downloadingTasks.indexOf(downloadtask);
        // 从下载中列表删除任务
        if (-1 != i) {
            // paused is set first, so a thread reporting back in state 1 has threadCallback delete
            // the file.
            downloadtask.paused = true;
            if (downloadtask.taskInfo.state == 102) {
                downloadtask.cancelTimerTask();
            }
            downloadtask.pause();
            usedThreadCount.addAndGet(-downloadtask.taskInfo.threadNum);
            downloadingTasks.remove(i);
            if (deleteFile)
                FileUtils.deleteFile(new File(downloadtask.taskInfo.filePath + downloadtask.taskInfo.fileName));
            return true;
        }
        // 从等待列表删除任务
        i = waitingTasks.indexOf(downloadtask);
        if (-1 != i) {
            waitingTasks.remove(i);
            if (deleteFile)
                FileUtils.deleteFile(new File(downloadtask.taskInfo.filePath + downloadtask.taskInfo.fileName));
            return true;
        }
        // 从暂停列表删除任务
        i = pausedTasks.indexOf(downloadtask);
        if (-1 != i) {
            pausedTasks.remove(i);
            if (deleteFile)
                FileUtils.deleteFile(new File(downloadtask.taskInfo.filePath + downloadtask.taskInfo.fileName));
            return true;
        }
        // 从完成列表删除任务
        i = finishedTasks.indexOf(downloadtask);
        if (-1 != i) {
            finishedTasks.remove(i);
            if (deleteFile)
                FileUtils.deleteFile(new File((new StringBuilder()).append(downloadtask.taskInfo.filePath).append(downloadtask.taskInfo.fileName).toString()));
            return true;
        }
        // 从沉默列表删除任务
        i = silentTasks.indexOf(downloadtask);
        if (-1 != i) {
            silentTasks.remove(i);
            if (deleteFile)
                FileUtils.deleteFile(new File((new StringBuilder()).append(downloadtask.taskInfo.filePath).append(downloadtask.taskInfo.fileName).toString()));
            return true;
        }
        // 从特殊沉默列表删除任务
        i = specialSilentTasks.indexOf(downloadtask);
        if (-1 != i) {
            specialSilentTasks.remove(i);
            if (deleteFile)
                FileUtils.deleteFile(new File((new StringBuilder()).append(downloadtask.taskInfo.filePath).append(downloadtask.taskInfo.fileName).toString()));
            return true;
        }
        return false;
    }

    @Override
    public final void resumeAll() {
        handleAction(null, false, 21);
    }

    /**
     * Resumes tasks paused with type 1 by the network-error pause.
     */
    @Override
    public final void resumeAllNetWorkAvailable() {
        handleAction(null, false, 14);
    }

    /**
     * Resumes tasks paused with type 2 whose storage reports free space.
     */
    @Override
    public final void resumeAllDiskHasEnoughSpace() {
        handleAction(null, false, 16);
    }

/**
 * Each code picks one kind of paused task: 8 takes tasks in state 3, while 14, 20, 16 and 18 take
 * state-1 tasks whose lastErrorType is 1, 4, 2 and 3; any other task is skipped. A resumed task
 * leaves the paused list, so the next index is the same and only skipCount grows. Returns true
 * when any task was resumed or revived.
 */
private boolean resumeAllByType(byte retryErrorType) {
    Vector retriedVector = new Vector();
    boolean retried = false;
    int skipCount = 0;
    while (pausedTasks.size() - skipCount > 0) {
        int idx = pausedTasks.size() - 1 - skipCount;
        DownloadTask task = (DownloadTask) pausedTasks.get(idx);
        if (retryErrorType == 8 && task.taskInfo.state == 3) {
            task.paused = true;
            boolean resumed = resumeTask(task);
            if (!resumed) {
                skipCount++;
            } else {
                retriedVector.add(task);
            }
            retried |= resumed;
            resetErrorRetry(task, true);
        } else if (retryErrorType == 14 && task.taskInfo.state == 1 && task.lastErrorType == 1) {
            boolean resumed = resumeTask(task);
            if (!resumed) {
                skipCount++;
            } else {
                retriedVector.add(task);
            }
            retried |= resumed;
            resetErrorRetry(task, true);
        } else if (retryErrorType == 20 && task.taskInfo.state == 1 && task.lastErrorType == 4) {
            boolean resumed = resumeTask(task);
            if (!resumed) {
                skipCount++;
            } else {
                retriedVector.add(task);
            }
            retried |= resumed;
            resetErrorRetry(task, true);
        } else if (retryErrorType == 16 && task.taskInfo.state == 1 && task.lastErrorType == 2) {
            // Space is checked per task, so tasks on a full volume stay paused while others in the
            // same call resume.
            if (StorageUtils2.getAvailableSpace(task.taskInfo.filePath) > 0L) {
                boolean resumed = resumeTask(task);
                if (!resumed) {
                    skipCount++;
                } else {
                    retriedVector.add(task);
                }
                retried |= resumed;
                resetErrorRetry(task, true);
            } else {
                skipCount++;
            }
        } else if (retryErrorType == 18 && task.taskInfo.state == 1 && task.lastErrorType == 3) {
            boolean resumed = resumeTask(task);
            if (!resumed) {
                skipCount++;
            } else {
                retriedVector.add(task);
            }
            retried |= resumed;
            // Tasks paused after the failed reachability check reset their own retry state but
            // keep errorRetryCount.
            resetErrorRetry(task, false);
        } else {
            skipCount++;
        }
    }
    // Silent tasks in states 1 or 3 are revived only on a direct connection; revival only resets
    // the state to -1, and the next scheduling pass dispatches them.
    if (NetworkUtils.isDirectConnection()) {
        Iterator silentIterator = silentTasks.iterator();
        while (silentIterator.hasNext()) {
            DownloadTask silentTask = (DownloadTask) silentIterator.next();
            if (silentTask.taskInfo.state == 1 || silentTask.taskInfo.state == 3) {
                silentTask.setTaskState((byte) -1);
                silentTask.setStopped(false);
                retried |= true;
            }
        }
    }
    // Special silent tasks in states 1 or 3 are revived whatever the connection.
    Iterator specialSilentIterator = specialSilentTasks.iterator();
    while (specialSilentIterator.hasNext()) {
        DownloadTask specialSilentTask = (DownloadTask) specialSilentIterator.next();
        if (specialSilentTask.taskInfo.state == 1 || specialSilentTask.taskInfo.state == 3) {
            specialSilentTask.setTaskState((byte) -1);
            specialSilentTask.setStopped(false);
            retried |= true;
        }
    }
    if (taskListener != null) {
        taskListener.onResumeAll(retriedVector);
    }
    return retried;
}

    /**
     * Looks the task up by URL; the resume goes through action 4 with its network and storage
     * checks.
     */
    public final void resumeById(String taskId) {
        if (taskId != null) {
            DownloadTask downloadtask = findTaskById(taskId);
            if (downloadtask != null) {
                handleAction(downloadtask, true, 4);
            }
        }
    }

    @Override
    public final void resume(DownloadTask downloadtask) {
        handleAction(downloadtask, true, 4);
    }

    /**
     * A paused task moves to the end of the waiting list in state -1, but only when every thread
     * it still holds is writable; otherwise it stays and false is returned. A silent or special
     * silent task is not moved: true only means its state is not 2, 1 or 3. A task in any other
     * list gives false.
     */
    private boolean resumeTask(DownloadTask downloadtask) {
        boolean resumed = false;
        // 是否从暂停列表放入待下载列表
        boolean movedToWaiting = false;
        int pausedIndex = pausedTasks.indexOf(downloadtask);
        if (pausedIndex >= 0 && pausedIndex < pausedTasks.size()) {
            boolean allWritable = true;
            if (downloadtask.threads != null) {
            // 判断所有的线程是否都可写
                for (int j = 0; j < downloadtask.threads.length; j++) {
                    if (downloadtask.threads[j] != null && !downloadtask.threads[j].writable) {
                        allWritable = false;
                        break;
                    }
                }

            }
            if (allWritable) {
                pausedTasks.remove(pausedIndex);
                movedToWaiting = true;
            }
        }

        // Appending puts the resumed task behind tasks already waiting, so it starts after them.
        if (movedToWaiting) {
            // 添加到待下载列表
            waitingTasks.add(downloadtask);
            downloadtask.setTaskState((byte) -1);
            downloadtask.setStopped(false);
            resumed = true;
        } else {
            int j = silentTasks.indexOf(downloadtask);
            if (j >= 0 && j < silentTasks.size()) {
                if (downloadtask.taskInfo.state != 2 && downloadtask.taskInfo.state != 1
                        && downloadtask.taskInfo.state != 3)
                    resumed = true;
            } else {
                int k = specialSilentTasks.indexOf(downloadtask);
                if (k >= 0 && k < specialSilentTasks.size()
                        && downloadtask.taskInfo.state != 2
                        && downloadtask.taskInfo.state != 1
                        && downloadtask.taskInfo.state != 3)
                    resumed = true;
            }
        }
        return resumed;
    }

    /**
     * Looks the task up by URL; restart clears its fixed-segment and resumable flags before action
     * 5.
     */
    public final void restartById(String taskId) {
        if (taskId != null) {
            DownloadTask downloadtask = findTaskById(taskId);
            if (downloadtask != null)
                restart(downloadtask);
        }
    }

    @Override
    public final void restart(DownloadTask downloadtask) {
        downloadtask.fixedSegment = false;
        downloadtask.resumable = false;
        handleAction(downloadtask, false, 5);
    }

    /**
     * Finished tasks start over: counters reset, the old file deleted and the task queued at the
     * end of the waiting list. Paused tasks go to waiting with errorHandleType -1, so dispatchTask
     * starts them from scratch instead of resuming segments; waiting tasks are reset in place. A
     * task in no such list yields false.
     */
    private boolean restartFinishedTask(DownloadTask downloadtask) {
        boolean restarted = true;
        new StringBuilder("restart a task ").append(downloadtask);
        // i为任务在完成列表的索引
        int i = finishedTasks.indexOf(downloadtask);
        if (-1 != i) {
            finishedTasks.remove(i); // 从完成列表中移除
            downloadtask.setTaskState((byte) -1);
            downloadtask.resetDownloadedBytes();
            downloadtask.resetSpeedBytes();
            downloadtask.resetProgressCounters();
            downloadtask.setStopped(false);
            // 重新下载，删除已下载文件
            FileUtils.deleteFile(new File((new StringBuilder()).append(downloadtask.taskInfo.filePath).append(downloadtask.taskInfo.fileName).toString()));
            // 创建文件
            File file = new File((new StringBuilder()).append(downloadtask.taskInfo.filePath).append(downloadtask.taskInfo.fileName).toString());
            // The file is checked right after deletion, so a numbered name is chosen only when the
            // delete left the file in place; the "[n]" rule matches submitLocal, e.g. "a.mp3" to
            // "a[1].mp3".
            if (file.exists()) {
                int suffix = 1;
                do {
                    StringBuffer stringbuffer = new StringBuffer((new StringBuilder()).append(downloadtask.taskInfo.filePath).append(downloadtask.taskInfo.fileName).toString());
                    int dotIndex = stringbuffer.lastIndexOf(".");
                    if (dotIndex == -1)
                        stringbuffer.append("[").append(suffix++).append("]");
                    else
                        stringbuffer.insert(dotIndex, (new StringBuilder()).append("[").append(suffix++).append("]").toString());
                    file = new File(stringbuffer.toString());
                    if (!file.exists())
                        break;
                } while (true);

                try {
                    file.createNewFile();
                } catch (Exception exception) {
                    ExceptionHandler.processFatalException(exception);
                }
                downloadtask.setFileName(file.getName());
            }
            waitingTasks.add(downloadtask); // 添加到待下载列表
        } else {
            int pausedIndex = pausedTasks.indexOf(downloadtask);
            if (-1 != pausedIndex) {
                pausedTasks.remove(pausedIndex);
                downloadtask.setTaskState((byte) -1);
                downloadtask.errorHandleType = -1;
                downloadtask.resetDownloadedBytes();
                downloadtask.setStopped(false);
                waitingTasks.add(downloadtask);
            } else if (-1 != waitingTasks.indexOf(downloadtask)) {
                downloadtask.setTaskState((byte) -1);
                downloadtask.errorHandleType = -1;
                downloadtask.resetDownloadedBytes();
                downloadtask.setStopped(false);
            } else {
                restarted = false;
            }
        }
        return restarted;
    }

    @Override
    public final List getDownloadingTasks() {
        // Returns the live list, so changes made by the caller change the manager's state.
        return downloadingTasks;
    }

    @Override
    public final List getWaitingTasks() {
        return waitingTasks;
    }

    @Override
    public final List getFinishedTasks() {
        return finishedTasks;
    }

    /**
     * Merges downloading, waiting, paused and finished tasks into one new Vector in descending
     * sequence order; each loop's update clause inserts the task read in its body.
     */
    public final Vector getSortedTasks() {
        Vector vector = new Vector();
        DownloadTask downloadtask;
        for (Iterator iterator = downloadingTasks.iterator(); iterator.hasNext();
            insertSorted(vector, downloadtask)) {
            downloadtask = (DownloadTask) iterator.next();
        }

        for (Iterator iterator1 = waitingTasks.iterator(); iterator1.hasNext();
            insertSorted(vector, downloadtask)) {
            downloadtask = (DownloadTask) iterator1.next();
        }

        for (Iterator iterator2 = pausedTasks.iterator(); iterator2.hasNext();
            insertSorted(vector, downloadtask)) {
            downloadtask = (DownloadTask) iterator2.next();
        }

        for (Iterator iterator3 = finishedTasks.iterator(); iterator3.hasNext();
            insertSorted(vector, downloadtask)) {
            downloadtask = (DownloadTask) iterator3.next();
        }

        return vector;
    }

    @Override
    public final List getPausedTasks() {
        return pausedTasks;
    }

    /**
     * Counts downloading, waiting and paused tasks, the paused count including tasks that ended in
     * error; the silent lists are not counted.
     */
    @Override
    public final int getUnfinishTaskCnt() {
        int i = 0;
        if (downloadingTasks != null)
            i = 0 + downloadingTasks.size();
        if (waitingTasks != null)
            i += waitingTasks.size();
        if (pausedTasks != null)
            i += pausedTasks.size();
        return i;
    }

    /**
     * Also resets segment statistics of every downloading task; the shared speed timer is
     * cancelled only when no downloading task is in state 0 or 101.
     */
    private void stopSpeedTimerIfIdle() {
        boolean hasActiveTask = false;
        if (downloadingTasks != null) {
            for (int i = 0; i < downloadingTasks.size(); i++) {
                DownloadTask downloadtask = (DownloadTask) downloadingTasks
                        .get(i);
                if (downloadtask != null)
                    downloadtask.resetSegmentStats();
                if (downloadtask != null
                        && (downloadtask.taskInfo.state == 0 || downloadtask.taskInfo.state == 101))
                    hasActiveTask = true;
            }

        }

        if (speedTimer != null && !hasActiveTask) {
            speedTimer.cancel();
            speedTimer = null;
        }
    }

    /**
     * Clears the manager-wide errorRetryCount only when asked, and always the given task's own
     * retry state.
     */
    private void resetErrorRetry(DownloadTask task, boolean resetErrorCount) {
        if (resetErrorCount && errorRetryCount > 0)
            errorRetryCount = 0;
        if (task != null) {
            task.resetRetryState();
            new StringBuilder(
                    "DM:scheduleResetErrorRetryStates==>task: ").append(task)
                    .append(" 重置重试次数");
        }
    }

    /**
     * Cancels notifications of downloading and waiting tasks, removes any pending mRunnable from
     * mHandler and stores start flag 0, which init reads on the next start.
     */
    @Override
    public final void exitDownloadProc() {
        taskListener.cancelNotificationByTaskList(downloadingTasks);
        taskListener.cancelNotificationByTaskList(waitingTasks);
        mHandler.removeCallbacks(mRunnable);
        DownloadHelper.saveStartFlag(mContext, (byte) 0);
    }

    /**
     * Deletes each task under the manager lock, then sends one onDeleteList with the whole list,
     * whether each task was found or not, and runs one scheduling pass for all of them.
     */
    @Override
    public final synchronized void delete(List tasks, boolean deleteFile) {
        if (tasks != null) {
            int taskCount = tasks.size();
            for (int i = 0; i < taskCount; i++) {
                DownloadTask task = (DownloadTask) tasks.get(i);
                deleteTask(task, deleteFile);
            }

            if (taskListener != null) {
                taskListener.onDeleteList(tasks);
            }
            scheduleTasks();
        }
    }

    /**
     * Restarts each task in order; the nested handleAction calls take the monitor this method
     * already holds, which Java allows.
     */
    @Override
    public final synchronized void restart(List tasks) {
        if (tasks != null) {
            int taskCount = tasks.size();
            for (int i = 0; i < taskCount; i++) {
                DownloadTask task = (DownloadTask) tasks.get(i);
                restart(task);
            }
        }
    }

    /**
     * Only a finished task (state 2) is renamed. A file already at the target name is deleted
     * first; after a successful rename the file's time is refreshed, the task takes the new name
     * and the listener redraws. A failed rename leaves the task's name unchanged.
     */
    @Override
    public final synchronized void renameTaskFile(DownloadTask task,
            String newFileName) {
        new StringBuilder("renameTaskFile ").append(task)
                .append(" newFileName=").append(newFileName);
        if (task != null && task.taskInfo.state == 2) {
            String oldFilePath = task.taskInfo.filePath
                    + task.taskInfo.fileName;
            String newFilePath = task.taskInfo.filePath + newFileName;
            File oldFile = new File(oldFilePath);
            File newFile = new File(newFilePath);
            if (newFile.exists()) {
                new StringBuilder("renameTaskFile delete old file:").append(newFile.getName());
                FileUtils.delete(newFile);
            }
            if (oldFile.renameTo(newFile)) {
                newFile.setLastModified(System.currentTimeMillis());
                if (task.taskInfo.state == 2 && newFileName != null
                        && newFileName != null) {
                    task.setFileName(newFileName);
                }
                taskListener.onRedraw(task);
                saveData();
            } else {
                new StringBuilder("rename fail:").append(task);
            }
        }
    }

    /**
     * Picks the final code in order, each step overriding the one before: the task's own errCode,
     * then 709 if retryOnError was set, then 701 or 704 for storage results -2 or -1, then 802
     * when no network is available. Example: retryOnError set and no network ends in 802.
     */
    private void setTaskError(DownloadTask task) {
        task.setTaskState((byte) 3); // 设置任务状态为出错

        int errCode = task.taskInfo.errCode;
        if (task.retryOnError) {
            errCode = 709;
            task.setRetryOnError(false);
        }

        int spaceCode = StorageUtils2
                .checkAvailableSpace(task.taskInfo.filePath);
        if (spaceCode == -2) {
            errCode = 701;
        } else if (spaceCode == -1) {
            errCode = 704;
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            errCode = 802;
        }
        task.setErrCode(errCode); // 提示任务错误
        new StringBuilder("DM:taskSetError==>task: ").append(task.taskInfo.sequence).append("  最终错误码:").append(task.taskInfo.errCode);
        if (taskListener != null) {
            taskListener.onError(task);
            // Clients that hear only progress (ServiceNotifyListener) read the final state too.
            taskListener.onUpdateProgress(task);
        }
        // State 3 makes this scheduling pass move the task from the downloading list to the paused
        // list.
        handleAction(null, false, 0);
        // 特殊静默任务累计出错超过5次则删除
        if (task.errorType == 3) {
            // threadCount counts failures here; the sixth failure (count 6) deletes the task and
            // its file.
            task.threadCount++;
            if (task.threadCount > 5)
                delete(task, true);
        }

    }

    /**
     * True when anything is downloading or waiting, when a silent or special silent task is in
     * state 0, 100, 101 or 102, or when a paused task waits on a retry in state 102.
     */
    final boolean hasUnfinishedTasks() {
        if (downloadingTasks.size() > 0) {
            return true;
        } else if (waitingTasks.size() > 0) {
            return true;
        } else if (silentTasks.size() > 0) {
            Iterator iterator = silentTasks.iterator();
            DownloadTask downloadtask;
            do {
                if (!iterator.hasNext())
                    break;
                downloadtask = (DownloadTask) iterator.next();
                if (downloadtask.taskInfo.state == 0
                        || downloadtask.taskInfo.state == 101
                        || downloadtask.taskInfo.state == 102
                        || downloadtask.taskInfo.state == 100)
                    return true;
            } while (true);
        }
        if (specialSilentTasks.size() > 0) {
            Iterator iterator1 = specialSilentTasks.iterator();
            DownloadTask downloadtask1;
            do {
                if (!iterator1.hasNext())
                    break;
                downloadtask1 = (DownloadTask) iterator1.next();
                if (downloadtask1.taskInfo.state == 0
                        || downloadtask1.taskInfo.state == 101
                        || downloadtask1.taskInfo.state == 102
                        || downloadtask1.taskInfo.state == 100)
                    return true;
            } while (true);
        }
        for (int i = pausedTasks.size() - 1; i >= 0; i--)
            if (((DownloadTask) pausedTasks.get(i)).taskInfo.state == 102)
                return true;

        return false;
    }

    @Override
    public final void cancelNotification(int taskId) {
        if (taskListener != null) {
            taskListener.cancelNotification(taskId);
        }
    }

    /**
     * Only the first row whose type matches is used. If the name already ends with one of that
     * row's extensions nothing changes; otherwise a trailing numeric "[n]" is stripped, the last
     * extension replaced by row[1] and a free name chosen. Example: "photo[2]" with image/png
     * becomes "photo.png", or "photo[1].png" if that exists. Unknown or blank types leave the
     * name, and exceptions are swallowed.
     */
    private void renameByContentType(DownloadTask task) {
        int suffix = 1;
        String name = task.taskInfo.fileName;
        String contentType = task.mimeType;
        new StringBuilder("renameByContentType: name = ").append(name).append(", contentType = ").append(contentType);
        if (contentType != null && contentType.trim().length() != 0) {
            contentType = contentType.trim();
            String mimeTable[][] = mimeExtensions;
            int entryIndex = 0;
            do {
                if (entryIndex >= mimeTable.length) {
                    return;
                }
                String mimeEntry[] = mimeTable[entryIndex];
                if (contentType.equalsIgnoreCase(mimeEntry[0])) {
                    int t = 1;
                    do {
                        if (t >= mimeEntry.length) {
                            break;
                        }
                        if (name.toLowerCase().lastIndexOf(mimeEntry[t]) + mimeEntry[t].length() == name.length())
                            return;
                        t++;
                    } while (true);
                    try {
                        int openBracket = name.lastIndexOf('[');
                        int closeBracket = name.lastIndexOf(']');
                        // "[n]" is stripped only when it ends the name and holds an integer, so
                        // "a[x]" keeps its brackets.
                        if (openBracket != -1 && closeBracket != -1 && openBracket < closeBracket && closeBracket == name.length() - 1) {
                            boolean numericSuffix = true;
                            try {
                                Integer.parseInt(name.substring(openBracket + 1, closeBracket));
                            } catch (Exception exception) {
                                numericSuffix = false;
                            }
                            if (numericSuffix)
                                name = name.substring(0, openBracket);
                        }
                        // Everything after the last dot is replaced, so "clip.bin" with audio/mpeg
                        // becomes "clip.mp3"; a name with no dot just gains the extension.
                        int dotIndex = name.lastIndexOf('.');
                        String newName = dotIndex != -1 ? name.substring(0, dotIndex)
                                : name;
                        newName = newName + mimeEntry[1];
                        File file = new File(task.taskInfo.filePath
                                + task.taskInfo.fileName);
                        File target = new File(task.taskInfo.filePath + newName);
                        // Numbered names are tried until one is free, e.g. "song.mp3", then
                        // "song[1].mp3", "song[2].mp3".
                        while (target.exists()) {
                            StringBuffer stringbuffer = new StringBuffer(
                                    task.taskInfo.filePath + newName);
                            int dotPos = stringbuffer.lastIndexOf(".");
                            if (dotPos == -1)
                                stringbuffer.append("[").append(suffix++).append("]");
                            else
                                stringbuffer.insert(dotPos, "[" + suffix++ + "]");
                            target = new File(stringbuffer.toString());
                        }
                        file.renameTo(target);
                        task.setFileName(target.getName());
                    } catch (Exception exception1) {
                    }
                    return;
                }
                entryIndex++;
            } while (true);
        }
    }

    @Override
    public final void startDownload(DownloadThread.DownloadCallBack callback,
            DownloadTask task) {
        new StringBuilder("start donwload task ").append(task);
        // Each fresh start builds a new DownloadThread with the given callback and keeps it in
        // currentThread.
        task.currentThread = new DownloadThread(callback, task);
        task.currentThread.start();
    }

    /**
     * 下载线程已经停止或出错，进行对应的处理
     *
     * @param task 下载任务
     * @param thread 下载线程
     * @param errorCode 结果码
     */
    @Override
    public final synchronized void threadCallback(DownloadTask task,
            DownloadThread thread, int errorCode) {
        // Locks the task as well as the manager so the segment threads of one task report one at a
        // time. State 1 means the task was paused: its file is deleted when a delete path set
        // paused, then the state is handled. A Stopped thread causes nothing further.
        synchronized (task) {
            if (task.taskInfo.state == 1) {
                if (task.paused) {
                    FileUtils.deleteFile(new File(task.taskInfo.filePath + task.taskInfo.fileName));
                }
                taskStateChangeCallBack(task);
            } else if (thread.state != DownloadThread.DownloadThreadState.Stopped) {
                try {
                    if (thread.state == DownloadThread.DownloadThreadState.Finished) { // 检查完成分段
                        byte byte0 = task.taskInfo.threadNum; // 任务分段数
                        DownloadThread[] adownloadthread = task.threads; // 下载线程
                        // Complete means downloadedBytes is at least totalSize and the file's
                        // length equals downloadedBytes; total 1000, downloaded 1000 and a
                        // 1000-byte file finish the task, while a 990-byte file sends it to the
                        // incomplete branch.
                        long l3 = task.totalSize;
                        long l4 = task.downloadedBytes.get();
                        long l5 = (new File(task.taskInfo.filePath + task.taskInfo.fileName)).length();
                        new StringBuilder("DownloadManager:setTaskFinished==> id=").append(thread.threadId)
                            .append(" task:").append(task.taskInfo.sequence).append(" Finished").append(" success")
                            .append(" size:").append(l3).append(", finished size: ").append(l4);
                        // 判断文件是否已下载完成
                        if (l3 <= l4 && l5 == l4) {
                            // A negative totalSize is replaced by the downloaded count.
                            if (l3 < 0L) { // 总大小
                                task.totalSize = l4;
                            }
                            task.setStopped(true);
                            task.addElapsedTime(); // 总耗时累计
                            new StringBuilder("DownloadManager:setTaskFinished==> thread count:").append(byte0)
                                .append(" success").append(" size:").append(task.totalSize)
                                .append(", finished size: ").append(task.downloadedBytes.get())
                                .append(" used ").append(task.elapsedTime).append(" ms").append(" , avg rate: ")
                                .append((task.elapsedTime <= 0L ? 0 : (int) ((task.downloadedBytes.get() * 1000L) / task.elapsedTime)) / 1024F)
                                .append("k/s");
                            // Several segment threads may each report Finished; the state check
                            // lets only the first return the reservation and fire the callback.
                            if (task.taskInfo.state != 2) {
                                task.setTaskState((byte) 2);
                                task.errorHandleType = 0;
                                new StringBuilder("DownloadManager:setTaskFinished==> task ").append(task.taskInfo.sequence).append(" success callback and give thread number back");
                                releaseThreads(byte0);
                                taskStateChangeCallBack(task);
                            }
                        } else {
                            // 分段未下载完成
                            // 没有仍在下载的分段
                            if (!hasActiveThread(byte0, adownloadthread)) {
                                // With no segment still running, an incomplete file becomes an
                                // error: range-mode tasks get errorHandleType -2 so dispatchTask
                                // resumes the segments, others -1 so they start over; 607 is used
                                // only when no other code was set.
                                task.setTaskState((byte) 3);
                                if (task.rangeMode)
                                    task.errorHandleType = -2;
                                else
                                    task.errorHandleType = -1;
                                if (task.taskInfo.errCode == 0) {
                                    task.setErrCode(607);
                                }
                                new StringBuilder("task ").append(task.taskInfo.sequence).append(" error callback and give thread number back");
                                releaseThreads(byte0);
                                taskStateChangeCallBack(task);
                            }
                        }
                    } else if (thread.state == DownloadThread.DownloadThreadState.Downloading) {
                        // A thread reporting Downloading moves the task to state 0.
                        task.setTaskState((byte) 0);
                        taskStateChangeCallBack(task);
                    } else { // 下载出错
                        new StringBuilder("DownloadManager:setTaskError==> id=").append(thread.threadId)
                                .append(" task:").append(task.taskInfo.sequence)
                                .append("  fils size:").append(task.totalSize)
                                .append(" error:").append(errorCode);
                        byte byte1 = task.taskInfo.threadNum;
                        DownloadThread adownloadthread1[] = task.threads;
                        task.setErrCode(errorCode);
                        if (task.taskInfo.errCode == 701 ||
                            task.taskInfo.errCode == 705) {
                            task.setRetryLimitReached();
                        }
                        // Without range mode one failed thread fails the whole task: state 3,
                        // fresh-start mark -1 and the reservation returned.
                        if (!task.rangeMode) {
                            task.setTaskState((byte) 3);
                            task.errorHandleType = -1;
                            task.setStopped(true);
                            new StringBuilder("DownloadManager:setTaskError==> task ").append(task.taskInfo.sequence)
                                .append(" not support range and thread is error.");
                            releaseThreads(byte1);
                            taskStateChangeCallBack(task);
                        } else {
                            // With 608 or 416 while other segments still run, this segment is
                            // treated as finished and the error cleared; once no segment runs, the
                            // task is marked past its retry limit and handled like any other
                            // segment error.
                            if (task.taskInfo.errCode == 608 ||
                                task.taskInfo.errCode == 416) {
                                if (hasActiveThread(byte1, adownloadthread1)) {
                                    thread.state = DownloadThread.DownloadThreadState.Finished;
                                    task.setErrCode(0);
                                    return;
                                }
                                task.setRetryLimitReached();
                            }
                            // 出错分段
                            byte byte6 = thread.threadId;
                            // 出错的下载线程
                            DownloadThread downloadthreaderror = adownloadthread1[byte6];
                            // A segment that ended in SomeError is retried in place up to twice:
                            // retryFlag 0 or 1 starts a new thread at rangeFrom plus loadSize with
                            // the flag raised by one and the old cookie; at 2 no new thread is
                            // made.
                            if (downloadthreaderror.retryFlag < 2 && downloadthreaderror.state == DownloadThread.DownloadThreadState.SomeError) {
                                DownloadThread downloadthread2 = new DownloadThread(
                                    this, task, byte6, downloadthreaderror.rangeFrom
                                                        + downloadthreaderror.loadSize, downloadthreaderror.rangeEnd,
                                    downloadthreaderror.retryFlag + 1);
                                downloadthread2.cookie = thread.cookie;
                                adownloadthread1[byte6] = null;
                                adownloadthread1[byte6] = downloadthread2;
                                downloadthread2.start();
                            } else if (!hasActiveThread(byte1, adownloadthread1)) {
                                task.setTaskState((byte) 3);
                                task.errorHandleType = -2;
                                if (!task.isStopped()) {
                                    task.setStopped(true);
                                    new StringBuilder("DownloadManager:setTaskError==> task ").append(task.taskInfo.sequence)
                                        .append(" error callback and give thread number back");
                                    releaseThreads(byte1);
                                    taskStateChangeCallBack(task);
                                }
                            }
                        }
                    }
                } catch (Exception exception1) {
                    // Any exception goes to processHarmlessException instead of reaching the
                    // reporting thread.
                    ExceptionHandler.processHarmlessException(exception1);
                }
            }
        }
    }

    /**
     * True when any of the first segmentCount threads is Downloading or CreatingHttp; the array
     * must hold at least that many non-null threads.
     */
    private static boolean hasActiveThread(int segmentCount,
            DownloadThread[] threads) {
        boolean flag = false;
        for (int i = 0; i < segmentCount; i++)
            if (threads[i].state == DownloadThread.DownloadThreadState.Downloading
                    || threads[i].state == DownloadThread.DownloadThreadState.CreatingHttp) {
                flag = true;
                break;
            }

        return flag;
    }

    /**
     * Falls back to a single thread for the task: a task that had several segments gives all but
     * one reservation back, e.g. 3 segments return 2. The one thread ends at totalSize - 1 and
     * starts only when isRunning is true.
     */
    @Override
    public final synchronized void downloadStartCallBack(DownloadTask task,
            HttpRequests.ResponseResult responseResult, Boolean cached,
            boolean supportsRange, boolean isRunning) {
        synchronized (task) {
            new StringBuilder("downloadWithOneThread task ").append(task).append(" isRunning ").append(isRunning);
            int segmentCount = task.taskInfo.threadNum;
            if (segmentCount != 1)
                task.setBufferMode(1);
            DownloadThread adownloadthread[] = new DownloadThread[task.taskInfo.threadNum];
            // The thread array is rebuilt from threadNum with only its first entry filled.
            DownloadThread downloadthread = adownloadthread[0] = new DownloadThread(
                    this, task, task.totalSize - 1L, responseResult);
            task.threads = adownloadthread;
            if (segmentCount != 1) {
                new StringBuilder("task ").append(task.taskInfo.sequence).append("give ").append(segmentCount - 1).append(" thread back");
                releaseThreads(segmentCount - 1);
            }
            if (isRunning) {
                new StringBuilder("task ").append(task.taskInfo.sequence).append(" ready to download");
                downloadthread.start();
            }
            saveData();
        }
    }

    /**
     * Marks the task failed and returns all its reservations, then lets taskStateChangeCallBack
     * choose between a retry and a final error before the task is flagged stopped.
     */
    @Override
    public final void downloadErrorCallBack(DownloadTask task) {
        new StringBuilder("downloadErrorCallBack task ").append(task.taskInfo.sequence);
        task.setTaskState((byte) 3);
        releaseThreads(task.taskInfo.threadNum);
        taskStateChangeCallBack(task);
        task.setStopped(true);
        saveData();
    }

    @Override
    public final void deleteTaskCallBack(DownloadTask task) {
        // Deletes the task and its file through action 2.
        delete(task, true);
    }

    @Override
    public final void syncTaskReadMark(DownloadTask task) {
        // Only redraws and calls saveData; no list changes.
        taskListener.onRedraw(task);
        saveData();
    }

    @Override
    public final List getSilentTasks() {
        return silentTasks;
    }

    @Override
    public final List getDownloadingSilentTask() {
        // Builds a new list of the silent tasks in states 100, 101, 0 or 102.
        List list = new ArrayList();
        Iterator iterator = silentTasks.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            DownloadTask downloadtask = (DownloadTask) iterator.next();
            if (downloadtask.taskInfo.state == 100
                    || downloadtask.taskInfo.state == 101
                    || downloadtask.taskInfo.state == 0
                    || downloadtask.taskInfo.state == 102) {
                list.add(downloadtask);
            }
        } while (true);
        return list;
    }

    @Override
    public final List getSpecialSilentTasks() {
        return specialSilentTasks;
    }

    @Override
    public final void moveSilentTask(DownloadTask downloadtask) {
        handleAction(downloadtask, false, 12);
    }

    /**
     * Finds the silent entry by sequence rather than by identity, then files the given task by
     * state: 2 to finished, 0 or 101 to downloading, anything else to waiting. With errorType 0
     * later dispatches reserve threads for it as for a normal task.
     */
    private boolean moveSilentToNormal(DownloadTask downloadtask) {
        boolean flag = false;
        int i = 0;
        do {
            if (i >= silentTasks.size()) {
                break;
            }
            DownloadTask downloadtask1 = (DownloadTask) silentTasks
                    .get(i);
            if (downloadtask1.taskInfo.sequence == downloadtask.taskInfo.sequence) {
                downloadtask.errorType = 0; // 普通任务
                byte byte0 = downloadtask.taskInfo.state;
                if (byte0 == 2) {
                    finishedTasks.add(downloadtask);
                } else if (byte0 == 0 || byte0 == 101) {
                    downloadingTasks.add(downloadtask);
                } else {
                    waitingTasks.add(downloadtask);
                }
                silentTasks.remove(i);
                flag = true;
                break;
            }
            i++;
        } while (true);
        return flag;
    }

    @Override
    public final void resumeAllSpecial() {
        // Runs outside handleAction: special silent tasks in states 1 or 3 with fewer than 5
        // failures are dispatched again, and any with 5 or more are deleted with their files.
        // Deleting during the walk is allowed because the CopyOnWriteArrayList iterator walks a
        // snapshot.
        Iterator iterator = specialSilentTasks.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            DownloadTask downloadtask = (DownloadTask) iterator.next();
            if ((downloadtask.taskInfo.state == 1
                    || downloadtask.taskInfo.state == 3) && downloadtask.threadCount < 5) {
                downloadtask.setTaskState((byte) -1);
                downloadtask.setStopped(false);
                dispatchTask(downloadtask);
            }
            if (downloadtask.threadCount >= 5)
                delete(downloadtask, true);
        } while (true);
    }

    @Override
    public final void resumeByChangeOrigin(DownloadTask downloadtask) {

    }

    @Override
    public final void syncTaskAttribute(DownloadTask task) {
        taskListener.onRedraw(task);
        saveData();
    }

    @Override
    public final void setSpecialNet(boolean flag) {
        sSpecialNet = flag;
    }

    /**
     * Creates the directory if needed and the file if missing; a newly created file also resets
     * the task's progress counters. Returns false with errCode 702 when the directory cannot be
     * made, or 703 and an errMsg naming the file when the file cannot be created; an existing file
     * is left as it is.
     */
    private static boolean prepareTaskFile(DownloadTask downloadtask) {
        boolean flag = false;
        File file = new File((new StringBuilder()).append(downloadtask.taskInfo.filePath).toString());
        if (file.exists() || file.mkdirs()) {
            file = new File((new StringBuilder()).append(downloadtask.taskInfo.filePath).append(downloadtask.taskInfo.fileName).toString());
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    downloadtask.resetDownloadedBytes();
                    downloadtask.resetSpeedBytes();
                    downloadtask.resetProgressCounters();
                } catch (Exception exception) {
                    downloadtask.setErrCode(703);
                    downloadtask.errMsg = (new StringBuilder())
                            .append(exception.getMessage()).append(";")
                            .append("filename=").append(downloadtask.taskInfo.fileName).toString();
                    return flag;
                }
            }
            flag = true;
        } else {
            downloadtask.setErrCode(702);
        }
        return flag;
    }

    /**
     * Null until setListener runs.
     */
    ForwardingListener taskListener;
    /**
     * Bound to the thread that built the instance; exitDownloadProc removes mRunnable from it.
     */
    Handler mHandler;
    Runnable mRunnable;
    /**
     * Sum of thread reservations held by dispatched tasks; atomic because callbacks and timers
     * change it from other threads. It can exceed maxThreadCount, since dispatchTask still
     * reserves one thread when none are free.
     */
    private AtomicInteger usedThreadCount;
    /**
     * maxThreadCount sizes the reservation pool at 9; maxDownloadingTasks caps the downloading
     * list, 3 until updateConfig changes it.
     */
    private int maxThreadCount, maxDownloadingTasks;
    /**
     * Runs SpeedTimerTask every 500 ms while a task is connected; null when stopped.
     */
    private Timer speedTimer;
    /**
     * One timer for all pending retries, created on the first retry and kept afterwards.
     */
    private Timer retryTimer;
    /**
     * While true, stopBackoffTimer does not report that nothing is downloading.
     */
    volatile boolean isStopping;
    /**
     * Set when a task reaches state 0; the next failure then resets that task's retry state before
     * a retry is considered.
     */
    boolean pendingReset;
    /**
     * Recheck timer armed by action 17; non-null while a recheck is pending, cleared by
     * stopBackoffTimer.
     */
    Timer backoffTimer;
    /**
     * Reset to 0 when action 17 arms a new timer and by resetErrorRetry when asked.
     */
    int errorRetryCount;
    boolean timerScheduled;

    /**
     * Runs on speedTimer every 500 ms. While something downloads it calls saveTasks at most once
     * per 5 s, then for each task in state 0 or 101 records a speed sample, updates retryRound and
     * lastRetryTime, and sends a progress update.
     */
    final class SpeedTimerTask extends TimerTask {

        @Override
        public final void run() {
            try {
                if (downloadingTasks != null) {
                    // The first tick saves at once; later saves need more than 5000 ms since the
                    // last one.
                    if (0L == lastSampleTime
                            || System.currentTimeMillis() - lastSampleTime > 5000L) {
                        lastSampleTime = System.currentTimeMillis();
                        if (downloadingTasks.size() > 0)
                            saveTasks();
                    }
                    for (int i = 0; i < downloadingTasks.size(); i++) {
                        DownloadTask downloadtask = (DownloadTask) downloadingTasks
                                .get(i);
                        if (downloadtask != null
                                && (downloadtask.taskInfo.state == 0 || downloadtask.taskInfo.state == 101)) {
                            if (downloadtask.segmentSpeeds != null) {
                                // A sample is bytes per second since the last tick: 250000 bytes
                                // over 500 ms gives 1000*250000/500 = 500000, and a negative
                                // result counts as 0.
                                long l = System.currentTimeMillis()
                                        - downloadtask.mLastTime;
                                if (l > 0L) {
                                    int j = (int) ((1000L * (downloadtask.speedBytes
                                            .get() - downloadtask.lastDownloadedBytes)) / l);
                                    if (j < 0)
                                        j = 0;
                                    // Keeps the last 10 samples: the first 10 fill the array,
                                    // later ones shift it left by one and write slot 9.
                                    if (downloadtask.speedSampleIndex < 10) {
                                        downloadtask.segmentSpeeds[downloadtask.speedSampleIndex++] = j;
                                    } else {
                                        for (int i1 = 0; i1 < 9; i1++)
                                            downloadtask.segmentSpeeds[i1] = downloadtask.segmentSpeeds[i1 + 1];

                                        downloadtask.segmentSpeeds[9] = j;
                                    }
                                    // segmentCount becomes the largest sample kept.
                                    if (downloadtask.speedSampleIndex > 0) {
                                        downloadtask.segmentCount = downloadtask.segmentSpeeds[0];
                                        for (int j1 = 0; j1 < downloadtask.speedSampleIndex; j1++)
                                            if (downloadtask.segmentCount < downloadtask.segmentSpeeds[j1])
                                                downloadtask.segmentCount = downloadtask.segmentSpeeds[j1];
                                    }
                                    downloadtask.mLastTime = System
                                            .currentTimeMillis();
                                    downloadtask.lastDownloadedBytes = downloadtask.speedBytes
                                            .get();
                                }
                            }
                            // k is a random percentage chosen by the network type code: 60 to 85
                            // for code 1, 55 to 80 for codes 4 and 5, and 55 to 90 otherwise.
                            int k = 0;
                            switch (NetworkUtils.getNetworkTypeCode()) {
                            case 1:
                                k = 60 + downloadtask.random.nextInt(26);
                                break;

                            case 2:
                            case 3:
                                k = 55 + downloadtask.random.nextInt(36);
                                break;

                            case 4:
                            case 5:
                                k = 55 + downloadtask.random.nextInt(26);
                                break;

                            default:
                                k = 55 + downloadtask.random.nextInt(36);
                                break;
                            }
                            // Example: largest sample 500000 and k 70 give retryRound 350000;
                            // lastRetryTime grows by k percent of the bytes downloaded since
                            // speedWindowStart, then the window moves to the current count.
                            downloadtask.retryRound = downloadtask.segmentCount
                                    * k / 100;
                            long l1 = downloadtask.downloadedBytes.get();
                            downloadtask.lastRetryTime += k
                                    * (l1 - downloadtask.speedWindowStart)
                                    / 100L;
                            downloadtask.speedWindowStart = l1;
                            taskListener.onUpdateProgress(downloadtask);
                        }
                    }

                }
            } catch (Exception exception) {
                ExceptionHandler.processHarmlessException(exception);
            }
        }

        /**
         * 0 means no save has happened yet, so the first tick saves at once when something is
         * downloading.
         */
        public long lastSampleTime;

        SpeedTimerTask() {
            super();
            lastSampleTime = 0L;
        }
    }

}
