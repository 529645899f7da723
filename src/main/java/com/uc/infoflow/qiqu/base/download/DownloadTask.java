/*
 * Holds the state of one download: a DownloadTaskInfo with the values that travel through parcels,
 * plus in-memory byte counters, retry bookkeeping, speed samples and the DownloadThread objects
 * working on the task. Both public constructors create the AtomicLong counters, which
 * canSwitchUrl, restartTask and resetSegmentStats use. State changes made through setTaskState are
 * also appended to stateHistory. shouldRetryOnError decides retries from rangeMode, retryEnabled,
 * retryCount and the two retry timestamps; resetRetryState and setRetryLimitReached set those
 * fields so that the next check allows or refuses a retry. Two tasks are equal when their url,
 * filePath and fileName match.
 */
package com.uc.infoflow.qiqu.base.download;

import java.util.HashMap;
import java.util.Random;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载任务实体类
 *
 */
public final class DownloadTask {

    private static final String TAG = DownloadTask.class.getSimpleName();

    /**
     * 下载任务信息
     */
    public DownloadTaskInfo taskInfo = new DownloadTaskInfo();

    /**
     * 额外添加的键值对
     */
    public HashMap extras;

    boolean resumable = true;

    byte errorHandleType = 0;

    /**
     * Set to 0 by resetProgressCounters, together with retryRound and lastRetryTime.
     */
    long speedWindowStart;

    long lastRetryTime;

    String responseHeader;

    int retryRound;

    /**
     * 线程数量
     */
    int threadCount = 0;

    /**
     * 重试次数
     */
    int retryCount = 0;
    
    int segmentCount;

    String errMsg;

    /**
     * 重试开始时间
     */
    long retryStartTime = -1L;

    /**
     * 上一次重试的时间
     */
    long lastRetryTimestamp = -1L;

    /**
     * 任务绑定的定时任务，取消时置空
     */
    Object timerTask = null;

    /**
     * 下载的文件总大小
     */
    long totalSize = 1L;

    /**
     * Starts at 0 in both constructors; restartTask and resetDownloadedBytes zero it, and
     * resetSegmentStats takes it as the baseline for lastDownloadedBytes.
     */
    AtomicLong downloadedBytes = null;

    AtomicLong speedBytes = null;

    /**
     * Volatile; cancelTimerTask sets it to true and resetRetryState clears it.
     */
    protected volatile boolean cancelled = false;

    /**
     * 下载任务绑定的下载线程
     */
    DownloadThread[] threads = null;

    /**
     * 是否成功开启断点续传模式
     */
    boolean rangeMode = false;

    /**
     * 是否暂停的标志
     */
    boolean paused = false;

    /**
     * 文件类型（content-type）
     */
    String mimeType = null;

    long lastDownloadedBytes = 0L;

    long mLastTime = 0L;

    /**
     * 保存比较近的速度值，有10个元素
     */
    int[] segmentSpeeds = new int[10];

    /**
     * Position in segmentSpeeds; resetSegmentStats sets it back to 0.
     */
    int speedSampleIndex = 0;

    /**
     * 计算耗时的起始时间
     */
    long pauseStartTime = 0L;

    /**
     * 下载总耗时
     */
    long elapsedTime = 0L;

    /**
     * 当前速度
     */
    long lastSpeed = 0L;

    /**
     * 任务最近一次活跃的时间
     */
    protected long lastActiveTime = 0L;

    long notifyTime = 0L;

    /**
     * task progress(%)
     */
    public int mProgress = 0;

    protected boolean fixedSegment = false;

    /**
     * 任务是否已经停止
     */
    protected boolean stopped = false;

    /**
     * 任务失败后是否支持重试
     */
    private boolean retryEnabled = true;

    /**
     * 任务当前错误类型
     */
    byte errorType = 0;

    /**
     * 任务上一次错误类型
     */
    byte lastErrorType = 0;

    /**
     * 临时文件保存路径
     */
    String tempPath = null;

    /**
     * 任务是否通过通知管理器发送通知
     */
    boolean notified = false;

    boolean retryOnError = false;

    /**
     * 是否进入自动恢复的状态
     */
    boolean autoResume = true;

    /**
     * Only bit 0 is touched in the shown code, and it is cleared by clearStartedFlag.
     */
    private int flags = 0;

    int connectTimes = 0;

    private int mFrom = 0;

    /**
     * 正在处理的当前线程
     */
    DownloadThread currentThread = null;

    /**
     * Field initializers run before the constructor body, so this starts from the default
     * DownloadTaskInfo's state of -1, even when the first constructor then installs an info with
     * another state.
     */
    private StringBuilder stateHistory = new StringBuilder(String.valueOf(taskInfo.state));

    final Random random = new Random();

    /** All retries of this task, counted with retryCount but never reset. */
    int retryTotal;

    /** Set by each retry: true starts the file over, false resumes its segments. */
    boolean restartDownload = true;

    /** A second address of the same file, tried on some retries. */
    String backupUrl;

