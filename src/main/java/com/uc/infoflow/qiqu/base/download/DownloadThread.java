/*
 * Runs one step of a download on its own thread, in one of two modes chosen by the constructor. In
 * probe mode it sends a first HTTP request to learn the file length and whether ranges are served,
 * creates an empty target file, checks free space, and reports the outcome through
 * downloadStartCallBack or downloadErrorCallBack. In transfer mode it streams the body into the
 * file, either as one whole-body stream or as repeated Range requests for a slice, and reports
 * each state change through threadCallback. Transfer threads share the task's downloadedBytes and
 * speedBytes counters by reference, so every thread of a task adds into the same totals.
 * destroyThread clears a volatile flag that all read loops check, and every transfer path ends in
 * a finally block that closes the file and connection and sends one last threadCallback.
 */
package com.uc.infoflow.qiqu.base.download;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.base.download.net.HttpConnection;
import com.uc.infoflow.qiqu.base.download.net.HttpConnectionException;
import com.uc.infoflow.qiqu.base.download.net.HttpErrorMapper;
import com.uc.infoflow.qiqu.base.download.net.HttpRequests;
import com.uc.util.base.log.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class DownloadThread extends Thread {
    /**
     * Read buffer sizes in KB. Index 0 (16 KB) is the starting buffer and the chunk size
     * seekResumeOffset scans with, and adjustBuffer picks among the three by measured speed.
     */
    public static final short[] bufferSizesKb = {16, 64, 128};

    /**
     * CreatingHttp is set when transfer mode begins and Downloading once a stream is about to be
     * read. Finished, SomeError and Stopped are end states, reported with the last threadCallback.
     */
    public enum DownloadThreadState {
        CreatingHttp, Downloading, Finished, SomeError, Stopped
    }

    /**
     * Used as follows in this class: downloadStartCallBack ends a successful probe,
     * downloadErrorCallBack reports a failed probe (only while still running), threadCallback
     * carries every transfer state change, deleteTaskCallBack follows a length mismatch on retry,
     * and taskStateChangeCallBack follows task state 101.
     */
    public interface DownloadCallBack {

        /**
         * rangable is false for files up to 921600 bytes and for 200 replies. For a 206 reply it
         * is true only when taskInfo.threadNum is greater than 1.
         */
        void downloadStartCallBack(DownloadTask task,
                                   HttpRequests.ResponseResult connectionInfo,
                                   Boolean rangable, boolean rangeMode, boolean running);

        void downloadErrorCallBack(DownloadTask task);

        /**
         * errorID is 0 when reporting progress or a clean finish. Otherwise it is the error code
         * left in the connection result.
         */
        void threadCallback(DownloadTask task, DownloadThread thread, int errorID);

        void deleteTaskCallBack(DownloadTask task);

        void taskStateChangeCallBack(DownloadTask task);
    }

    private DownloadCallBack callback = null;
    private DownloadTask task;

    /**
     * Starts as the task's cookie. In ranged mode it is replaced by the Cookie request property
     * read back from each new connection.
     */
    String cookie = null;
    /**
     * Rewritten on each openDownloadConnection call, to task.tempPath when task.retryOnError is
     * set and otherwise to taskInfo.url.
     */
    private String url;
    /**
     * Same AtomicLong object as task.downloadedBytes: bytes confirmed written to disk, summed over
     * all transfer threads of the task.
     */
    private AtomicLong savedSize; // current loaded size;
    /**
     * Same object as task.speedBytes: bytes read from the network. It is reset to savedSize before
     * reading and incremented on every read, so the gap between the two is data read but not yet
     * written.
     */
    private AtomicLong netSize;
    /**
     * Held as a byte, so the int passed in is truncated. It is sent as the request id, and
     * seekResumeOffset multiplies the task's block size by it.
     */
    byte threadId;
    /**
     * rangeFrom is the file offset this thread starts writing at, and rangeEnd - rangeFrom is the
     * byte count it must deliver. seekResumeOffset may move rangeFrom back. A rangeEnd of 0 or
     * less skips the already-complete check in run.
     */
    long rangeFrom, rangeEnd;
    long loadSize; // bytes this thread has written
    DownloadThreadState state = DownloadThreadState.Downloading;
    /**
     * Taken from the constructor's retryTime. It is reset to 0 after each written buffer and set
     * to 2 by handleDownloadException for I/O errors and for error code 416.
     */
    byte retryFlag = 0;// 0: data received; 2: set on I/O or range errors
    /**
     * 300 KB (307200 bytes). It sets the length of the probe range and, in non-ranged mode, how
     * many written bytes pass between buffer adjustments.
     */
    private int speedThreshold = 300 * 1024;
    /**
     * Volatile because destroyThread clears it from another thread while the read loops poll it.
     */
    private volatile boolean running = true;
    /**
     * Preset by the third constructor so the transfer reuses the probe's open connection. In probe
     * mode it stores the probe result.
     */
    private HttpRequests.ResponseResult connectionInfo = null;
    private RandomAccessFile randomAccessFile = null;
    private InputStream inputStream = null;
    /**
     * Cleared only while seekResumeOffset is rewriting rangeFrom and savedSize in ranged mode. It
     * is restored afterwards and in the ranged finally block.
     */
    boolean writable = true;
    private boolean isRequest = false;

    /**
     * Bytes read by this thread over all of its ranged connections. It is never reset, and once it
     * reaches rangeEnd - rangeFrom the fill loop stops reading.
     */
    private long rangeReadSize;

    /**
     * Transfer thread for the slice starting at rangeFrom, with rangeEnd - rangeFrom bytes to
     * fetch. It opens its own connection when run.
     */
    public DownloadThread(DownloadCallBack callback, DownloadTask task,
                          int threadId, long rangeFrom, long rangeEnd, int retryTime) {
        this.callback = callback;
        this.task = task;

        this.url = task.taskInfo.url;
        this.cookie = task.taskInfo.cookie;

        this.savedSize = task.downloadedBytes;
        this.netSize = task.speedBytes;

        this.threadId = (byte) threadId;
        this.rangeFrom = rangeFrom;
        this.rangeEnd = rangeEnd;

        this.retryFlag = (byte) retryTime;
    }

    /**
     * Request type thread
     */
    public DownloadThread(DownloadCallBack callback, DownloadTask task) {
        this.callback = callback;
        this.task = task;
        this.url = task.taskInfo.url;
        this.cookie = task.taskInfo.cookie;
        isRequest = true;
    }

    /**
     * Transfer thread that continues on the probe's connection with threadId 0, starting at offset
     * 0 and ending at rangeEnd.
     */
    public DownloadThread(DownloadCallBack callback, DownloadTask task, long rangeEnd,
                          HttpRequests.ResponseResult connectionInfo) {
        this.callback = callback;
        this.task = task;
        this.url = task.taskInfo.url;
        this.cookie = task.taskInfo.cookie;

        this.savedSize = task.downloadedBytes;
        this.netSize = task.speedBytes;

        threadId = 0;
        this.rangeFrom = 0;
        this.rangeEnd = rangeEnd;

        this.retryFlag = 0;

        this.connectionInfo = connectionInfo;

    }

    @Override
    public final void run() {
        // Does nothing and reports nothing if destroyThread ran before the thread started.
        // Otherwise it branches on isRequest.
        Log.d("DownloadThread", "DownloadThread:run running=" + running + " isRequest=" + isRequest + " task " +
                task.taskInfo.sequence);
        if (running) {
            if (isRequest) {
                Log.i("DownloadThread", "DownloadThread:request() " + task.taskInfo.fileName + ": create file [" + System.currentTimeMillis() + "]");
                Log.i("DownloadThread", "DownloadThread:request()==>start:task " + task.taskInfo.sequence + ", url:\"" + task.taskInfo.url + "\", preparing");

                // Resets the task's timing before the probe starts.
                task.pauseStartTime = System.currentTimeMillis();
                task.elapsedTime = 0;

                // Task state 100 is set before probing, and 101 follows once the probe has a
                // usable, non-empty response.
                task.setTaskState((byte) 100);
                // Asks only for the first speedThreshold bytes ("bytes=0-307199"). A 206 reply
                // then proves that ranges are served and carries the full length in Content-Range.
                HttpRequests.ResponseResult connectionInfo = openDownloadConnection("bytes=0" + '-' + (speedThreshold - 1), 0);

                Log.i("DownloadThread", "DownlaodThread:request()==>Task Thread First Request task:" + task);
                if (running) {// 被destroy后不再进行操作
                    // If the ranged probe produced no connection, it tries once more without a
                    // Range header. If that also fails, the probe ends in onRequestError.
                    if (null == connectionInfo.connection) {
                        connectionInfo = openDownloadConnection(null, 0);
                    }
                    if (null == connectionInfo.connection) {
                        Log.d("DownloadThread", "null == connectionInfo.httpConnection, onRequestError and return!");
                        onRequestError(connectionInfo);
                        return;
                    }
                    this.connectionInfo = connectionInfo;
                    boolean requestFailed = false;
                    try {
                        if (null != connectionInfo.connection) {
                            // When the task is on an errorType 3 retry and the length the server
                            // now reports differs from the stored totalSize, the task fails with
                            // 607, further retries are stopped, and the callback is asked to
                            // delete the task.
                            if (task.errorType == 3 && (206 == connectionInfo.responseCode || 200 == connectionInfo.responseCode)
                                    && task.totalSize != HttpRequests.getContentRangeLength(connectionInfo.connection)) {
                                connectionInfo.errorCode = 607;
                                task.setRetryLimitReached();
                                onRequestError(connectionInfo);
                                if (null != callback) {
                                    callback.deleteTaskCallBack(task);
                                }
                                return;
                            }
                            // For 206 the length comes from Content-Range, and ranges are enabled.
                            // For 200 it comes from Content-Length. If the task was already in
                            // range mode, a 200 reply fails with 608. Other codes leave totalSize
                            // as it was.
                            if (206 == connectionInfo.responseCode) {
                                task.setRangeEnabled(true);
                                task.totalSize = HttpRequests.getContentRangeLength(connectionInfo.connection);
                            } else if (connectionInfo.responseCode == 200) {
                                task.totalSize = HttpRequests.getContentLength(connectionInfo.connection);
                                if (task.rangeMode) {
                                    connectionInfo.errorCode = 608;
                                    onRequestError(connectionInfo);
                                    return;
                                }
                                task.setRangeEnabled(false);
                            }
                            // A length of 0 fails with 711. Any nonzero value, including a
                            // negative one, continues.
                            if (task.totalSize == 0) {
                                Log.e("DownloadThread", "DownlaodThread:request()==> task " + task.taskInfo.sequence +
                                        " file size is 0, set error and return!");
                                connectionInfo.errorCode = 711;
                                onRequestError(connectionInfo);
                                return;
                            }
                            if (callback != null && running) {
                                Log.i("DownloadThread", "DownlaodThread:request()==> task " + task.taskInfo.sequence
                                        + " started and callback");
                                task.setTaskState((byte) 101);
                                callback.taskStateChangeCallBack(task);
                            }
                            // 创建文件
                            if (!createDownloadFile(connectionInfo)) {
                                // createDownloadFile has already put 702 or 703 into
                                // connectionInfo. Retries are stopped after the error is reported.
                                onRequestError(connectionInfo);
                                task.setRetryLimitReached();
                                return;
                            }
                            // A negative result maps as follows: -1 becomes 704 and -2 becomes
                            // 701. Any other negative value keeps whatever errorCode was already
                            // set, and retries stop in every negative case.
                            final int errorCode = StorageUtils2.checkAvailableSpace(task.taskInfo.filePath);
                            if (0 > errorCode) {
                                if (errorCode == -1) {
                                    connectionInfo.errorCode = 704;
                                } else if (errorCode == -2) {
                                    connectionInfo.errorCode = 701;
                                }
                                task.setRetryLimitReached();
                                onRequestError(connectionInfo);
                                return;
                            }

                            // The task records -2 when in range mode and -1 otherwise.
                            if (task.rangeMode) {
                                task.errorHandleType = -2;
                            } else {
                                task.errorHandleType = -1;
                            }

                            // 921600 bytes is 900 × 1024. Files of that size or smaller are
                            // started as a single stream, with rangable false.
                            if (task.totalSize <= 921600L) {
                                // 不需要断点续传下载
                                if (null != callback) {
                                    callback.downloadStartCallBack(task,
                                            connectionInfo, false, task.rangeMode, running);
                                }
                                return;
                            } else if (206 == connectionInfo.responseCode && task.totalSize > 0) {
                                if (null != callback) {
                                    callback.downloadStartCallBack(task,
                                            connectionInfo, task.taskInfo.threadNum > 1, task.rangeMode, running);
                                }
                                return;
                            } else if (200 == connectionInfo.responseCode || !(task.totalSize > 0)) {
                                if (null != callback) {
                                    callback.downloadStartCallBack(task,
                                            connectionInfo, false, false, running);
                                }
                                return;
                            }
                            // Reached only when the reply is neither 200 nor 206 and the totalSize
                            // kept from before is above 921600.
                            requestFailed = true;
                        } else {
                            requestFailed = true;

                        }
                    } catch (FileNotFoundException e) {
                        ExceptionHandler.processFatalException(e);
                        connectionInfo.errorCode = 707;
                        requestFailed = true;
                    } catch (IOException e) {
                        ExceptionHandler.processFatalException(e);
                        task.setRetryLimitReached();
                        final int errorCode = StorageUtils2.checkAvailableSpace(task.taskInfo.filePath);
                        if (errorCode == -1) {
                            connectionInfo.errorCode = 704;
                        } else if (errorCode == -2) {
                            connectionInfo.errorCode = 701;
                        } else {
                            connectionInfo.errorCode = 705;
                        }
                        requestFailed = true;
                    } catch (Exception e) {
                        // A generic failure only gets 999 if no code has been set yet.
                        if (connectionInfo.errorCode == 0) {
                            connectionInfo.errorCode = 999;
                        }
                        ExceptionHandler.processHarmlessException(e);
                        requestFailed = true;
                    } finally {
                        // Runs on every exit from the try, including the early returns after the
                        // start callbacks. It only acts when the task was paused while this thread
                        // was stopped.
                        updatePausingState(connectionInfo);
                        Log.d("DownloadThread", "request finally task " + task);
                    }
                    if (requestFailed) {
                        onRequestError(connectionInfo);
                    }
                } else {
                    Log.d("DownloadThread", "Task thread destroyed, return!");
                    onRequestError(connectionInfo);
                }
            } else {
                state = DownloadThreadState.CreatingHttp;
                // An already-covered slice is reported as Finished without connecting. For
                // example, rangeFrom 5000 and rangeEnd 5000 with rangeEnd above 0 takes this path.
                if (rangeFrom >= rangeEnd && rangeEnd > 0) {
                    state = DownloadThreadState.Finished;
                    if (null != callback) {
                        callback.threadCallback(task, this, 0);
                    }
                    return;
                }
                if (!task.rangeMode) {
                    downloadWithNoRanged();
                    return;
                }
                downloadWithRanged();
            }
        }
    }

    /**
     * The order matters: pause handling first, then closing the connection, then copying the code
     * and message to the task, and only while still running the error callback. A destroyed thread
     * therefore fails silently.
     */
    private void onRequestError(HttpRequests.ResponseResult connectionInfo) {
        Log.d("DownloadThread", "onRequestError: task " + task.taskInfo.sequence + " connectionInfo errorCode " + connectionInfo.errorCode);
        updatePausingState(connectionInfo);
        ConnectionCloser.closeConnection(connectionInfo.connection);
        task.setErrCode(connectionInfo.errorCode);
        task.errMsg = connectionInfo.errorMsg;
        if (running && null != callback) {
            callback.downloadErrorCallBack(task);
        }
    }

    /**
     * Acts only when the thread was stopped and the task's state is 103. It then marks this thread
     * Stopped, sets task state 1, and sends threadCallback with the current error code.
     */
    private void updatePausingState(HttpRequests.ResponseResult connectionInfo) {
        Log.d("DownloadThread", "updatePausingState downloadState:" + state + " running:" + running);
        if (!running && (task.taskInfo.state == 103)) {
            state = DownloadThreadState.Stopped;
            task.setTaskState((byte) 1);
            if (null != callback) {
                callback.threadCallback(task, this, connectionInfo.errorCode);
            }

        }
    }

    /**
     * Downloads the whole body as one sequential stream. The file is opened at offset 0 and never
     * seeked, so the data always lands from the start of the file.
     */
    private void downloadWithNoRanged() {

        HttpRequests.ResponseResult connectionInfo = this.connectionInfo == null ? new HttpRequests.ResponseResult() : this.connectionInfo;
        Log.i("DownloadThread", "DownlaodThread:downloadWithNoRanged()==> start: http = " + connectionInfo.connection);
        if (null == connectionInfo.connection) {
            connectionInfo = openDownloadConnection(null, threadId);
        }
        if (null == connectionInfo.connection) {
            state = DownloadThreadState.SomeError;
            if (connectionInfo.errorCode == 0) {
                // 604 is the default when opening the connection left no specific code.
                connectionInfo.errorCode = 604;
            }
            if (!running) {
                state = DownloadThreadState.Stopped;
            }
            if (null != callback) {
                callback.threadCallback(task, this, connectionInfo.errorCode);
            }
            ConnectionCloser.closeConnection(connectionInfo.connection);
            return;
        }

        byte[] buff = new byte[bufferSizesKb[0] * 1024];

        try {
            int length;
            // Copies all response headers into task.extras. A repeated key keeps its last value,
            // and extras is null when there are no headers.
            task.mimeType = connectionInfo.connection.getHeaderField("Content-Type");
            int headerSize = connectionInfo.connection.getHeaderSize();
            HashMap<String, String> headerMap = null;

            for (int i = 0; i < headerSize; i++) {
                if (null == headerMap) {
                    headerMap = new HashMap<>();
                }
                headerMap.put(
                        connectionInfo.connection.getHeaderFieldKey(i),
                        connectionInfo.connection.getHeaderField(i));
            }
            task.extras = headerMap;

            state = DownloadThreadState.Downloading;
            // Downloading is reported before the stream opens, so the callback sees the state
            // change even if opening then throws.
            if (null != callback) {
                callback.threadCallback(task, this, 0);
            }

            inputStream = connectionInfo.connection.openInputStream();
            randomAccessFile = new RandomAccessFile(task.taskInfo.filePath
                    + task.taskInfo.fileName, "rw");

            netSize.set(savedSize.get());
            int demandBufferSize;
            boolean isContinueGet = true;
            int bytesSinceAdjust = 0;
            long readFinish = 0;
            long beginReadFinish = System.currentTimeMillis();

            // Keeps going while bytes are still missing or the length is unknown (-1), and stops
            // once the stream has ended or the thread is stopped.
            while (running && (task.totalSize > savedSize.get() || task.totalSize == -1) && isContinueGet) {
                readFinish = 0;
                length = 0;
                demandBufferSize = buff.length;
                // Fills the whole buffer unless the stream ends or the thread stops. Every read is
                // counted in netSize immediately.
                while (running) {// 保证停止时不再运行
                    readFinish = inputStream
                            .read(buff, length, demandBufferSize
                                    - length);
                    if (-1 == readFinish) {
                        break;
                    }
                    length += readFinish;
                    netSize.addAndGet(readFinish);
                    if (length == demandBufferSize) {
                        isContinueGet = true;
                        break;
                    }
                }

                // At end of stream the partial buffer is still written, and then the outer loop
                // ends.
                if (-1 == readFinish) {
                    isContinueGet = false;
                }
                // With nothing read, the loop rechecks its condition. This ends it if the stream
                // ended or the thread stopped.
                if (length == 0) {
                    continue;
                }
                retryFlag = 0;

                Log.i("DownloadThread", "DownlaodThread:downloadWithNoRanged()==>downloaded " + length + " byte");
                // Each buffer is written and fsynced before savedSize is set. Setting savedSize to
                // netSize works here because this is the task's only stream.
                randomAccessFile.write(buff, 0, length);
                randomAccessFile.getFD().sync();
                savedSize.set(netSize.get());
                loadSize += length;
                bytesSinceAdjust += length;


                // After more than 300 KB, it measures speed as bytes per millisecond since the
                // last adjustment. For example, 307300 bytes in 5000 ms gives 61, which selects
                // the 64 KB buffer.
                if (bytesSinceAdjust > speedThreshold) {// adjust the buffer once enough data has been read
                    long endRead = System.currentTimeMillis();
                    long readTime = endRead - beginReadFinish;
                    // Clamped to 1 ms so that a very fast read cannot divide by zero.
                    if (readTime <= 0) readTime = 1;
                    int speed = (int) (bytesSinceAdjust / readTime);
                    bytesSinceAdjust = 0;
                    buff = adjustBuffer(speed, buff);
                    beginReadFinish = endRead;
                }
                // Ends when the task total is reached, or when this thread has written exactly
                // rangeEnd - rangeFrom bytes.
                if (task.totalSize == savedSize.get() || loadSize == rangeEnd - rangeFrom) {
                    break;
                }
            }

            // Every loop exit without an exception reaches this point, including an exit caused by
            // clearing running.
            state = DownloadThreadState.Finished;
            connectionInfo.errorCode = 0;

        } catch (Exception e) {
            // Exceptions are classified by handleDownloadException. An OutOfMemoryError is caught
            // separately and reported as 906.
            handleDownloadException(connectionInfo, e, buff.length,
                    task.taskInfo.filePath);
            Log.i("DownloadThread",
                    "task:" + task.taskInfo.sequence + " id=" + threadId
                            + " downloadState:" + state + " errCode:"
                            + connectionInfo.errorCode + "  Exception:" + e.toString());
            ExceptionHandler.processFatalException(e);
        } catch (OutOfMemoryError e) {
            state = DownloadThreadState.SomeError;
            connectionInfo.errorCode = 906;
            Log.i("DownloadThread", "id=" + threadId + "  OutOfMemoryError:" + e.toString());
            ExceptionHandler.processFatalException(e);

        } finally {
            // Always closes the file, stream and connection. A thread stopped before Finished is
            // marked Stopped and puts the task into state 1. Exactly one final threadCallback
            // carries the resulting code.
            closeRandomAccessFile();
            ConnectionCloser.closeStream(inputStream);
            ConnectionCloser.closeConnection(connectionInfo.connection);
            if (!running && state != DownloadThreadState.Finished) {
                state = DownloadThreadState.Stopped;
                task.setTaskState((byte) 1);
            }
            if (null != callback) {
                callback.threadCallback(task, this, connectionInfo.errorCode);
            }
            Log.d("DownloadThread", "downloadWithNoRanged finally ends!");
        }
    }

    /**
     * Fetches the slice [rangeFrom + loadSize, rangeEnd] with Range requests. When a connection
     * ends before the slice is complete, it reconnects for the remainder. Every buffer is written
     * at the file position that seekResumeOffset set.
     */
    private void downloadWithRanged() {
        Log.i("DownloadThread", "DownlaodThread:downloadWithRanged()==> start:id="
                + threadId + " task:" + task.taskInfo.sequence + " download range support  from=" + rangeFrom
                + "  end=" + rangeEnd + "  running=" + running);
        HttpRequests.ResponseResult connectionInfo = this.connectionInfo == null ? new HttpRequests.ResponseResult() : this.connectionInfo;
        long beginReadFinish;
        int length;
        long readFinish = 0;
        int demandBufferSize;
        long newDemandBufferSize;
        int needBufferIndex;
        byte[] buff = new byte[bufferSizesKb[0] * 1024];
        boolean createRequest = true;
        try {
            // Nothing is left to fetch. The fixed message is matched exactly in
            // handleDownloadException and becomes 706.
            if (task.totalSize == savedSize.get()) {
                throw new IOException("file size equals current size!");
            }
            randomAccessFile = new RandomAccessFile(task.taskInfo.filePath
                    + task.taskInfo.fileName, "rw");
            writable = false;
            // May move rangeFrom back and reduce savedSize, so it must run before netSize is reset
            // from savedSize.
            seekResumeOffset();
            netSize.set(savedSize.get());
            writable = true;
            StringBuffer reqRangeStrBuf;
            while (running && task.totalSize > savedSize.get() && loadSize < (rangeEnd - rangeFrom)) {
                long beginGetTime;
                reqRangeStrBuf = new StringBuffer();
                // For example, rangeFrom 1048576, loadSize 32768 and rangeEnd 2097151 give
                // "bytes=1081344-2097151". The HTTP range end is inclusive.
                long from = rangeFrom + loadSize;
                reqRangeStrBuf.append("bytes=").append(from).append('-');
                long end = rangeEnd;
                reqRangeStrBuf.append(end);
                beginGetTime = System.currentTimeMillis();
                // On the first pass without a preset connection it opens one, retries the
                // identical request once, and throws HttpConnectionException if both attempts
                // fail. A preset connection from the probe is used as it is.
                if (null == connectionInfo.connection) {
                    long now = System.currentTimeMillis();
                    // 如果没有传进来connection，则创建新的
                    connectionInfo = openDownloadConnection(reqRangeStrBuf
                            .toString(), threadId);
                    long end0 = System.currentTimeMillis();
                    long useTime = end0 - now;
                    Log.i("DownloadThread",
                            "DownlaodThread:downloadWithRanged()==> id="
                                    + threadId + " task:"
                                    + task.taskInfo.sequence
                                    + " read range: "
                                    + reqRangeStrBuf.toString()
                                    + " http connetction use: " + useTime
                                    + " ms");

                    if (null == connectionInfo.connection) {
                        reqRangeStrBuf = new StringBuffer();
                        reqRangeStrBuf.append("bytes=").append(from).append(
                                '-').append(end);
                        long now0 = System.currentTimeMillis();
                        connectionInfo = openDownloadConnection(reqRangeStrBuf
                                .toString(), threadId);
                        long end1 = System.currentTimeMillis();
                        long useTime0 = end1 - now0;
                        Log.i("DownloadThread",
                                "DownlaodThread:downloadWithRanged()==> id="
                                        + threadId + " task:"
                                        + task.taskInfo.sequence
                                        + " seconde request! read range: "
                                        + reqRangeStrBuf.toString()
                                        + " http connetction use: " + useTime0
                                        + " ms");
                    }
                    if (null == connectionInfo.connection) {
                        // 两次请求均失败
                        throw new HttpConnectionException();
                    }
                    url = connectionInfo.connection.getURL().toString();
                    cookie = connectionInfo.connection.getRequestProperty("Cookie");

                } else if (!createRequest) {
                    ConnectionCloser.closeConnection(connectionInfo.connection);
                    long now = System.currentTimeMillis();
                    connectionInfo = openDownloadConnection(reqRangeStrBuf
                            .toString(), threadId);
                    long end0 = System.currentTimeMillis();
                    long useTime = end0 - now;
                    Log.i("DownloadThread",
                            "DownlaodThread:downloadWithRanged()==> id="
                                    + threadId + " task:"
                                    + task.taskInfo.sequence
                                    + " Loop request! read range: "
                                    + reqRangeStrBuf.toString()
                                    + " http connetction use: " + useTime
                                    + " ms");

                    if (null == connectionInfo.connection) {
                        throw new HttpConnectionException();
                    }
                    url = connectionInfo.connection.getURL().toString();
                    cookie = connectionInfo.connection.getRequestProperty("Cookie");

                }
                // Anything other than 206 aborts the thread. Codes outside 400–600, such as 200,
                // get 608, and the code and final URL are appended to errorMsg. 4xx and 5xx keep
                // the code set by the request.
                if (206 != connectionInfo.responseCode) {
                    String urlString = null;
                    if (connectionInfo.responseCode < 400 || connectionInfo.responseCode > 600) {
                        // 非4xx/5xx的响应，记录重定向后的url
                        connectionInfo.errorCode = 608;
                        if (connectionInfo.connection != null) {
                            urlString = connectionInfo.connection.getURL();
                        }
                        connectionInfo.errorMsg += "code:" + connectionInfo.responseCode + " url:" + urlString + ";";
                        Log.w("DownloadThread", "Haha, got 608 error, errorMsg:" + connectionInfo.errorMsg);
                    }
                    throw new IOException("response code "
                            + connectionInfo.responseCode + " is not 206 error, url:" + urlString);
                }
                state = DownloadThreadState.Downloading;
                if (null != callback) {
                    callback.threadCallback(task, this, 0);
                }
                inputStream = connectionInfo.connection.openInputStream();
                beginReadFinish = System.currentTimeMillis();
                // Speed is measured only over bytes from this connection, from beginReadFinish
                // onward.
                long beginLoadSize = loadSize;
                if (task.mimeType == null) {
                    task.mimeType = connectionInfo.connection.getHeaderField("Content-Type");
                }
                boolean isContinueGet = true;
                while (running
                        && task.totalSize > savedSize.get()
                        && isContinueGet) {
                    readFinish = 0;
                    length = 0;

                    demandBufferSize = buff.length;
                    try {
                        // Stops filling when the buffer is full, when this thread's total read
                        // covers its slice, at end of stream, or when stopped. The full-buffer
                        // check comes first.
                        while (true) {
                            readFinish = inputStream.read(buff, length, demandBufferSize - length);
                            if (-1 != readFinish) {
                                length += readFinish;
                                netSize.addAndGet(readFinish);
                                rangeReadSize += readFinish;
                            }
                            if (length == demandBufferSize) {
                                break;
                            }
                            // 如果读的长度大于请求的长度，则直接退出
                            if (rangeReadSize >= (rangeEnd - rangeFrom)) {
                                isContinueGet = false;
                                break;
                            }
                            if (readFinish == -1 || !running) {
                                break;
                            }
                        }
                    } catch (SocketTimeoutException e) {
                        Log.i("DownloadThread", "DownlaodThread:downloadWithRanged()==> id="
                                + threadId + " task:" + task.taskInfo.sequence + "  SocketTimeoutException\uff1a"
                                + e.toString());
                        // Sets 815 and rethrows, so the outer catch ends the thread.
                        connectionInfo.errorCode = 815;
                        throw e;
                    }
                    if (-1 == readFinish) {
                        isContinueGet = false;
                    }
                    if (length == 0) {
                        continue;
                    }

                    long tempLoadSize = loadSize + length;
                    Log.i("DownloadThread", "DownlaodThread:downloadWithRanged()==> id="
                            + threadId + " task:" + task.taskInfo.sequence
                            + " loadSize: " + loadSize + " byte,end"
                            + " - from=" + (rangeEnd - rangeFrom) + ", buff:" + buff.length
                            + ", length=" + length + ", temploadSize=" + tempLoadSize);

                    long beginWriteTime = System.currentTimeMillis();
                    // Adds length to savedSize instead of copying netSize, because netSize also
                    // counts bytes that other threads of the task have read.
                    randomAccessFile.write(buff, 0, length);
                    randomAccessFile.getFD().sync();
                    savedSize.addAndGet(length);

                    // The slice is complete, and loadSize ends one past the slice size. For
                    // example, a size of 1000 with loadSize 900 and length 200 gives 900 + 101 =
                    // 1001, which also fails the outer loop condition.
                    if (tempLoadSize >= (rangeEnd - rangeFrom)) {
                        loadSize += (int) ((rangeEnd - rangeFrom) - loadSize
                                + 1);
                        state = DownloadThreadState.Finished;
                        connectionInfo.errorCode = 0;
                        break;
                    }

                    loadSize = tempLoadSize;
                    retryFlag = 0;

                    Log.i("DownloadThread",
                            "DownlaodThread:downloadWithRanged()==> id=" + threadId
                                    + " task:" + task.taskInfo.sequence + " loadSize: "
                                    + loadSize + " byte, currentSizeSaveLocal="
                                    + savedSize.get()
                                    + " , currentSizeFromNet=" + netSize.get()
                                    + " ,getSize=" + readFinish
                                    + ",   use time :"
                                    + (System.currentTimeMillis() - beginWriteTime));

                    // Resizes the buffer from this connection's rate. For example, 196608 bytes in
                    // 2000 ms gives 98 bytes/ms, which selects 128 KB.
                    if (savedSize.get() < task.totalSize) {
                        long endRead = System.currentTimeMillis();
                        long readTime = endRead - beginReadFinish;
                        if (readTime <= 0) readTime = 1;
                        newDemandBufferSize = (loadSize - beginLoadSize)
                                / readTime;
                        needBufferIndex = (int) newDemandBufferSize;
                        buff = adjustBuffer(needBufferIndex, buff);
                        continue;
                    }
                    // The task total was reached, possibly with help from other threads, so this
                    // thread finishes too.
                    state = DownloadThreadState.Finished;
                    connectionInfo.errorCode = 0;
                    break;
                }
                Log
                        .i("DownloadThread",
                                "DownlaodThread:downloadWithRanged()==> id="
                                        + threadId + " task:" + task.taskInfo.sequence
                                        + " all use:"
                                        + (System.currentTimeMillis() - beginGetTime)
                                        + " loadSize: " + loadSize
                                        + " , currentSizeSaveLocal="
                                        + savedSize.get());
                // From now on every pass reconnects for the remaining range.
                createRequest = false;
            }

        } catch (Exception e) {
            handleDownloadException(connectionInfo, e, buff.length, task.taskInfo.filePath);
            Log.i("DownloadThread", "DownlaodThread:downloadWithRanged()==> id="
                    + threadId + " task:"
                    + task.taskInfo.sequence + " downloadState:"
                    + state + " errCode:" + connectionInfo.errorCode
                    + "  Exception:" + e.toString());
            ExceptionHandler.processHarmlessException(e);
        } catch (OutOfMemoryError e) {
            state = DownloadThreadState.SomeError;
            connectionInfo.errorCode = 906;
            Log.i("DownloadThread", "DownlaodThread:downloadWithRanged()==> "
                    + " id=" + threadId + " task:" + task.taskInfo.sequence + "  OutOfMemoryError:" + e.toString());
            ExceptionHandler.processHarmlessException(e);
        } finally {
            // Also restores writable, in case seekResumeOffset threw while it was cleared.
            closeRandomAccessFile();
            ConnectionCloser.closeStream(inputStream);
            ConnectionCloser.closeConnection(connectionInfo.connection);
            writable = true;
            if (!running && state != DownloadThreadState.Finished) {
                state = DownloadThreadState.Stopped;
                task.setTaskState((byte) 1);
            }
            if (null != callback) {
                Log.d("DownloadThread", "downloadWithRanged finally threadCallback, task " + task);
                callback.threadCallback(task, this, connectionInfo.errorCode);
            }
            Log.d("DownloadThread", "downloadWithRanged finally ends! task " + task);
        }
    }

    /**
     * Always marks SomeError, but fills errorCode only while running, so a stopped thread keeps
     * whatever code it had. The SocketException and timeout checks must come before the
     * IOException branch because both are IOExceptions.
     */
    private void handleDownloadException(
            HttpRequests.ResponseResult connectionInfo, Exception e,
            long bufferLength, String filePath) {
        state = DownloadThreadState.SomeError;
        Log.i("DownloadThread", "id=" + threadId + " there are some errors, errorCode:" + connectionInfo.errorCode);
        ExceptionHandler.processHarmlessException(e);
        if (running) {
            if (e instanceof HttpConnectionException) {
                if (connectionInfo.errorCode == 0) {
                    connectionInfo.errorCode = HttpErrorMapper.mapConnectionType(((HttpConnectionException) e).mType);
                }
            } else if (e instanceof SocketTimeoutException) {
                connectionInfo.errorCode = 815;
            } else if (e instanceof SocketException) {
                connectionInfo.errorCode = 814;
            } else if (e instanceof IOException) {
                // Other I/O errors flag a retry and are classified by free space and message text.
                // A free-space result of -1 gives 704. Space below the buffer length or "no space"
                // text gives 701. Write failures and the "file size equals current size!" sentinel
                // give 706.
                retryFlag = 2;
                final String errorMsg = e.toString();
                if (StorageUtils2.getAvailableSpace(filePath) == -1L) {
                    connectionInfo.errorCode = 704;
                } else if (StorageUtils2.getAvailableSpace(filePath) < bufferLength ||
                        errorMsg.contains("ENOSPC") || errorMsg.contains("No space left on device")) {
                    connectionInfo.errorCode = 701;
                } else if (errorMsg.contains("write failed")) {
                    connectionInfo.errorCode = 706;
                } else if ("file size equals current size!".equals(e.getMessage())) {
                    connectionInfo.errorCode = 706;
                }
            }
            // 416 also flags a retry, and any error still without a code becomes 604.
            if (connectionInfo.errorCode == 416) {
                retryFlag = 2;
            }
            if (connectionInfo.errorCode == 0) {
                connectionInfo.errorCode = 604;
            }
            connectionInfo.errorMsg += "msg:" + e.getMessage() + ";";
        }
    }

    /**
     * speed is in bytes per millisecond (about KB/s): below 33 selects 16 KB, 33 to 64 selects 64
     * KB, and 65 or more selects 128 KB. A new array is allocated only when the size changes, and
     * null is returned unchanged.
     */
    private static byte[] adjustBuffer(int speed, byte[] buff) {
        if (buff != null) {
            Log.i("DownloadThread", "DownlaodThread:adjustBuffer==> speed=" + speed + "  buff:" + buff.length);
            if (speed < 33) {
                if (buff.length != bufferSizesKb[0] * 1024) {
                    buff = new byte[bufferSizesKb[0] * 1024];
                }
            } else if (speed < 65) {
                if (buff.length != bufferSizesKb[1] * 1024) {
                    buff = new byte[bufferSizesKb[1] * 1024];
                }
            } else {
                if (buff.length != bufferSizesKb[2] * 1024) {
                    buff = new byte[bufferSizesKb[2] * 1024];
                }
            }
            Log.i("DownloadThread", "DownlaodThread:adjustBuffer==> speed=" + speed + "  buff:" + buff.length);
        }
        return buff;
    }

    /**
     * Builds and sends one request. On failure it returns a result whose connection is null, with
     * the error classified by handleDownloadException using a buffer length of 0. That path also
     * sets the thread state to SomeError.
     */
    private HttpRequests.ResponseResult openDownloadConnection(String range, int id) {
        HttpRequests.ResponseResult connectionInfo = new HttpRequests.ResponseResult();
        try {
            Log.d("DownloadThread", "openDownloadHttpConnection seq:" + task.taskInfo.sequence + " url:" + url);

            if (task.retryOnError) {
                url = task.tempPath;
                Log.d("DownloadThread", "openDownloadHttpConnection changeUrl, url:" + url);
            } else {
                url = task.taskInfo.url;
            }
            // When autoResume is set, taskInfo.referer is passed as the old ETag. Otherwise an
            // empty string is passed.
            String oldEtag = task.autoResume ? task.taskInfo.referer : "";
            HttpConnection httpConnection = HttpRequests.openConnection(url);
            // 设置Cookie.
            if (cookie != null && cookie.trim().length() > 0) {
                httpConnection.setRequestProperty("Cookie", cookie.trim());
                Log.i("DownloadThread", "DownlaodThread:checkHttpField==> cookie set");
            }
            // 设置文本类型.
            String mimeType = task.mimeType;
            // Content-Type is sent only for POST requests, using the task's known mimeType.
            if (mimeType != null && mimeType.trim().length() > 0) {
                if ("post".equalsIgnoreCase(task.taskInfo.method)) {
                    httpConnection.setRequestProperty("Content-Type", mimeType.trim());
                }
            }
            connectionInfo = HttpRequests.executeRequest(httpConnection, 0, 0, 0, range, oldEtag,
                    task.taskInfo.method, task.taskInfo.extraData, task.responseHeader, id);
            if (null != connectionInfo.connection) {
                // The connection's final URL is written back to taskInfo.url, so later non-retry
                // requests from any thread go to it directly.
                final String connectionUrl = connectionInfo.connection.getURL();
                if (!com.ta.utdid2.a.a.c.isEmpty(connectionUrl)) {
                    task.taskInfo.url = connectionUrl;
                }
            }
        } catch (Exception e) {
            handleDownloadException(connectionInfo, e, 0, task.taskInfo.filePath);
        }
        Log.i("DownloadThread", "DownlaodThread:openDownloadHttpConnection==> resposecode="
                + connectionInfo.responseCode + ", errorcode=" + connectionInfo.errorCode
                + ",http is null = " + (null == connectionInfo.connection));
        return connectionInfo;
    }

    /**
     * Only clears running. Loops notice it at their next check, and a read already blocked keeps
     * waiting. Cleanup happens in the finally blocks of the running path.
     */
    final void destroyThread() {
        Log.i("DownloadThread",
                "id=" + threadId
                        + " task:" + task.taskInfo.sequence
                        + " destroyed thread  and close httpurlconnection, randomAccessFile."
                        + " from=" + rangeFrom + ",end=" + rangeEnd
                        + ", finish size=" + loadSize);
        running = false;
        Log.d("DownloadThread", "destroyThread running=" + running + " isAlive:" + isAlive() + " task " + task);
    }

    /**
     * Close errors are swallowed, and the field is cleared so a second call does nothing.
     */
    private void closeRandomAccessFile() {
        if (null != randomAccessFile) {
            try {
                randomAccessFile.close();
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
            }
            randomAccessFile = null;
        }
    }

    /**
     * Moves rangeFrom back over trailing zero bytes so the download resumes after the last written data.
     */
    private void seekResumeOffset() throws IOException {
        if (rangeFrom == 0) {
            return;
        }
        long leftLength = 0;
        long fileEnd = 0;
        int scancount = 1;
        byte[] changeBuff;
        // The product of DownloadHelper.getBufferSize(task) and threadId is the lowest offset the
        // scan steps back to. When rangeFrom already equals it, no scan is needed.
        long fileSize = DownloadHelper.getBufferSize(task) * threadId;// 理论文件大小
        if (rangeFrom == fileSize) {
            randomAccessFile.seek(rangeFrom);
            return;
        }

        leftLength = rangeFrom;
        fileEnd = randomAccessFile.length();

        // An empty file means nothing was kept. The thread restarts at that lowest offset, and
        // savedSize loses the difference.
        if (fileEnd == 0) {
            randomAccessFile.seek(fileSize);
            savedSize.addAndGet(-(rangeFrom - fileSize));
            rangeFrom = fileSize;
            return;
        }

        // 寻找偏移位置
        if (leftLength > fileEnd) {
            scancount = 1;
        } else {
            scancount = 1;
            fileEnd = leftLength;
        }
        while (scancount > 0) {
            changeBuff = new byte[bufferSizesKb[0] * 1024];
            // It reads backwards in 16 KB chunks. The last chunk is shortened to end exactly at
            // the lowest offset, and scancount 0 marks that this is the final read.
            if ((fileEnd - changeBuff.length) < fileSize) {
                changeBuff = new byte[(int) (fileEnd - fileSize)];
                fileEnd = fileSize;
                scancount = 0;
            } else {
                fileEnd = fileEnd - changeBuff.length;
            }
            randomAccessFile.seek(fileEnd);
            randomAccessFile.readFully(changeBuff);
            // The byte after the last non-zero byte becomes the new rangeFrom. For example, with a
            // chunk at 1064960 and the last non-zero byte at index 10239, rangeFrom becomes
            // 1075200, and if rangeFrom was 1081344 savedSize drops by 6144. Data that truly ends
            // in zero bytes is fetched again.
            for (int i = changeBuff.length - 1; i >= 0; i--) {
                if (changeBuff[i] == 0) {
                    continue;
                } else {
                    // 补全
                    randomAccessFile.seek(fileEnd + i + 1);
                    savedSize.addAndGet(-(rangeFrom - fileEnd - i - 1));
                    rangeFrom = fileEnd + i + 1;
                    return;
                }
            }
            // All bytes down to the lowest offset are zero, so the thread restarts there.
            if (scancount == 0) {
                // no non-zero byte found
                randomAccessFile.seek(fileSize);
                savedSize.addAndGet(-(rangeFrom - fileSize));
                rangeFrom = fileSize;
                scancount = -1;
                break;
            }
            leftLength = fileEnd;
            if (leftLength <= fileSize) {
                randomAccessFile.seek(fileSize);
                savedSize.addAndGet(-(rangeFrom - fileSize));
                rangeFrom = fileSize;
                scancount = -1;
                break;
            }
        }
    }

    @Override
    public final String toString() {
        return "DownloadThread [url=" + task.taskInfo.url + ", threadId=" + threadId + ", from="
                + rangeFrom + ", end=" + rangeEnd + ", taskSeq=" + task.taskInfo.sequence + "]";
    }

    /**
     * Deletes any existing file so every probe starts from an empty file. filePath is joined
     * directly to fileName, so it must end with a separator. A directory that cannot be made gives
     * 702, and a failed create gives 703 with the message appended.
     */
    private boolean createDownloadFile(HttpRequests.ResponseResult httpAssistant) {
        boolean flag = false;
        File dir = new File(task.taskInfo.filePath);
        if (dir.exists() || dir.mkdirs()) {
            File file = new File(task.taskInfo.filePath + task.taskInfo.fileName);
            if (file.exists()) {
                file.delete();// 默认文件都是从0开始
            }
            try {
                file.createNewFile();
                flag = true;
            } catch (Exception e) {
                httpAssistant.errorCode = 703;
                httpAssistant.errorMsg += e.getMessage() + ";filename=" + task.taskInfo.fileName + ";";
            }
        } else {
            httpAssistant.errorCode = 702;
        }
        return flag;
    }

    @Override
    protected final void finalize() throws Throwable {
        // Only logs the task sequence before normal finalization.
        Log.d("DownloadThread", "finalize task " + task.taskInfo.sequence);
        super.finalize();
    }

}
