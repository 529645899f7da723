/*
 * Starts the PA monitor when smooth stats are enabled and, on the first such start, turns on extra
 * monitors chosen by binary flag strings: the message-time stats printer, and the ANR stack
 * collector while fewer than 10 ANR uploads have been counted since install. The ANR collector
 * buffers stacks and sends them through the crash reporter when the app goes inactive or before
 * exit. The stats printer sorts each message's run time into 14 counters, records slow messages,
 * and sends the counters when the app leaves the foreground. mGlobalContext is set once and is
 * used by both printers for install checks.
 */
package com.uc.base.util.smooth;

import android.content.Context;

import com.uc.base.crash.CrashWrapper;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.business.us.UcParamService;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.StorageHelper;
import com.uc.pa.PA;
import com.uc.pa.PAANRListener;
import com.uc.pa.PAHolder;
import com.uc.pa.PAMsgInfo;
import com.uc.pa.PAMsgListener;
import com.uc.util.base.thread.ThreadManager;
import com.wa.base.wa.WaBody;
import com.wa.base.wa.WaEntry;

public class PAEx {
    /**
     * Upload limit for ANR logs; start() compares the stored count against the same value written
     * as a literal.
     */
    public static final int MAX_ANR_STATS_COUNT = 10;
    /**
     * Parses to 4, so only bit 2 is set, which starts an AnrPrinter in setFlagString.
     */
    public static final String STATS_ANR_LOGGING_FLAG = "0100";
    /**
     * SharedPreferences key counting ANR log uploads; it is reset on a new or replacement install
     * and read at start to decide whether ANR logging runs.
     */
    public static final String STATS_ANR_LOG_COUNT = "anr_count";
    /**
     * Parses to 8, so only bit 3 is set, which starts a StatsPrinter.
     */
    public static final String STATS_MESSAGE_LOGGING_FLAG = "1000";
    /**
     * Also acts as the started-once marker: once it is non-null, later start calls only restart PA
     * and do not add new printers or listeners.
     */
    private static Context mGlobalContext;

    public static void start(Context globalContext) {
        if (SmoothSwitch.isEnableSmoothStats()) {
            PAHolder.getInstance().start();
            // Without this guard each call would register another set of printers with
            // NotificationCenter and PA, which would double the counts and uploads.
            if (mGlobalContext == null) {
                // Must be assigned before setFlagString, because the AnrPrinter constructed there
                // takes this context.
                mGlobalContext = globalContext;
                setFlagString(STATS_MESSAGE_LOGGING_FLAG);
                // A fresh or replacement install sets the count back to 0, so the allowance of ANR
                // uploads starts over.
                if (SystemPermissionUtil.isNewInstall(mGlobalContext) || SystemPermissionUtil.isReplaceInstall(mGlobalContext)) {
                    SharedPreferencesUtil.putLongValue("anr_count", 0);
                }
                // Example: a stored count of 9 still enables ANR logging; a count of 10 or more
                // leaves it off.
                if (SharedPreferencesUtil.getLongValue("anr_count", 0) < 10) {
                    setFlagString(STATS_ANR_LOGGING_FLAG);
                }
            }
        }
    }

    public static void stop() {
        if (SmoothSwitch.isEnableSmoothStats()) {
            // Exit stats are ended while PA is still running; PA is stopped last.
            SmoothStatsUtils.endExit();
            PAHolder.getInstance().stop();
        }
    }

    // Each bit of the binary flag string enables one monitor.
    private static void setFlagString(String flag) {
        // If parsing fails, value stays 0 and no monitor is enabled.
        int value = 0;
        try {
            value = Integer.parseInt(flag, 2);
        } catch (NumberFormatException e) {
            ExceptionHandler.processSilentException(e);
        }

        PA pa = PAHolder.getInstance();
        // Each bit is tested on its own, so one string can enable several monitors; for example
        // "0011" parses to 3 and enables both the log and the dump file.
        if (((value >> 0) & 1) == 1) {
            pa.enableLog(true);
        }
        if (((value >> 1) & 1) == 1) {
            // The dump file name includes the calling thread's id, so dumps from different threads
            // go to separate files.
            pa.enableDumpToFile(StorageHelper.getSDCardPath() + "/pa" + android.os.Process.myTid() + ".log");
        }
        if (((value >> 2) & 1) == 1) {
            new AnrPrinter(mGlobalContext).start();
        }
        if (((value >> 3) & 1) == 1) {
            new StatsPrinter().start();
        }
    }

