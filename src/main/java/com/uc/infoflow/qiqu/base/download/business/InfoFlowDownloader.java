/*
 * Provides a single download front end over two back ends. Tasks of the app's own download center
 * report their changes through updateObserver. Files queued straight into the Android
 * DownloadManager by enqueueDownload report completion through the inner DownLoadCompleteReceiver.
 * updateObserver maps each task state to a status code, reports changes to statistics, remembers
 * the last code per URL in statusMap and passes the event to weakly held listeners. A successful
 * system download goes to scanDownloadedFile, which posts a FileOpenTask that may ask for package
 * installation.
 */
package com.uc.infoflow.qiqu.base.download.business;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.download.DownloadClientImpl;
import com.uc.infoflow.qiqu.base.download.DownloadCenter;
import com.uc.infoflow.qiqu.base.download.DownloadErrorCodes;
import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.infoflow.qiqu.base.download.service.IDownloadServiceClient;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.webcontent.webwindow.UserAgentProvider;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class InfoFlowDownloader implements IDownloadServiceClient {

    /**
     * Callback list listening on the download events.
     */
    public List listeners;

    /**
     * Static instance holder.
     */
    private static InfoFlowDownloader instance;

    /**
     * enqueueDownload appends the file name directly to this path and adds no separator of its
     * own.
     */
    public static final String downloadDir = SystemUtil.getDownloadPath();

    private static final String DOWNLOAD_TAG = "tag";

    /**
     * Empty by default. When it is set, the receiver saves the name of any completed system
     * download whose last path segment contains this text.
     */
    public String fileNameFilter = "";

    private final DownloadClientImpl downloadManager;

    /**
     * Holds the last status code dispatched for each task URL. updateObserver compares against it
     * so that statistics are reported only when a URL's code changes.
     */
    public HashMap statusMap;


    /**
     * Creates the download client and the download directory.
     */
    public InfoFlowDownloader() {
        this.statusMap = new HashMap();
        this.listeners = new ArrayList();
        this.downloadManager = new DownloadClientImpl(AppContextHolder.getContext(), this);
        // Register the task types this downloader observes.
        downloadManager.addWatchedType(5);
        downloadManager.addWatchedType(6);
        // Creating the directory here means any code that has called getInstance can write system
        // downloads into downloadDir.
        File file = new File(downloadDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Request and update the static instance.
     *
     * @return Static instance of the InfoFlowDownloader.
     */
    public static InfoFlowDownloader getInstance() {
        // The instance is created on the first call, and later calls return the same object.
        if (instance == null) {
            instance = new InfoFlowDownloader();
        }
        return instance;
    }

    /**
     * Task creation events are not handled.
     */
    @Override
    public final void updateCreateTaskEvent(int event, int type, DownloadTask task) {
    }

    /**
     * Get file size unit as MB.
     *
     * @param size Download file size.
     * @return Formatted size.
     */
    public static String formatSizeMb(long size) {
        // The size is divided by 1,048,576, so 5,242,880 bytes gives "5.00" and 1,500,000 bytes
        // gives "1.43". The number uses the default locale's format, and null is returned if
        // formatting throws.
        float sizeMb = size / (1024f * 1024f);
        String string = null;
        try {
            string = String.format("%.2f", sizeMb);
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
        return string;
    }

    public static int createDownloadTask(String downloadUrl, String savePath, String fileName) {
        // A request of type 6 is submitted through DownloadClientImpl only when all three
        // arguments are non-empty. Otherwise nothing is submitted.
        if (!StringUtils.isEmpty(downloadUrl) && !StringUtils.isEmpty(savePath) && !StringUtils.isEmpty(fileName)) {
            DownloadClientImpl.submitTask(DownloadTask.DownloadRequestFactory.create(downloadUrl, savePath, fileName, 6));
        }

        return -1;
    }

    /**
     * Enqueue a download task directly to Android system.
     *
     * @param url       URI of the task.
     * @param notify    To display download notification bar or not.
     * @param extension Suffix appended to the saved file name.
     * @return The download id, or -1 if enqueueing failed.
     */
    public static int enqueueDownload(String url, boolean notify, String extension) {
        int downloadId = -1;
        // The URL's last path segment serves as both the notification description and the saved
        // file name.
        Uri resource = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        request.addRequestHeader("User-Agent", UserAgentProvider.getUserAgentString());
        if (notify) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle("下载");
            request.setDescription(resource.getLastPathSegment());
        }
        File file = new File(downloadDir + resource.getLastPathSegment() + extension);
        request.setDestinationUri(Uri.fromFile(file));
        DownloadManager manager = (DownloadManager) AppContextHolder.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            // The long id returned by DownloadManager is narrowed to int. If enqueue throws, the
            // target file and segment go to statistics and the method returns -1.
            downloadId = (int) manager.enqueue(request);
        } catch (Exception e) {
            WaStatTracker.getInstance();
            WaStatTracker.reportException("e_system_download", e.toString(), "uri=" + Uri.fromFile(file).toString() + " lastPath=" + resource.getLastPathSegment());
        }
        return downloadId;
    }

    /**
     * Pause the specified download task
     *
     * @param url URI of the download task.
     */
    public static void pauseTask(String url) {
        DownloadCenter.getInstance(AppContextHolder.getContext()).pauseById(url);
    }


    /**
     * Remove the specified task.
     * And delete the downloaded file.
     *
     * @param url URI of the download task.
     */
    public static void deleteTask(String url) {
        DownloadCenter.getInstance(AppContextHolder.getContext()).deleteById(url, true);
    }

    public static void restartTask(String url) {
        DownloadCenter.getInstance(AppContextHolder.getContext()).restartById(url);
    }

    /**
     * Add a new listener.
     *
     * @param listener Listener to notify the download events.
     */
    public final void addListener(InfoFlowDownloadListener listener) {
        if (listener != null) {
            // Listeners are held through WeakReference, so registering one does not keep it alive.
            // indexOfListener compares by identity, so the same object is added only once.
            if (indexOfListener(listener) < 0) {
                listeners.add(new WeakReference(listener));
            }
        }
    }

    /**
     * Get the index of registered listener.
     *
     * @param listener Download listener.
     * @return Index of the specific download listener, -1 if not found.
     */
    public final int indexOfListener(InfoFlowDownloadListener listener) {
        if (listener != null) {
            int length = listeners.size();
            for (int i = 0; i < length; ++i) {
                // A cleared reference yields null and never matches. Its slot still stays in the
                // list and counts toward the index.
                if (((WeakReference) listeners.get(i)).get() == listener) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Get the specified task status
     *
     * @param url Download task URI.
     * @return Download task status Pair, or null if the task doesn't exist.
     */
    public final Pair getTaskStatus(String url) {
        Pair pair = null;
        DownloadTask task = this.findTask(url);
        if (task != null) {
            // The pair holds the state-derived code and mProgress as stored, without the division
            // by 100 applied for listeners in updateObserver.
            pair = Pair.create(Integer.valueOf(DownloadErrorCodes.toErrorCode(task.taskInfo.state)), Float.valueOf(task.mProgress));
        }
        return pair;
    }

    /**
     * Dispatch the task event to download listeners.
     *
     * @param event Download state.
     * @param task  The download task.
     */
    @Override
    public final void updateObserver(int event, Object task) {
        if (task instanceof DownloadTask) {
            DownloadTask downloadTask = (DownloadTask) task;
            int status = DownloadErrorCodes.toErrorCode(downloadTask.taskInfo.state);
            // Event 4 replaces the state-derived code with 1008 whatever the task state is.
            if (4 == event) {
                status = 1008;
            }
            String uri = downloadTask.taskInfo.url;
            // A URL seen for the first time counts as having previous status 0.
            Integer integer = (Integer) this.statusMap.get(uri);
            if (integer == null) {
                integer = 0;
            }
            if (integer != status) {
                // Because && binds tighter than ||, "0" is reported when the previous code was 0
                // or 1008, or was 1006 with a new code other than 1008. For example, a first event
                // at 1005 reports "0" then "1", and repeating 1005 reports nothing. A move from
                // 1006 to 1008 reports nothing at all.
                if (integer == 0 || integer == 1008 || integer == 1006 && status != 1008) {
                    WaStatTracker.getInstance();
                    WaStatTracker.reportDownloadStatus("0");
                }
                switch (status) {
                    case 1005:
                        WaStatTracker.getInstance();
                        WaStatTracker.reportDownloadStatus("1");
                        break;
                    case 1006:
                        WaStatTracker.getInstance();
                        WaStatTracker.reportDownloadStatus("2");
                        break;
                    default:
                        break;
                }
            }
            // The code is stored on every event, changed or not, so the next event compares
            // against this one.
            this.statusMap.put(uri, status);
            if (this.listeners != null) {
                Iterator iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    InfoFlowDownloadListener listener = (InfoFlowDownloadListener) ((WeakReference) iterator.next()).get();
                    if (listener != null) {
                        Log.d("updateObserver ", "percent =" + downloadTask.mProgress + "mDownloadUrl = " + downloadTask.taskInfo.url);
                        // mProgress is divided by 100 before delivery, so 45 reaches listeners as
                        // 0.45. Listeners whose references were cleared are skipped but stay in
                        // the list.
                        listener.onUpdateDownloadStatus(downloadTask.taskInfo.url, status, Float.valueOf(downloadTask.mProgress) / 100.0F);
                    }
                }
            }
        }
    }

    /**
     * Find the downloading task.
     *
     * @param url Task URI.
     * @return Task alias or null if not exists.
     */
    public final DownloadTask findTask(String url) {
        DownloadClientImpl client = this.downloadManager;
        if (url != null) {
            Iterator iterator = DownloadCenter.getInstance(AppContextHolder.getContext()).getAllTasks().iterator();
            while (iterator.hasNext()) {
                DownloadTask task = (DownloadTask) iterator.next();
                // A task matches only when its URL equals the argument and its source is in this
                // client's allowedTypes. A task with the same URL but another source is not
                // returned, and the first match in getAllTasks order wins.
                if (url.equals(task.taskInfo.url) && client.allowedTypes.contains(task.taskInfo.source)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Checks the downloaded file on a background thread and requests its installation if it is a package.
     *
     * @param uri Local URI of the downloaded file.
     */
    public final void scanDownloadedFile(Uri uri) {
        if (uri != null) {
            // The file check runs later, as a FileOpenTask posted to ThreadManager. A null uri
            // posts nothing.
            ThreadManager.post(0, new FileOpenTask(this, uri));
        }
    }

    /**
     * Receiver to listen to the system download events.
     */
    public class DownLoadCompleteReceiver extends BroadcastReceiver {

        /**
         * As an inner class, this receiver reads the enclosing instance's fileNameFilter and calls
         * its scanDownloadedFile. Only completion broadcasts lead to any work, and the
         * notification-click branch is empty.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

                // If the id extra is missing, -1 is used as the query filter unchanged.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // This local variable shadows the outer downloadManager field of type
                // DownloadClientImpl, so the remove call below acts on the system service.
                DownloadManager downloadManager = (DownloadManager) AppContextHolder.getContext().getSystemService(Context.DOWNLOAD_SERVICE);

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                // Only the first row is read, and the cursor is closed afterwards whether or not a
                // row was found.
                if (cursor != null && cursor.moveToFirst()) {
                    // State Status
                    int uStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    int reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                    int titleIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
                    int totalSizeBytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    int byteSoFarIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    int localUriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    // Title
                    String title = cursor.getString(titleIndex);
                    // Total size
                    int size = cursor.getInt(totalSizeBytesIndex);
                    // Current download size
                    int byteSoFar = cursor.getInt(byteSoFarIndex);
                    // Local Uri
                    String uriString = cursor.getString(localUriIndex);
                    // Reason
                    int reason = cursor.getInt(reasonIndex);
                    // Log
                    StringBuilder sb = new StringBuilder();
                    sb.append(title).append("\n");
                    sb.append("Downloaded ").append(byteSoFar).append(" / ").append(size);
                    Log.d(DOWNLOAD_TAG, sb.toString());
                    // Switch different values of download progress status.
                    switch (uStatus) {
                        // PAUSED and PENDING fall through into the RUNNING case, so these three
                        // states only log.
                        case DownloadManager.STATUS_PAUSED:
                            Log.v(DOWNLOAD_TAG, "STATUS_PAUSED");
                        case DownloadManager.STATUS_PENDING:
                            Log.v(DOWNLOAD_TAG, "STATUS_PENDING");
                        case DownloadManager.STATUS_RUNNING:
                            Log.v(DOWNLOAD_TAG, "STATUS_RUNNING");
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            Log.v(DOWNLOAD_TAG, "下载完成");
                            // The name is stored under a fixed DeviceStore key only when the local
                            // URI, its last segment and fileNameFilter are all non-empty and the
                            // segment contains the filter. For example, filter "upd" and segment
                            // "upd_2.apk" stores "upd_2.apk".
                            if (StringUtils.isNotEmpty(uriString)) {
                                Uri uri = Uri.parse(uriString);
                                if (uri != null) {
                                    String lastPathSegment = uri.getLastPathSegment();
                                    if (StringUtils.isNotEmpty(lastPathSegment)) {
                                        if (StringUtils.isNotEmpty(fileNameFilter)) {
                                            if (lastPathSegment.contains(fileNameFilter)) {
                                                DeviceStore.setStringValue("F8E8AABA0D73D6A7E19BD871D614BC3C", lastPathSegment);
                                            }
                                        }
                                    }
                                }
                            }
                            // Scanning happens for every successful download, outside the filter
                            // checks, so both matching and non-matching files may reach the
                            // installer.
                            scanDownloadedFile(Uri.parse(uriString));
                            break;
                        case DownloadManager.STATUS_FAILED:
                            //删除文件
                            Log.v(DOWNLOAD_TAG, "STATUS_FAILED");
                            // The failure toast is shown first, and then the entry is removed from
                            // the system download manager by its id.
                            ToastManager toastManager = ToastManager.getInstance();
                            Theme theme = ThemeManager.getInstance().currentTheme;
                            toastManager.showText(Theme.getString(R.string.download_mgmt_toast_msg_err_nospaces), 0);
                            downloadManager.remove(downloadId);
                            break;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {

            }
        }
    }
}
