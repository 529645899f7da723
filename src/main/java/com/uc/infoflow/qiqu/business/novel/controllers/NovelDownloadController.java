/*
 * Turns novel download requests into NovelDownloadService calls and turns the service's status and
 * URL callbacks into button text and progress for registered listeners. handleNovelDownload first
 * puts the book on the shelf if needed. It then either drives the existing whole-book task by its
 * status or falls through to startNovelDownload, which requests a package or starts content
 * download. The service calls back onDownloadUrlReceived and onUpdateDownloadStatus, which update
 * the NovelInfo in NovelModel and notify every listener. mServiceCallback and mUiObserver are set
 * from outside and must be present before requests arrive.
 */
package com.uc.infoflow.qiqu.business.novel.controllers;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.dialog.ConfirmDialog;
import com.uc.framework.ui.widget.dialog.DialogWrapper;
import com.uc.framework.ui.widget.dialog.PanelDialogBuilder;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.ReaderSettingsManager;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.service.download.AbstractNovelDownloadHelper;
import com.uc.infoflow.qiqu.business.novel.service.download.NovelDownloadService;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.log.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 负责处理小说的下载请求
 */
public final class NovelDownloadController implements NovelDownloadService.INovelServiceDownloadListener {
    /**
     * Caches the SingletonHolder instance after the first getInstance call.
     */
    private static NovelDownloadController sInstance;

    /**
     * Must be non-null before handleNovelDownload runs for offline-ready books and before status
     * 1006 or a received URL arrives, because those paths call it directly.
     */
    public INovelDispatcherServiceCallback mServiceCallback;
    
    /**
     * Raw list of INovelDownloadUIDataListener without duplicates; listeners are notified in the
     * order they were added.
     */
    private List mDownloadListeners = new ArrayList();

    /**
     * Receives actions 2012 and 2014; must be set before any download request.
     */
    IUiObserver mUiObserver;

    private NovelDownloadController() {
    }
    
    private static final class SingletonHolder {
        public static final NovelDownloadController INSTANCE = new NovelDownloadController();
    }
    
    /**
     * The instance is created by SingletonHolder on first access, and sInstance only caches it.
     */
    public static NovelDownloadController getInstance() {
        if (sInstance == null) {
            sInstance = SingletonHolder.INSTANCE;
        }
        return sInstance;
    }

    public final void addDownloadListener(INovelDownloadUIDataListener listener) {
        // Null and already registered listeners (compared with equals) are ignored.
        if (listener != null && !mDownloadListeners.contains(listener)) {
            mDownloadListeners.add(listener);
        }
    }

    public final void removeDownloadListener(INovelDownloadUIDataListener listener) {
        if (listener != null) {
            mDownloadListeners.remove(listener);
        }
    }
    
    /**
     * 处理小说的下载请求
     * 
     * @param nif
     *            要下载的小说
     * @param dlType
     *            下载类型
     * @return
     */
    public final Object handleNovelDownload(NovelInfo nif, int dlType) {
        // A null novel does nothing; every call returns null.
        if (nif != null) {
            if (!NetworkUtil.isWifiNetwork()) {
                ReaderSettingsManager.getInstance();
            }

            final String novelId = nif.getNovelId();
            if (nif != null) {
                // The first download of an off-shelf book also adds it to the shelf, marks reader
                // settings initialized and sends action 2012 with the novel id string rather than
                // the NovelInfo.
                boolean isFirstIntoNovelShelf = !NovelModel.getInstance().isInBookshelf(nif);
                if (isFirstIntoNovelShelf) { // 第一次将书加入书架
                    NovelModel.getInstance().addNovelInfoToBookshelf(nif);
                    ReaderSettingsManager.getInstance();
                    ReaderSettingsManager.markInitialized();
                    
                    ActionParams param = ActionParams.obtain();
                    param.put(ParamKeys.KEY_NOVEL, nif.getNovelId());
                    mUiObserver.handleAction(2012, param, null);
                    param.recycle();
                }
            }
            
            // Offline-ready books, except for type 260, go through the existing whole-book task;
            // everything else goes to startNovelDownload.
            if (nif.isOfflineContentReady() && dlType != 260) {
                // 开始下载
                NovelDownloadService downloadService = mServiceCallback.getNovelDownloadService();
                if (downloadService != null) {
                    String taskNovelId = nif.getNovelId();
                    Log.d(NovelDownloadService.LOG_TAG, "downloadChapters, novelId:" + taskNovelId);
                    AbstractNovelDownloadHelper.DownloadTask task = downloadService.wholeNovelHelper.getTask(taskNovelId);
                    if (task == null) {
                        downloadService.wholeNovelHelper.downloadNovel(taskNovelId, null, false);
                    } else {
                        // With no task, a new whole-book download starts. Status 309 pauses the
                        // task, 1004 resumes it, 1005 is left alone, and 1 is re-announced through
                        // notifyDownloadStatus; any other status starts the download again.
                        switch (task.status) {
                        case 1:
                            downloadService.notifyDownloadStatus(taskNovelId, 1, 2, 0.0F);
                            break;
                        case 309:
                            downloadService.wholeNovelHelper.pauseTask(taskNovelId);
                            break;
                        case 1004:
                            downloadService.wholeNovelHelper.resumeTask(taskNovelId);
                            break;
                        case 1005:
                            break;
                        default:
                            downloadService.wholeNovelHelper.downloadNovel(taskNovelId, null, false);
                            break;
                        }
                    }
                }
            } else {
                // A non-silent start, so startNovelDownload's bSilent is false here.
                startNovelDownload(novelId, false);
            }
        }
        return null;
    }

