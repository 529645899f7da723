/*
 * Looks up the playable source for an audio URL. requestFlv first serves a source already held by
 * AudioPreloader. Otherwise it builds a request wrapped in FlvCallbackWrapper and hands it,
 * together with this requester, to the FlvMediaPlayer queue. request sends the actual POST, and
 * FlvHttpListener passes the reply to flvRequester. Failures come back through the wrapper into
 * retryOrFail, which posts message 1001 to retryHandler; RetryHandler then queues the request
 * again after 15 seconds, until maxRetries is used up.
 */
package com.uc.infoflow.qiqu.business.audios.model.vps;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.net.IRequest;
import com.uc.base.net.RequestTask;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.AudioPreloader;
import com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.AudioVpsPreloadManager;
import com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.basepreload.BaseVpsPreloadManager;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.media.mediaplayer.IDataRequester;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.vps.VPSResponseCallback;
import com.uc.infoflow.qiqu.business.vps.VpsRequestHelper;
import com.uc.util.base.log.Log;

public final class FlvDataRequester implements IDataRequester {
    /**
     * A no-argument Handler binds to the Looper of the thread that creates this object, so that
     * thread needs one.
     */
    Handler retryHandler = new RetryHandler(this);
    VpsRequestHelper flvRequester = new VpsRequestHelper(this);

    /**
     * Schedules the request again after 15 seconds while retries remain,
     * otherwise passes the failure on to the callback.
     */
    static void retryOrFail(FlvDataRequester requester, VideoRequestInfo.FlvRequestInfo flvRequestInfo, int errorCode, int maxRetries, VPSResponseCallback callback) {
        if (flvRequestInfo instanceof RetryFlvRequestInfo) {
            RetryFlvRequestInfo retryFlvRequestInfo = (RetryFlvRequestInfo) flvRequestInfo;
            int retryCount = retryFlvRequestInfo.retryCount2;
            // retryCount2 counts retries already made, so maxRetries 2 gives at most three
            // requests: the first one plus two retries.
            if (retryCount < maxRetries) {
                retryFlvRequestInfo.retryCount2 = retryCount + 1;
                // Status is reset to READY before the request is queued again.
                retryFlvRequestInfo.requestStatus = VideoRequestInfo.RequestInfo.RequestStatus.READY;
                Message obtainMessage = requester.retryHandler.obtainMessage();
                obtainMessage.what = 1001;
                obtainMessage.obj = retryFlvRequestInfo;
                requester.retryHandler.sendMessageDelayed(obtainMessage, 15000);
                // The logged count is the value from before the increment.
                Log.d("vpsdev", "start retry " + retryCount + " " + maxRetries + " delay 15000");
            } else {
                callback.onFlvResponseFail(flvRequestInfo, errorCode);
            }
        }
    }

    /**
     * Passes maxRetries 0, so the first failure goes straight to the callback.
     */
    public final boolean requestFlv(String url, String playUrl, VPSResponseCallback callback, int statsType, int requestFlag) {
        return requestFlv(url, playUrl, callback, 0, statsType, requestFlag);
    }

    /**
     * Returns true only when the request was handed to the queue. It returns false for an empty
     * url, for a preloaded source (the callback has already run before the return) and when there
     * is no network (the callback is not called).
     */
    public final boolean requestFlv(String url, String playUrl, VPSResponseCallback callback, int maxRetries, int statsType, int requestFlag) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Clears any retry still waiting from an earlier request, so a new request cancels it.
        this.retryHandler.removeMessages(1001);
        VideoRequestInfo.FlvRequestInfo flvRequest = VpsRequestHelper.createAudioRequest(url, playUrl, new FlvCallbackWrapper(this, callback, maxRetries, url, playUrl, statsType), requestFlag);
        VideoSource videoSource = AudioPreloader.InstanceHolder.getInstance().getVideoSource(url);
        if (videoSource != null) {
            // The preloaded source goes to the caller's callback, not the wrapper, so no preload
            // result is recorded on this path.
            callback.onFlvResponseSuccess(flvRequest, videoSource);
            StatsReporter.getInstance().reportVpsPreload(url, playUrl, 1);
            return false;
        } else if (!NetworkUtil.isNetworkAvailable()) {
            return false;
        } else {
            FlvMediaPlayer.getInstance().enqueue(flvRequest, this);
            AudioVpsPreloadManager audioVpsPreloadManager = (AudioVpsPreloadManager) AudioPreloader.InstanceHolder.getInstance().vpsPreloadManager;
            // Marks the url as PRELOADING in the preload manager unless it already has an entry,
            // so an existing entry keeps its state. The cast assumes the preloader's manager is an
            // AudioVpsPreloadManager.
            if (!(flvRequest == null || StringUtils.isEmpty(flvRequest.url) || audioVpsPreloadManager.entries.containsKey(flvRequest.url))) {
                BaseVpsPreloadManager.PreloadEntry preloadEntry = audioVpsPreloadManager.new PreloadEntry();
                preloadEntry.state = BaseVpsPreloadManager.PreloadState.PRELOADING;
                audioVpsPreloadManager.entries.put(flvRequest.url, preloadEntry);
            }
            // The last argument is 0 on this network path and 1 on the preloaded path above.
            StatsReporter.getInstance().reportVpsPreload(url, playUrl, 0);
            return true;
        }
    }

    @Override
    public final void request(VideoRequestInfo.RequestInfo requestInfo) {
        // Only RetryFlvRequestInfo requests are sent; any other RequestInfo is ignored here.
        if (requestInfo instanceof RetryFlvRequestInfo) {
            RetryFlvRequestInfo retryFlvRequestInfo = (RetryFlvRequestInfo) requestInfo;
            FlvHttpListener flvHttpListener = new FlvHttpListener(this, retryFlvRequestInfo);
            RequestTask requestTask = new RequestTask(flvHttpListener);
            requestTask.setConnectionTimeout(3000);
            int retryCount = retryFlvRequestInfo.retryCount2;
            String url = "http://vps.example/3/apps/newsfeed?uc_param_str=dnfrcpgidsntnw";
            // A non-empty "v_flvcd_url" config value replaces the built-in endpoint.
            String configUrl = ConfigHelper.getString("v_flvcd_url");
            if (!StringUtils.isEmpty(configUrl)) {
                url = configUrl;
            }
            // Retried requests leave out the cp and gi parameters.
            if (retryCount > 0) {
                url = url.replace("cp", "").replace("gi", "");
            }
            url = UcParamUtil.generateUcParamFromUrl(url);
            IRequest request = requestTask.createRequest(url);
            request.setMethod("POST");
            request.setAcceptEncoding("gzip");
            request.addHeader("X-Version", "2.0");
            // When encoding yields null, the POST goes out without a body.
            byte[] encodeRequest = VpsRequestHelper.encodeRequest(retryFlvRequestInfo);
            if (encodeRequest != null) {
                request.setBodyProvider(encodeRequest);
            }
            requestTask.sendRequest(request);
        }
    }
}
