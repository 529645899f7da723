/*
 * Coordinates novel downloads: whole novels through one helper and updated chapters through
 * another, with this class as both helpers' listener. requestDownload chooses from the existing
 * task's status whether to start, resume, pause, warn or only notify. Every status change is
 * written into the novel's NovelInfo and passed on to the registered download listeners. A named
 * handler tracks Wi-Fi changes and pauses or resumes both helpers when downloads must wait for
 * Wi-Fi.
 */
package com.uc.infoflow.qiqu.business.novel.service.download;

import android.os.Message;

import com.uc.base.system.NetworkUtil;
import com.uc.framework.NamedHandler;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;
import com.uc.infoflow.qiqu.business.novel.model.ReaderSettingsManager;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelContentInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.service.BaseNovelService;
import com.uc.util.base.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class NovelDownloadService extends BaseNovelService implements AbstractNovelDownloadHelper.INovelDownloadListener {
    /**
     * True when downloads must wait: the device is not on Wi-Fi and the reader setting allows
     * downloads on Wi-Fi only.
     */
    private boolean waitingWifi = false;
    public List downloadListeners = new ArrayList<>();
    public AbstractNovelDownloadHelper wholeNovelHelper;
    public AbstractNovelDownloadHelper updateHelper;
    private ServiceMessageHandler handler;

    /**
     * Posts the content info and novel id to the main handler inside a DownloadUrlNotifyTask.
     */
    static void notifyContentInfo(NovelDownloadService service, String novelId, NovelContentInfo contentInfo) {
        mainHandler.post(new DownloadUrlNotifyTask(service, contentInfo, novelId));
    }

    public NovelDownloadService(INovelDispatcherServiceCallback callback) {
        super(callback);
        wholeNovelHelper = new NovelDownloadHelper(this, callback);
        updateHelper = new ChapterDownloadHelper(this, callback);
        handler = new ServiceMessageHandler(this, getClass().getName() + "57");
        // This is the initial waiting state. requestDownload recomputes it for a new task, and
        // message 16 recomputes it afterwards.
        waitingWifi = !NetworkUtil.isWifiNetwork() && ReaderSettingsManager.getInstance().settings.wifiOnlyDownload;
    }

    public final void startContentDownload(String novelId) {
        NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(novelId);
        if (novelInfo != null) {
            ThreadManager.execute(new NovelFetchTask(this, novelInfo, novelId));
        }
    }

    /**
     * novelInfo is dereferenced whenever a download starts, so the novel must be known to
     * NovelModel.
     */
    public final void requestDownload(String novelId, boolean force) {
        boolean waiting = true;
        AbstractNovelDownloadHelper.DownloadTask task = wholeNovelHelper.getTask(novelId);
        NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(novelId);
        if (task == null) {
            // On mobile data with Wi-Fi-only downloads enabled this becomes true; on Wi-Fi, or
            // with the setting off, it becomes false.
            waitingWifi = NetworkUtil.isWifiNetwork() || !ReaderSettingsManager.getInstance().settings.wifiOnlyDownload ? false : waiting;
            wholeNovelHelper.downloadNovel(novelId, novelInfo.offlineDownloadUrl, force);
            // Marks the novel as downloading (2) and reports status 310, which
            // notifyDownloadStatus stores as 1003.
            novelInfo.downloadStatus = 2;
            notifyDownloadStatus(novelId, 0, 310, 0.0F);
        } else {
            // For an existing task, status 1 resumes only when forced and otherwise reports 2. 307
            // and 1005 do nothing, 1002 shows a waiting toast, 1003 pauses, and 1004 and 1006
            // resume. Any other status restarts the download as for a new task.
            switch (task.status) {
                case 1:
                    if (force) {
                        task.resumed = true;
                        wholeNovelHelper.resumeTask(novelId);
                        break;
                    }
                    notifyDownloadStatus(novelId, 0, 2, 0.0F);
                    break;
                case 307:
                case 1005:
                    break;
                case 1002:
                    Theme theme = ThemeManager.getInstance().currentTheme;
                    String string = Theme.getString(R.string.novel_download_waiting_remind);
                    ToastManager.getInstance().showText(string, 0);
                    break;
                case 1003:
                    wholeNovelHelper.pauseTask(novelId);
                    break;
                case 1004:
                case 1006:
                    wholeNovelHelper.resumeTask(novelId);
                    break;
                default:
                    wholeNovelHelper.downloadNovel(novelId, novelInfo.offlineDownloadUrl, force);
                    novelInfo.downloadStatus = 2;
                    notifyDownloadStatus(novelId, 0, 310, 0.0F);
                    break;
            }
        }
    }

    @Override
    public final void onUpdateDownloadStatus(String novelId, int type, int status, float progress) {
        notifyDownloadStatus(novelId, type, status, progress);
    }

    /**
     * Stores the status and truncated progress on NovelInfo, then forwards the original values to
     * each non-null listener. Statuses 307 to 310 are stored as 1003, so a call with 310 and 42.7
     * saves 1003 and 42 while listeners still receive 310 and 42.7. An unknown novel gets no
     * notification.
     */
    public void notifyDownloadStatus(String novelId, int type, int status, float progress) {
        NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(novelId);
        if (novelInfo != null) {
            novelInfo.downloadStatus = status != 308 && status != 307 && status != 309 && status != 310 ? status : 1003;
            novelInfo.downloadProgress = (int) progress;
            for (INovelServiceDownloadListener listener : (List<INovelServiceDownloadListener>) downloadListeners) {
                if (listener != null) {
                    listener.onUpdateDownloadStatus(novelId, type, status, progress);
                }
            }
        }
    }

    @Override
    public final boolean onGetWaitingWifiState() {
        return waitingWifi;
    }

    @Override
    public final boolean onRequestOssDownload(String novelId) {
        // Always returns false once the fetch is queued; the outcome arrives later as a PauseTask
        // or a NovelInfoUpdateTask.
        ThreadManager.post(1, new NovelContentFetchTask(this, novelId));
        return false;
    }

    public interface INovelServiceDownloadListener {
        int SERVICE_DOWNLOAD_CHECK_STATUS = 2;
        int SERVICE_DOWNLOAD_TYPE_UPDATE_NOVEL = 1;
        /**
         * Type 0 is the value requestDownload passes with whole-novel status updates.
         */
        int SERVICE_DOWNLOAD_TYPE_WHOLE_NOVEL = 0;

        void onDownloadUrlReceived(String novelId, String url, int type, long timestamp);

        void onUpdateDownloadStatus(String novelId, int type, int status, float progress);
    }

    /**
     * Holds the service only weakly, and messages that arrive after the service is collected are
     * ignored.
     */
    private static final class ServiceMessageHandler extends NamedHandler {
        WeakReference serviceRef;

        public ServiceMessageHandler(NovelDownloadService service, String s) {
            super(s);
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public final void handleMessage(Message message) {
            NovelDownloadService service = (NovelDownloadService) serviceRef.get();
            if (service != null) {
                switch (message.what) {
                    case 16:
                        boolean waiting;
                        // When present, obj is a Boolean telling whether Wi-Fi is connected;
                        // otherwise the network is queried. Waiting is true only without Wi-Fi and
                        // with Wi-Fi-only downloads enabled.
                        if ((message.obj != null ? !((Boolean) message.obj).booleanValue() : !NetworkUtil.isWifiNetwork())
                                && ReaderSettingsManager.getInstance().settings.wifiOnlyDownload) {
                            waiting = true;
                        } else {
                            waiting = false;
                        }
                        // Only a change of state acts, so repeated messages do not pause or resume
                        // twice. Entering the waiting state pauses both helpers, and leaving it
                        // resumes both.
                        if (waiting != service.waitingWifi) {
                            service.waitingWifi = waiting;
                            if (service.waitingWifi) {
                                service.wholeNovelHelper.pauseAll();
                                service.updateHelper.pauseAll();
                                break;
                            }
                            service.wholeNovelHelper.resumeAll();
                            service.updateHelper.resumeAll();
                            break;
                        }
                        break;
                }
            }
        }
    }

    public interface IDownloadContentInfoCallback {
        void onContentInfoDownloaded(NovelContentInfo contentInfo);
    }
}
