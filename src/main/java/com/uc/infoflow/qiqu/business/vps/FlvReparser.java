/*
 * Fetches each reparse site listed in a FLV request's segments one at a time, then returns the
 * request to the video request queue so the collected site responses travel with it.
 * requestNextSite starts one GET request. SiteFetchListener stores the reply or the error on the
 * current VpsSite, advances siteIndex and calls requestNextSite again. So requestInfo and
 * siteIndex are mutable state shared by the two classes, and each step starts from the previous
 * step's network callback.
 */
package com.uc.infoflow.qiqu.business.vps;

import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.IRequest;
import com.uc.base.net.RequestTask;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.media.mediaplayer.IDataRequester;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestManager;
import com.uc.infoflow.qiqu.business.vps.proto.VpsKeyValue;
import com.uc.infoflow.qiqu.business.vps.proto.VpsSite;
import com.uc.util.base.log.Log;

import java.util.List;

public final class FlvReparser {
    /**
     * Package-visible so SiteFetchListener can read the segments list and write each site's
     * results into it.
     */
    VideoRequestInfo.FlvRequestInfo requestInfo = null;
    /**
     * Index into requestInfo.segments of the site being fetched; a value equal to the list size
     * means every site has been handled.
     */
    int siteIndex;
    private IDataRequester dataRequester;
    private IHttpEventListener eventListener;

    public FlvReparser(VideoRequestInfo.FlvRequestInfo flvRequestInfo, IDataRequester dataRequester) {
        this.requestInfo = flvRequestInfo;
        this.siteIndex = 0;
        this.dataRequester = dataRequester;
        this.eventListener = new SiteFetchListener(this);
    }

    final void requestNextSite() {
        String url = null;
        List list = this.requestInfo.segments;
        // With 2 sites, the third call sees index 2 >= 2 and re-enqueues the request instead of
        // fetching.
        if (this.siteIndex >= list.size()) {
            // all sites fetched: resend the flv request with the collected content
            this.requestInfo.requestStatus = VideoRequestInfo.RequestInfo.RequestStatus.READY;
            VideoRequestInfo.FlvRequestInfo info = this.requestInfo;
            // priority counts completed reparse rounds; VpsRequestHelper compares it with
            // reparse_maxcount to stop endless reparsing.
            info.priority++;
            Log.i("FlvReparserHelper", "collect site content completed, send flv request");
            VideoRequestManager.getInstance().enqueue(this.requestInfo, this.dataRequester);
            return;
        }
        VpsSite vpsSite = (VpsSite) list.get(this.siteIndex);
        if (vpsSite.url != null) {
            url = vpsSite.url.toString();
        }
        // An empty URL ends the chain here: siteIndex is not advanced and the request is not
        // re-enqueued, so later sites are not fetched.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        RequestTask requestTask = new RequestTask(this.eventListener);
        requestTask.setConnectionTimeout(3000);
        IRequest request = requestTask.createRequest(url);
        request.setMethod("GET");
        request.setAcceptEncoding("gzip");
        List headers = vpsSite.headers;
        for (int i = 0; i < headers.size(); i++) {
            request.addHeader(((VpsKeyValue) headers.get(i)).getKey(), ((VpsKeyValue) headers.get(i)).getValue());
        }
        List cookies = vpsSite.cookies;
        StringBuffer stringBuffer = new StringBuffer();
        // Cookies are joined as key=value; pairs, so a=1 and b=2 give "a=1;b=2;". With no cookies
        // an empty Cookie header is still added.
        for (int j = 0; j < cookies.size(); j++) {
            stringBuffer.append(((VpsKeyValue) cookies.get(j)).getKey());
            stringBuffer.append('=');
            stringBuffer.append(((VpsKeyValue) cookies.get(j)).getValue());
            stringBuffer.append(';');
        }
        request.addHeader("Cookie", stringBuffer.toString());
        Log.i("FlvReparserHelper", "start request target site: " + url);
        requestTask.sendRequest(request);
    }
}
