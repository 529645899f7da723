/*
 * Tracks one batch of AudioBean downloads through pending, downloading, failed and succeeded sets,
 * driven by the per-URL callbacks of the shared AudioDownloader. The constructor queues every bean
 * and registers this object as a listener, and startDownload moves the pending beans into
 * downloading and requests each URL. The success and failure callbacks check that the URL belongs
 * to this batch and then move the matching bean between sets. Once no bean is left downloading,
 * the batch listener receives the succeeded beans. Callbacks for URLs outside the batch are
 * ignored, because the downloader singleton reports every download to all its listeners.
 */
package com.uc.infoflow.qiqu.business.audios.download;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.base.push.PushStatistics;
import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.util.base.log.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class AudioBatchDownloader implements IAudioDownloadListener {

    /**
     * Every bean given to the constructor. It is consulted only to decide whether a callback URL
     * belongs to this batch, and it never shrinks.
     */
    private LinkedHashSet allBeans = new LinkedHashSet();
    /**
     * Beans not yet requested. The constructor fills this set and startDownload empties it, so a
     * second startDownload call requests nothing.
     */
    private LinkedHashSet pendingBeans = new LinkedHashSet();
    private LinkedHashSet downloadingBeans = new LinkedHashSet();
    private LinkedHashSet failedBeans = new LinkedHashSet();
    private LinkedHashSet succeededBeans = new LinkedHashSet();

    private IAudioBatchDownloadListener batchListener;

    /**
     * Registration happens before any download is requested, so no callback for this batch can
     * arrive unheard. The listener stays attached to the singleton until something such as
     * RemoveListenerTask removes it.
     */
    public AudioBatchDownloader(List list, IAudioBatchDownloadListener listener) {
        pendingBeans.addAll(list);
        allBeans.addAll(list);
        batchListener = listener;
        AudioDownloader.getInstance().addListener(this);
    }

    /**
     * Each bean is added to downloadingBeans before its download is requested, so a callback that
     * arrives immediately still finds it there. The pending set is cleared after the loop rather
     * than inside it, which avoids modifying the set while iterating it.
     */
    public final synchronized void startDownload() {
        Log.i("DownloadBusiness", "AudioBatchDownloader: downloading....");
        Iterator iterator = pendingBeans.iterator();
        while (iterator.hasNext()) {
            AudioBean audioBean = (AudioBean) iterator.next();
            downloadingBeans.add(audioBean);
            AudioDownloader.getInstance().download(audioBean.url, audioBean.id);
        }
        pendingBeans.clear();
    }

    /**
     * A bean still downloading moves to succeeded; otherwise a bean found in failed moves to
     * succeeded, so a late success recovers a bean that had already failed. The completion check
     * runs whenever the URL is in the batch, whether or not a bean moved.
     */
    @Override // com.uc.infoflow.qiqu.business.audios.download.IAudioDownloadListener
    public final synchronized void onDownloadSuccess(String s, DownloadTaskInfo downloadTaskInfo) {
        if (containsUrl(s)) {
            Log.i("DownloadBusiness", "AudioBatchDownloader: oneTaskDownloadingSuccess....");
            AudioBean beanByUrl = findBeanByUrl(s, downloadingBeans);
            if (beanByUrl != null) {
                if (downloadTaskInfo != null)
                    beanByUrl.uri = Uri.fromFile(new File(downloadTaskInfo.filePath, downloadTaskInfo.fileName));
                downloadingBeans.remove(beanByUrl);
                succeededBeans.add(beanByUrl);
            } else {
                AudioBean beanByUrl2 = findBeanByUrl(s, failedBeans);
                if (beanByUrl2 != null) {
                    if (downloadTaskInfo != null)
                        beanByUrl2.uri = Uri.fromFile(new File(downloadTaskInfo.filePath, downloadTaskInfo.fileName));
                    failedBeans.remove(beanByUrl2);
                    succeededBeans.add(beanByUrl2);
                }
            }
            notifyIfBatchComplete();
        }
    }

    /**
     * Only a bean that is still downloading moves to failed. A failure for a bean that has already
     * succeeded or failed changes no set, but the completion check still runs.
     */
    @Override // com.uc.infoflow.qiqu.business.audios.download.IAudioDownloadListener
    public final synchronized void onDownloadFail(String s, DownloadTaskInfo downloadTaskInfo) {
        if (containsUrl(s)) {
            Log.i("DownloadBusiness", "AudioBatchDownloader: oneTaskDownloadingFail....");
            AudioBean beanByUrl = findBeanByUrl(s, downloadingBeans);
            if (beanByUrl != null) {
                if (downloadTaskInfo != null)
                    beanByUrl.uri = Uri.fromFile(new File(downloadTaskInfo.filePath, downloadTaskInfo.fileName));
                StatsReporter.getInstance();
                // The same error code goes to both statistics reporters; -1 is sent when no task
                // info is available.
                StatsReporter.reportDownloadError(downloadTaskInfo != null ? downloadTaskInfo.errCode : -1);
                PushStatistics.reportDownloadError(downloadTaskInfo != null ? downloadTaskInfo.errCode : -1);
                downloadingBeans.remove(beanByUrl);
                failedBeans.add(beanByUrl);
            }
            notifyIfBatchComplete();
        }
    }

    /**
     * Linear search in the set's iteration order that returns the first bean whose url equals s.
     * It returns null for an empty s, a null set or no match. If two beans share a URL, only the
     * first one inserted is ever found.
     */
    private static AudioBean findBeanByUrl(String s, Set set) {
        if (!TextUtils.isEmpty(s) && set != null) {
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                AudioBean audioBean = (AudioBean) iterator.next();
                if (s.equals(audioBean.url))
                    return audioBean;
            }
        }
        return null;
    }

    /**
     * The do-while returns false once the iterator is exhausted and true at the first bean with an
     * equal url. An empty or null URL never matches.
     */
    private boolean containsUrl(String s) {
        if (!TextUtils.isEmpty(s)) {
            Iterator iterator = allBeans.iterator();
            do {
                if (!iterator.hasNext())
                    return false;
            } while (!s.equals(((AudioBean) iterator.next()).url));
            return true;
        }
        return false;
    }

    /**
     * Returns while any bean is still downloading. Example: in a batch of three where two succeed
     * and one fails, the third callback empties downloadingBeans and the listener gets the two
     * succeeded beans. Failed beans are not passed on.
     */
    private synchronized void notifyIfBatchComplete() {
        if (downloadingBeans.size() > 0) {
            return;
        }
        Log.i("DownloadBusiness", (new StringBuilder("AudioBatchDownloader: batchTaskDownloadingComplete:")).append(succeededBeans.size()).toString());
        if (batchListener != null) {
            List list = new ArrayList(succeededBeans.size());
            List succeedAudios;
            // This empty-bodied loop copies succeededBeans into the list in insertion order.
            for (Iterator iterator = succeededBeans.iterator(); iterator.hasNext(); list.add((AudioBean) iterator.next())) ;
            succeedAudios = new ArrayList(list);
            batchListener.onComplete(succeedAudios);
        }
    }
}