    /**
     * Returns without action for a novel unknown to NovelModel or when no service callback is set;
     * otherwise it sends action 2014 before touching the service.
     */
    public final void startNovelDownload(String novelId, boolean bSilent) {
    	NovelInfo getIdNif = NovelModel.getInstance().getNovelInfo(novelId);
        if (getIdNif == null || mServiceCallback == null) {
            return;
        }
        
        ActionParams param = ActionParams.obtain();
        param.put(ParamKeys.KEY_NOVEL_ID, novelId);
        mUiObserver.handleAction(2014, param, null);
        param.recycle();
        
        NovelDownloadService downloadService = mServiceCallback.getNovelDownloadService();
        if (downloadService != null) {
            // For novelType 4, an empty package url marks offlineStatus 2 and downloads content
            // directly, while a present url requests the package. Other types download content
            // directly unless NovelUtils accepts the url's timestamp.
            if (getIdNif.novelType == 4) {
                if (StringUtils.isEmpty(getIdNif.offlineDownloadUrl)) {
                    getIdNif.offlineStatus = 2;
                    downloadService.startContentDownload(novelId);
                } else {
                    downloadService.requestDownload(novelId, bSilent);
                }
            } else {
                if (!NovelUtils.isTimestampValid(getIdNif.offlineDownloadUrl)) {
                	downloadService.startContentDownload(novelId);
                } else {
                	downloadService.requestDownload(novelId, bSilent);
                }
            }
        }
    }

    @Override
    public final void onUpdateDownloadStatus(String novelId, int taskId,
            int taskStatus, float percent) {
        // Updates with an empty novel id are dropped before any listener is called.
        if (StringUtils.isEmpty(novelId)) {
        	return;
        }
        final String tipsText;
        float downloadProgress = percent;
        Theme theme = ThemeManager.getInstance().currentTheme;
        // Progress is shown with at most one decimal; for example, 45.67 becomes "45.7" and 50.0
        // becomes "50".
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String progressText = decimalFormat.format(percent);
        switch (taskStatus) {
        case 1:
            tipsText = Theme.getString(R.string.novelsearch_btn_text_waiting_wifi);
            downloadProgress = 0;
            break;
        // Every status-2 update builds and shows a new confirm dialog with continue and no
        // buttons; ShelfDialogClickListener handles the choice for this novel id.
        case 2: {
            tipsText = Theme.getString(R.string.novelsearch_btn_text_waiting_wifi);
            Theme dialogTheme = ThemeManager.getInstance().currentTheme;
            DialogWrapper dialog = ConfirmDialog.create(AppContextHolder.getContext(),
                            Theme.getString(R.string.noveldetail_window_dialog_text_content_nonwifi_costfee));
            PanelDialogBuilder panel = (PanelDialogBuilder) dialog.dialog;
            panel.setTitleText(Theme.getString(R.string.noveldetail_window_dialog_title_offline_tip));
            panel.addContentView(Gravity.CENTER, (ViewGroup.LayoutParams) dialog.contentParams);
            panel.setButtons(Theme.getString(R.string.noveldetail_window_dialog_text_btn_continue_download),
                            Theme.getString(R.string.dialog_no_text));
            panel.dialogType = PanelDialogBuilder.DIALOG_TYPE_DEFAULT;
            dialog.setClickListener(new ShelfDialogClickListener(this, novelId));
            dialog.show();
            break;
        }
        case 1006:
            tipsText = Theme.getString(R.string.novelsearch_btn_text_retry);
            NovelInfo failed = NovelModel.getInstance().getNovelInfo(novelId);
            // Failures with another task id, or for a novel NovelModel does not know, only change
            // the button text.
            if (taskId == 0 && failed != null) {
                // The whole-book download ended unfinished: as with no package, the task ends and
                // the book is not offline (startNovelDownload marked it so while it was fetched).
                mServiceCallback.getNovelDownloadService().wholeNovelHelper.cancelTask(novelId);
                failed.offlineStatus = 0;
                NovelModel.getInstance().onNovelInfoUpdate(failed);
            }
            break;
        // Statuses 309, 1003 and 310 show progress text.
        case 309:
        case 1003:
            tipsText = buildDownloadProgressText(percent, progressText);
            // A negative percent shows plain downloading text, and the bar gets 0.01 so it stays
            // just above empty.
            downloadProgress = percent < 0 ? 0.01f * 1 : downloadProgress;
            break;
        case 1004:
            tipsText = Theme.getString(R.string.novelsearch_btn_text_resume);
            break;
        case 1005:
            tipsText = Theme.getString(R.string.novel_catalog_btn_text_offlinecomplete);
            break;
        case 307:
            // Progress is pinned at 99.99, which the "#.#" format turns into "100" in the text.
            downloadProgress = 99.99f;
            tipsText = Theme.getString(R.string.novelsearch_btn_text_downloading) + Theme.getString(R.string.sentence_statements_left_bracket) + decimalFormat.format(downloadProgress) + Theme.getString(R.string.sentence_statements_percent) + Theme.getString(R.string.sentence_statements_right_bracket);
            break;
        case 310:
            tipsText = buildDownloadProgressText(percent, progressText);
            downloadProgress = percent < 0 ? 0.01f * 1 : downloadProgress;
            break;
        case 1002:
            tipsText = Theme.getString(R.string.novelsearch_btn_text_waiting);
            break;
        case 308:
            tipsText = Theme.getString(R.string.novelcatalog_dlbtn_text_updateto_latest);
            // Status 308 resets the bar to 0 with the latest-update text.
            downloadProgress = 0;
            break;
        default: {
            // Any other status shows the free-download text, followed by the stored offline size
            // and its unit in brackets when a size is known.
            NovelInfo nif = NovelModel.getInstance().getNovelInfo(novelId);
            String offlineSize = "";
            if (nif != null && !TextUtils.isEmpty(nif.offlineSize)) {
                offlineSize = Theme.getString(R.string.sentence_statements_left_bracket)
                        + nif.offlineSize
                        + Theme.getString(R.string.novel_catalog_btn_text_offlinesize)
                        + Theme.getString(R.string.sentence_statements_right_bracket);
            }
            tipsText = Theme.getString(R.string.novel_shelf_press_item_free_download) + offlineSize;
            break;
        }
        }
        // Every listener gets the same text, status and progress; null entries are skipped.
        for (Iterator iterator = mDownloadListeners.iterator(); iterator.hasNext();) {
            INovelDownloadUIDataListener listener = (INovelDownloadUIDataListener) iterator.next();
            if (listener != null) {
                listener.onNotifyDownloadStatus(novelId, tipsText, taskStatus, downloadProgress);
            }
        }
    }