    /** The address can change only while nothing of the file has been written. */
    final boolean canSwitchUrl() {
        return downloadedBytes.get() == 0L;
    }

    /** Downloads from the backup address, or again from the original one. */
    final void setUseBackupUrl(boolean useBackup) {
        // originUrl is set from taskUrl by the five-argument constructor, so false restores the
        // address the task was created with.
        taskInfo.url = useBackup ? backupUrl : taskInfo.originUrl;
    }

    /**
     * Adopts the given info as is and does not touch stateHistory; both counters must be created
     * here because canSwitchUrl and the reset methods dereference them.
     */
    public DownloadTask(DownloadTaskInfo downloadTaskInfo) {
        taskInfo = downloadTaskInfo;
        downloadedBytes = new AtomicLong(0L);
        speedBytes = new AtomicLong(0L);
    }
    /**
     * 外部调用的构造函数
     * 提交下载任务
     * @param taskUrl            下载的链接
     * @param topDirectory      文件保存的目录
     * @param fileName          文件保存的文件名称
     * @param postMethod        请求方式
     * @param headContentType   请求文件的内容类型
     */
    public DownloadTask(String taskUrl, String topDirectory, String fileName, String postMethod, String headContentType) {
        // Builds a fresh single-threaded GET-style info: threadNum 1 makes getBufferSize use the
        // whole totalSize, and originUrl keeps a copy of the url for setUseBackupUrl(false).
        taskInfo.sequence = 0;
        taskInfo.url = taskUrl;
        taskInfo.referer = null;
        taskInfo.redirectUrl = null;
        taskInfo.filePath = topDirectory;
        taskInfo.fileName = fileName;
        taskInfo.method = postMethod;
        taskInfo.originUrl = taskUrl;
        taskInfo.threadNum = 1;
        taskInfo.extraData = null;
        taskInfo.mimeType = headContentType;
        downloadedBytes = new AtomicLong(0L);
        speedBytes = new AtomicLong(0L);
    }

    protected final void updateLastActiveTime() {
        lastActiveTime = System.currentTimeMillis();
    }

    protected final void setStopped(boolean isStopped) {
        stopped = isStopped;
    }

    protected final boolean isStopped() {
        return stopped;
    }

    /**
     * Sets the timestamps to 1 rather than -1 so that shouldRetryOnError skips its first-attempt
     * branch, and retryCount 3 then fails every "< 3" test, so every later check returns false
     * until resetRetryState.
     */
    protected final void setRetryLimitReached() {
        retryCount = 3;
        retryStartTime = 1L;
        lastRetryTimestamp = 1L;
    }

    /**
     * Threads are stopped and elapsed time is added only for states 0 and 101; currentThread is
     * stopped and the state set to 1 in every case.
     */
    protected final void pause() {
        if(taskInfo.state == 0 || taskInfo.state == 101){
            if(threads != null) {
                for(int i = 0; i < threads.length; i++){
                    if(threads[i] != null){
                        threads[i].destroyThread();
                    }
                }
            }
            addElapsedTime();
        }
        if (currentThread != null) {
            currentThread.destroyThread();
        }
        setTaskState((byte) 1);
    }

    protected final void restartTask() {
        // The error code goes back to 0 and the state to 101 before anything else. Without
        // rangeMode the download cannot continue from its stored offset, so the byte counters, bit
        // 0 of flags and the progress counters are cleared.
        setErrCode(0);
        setTaskState((byte) 101);
        if (!rangeMode) {
            downloadedBytes.set(0L);
            speedBytes.set(0L);
            clearStartedFlag();
            resetProgressCounters();
        }
    }

    /**
     * Synchronized because StringBuilder is not thread-safe, so each state and its history entry
     * are written together; writing taskInfo.state directly bypasses stateHistory.
     */
    public final synchronized void setTaskState(byte state) {
        taskInfo.state = state;
        stateHistory.append(",").append(state);
    }

    protected final void resetDownloadedBytes() {
        downloadedBytes.set(0L);
    }

    protected final void resetSpeedBytes() {
        speedBytes.set(0L);
    }

    protected final void setBufferMode(int bufferMode) {
        // Narrowed to byte; getBufferSize reads this value as threadNum.
        taskInfo.threadNum = (byte) bufferMode;
    }

    public final void setFileName(String fileName) {
        taskInfo.fileName = fileName;
    }

