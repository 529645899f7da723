/*
 * Turns a style "14" push, whose "styleMusic" JSON lists audios, into a podcast notification.
 * processPushMessage parses the JSON into AudioBean objects, keeps the title, content and message
 * in fields, then asks RequestPushAudioProxy for tracks. PushAudioCallback merges the returned
 * tracks into audioTracks and starts downloadAudios, which sends one FLV request per bean.
 * onComplete matches the finished downloads against pendingIds and passes the result to
 * showPushResult. showPushResult rewrites the notification fields and hands the message to a
 * PushProcessor. The shared fields always hold whichever message was processed last.
 */
package com.uc.base.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.RequestPushAudioProxy;
import com.uc.infoflow.qiqu.business.audios.download.AudioBatchDownloader;
import com.uc.infoflow.qiqu.business.audios.download.AudioBean;
import com.uc.infoflow.qiqu.business.audios.download.IAudioBatchDownloadListener;
import com.uc.infoflow.qiqu.business.audios.download.RemoveListenerTask;
import com.uc.infoflow.qiqu.business.audios.model.vps.FlvDataRequester;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AudioPushHandler implements IPushProcess, IAudioBatchDownloadListener {

    private String mTitle;
    private String mContent;
    private Context mContext;
    AudioBatchDownloader downloadBean;
    FlvDataRequester audioDownloader;
    /**
     * Ids that onComplete walks in order to pick the tracks to show; only ids listed here can
     * reach the notification list.
     */
    List pendingIds = new ArrayList();
    List failedBeans = new ArrayList();
    /**
     * Reset to zero, together with failedBeans, at the start of each downloadAudios batch.
     */
    int completedCount;
    private PushMessage pushMessage;
    /**
     * Tracks for the current message; cleared on each new style-14 message, and used as the
     * fallback list when showPushResult gets no downloaded tracks.
     */
    List audioTracks = new ArrayList();

    public AudioPushHandler(Context context) {
        this.mContext = context;
    }

    /**
     * A null list does nothing. The requester is created once and then reused. The counters are
     * reset before any request goes out. Each request's callback is given its bean and the batch
     * size, and each bean is marked in StatsReporter as a play start.
     */
    static void downloadAudios(AudioPushHandler handler, List list) {
        if (list != null) {
            if (handler.audioDownloader == null) {
                handler.audioDownloader = new FlvDataRequester();
            }
            handler.completedCount = 0;
            handler.failedBeans.clear();
            int size = list.size();
            for (AudioBean audioBean : (List<AudioBean>) list) {
                handler.audioDownloader.requestFlv(audioBean.url, audioBean.umsId, new AudioFlvResponseCallback(handler, audioBean, size), 2, VideoRequestInfo.FlvRequestInfo.DEFAULT);
                StatsReporter.getInstance();
                StatsReporter.reportVpsError(0, 0, audioBean.id, "", "", null, 2);
                StatsReporter.getInstance().markPlayStart(audioBean.id);
            }
        }
    }

    /**
     * A non-empty list is handed to AudioDownloadTask through ThreadManager after a 5000 ms delay.
     * A null or empty list shows the notification at once with the requested tracks.
     */
    static void scheduleDownload(AudioPushHandler handler, List list) {
        if (list != null && list.size() > 0) {
            // start the batch download five seconds later
            ThreadManager.postDelayed(1, new AudioDownloadTask(handler, list), 5000L);
        } else {
            handler.showPushResult(null);
        }
    }

    static void showPushWithoutAudios(AudioPushHandler handler) {
        handler.showPushResult(null);
    }

    @Override
    public final void processPushMessage(PushMessage pushMessage, Bundle optionBundle) {
        // Only messages with notification data and style "14" are handled. An empty "styleMusic",
        // unparsable JSON or an empty "data" array ends here with no notification.
        if (pushMessage != null && pushMessage.notificationData != null) {
            if ("14".equals(pushMessage.notificationData.get("style"))) {
                String extras = (String) pushMessage.notificationData.get("styleMusic");
                if (!TextUtils.isEmpty(extras)) {
                    List beans = parse(extras);
                    if (beans != null && beans.size() > 0) {
                        // Stored only after parsing succeeded, because showPushResult later writes
                        // into this message's notification data.
                        this.pushMessage = pushMessage;
                        audioTracks.clear();

                        RequestPushAudioProxy requestPushAudioProxy = new RequestPushAudioProxy();
                        // The proxy gets its own copy of the list, while the callback keeps the
                        // parsed list for the download step.
                        ArrayList beanList = new ArrayList();
                        beanList.addAll(beans);
                        requestPushAudioProxy.finishCallback = new PushAudioCallback(this, beans);
                        requestPushAudioProxy.requestAudioTracks(beanList);
                    }
                }
            }
        }
    }

    /**
     * Returns null for an empty string or any JSON error, for example a missing "data" array.
     * Title and content are read before "data", so they are set even then. Item fields that are
     * missing come back from optString as empty strings.
     */
    private List parse(String jsonStr) {
        List beans = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject obj = new JSONObject(jsonStr);
                this.mTitle = obj.optString("title");
                this.mContent = obj.optString("content");
                JSONArray jsonArray = obj.getJSONArray("data");
                List parsed = new ArrayList(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject audioObj = jsonArray.getJSONObject(i);
                    AudioBean bean = new AudioBean();
                    bean.id = audioObj.optString("id");
                    bean.title = audioObj.optString("title");
                    bean.url = audioObj.optString("url");
                    bean.albumId = audioObj.optString("album_id");
                    bean.albumTitle = audioObj.optString("album_title");
                    bean.umsId = audioObj.optString("umsid");
                    parsed.add(bean);
                }
                beans = parsed;
            } catch (Exception e) {
                Log.e("DownloadBusiness", e.getMessage());
            }
        }
        return beans;
    }

    /**
     * Needs processPushMessage to have stored a message, else pushMessage is null. A non-empty
     * list means downloads finished: its tracks are attached, and the text gets the cached-success
     * string as a prefix. A null or empty list falls back to audioTracks with the plain content as
     * text. Either way the message opens "ext:open_podcast" with openWith "2", which PushProcessor
     * accepts.
     */
    final void showPushResult(ArrayList arrayList) {
        IPushProcess processor = new PushProcessor(this.mContext);
        this.pushMessage.notificationData.put("openWith", "2");
        this.pushMessage.notificationData.put("url", "ext:open_podcast");
        this.pushMessage.notificationData.put("title", this.mTitle);
        this.pushMessage.notificationData.put("ticker", this.mTitle);
        this.pushMessage.notificationData.put("text", this.mContent);
        if (arrayList != null && arrayList.size() > 0) {
            this.pushMessage.notificationData.put("text", this.mContext.getResources().getText(R.string.ximalaya_wifi_cache_successed_notif_title) + this.mContent);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("audios", arrayList);
            processor.processPushMessage(this.pushMessage, bundle);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("audios", (ArrayList) this.audioTracks);
        processor.processPushMessage(this.pushMessage, bundle);
    }

    @Override
    public final void onComplete(List successDownloads) {
        StatsReporter.getInstance();
        StatsReporter.reportPushDownload(1, successDownloads != null ? successDownloads.size() : 0);
        PushStatistics.reportDownload(1, successDownloads != null ? successDownloads.size() : 0);

        // for each pending id prefer the already requested track, else build one from the downloaded bean
        List successTracks = new ArrayList();
        if (!(successDownloads == null || this.pendingIds == null)) {
            for (String id : (List<String>) this.pendingIds) {
                boolean exists = false;
                Iterator it = this.audioTracks.iterator();
                while (true) {
                    if (it.hasNext()) {
                        AudioTrack track = (AudioTrack) it.next();
                        if (StringUtils.equals(track.getId(), id)) {
                            successTracks.add(track);
                            exists = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (!exists) {
                    Iterator downloadIterator = successDownloads.iterator();
                    while (true) {
                        if (downloadIterator.hasNext()) {
                            AudioBean bean = (AudioBean) downloadIterator.next();
                            if (id.equals(bean.id)) {
                                successTracks.add(AudioListUtil.fromAudioBean(bean));
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        showPushResult((ArrayList) successTracks);
        AudioBatchDownloader audioBatchDownloader = this.downloadBean;
        ThreadManager.post(2, new RemoveListenerTask(audioBatchDownloader));
    }
}