    /**
     * For progress 45.7 the text is the downloading label followed by the bracketed "45.7" and
     * percent sign built from string resources. A negative progress gives the downloading label
     * alone.
     */
    private static String buildDownloadProgressText(float downloadProgress, String progressText) {
        StringBuilder stringBuilder = new StringBuilder();
        if (downloadProgress >= 0) { // 正常下载进度
            stringBuilder.append(ResTools.getUCString(R.string.novelsearch_btn_text_downloading))
                    .append(ResTools.getUCString(R.string.sentence_statements_left_bracket))
                    .append(progressText)
                    .append(ResTools.getUCString(R.string.sentence_statements_percent))
                    .append(ResTools.getUCString(R.string.sentence_statements_right_bracket));
        } else { // 进度为负数时只显示下载中
            stringBuilder.append(ResTools.getUCString(R.string.novelsearch_btn_text_downloading));
        }
        
        return stringBuilder.toString();
    }

    @Override
    public final void onDownloadUrlReceived(String novelId, String downloadUrl, int fileSize, long urlTimestamp) {
        NovelInfo nif = NovelModel.getInstance().getNovelInfo(novelId);
        if (nif != null) {
            // An empty received url keeps any url stored earlier, so an earlier package address is
            // still used.
            if (!TextUtils.isEmpty(downloadUrl)) {
                nif.offlineDownloadUrl = downloadUrl;
            }
            if (!TextUtils.isEmpty(nif.offlineDownloadUrl)) {
                // The byte count becomes a size description, saved with the novel before the
                // non-silent package request.
                String fileSizeDesc = FileUtils.getFileSizeDesp(fileSize, "");
                nif.offlineSize = fileSizeDesc;
                NovelModel.getInstance().putNovelInfo(nif);
                if (mServiceCallback != null) {
                    mServiceCallback.getNovelDownloadService().requestDownload(novelId, false);
                }
            } else {
                // No package to fetch: the book is not offline ready (startNovelDownload marked it
                // so while the address was asked for).
                nif.offlineStatus = 0;
                NovelModel.getInstance().onNovelInfoUpdate(nif);
                // Listeners are told of the failure directly with status 1006 and progress 0.
                // onUpdateDownloadStatus is not used here, so its task-cancel step for 1006 does
                // not run.
                for (Iterator iterator = mDownloadListeners.iterator(); iterator.hasNext();) {
                    INovelDownloadUIDataListener listener = (INovelDownloadUIDataListener) iterator.next();
                    if (listener != null) { // 获取URL失败
                        Theme theme = ThemeManager.getInstance().currentTheme;
                        listener.onNotifyDownloadStatus(novelId, Theme.getString(R.string.novelsearch_btn_text_err_get_downloadurl_failure), 1006, 0);
                    }
                }
            }
        }
    }
}