    protected final void setRangeEnabled(boolean enabled) {
        // Both flags move together, so false also makes shouldRetryOnError refuse every retry.
        rangeMode = enabled;
        retryEnabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only url, filePath and fileName are compared, each null-equal-to-null, so tasks with
        // different sequence or state still count as equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DownloadTask okDownloadTask = (DownloadTask) obj;
        boolean urlSame = (taskInfo.url == null ? okDownloadTask.taskInfo.url == null : taskInfo.url
                .equals(okDownloadTask.taskInfo.url));
        boolean fileSame = (taskInfo.filePath == null ? okDownloadTask.taskInfo.filePath == null : taskInfo.filePath
                .equals(okDownloadTask.taskInfo.filePath));
        boolean nameSame = (taskInfo.fileName == null ? okDownloadTask.taskInfo.fileName == null : taskInfo.fileName
                .equals(okDownloadTask.taskInfo.fileName));
        return urlSame && fileSame && nameSame;
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals so equal tasks hash alike; with all three null the
        // result is (0 + 427) * 61 * 61 = 1588867.
        int result = (taskInfo.url != null ? taskInfo.url.hashCode() : 0);
        result += 427;
        result *= 61;
        result += (taskInfo.filePath != null ? taskInfo.filePath.hashCode() : 0);
        result *= 61;
        result += (taskInfo.fileName != null ? taskInfo.fileName.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "DownloadTask [seq=" + taskInfo.sequence + ", fileName=" + taskInfo.fileName + ", taskState="
                + taskInfo.state + ", errorHandleType=" + errorHandleType + "]";
    }
    
    protected final void resetProgressCounters() {
        retryRound = 0;
        lastRetryTime = 0L;
        speedWindowStart = 0L;
    }

    protected final void resetSegmentStats() {
        speedSampleIndex = 0;
        // Zeroes all ten speed samples and takes the current byte count as the new baseline.
        lastDownloadedBytes = downloadedBytes.get();

        if (segmentSpeeds != null) {
            for (int i = 0; i < segmentSpeeds.length; i++) {
                segmentSpeeds[i] = 0;
            }
        }
    }

    /**
     * now is the current time in ms, and -1 skips the time check. The first attempt is always
     * allowed. After that, at most 3 attempts, each 10 s or more after lastRetryTimestamp: with a
     * last retry at 50,000, a call at 59,999 is refused and one at 60,000 is allowed. Retries need
     * either rangeMode or retryEnabled.
     */
    final boolean shouldRetryOnError(long now) {
        boolean allowed = false;

        new StringBuilder("Task:shouldRetryOnError==>range =").append(rangeMode).append("; retry = ")
                .append(retryEnabled).append("; count =").append(retryCount).append("; currenttimestamp = ")
                .append(now);
        if (rangeMode || retryEnabled) {
            // Treated as a first attempt when no retry is counted or either timestamp is -1, which
            // is the shape resetRetryState leaves; no count or time limit applies.
            if (retryCount <= 0 || retryStartTime == -1L || lastRetryTimestamp == -1L) {
                allowed = true;
            } else if (now == -1L && retryCount < 3) {
                allowed = true;
            } else {
                if (retryCount < 3 && now - lastRetryTimestamp >= 10000L) {
                    allowed = true;
                }
            }
        }
        return allowed;
    }

    protected final void resetRetryState() {
        // Putting both timestamps and the count back makes the next shouldRetryOnError call take
        // its first-attempt branch.
        retryStartTime = -1L;
        lastRetryTimestamp = -1L;
        retryCount = 0;
        cancelled = false;
    }

    protected final long getRetryDelay() {
        // A retryCount of 0 through 6 waits 10000 ms, and 7 or more waits 20000 ms.
        return retryCount <= 6 ? 10000L : 20000L;
    }

    protected final void setErrCode(int errCode) {
        taskInfo.errCode = errCode;
    }

    protected final void addElapsedTime() {
        elapsedTime = elapsedTime + (System.currentTimeMillis() - pauseStartTime);
    }

    protected final void setRetryOnError(boolean retry) {
        retryOnError = retry;
    }

    protected final void clearStartedFlag() {
        // 1 ^ 0xffffffff is ~1, so only bit 0 is cleared and every other bit is kept.
        flags = flags & (1 ^ 0xffffffff);
    }

    protected final void cancelTimerTask() {
        // timerTask is stored as Object and must hold a TimerTask here; cancelled is set only when
        // one was present, and nulling the field makes a second call do nothing.
        TimerTask timerTask = (TimerTask) this.timerTask;
        if (timerTask != null) {
            timerTask.cancel();
            cancelled = true;
            this.timerTask = null;
        }
    }

    protected final boolean isHttpClientError() {
        boolean clientError = false;
        int errCode = taskInfo.errCode;
        // Codes 400 through 499 count, plus exactly 608 and 709: 404 gives true and 500 gives
        // false.
        if (errCode >= 400 && errCode < 500 || errCode == 608 || errCode == 709) {
            clientError = true;
        }
        return clientError;
    }
    public static final class DownloadRequestFactory {
        /**
         * The second argument becomes filePath and the third fileName. Requests use GET, with mime
         * type application/octet-stream and source set to the given source.
         */
        public static DownloadTask create(String taskUrl, String downloadPath, String topDir, int source) {
            DownloadTask downloadTask = new DownloadTask(taskUrl, downloadPath, topDir, "GET",
                    "application/octet-stream");
            // Every task the factory builds gets threadNum 1 from the constructor.
            downloadTask.taskInfo.source = source;
            return downloadTask;
        }
    }
}