    /**
     * Collects ANR stack traces reported by PA into a shared buffer and uploads them in one report
     * when the app goes inactive or before exit. The buffer is guarded by its own lock because
     * stacks arrive from PA while uploads run on other threads.
     */
    static class AnrPrinter
        implements INotify
        , PAANRListener {
        private static final int TIME_OUT_TIME = 5000;
        private Context mContext;
        private StringBuffer mLogBuffer = new StringBuffer();
        /**
         * Monitor used only for the exit hand-off: the upload thread notifies on it and the exit
         * thread waits on it.
         */
        Object mSyncObject = new Object();
        /** Set by the exit upload helper when it finishes, so a wait that starts later is skipped. */
        boolean mExitUploadDone;

        public AnrPrinter(Context context) {
            this.mContext = context;
            // Registration happens in the constructor, so the printer receives app events even
            // before start() is called.
            NotificationCenter.getInstance().register(AnrPrinter.this, NotificationIds.BEFORE_EXIT);
            NotificationCenter.getInstance().register(AnrPrinter.this, NotificationIds.APP_FOREGROUND_CHANGED);
            NotificationCenter.getInstance().register(AnrPrinter.this, NotificationIds.APP_ACTIVE_CHANGED);
        }

        public void start() {
            // Passes the calling thread's id, so PA watches the thread that ran PAEx.start.
            PAHolder.getInstance().registerPAANRListener(this.mContext, this, 2000, Thread.currentThread().getId());
        }

        @Override
        public void anrStack(String stack) {
            // Stacks of 100 characters or fewer are dropped; each kept stack is followed by a
            // separator line so reports can be split apart.
            if (stack != null && stack.length() > 100) {
                synchronized (mLogBuffer) {
                    mLogBuffer.append(stack);
                    mLogBuffer.append("<><><><><><><><><><><><><><><><><><><><><><><><>\n");
                }
            }
        }

        @Override
        public void notify(NotificationEvent event) {
            // The upload runs on a new thread while this thread waits up to 5 seconds, so a slow
            // network cannot block exit longer than that. The helper marks the upload done and
            // notifies the waiting thread when it finishes; no thread is interrupted.
            if (event.id == NotificationIds.BEFORE_EXIT) {
                // Reset before the helper thread starts, so a true value left from an earlier exit
                // cannot skip this wait.
                mExitUploadDone = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadANRLog();
                        synchronized (mSyncObject) {
                            mExitUploadDone = true;
                            mSyncObject.notify();
                        }
                    }
                }).start();
                try {
                    synchronized (mSyncObject) {
                        // Any exception from the wait is swallowed so exit goes on.
                        if (!mExitUploadDone) {
                            mSyncObject.wait(5000);
                        }
                    }
                } catch (Throwable t) {
                }
            } else if (event.id == NotificationIds.APP_ACTIVE_CHANGED) {
                // extObj must be a Boolean; when it is false, the upload is handed to
                // ThreadManager.execute and does not run on the notifying thread.
                if (!((Boolean) event.extObj).booleanValue()) {
                    ThreadManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            uploadANRLog();
                        }
                    });
                }
            } else if (event.id == NotificationIds.APP_FOREGROUND_CHANGED) {
            }
        }

        public void uploadANRLog() {
            boolean isNetworkAvailable = false;
            try {
                // Any error from the network check counts as no network, so nothing is uploaded or
                // counted.
                isNetworkAvailable = NetworkUtil.isNetworkConnected();
            } catch (Throwable t) {
            }
            // The count is raised only when the buffer reaches the size limit, so a buffer below
            // it does not use up one of the 10 allowed uploads.
            if (isNetworkAvailable && SmoothSwitch.isEnableUploadANRStats() && mLogBuffer.length() >= 200) {
                // The count is stored in SharedPreferences and read by PAEx.start on a later
                // launch; once it reaches 10, no AnrPrinter is started.
                long anrCount = SharedPreferencesUtil.getLongValue(STATS_ANR_LOG_COUNT, 0);
                anrCount++;
                SharedPreferencesUtil.putLongValue(STATS_ANR_LOG_COUNT, anrCount);
                doReportANRLog();
            }
        }

        private void doReportANRLog() {
            synchronized (mLogBuffer) {
                // The length is checked again under the lock because another thread may have
                // emptied the buffer since the unlocked check.
                if (mLogBuffer.length() >= 200) {
                    CrashWrapper.reportLog(mLogBuffer);
                    // Clearing after the report keeps the same stacks from being sent again on the
                    // next inactive or exit event.
                    mLogBuffer.delete(0, mLogBuffer.length());
                }
            }
        }
    }

    /**
     * Receives a PAMsgInfo for each message PA observes, counts it into one of 14 run-time
     * buckets, and for messages at or above mThreshold appends a text record and sends a WA event.
     * When the app goes to the background it sends the bucket counts, resets them, and asks
     * SmoothStatsUtils to upload.
     */
    private static class StatsPrinter implements INotify, PAMsgListener {
        private static final String SEPARATOR = ",";
        private static final String STARTCHAR = "#";
        private static final int TIME_100 = 100;
        private static final int TIME_1000 = 1000;
        private static final int TIME_1500 = 1500;
        private static final int TIME_2000 = 2000;
        private static final int TIME_800 = 800;
        /**
         * Static, so the value is shared by every instance; it is set only when STARTUP_FINISHED
         * arrives.
         */
        private static boolean mHasFinishedFirstDraw;
        private static boolean mIsNewOrReplaceInstall;
        private StringBuilder mBuilder;
        private StringBuilder mMsgBuilder;
        /**
         * One counter per run-time bucket, indexed 0 to 13 as assigned in msg.
         */
        private long[] mStates;
        private long[] mStatesStartupFinished;
        /**
         * Messages running at least this many milliseconds (100) get an individual record and WA
         * event.
         */
        private long mThreshold;

        public StatsPrinter() {
            this.mStatesStartupFinished = new long[14];
            this.mStates = new long[14];
            this.mThreshold = 100;
            // Both builders come from SmoothStatsUtils, so the records appended here are held by
            // that class.
            this.mBuilder = SmoothStatsUtils.getLooperStringBuilder();
            this.mMsgBuilder = SmoothStatsUtils.getLooperMsgBuilder();
            NotificationCenter.getInstance().register(this, NotificationIds.APP_FOREGROUND_CHANGED);
            NotificationCenter.getInstance().register(this, NotificationIds.BEFORE_EXIT);
            NotificationCenter.getInstance().register(this, NotificationIds.STARTUP_FINISHED);
        }

        public void start() {
            PAHolder.getInstance().registerPAMsgListener(this);
        }

        private final void stats(int index) {
            // An index outside either array is ignored, not counted.
            if (index < this.mStatesStartupFinished.length && index < this.mStates.length) {
                // The startup-finished counters grow only after STARTUP_FINISHED has set the flag;
                // mStates counts every message.
                if (mHasFinishedFirstDraw) {
                    this.mStatesStartupFinished[index] += 1L;
                }

                this.mStates[index] += 1L;
            }
        }

        @Override
        public void msg(PAMsgInfo mi) {
            if (mi != null) {
                long rt = mi.runTime;
                // Run times over 600000 ms are discarded without being counted or recorded.
                if (rt > 600000L) {
                    return;
                }

                // Buckets: index 0 is 0–49 ms, index 1 is 50–99, indexes 2 to 10 are 100 ms steps
                // up to 999, index 11 is 1000–1499, index 12 is 1500–1999, and index 13 is 2000
                // and above. For example, rt = 350 goes to index 4. A negative rt matches no
                // branch.
                if (rt >= 0L && rt < 50L) {
                    this.stats(0);
                } else if (rt >= 50L && rt < 100L) {
                    this.stats(1);
                } else if (rt >= 100L && rt < 200L) {
                    this.stats(2);
                } else if (rt >= 200L && rt < 300L) {
                    this.stats(3);
                } else if (rt >= 300L && rt < 400L) {
                    this.stats(4);
                } else if (rt >= 400L && rt < 500L) {
                    this.stats(5);
                } else if (rt >= 500L && rt < 600L) {
                    this.stats(6);
                } else if (rt >= 600L && rt < 700L) {
                    this.stats(7);
                } else if (rt >= 700L && rt < 800L) {
                    this.stats(8);
                } else if (rt >= 800L && rt < 900L) {
                    this.stats(9);
                } else if (rt >= 900L && rt < 1000L) {
                    this.stats(10);
                } else if (rt >= 1000L && rt < 1500L) {
                    this.stats(11);
                } else if (rt >= 1500L && rt < 2000L) {
                    this.stats(12);
                } else if (rt >= 2000L) {
                    this.stats(13);
                }

                if (rt >= this.mThreshold && this.mMsgBuilder != null) {
                    int type = -1;
                    // Example: rt = 1200 gives type 2, and rt = 150 gives type 3.
                    if (rt >= 2000L) {
                        type = 0;
                    } else if (rt >= 1500L) {
                        type = 1;
                    } else if (rt >= 1000L) {
                        type = 2;
                    } else if (rt >= 100L) {
                        type = 3;
                    }

                    // 1: new or replace install, 2: after first draw, 3: before first draw
                    int st_type = 1;
                    // Before STARTUP_FINISHED both flags are false, so messages from early startup
                    // are tagged 3.
                    if (!mIsNewOrReplaceInstall) {
                        if (mHasFinishedFirstDraw) {
                            st_type = 2;
                        } else {
                            st_type = 3;
                        }
                    }

                    // Each record starts with "#" and has no line break, for example
                    // "#ex=2,tp=3,tg=...,cb=...,wt=...,rt=150,ct=..."; records are appended back
                    // to back.
                    this.mMsgBuilder.append("#");
                    this.mMsgBuilder.append("ex=" + st_type + ",");
                    this.mMsgBuilder.append("tp=" + type + ",");
                    this.mMsgBuilder.append("tg=" + mi.target + ",");
                    this.mMsgBuilder.append("cb=" + mi.callback + ",");
                    this.mMsgBuilder.append("wt=" + mi.what + ",");
                    this.mMsgBuilder.append("rt=" + rt + ",");
                    this.mMsgBuilder.append("ct=" + mi.cpuTime);

                    // The event carries the type, target, callback, message id and st_type; run
                    // time and CPU time appear only in the text record.
                    WaEntry.recordStat("infoflowdev", new WaBody().put("ev_ct", "pf_analysis").put("ev_ac", "pa_static").put("type", String.valueOf(type)).put("target", mi.target).put("callback", mi.callback).put("msgid", mi.what).put("st_type", String.valueOf(st_type)).build(), new String[0]);
                }
            }
        }

        @Override
        public void notify(NotificationEvent event) {
            if (event.id == NotificationIds.APP_FOREGROUND_CHANGED) {
                // On going to the background, the counters are sent first and then the upload
                // runs; any throwable from the upload is swallowed so notification handling
                // continues.
                if (!((Boolean) event.extObj).booleanValue()) {
                    this.save();

                    try {
                        SmoothStatsUtils.uploadStats();
                    } catch (Throwable t) {
                    }
                }
            } else if (event.id == NotificationIds.STARTUP_FINISHED) {
                // The install state is fixed at startup: on a new or replacement install,
                // mHasFinishedFirstDraw stays false, so startup-finished counting never begins in
                // that session.
                mIsNewOrReplaceInstall = SystemPermissionUtil.isNewInstall(mGlobalContext) || SystemPermissionUtil.isReplaceInstall(mGlobalContext);
                if (mIsNewOrReplaceInstall) {
                    mHasFinishedFirstDraw = false;
                } else {
                    mHasFinishedFirstDraw = true;
                }
            }

        }

        private void save() {
            if (SmoothSwitch.isEnableSmoothStats()) {
                String berfromUpdate = UcParamService.getInstance().getUcParam("switch_pa_monitor");
                // Comparing from the literal side means a null parameter simply turns the report
                // off.
                if ("1".equals(berfromUpdate)) {
                    int freeMem = HardwareUtil.getFreeMemory();
                    // This local shadows the static field of the same name and is recomputed here
                    // from the current install state.
                    int mIsNewOrReplaceInstall;
                    if (SystemPermissionUtil.isNewInstall(mGlobalContext) || SystemPermissionUtil.isReplaceInstall(mGlobalContext)) {
                        mIsNewOrReplaceInstall = 1;
                    } else {
                        mIsNewOrReplaceInstall = 0;
                    }

                    WaBody wm = (new WaBody()).put("ev_ct", "pf_analysis").put("ev_ac", "pa_percent").put("pa_type", mIsNewOrReplaceInstall != 0 ? "1" : "0").put("mem", String.valueOf(freeMem));
                    if (this.mStates != null) {
                        for (int i = 0; i < this.mStates.length; ++i) {
                            // Counters are sent as states0 to states13 and each is reset to 0, so
                            // every report covers only the messages since the previous save.
                            wm.put("states" + i, String.valueOf(this.mStates[i]));
                            this.mStates[i] = 0L;
                        }
                    }

                    WaEntry.recordStat("infoflowdev", wm, new String[0]);
                }
            }

        }

        static {
            mHasFinishedFirstDraw = false;
        }
    }
}
