package com.uc.infoflow.qiqu.business.media.myvideo;

import com.uc.base.net.IRequest;
import com.uc.base.net.RequestTask;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.business.ConfigHelper;
import com.uc.infoflow.qiqu.business.media.mediaplayer.IDataRequester;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoPlayerInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.vps.VPSResponseCallback;
import com.uc.infoflow.qiqu.business.vps.VpsRequestHelper;
import com.uc.util.base.thread.ThreadManager;

/**
 * Resolves the play source of a video page through the VPS server: the video player and the video
 * preloader queue their flv requests here (one at a time, in the shared request queue), and the
 * parsed source or the failure reaches their callback on the UI thread.
 */
public class VideoRequestManager extends com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestManager implements IDataRequester {
    private static final VideoRequestManager sInstance = new VideoRequestManager();
    private final VpsRequestHelper mVpsHelper = new VpsRequestHelper(this);

    protected VideoRequestManager() {
    }

    public static VideoRequestManager getInstance() {
        return sInstance;
    }

    /**
     * Queues the source request for the page of playerInfo. Without a page url or a network the
     * callback gets the failure -100002 at once.
     */
    public final void request(VideoRequestInfo.FlvRequestInfo.BussinessType businessType, VideoPlayerInfo playerInfo,
            VPSResponseCallback callback, VideoRequestInfo.FlvRequestInfo.FlvRequestFrom from, int flags) {
        VideoRequestInfo.FlvRequestInfo info = VpsRequestHelper.createFlvRequest(businessType,
                playerInfo == null ? null : playerInfo.pageUrl, null, null,
                playerInfo == null ? null : playerInfo.mTitle, playerInfo == null ? null : playerInfo.quality,
                new MainThreadCallback(this, callback));
        info.playerInfo = playerInfo;
        info.requestFrom = from;
        info.requestFlags = flags;
        if (playerInfo != null) {
            info.videoId = playerInfo.videoId;
            info.episodeIndex = playerInfo.selectedIndex;
            info.autoPlay = playerInfo.autoPlay;
        }
        if (StringUtils.isEmpty(info.url) || !NetworkUtil.isNetworkAvailable()) {
            ThreadManager.post(ThreadManager.THREAD_UI, new FlvFailRunnable(this, callback, info));
            return;
        }
        enqueue(info, this);
    }

    /** Sends the queue's head flv request to the VPS server; other request types are not sent here. */
    @Override
    public final void request(VideoRequestInfo.RequestInfo requestInfo) {
        if (!(requestInfo instanceof VideoRequestInfo.FlvRequestInfo)) {
            return;
        }
        RequestTask requestTask = new RequestTask(new HttpRequestListener(this, requestInfo));
        requestTask.setConnectionTimeout(3000);
        String url = "http://vps.example/3/apps/newsfeed?uc_param_str=dnfrcpgidsntnw";
        String configured = ConfigHelper.getString("v_flvcd_url");
        if (!StringUtils.isEmpty(configured)) {
            url = configured;
        }
        IRequest request = requestTask.createRequest(UcParamUtil.generateUcParamFromUrl(url));
        request.setMethod("POST");
        request.setAcceptEncoding("gzip");
        request.addHeader("X-Version", "2.0");
        byte[] body = VpsRequestHelper.encodeRequest((VideoRequestInfo.FlvRequestInfo) requestInfo);
        if (body != null) {
            request.setBodyProvider(body);
        }
        requestTask.sendRequest(request);
    }

    /** The body of the answer: the queue moves on, then the VPS answer is parsed for the callback. */
    static void onResponseBody(VideoRequestManager owner, VideoRequestInfo.RequestInfo requestInfo, byte[] body, int length) {
        owner.dequeue(VideoRequestInfo.RequestInfo.RequestType.FLV);
        owner.mVpsHelper.parseResponse(requestInfo, body, length);
    }

    /** A network error: the queue moves on and the callback gets the error code. */
    static void onRequestError(VideoRequestManager owner, VideoRequestInfo.RequestInfo requestInfo, int error) {
        owner.dequeue(VideoRequestInfo.RequestInfo.RequestType.FLV);
        if (requestInfo instanceof VideoRequestInfo.FlvRequestInfo) {
            VpsRequestHelper.reportFailure((VideoRequestInfo.FlvRequestInfo) requestInfo, error);
        }
    }

    /** The answer's headers carry nothing the request needs. */
    static void onResponseHeaders(VideoRequestInfo.RequestInfo requestInfo) {
    }

    /** Hands the parser's result to the caller's callback on the UI thread. */
    private static final class MainThreadCallback implements VPSResponseCallback {
        private final VideoRequestManager mOwner;
        private final VPSResponseCallback mCallback;

        MainThreadCallback(VideoRequestManager owner, VPSResponseCallback callback) {
            mOwner = owner;
            mCallback = callback;
        }

        @Override
        public void onFlvResponseSuccess(VideoRequestInfo.FlvRequestInfo requestInfo, VideoSource videoSource) {
            ThreadManager.post(ThreadManager.THREAD_UI, new FlvSuccessRunnable(mOwner, mCallback, requestInfo, videoSource));
        }

        @Override
        public void onFlvResponseFail(VideoRequestInfo.FlvRequestInfo requestInfo, int code) {
            ThreadManager.post(ThreadManager.THREAD_UI, new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFlvResponseFail(requestInfo, code);
                    }
                }
            });
        }
    }
}
