/*
 * Tracks a batch of audio downloads as AudioBeans held in insertion-ordered sets. Beans are
 * matched to download callbacks by their url and forwarded to AudioDownloader, which calls back
 * into this object as a registered listener. Beans enter pendingTasks and allTasks from outside,
 * and downloadPending moves them into downloadingTasks. A success callback for a known URL records
 * the file Uri, drops the bean from the downloading or failed set, and notifies weakly held
 * listeners. A failure moves the bean from downloading to failed. The methods that change the sets
 * are synchronized on this instance.
 */
package com.uc.infoflow.qiqu.business.audios.offline;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.base.download.DownloadManagerServiceProxy;
import com.uc.base.system.context.AppContextHolder;
import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;
import com.uc.infoflow.qiqu.business.audios.download.AudioBean;
import com.uc.infoflow.qiqu.business.audios.download.AudioDownloader;
import com.uc.infoflow.qiqu.business.audios.download.IAudioDownloadListener;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.util.base.log.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

final public class XmlyBatchDownloader  implements IAudioDownloadListener {
    /**
     * Nothing in this class removes beans from this set, so hasTask keeps accepting callbacks for
     * every URL ever queued.
     */
    LinkedHashSet allTasks = new LinkedHashSet();

    LinkedHashSet pendingTasks = new LinkedHashSet();

    private LinkedHashSet downloadingTasks = new LinkedHashSet();

    private LinkedHashSet failedTasks = new LinkedHashSet();

    /**
     * Entries are WeakReferences to XmlyOfflineListener that callers add themselves; cleared
     * references are skipped but stay in the set.
     */
    public Set listeners = new LinkedHashSet();

    /**
     * Registering here means this instance sees callbacks for every AudioDownloader download,
     * which is why each callback first checks hasTask.
     */
    public XmlyBatchDownloader() {
        AudioDownloader.getInstance().addListener(this);
        DownloadManagerServiceProxy.getInstance().init(AppContextHolder.getApplicationContext());
    }

    public final synchronized void downloadPending() {
        Log.i("DownloadBusiness", "XmlyBatchDownloader: downloading....");
        // Each bean is moved into downloadingTasks before its download starts, so a callback
        // arriving at once on this thread can still find it; the lock is reentrant.
        for (AudioBean audioBean: (LinkedHashSet<AudioBean>) pendingTasks) {
            downloadingTasks.add(audioBean);
            AudioDownloader.getInstance().download(audioBean.url, audioBean.id);
        }
        // Clearing after the loop avoids removing from the set while iterating it, which would
        // throw ConcurrentModificationException.
        pendingTasks.clear();
    }

    @Override
    public final synchronized void onDownloadSuccess(String url, DownloadTaskInfo fileInfo) {
        if (hasTask(url)) {
            Log.i("DownloadBusiness", "XmlyBatchDownloader: oneTaskDownloadingSuccess....");
            AudioBean task = findTaskByUrl(url, downloadingTasks);
            if (task != null) {
                if (fileInfo != null) {
                    task.uri = Uri.fromFile(new File(fileInfo.filePath, fileInfo.fileName));
                }
                downloadingTasks.remove(task);
            } else {
                // A bean that failed earlier and then succeeds is taken out of the failed set. If
                // it is in neither set, listeners and stats are still notified.
                task = findTaskByUrl(url, failedTasks);
                if (task != null) {
                    if (fileInfo != null) {
                        task.uri = Uri.fromFile(new File(fileInfo.filePath, fileInfo.fileName));
                    }
                    failedTasks.remove(task);
                }
            }

            // Listeners receive the URL, not the bean.
            notifyOfflineSuccess(url);
            StatsReporter.getInstance();
            StatsReporter.reportOfflineDownload(1, 1);
        }
    }

    @Override
    public final synchronized void onDownloadFail(String url, DownloadTaskInfo downloadTaskInfo) {
        // Only beans still downloading are handled; a repeated failure for a bean already in
        // failedTasks changes nothing.
        if (hasTask(url)) {
            Log.i("DownloadBusiness", "XmlyBatchDownloader: oneTaskDownloadingFail....");
            AudioBean task = findTaskByUrl(url, downloadingTasks);
            if (task != null) {
                if (downloadTaskInfo != null) {
                    task.uri = Uri.fromFile(new File(downloadTaskInfo.filePath, downloadTaskInfo.fileName));
                }
                downloadingTasks.remove(task);
                failedTasks.add(task);
            }
        }
    }

    /**
     * Returns the first bean whose url equals audioUrl, or null for an empty URL, a null set or no
     * match. A bean whose url is null never matches.
     */
    private static AudioBean findTaskByUrl(String audioUrl, Set tasks) {
        AudioBean match;
        if (TextUtils.isEmpty(audioUrl) || tasks == null) {
            return null;
        } else {
            Iterator iterator = tasks.iterator();
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                match = (AudioBean) iterator.next();
            } while (!audioUrl.equals(match.url));

        }

        return match;
    }


    /**
     * Linear scan of allTasks; an empty or null URL always gives false.
     */
    private boolean hasTask(String audioUrl) {
        boolean has = false;
        if (!TextUtils.isEmpty(audioUrl)) {
            Iterator iter = allTasks.iterator();
            do {
                if (!iter.hasNext()) {
                    break;
                }

                if (audioUrl.equals(((AudioBean) iter.next()).url)) {
                    has = true;
                    break;
                }
            } while (true);

        }
        return has;
    }


    /**
     * Compares by identity. A cleared reference yields null, so passing null returns true whenever
     * any reference has been cleared.
     */
    public final boolean hasListener(XmlyOfflineListener xmlyOfflineListener) {
        Iterator iter = listeners.iterator();
        XmlyOfflineListener listener;
        do {
            if (!iter.hasNext()) {
                return false;
            }
            WeakReference ref = (WeakReference) iter.next();
            listener = (XmlyOfflineListener) ref.get();
        } while (listener != xmlyOfflineListener);

        return true;
    }

    /**
     * Calls onOfflineSuccess on each listener still reachable, in insertion order, on the calling
     * thread.
     */
    private void notifyOfflineSuccess(String audioUrl) {
        Iterator iterator = listeners.iterator();
        while (true) {
            if (iterator.hasNext()) {
                WeakReference weakReference = (WeakReference) iterator.next();
                XmlyOfflineListener listener = (XmlyOfflineListener) weakReference.get();
                if (listener != null) {
                    listener.onOfflineSuccess(audioUrl);
                }
                continue;
            }
            return;
        }
    }
}
