/*
 * Receives the network callbacks for one FlvReparser's site fetches and records the results on the
 * VpsSite at the reparser's current siteIndex. A body or an error finishes a site: the listener
 * stores the content or the error text, increments siteIndex and calls requestNextSite, which
 * starts the next fetch or re-enqueues the request once the list is exhausted. Response headers
 * are appended to the same site before its body arrives.
 */
package com.uc.infoflow.qiqu.business.vps;

import com.uc.base.data.core.ByteString;
import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;
import com.uc.infoflow.qiqu.business.vps.proto.VpsKeyValue;
import com.uc.infoflow.qiqu.business.vps.proto.VpsSite;

import java.util.List;

final class SiteFetchListener implements IHttpEventListener {
    final FlvReparser reparser;

    SiteFetchListener(FlvReparser flvReparser) {
        this.reparser = flvReparser;
    }

    @Override
    public final boolean onRedirect(String url) {
        return false;
    }

    @Override
    public final void onError(int errorCode, String message) {
        FlvReparser flvReparser = this.reparser;
        List list = flvReparser.requestInfo.segments;
        // The bounds check only guards the write; the index is advanced and the chain continued
        // even when no site was updated.
        if (flvReparser.siteIndex < list.size()) {
            ((VpsSite) list.get(flvReparser.siteIndex)).errorMessage = message == null ? null : ByteString.copyFromUtf8(message);
        }
        flvReparser.siteIndex++;
        flvReparser.requestNextSite();
    }

    @Override
    public final void onStatusMessage(String message, int code, String detail) {
    }

    @Override
    public final void onHeaderReceived(Headers headers) {
        // Response headers are appended to vpsSite.headers, the same list FlvReparser sent as
        // request headers, so after the fetch it holds both.
        List list = this.reparser.requestInfo.segments;
        if (this.reparser.siteIndex < list.size()) {
            Headers.Header[] allHeaders = headers.getAllHeaders();
            for (int i = 0; i < allHeaders.length; i++) {
                VpsSite vpsSite = (VpsSite) list.get(this.reparser.siteIndex);
                VpsKeyValue vpsKeyValue = new VpsKeyValue();
                String name = allHeaders[i].name;
                vpsKeyValue.name = name == null ? null : ByteString.copyFromUtf8(name);
                String value = allHeaders[i].value;
                vpsKeyValue.value = value == null ? null : ByteString.copyFromUtf8(value);
                vpsSite.headers.add(vpsKeyValue);
            }
        }
    }

    @Override
    public final void onBodyReceived(byte[] data, int length) {
        FlvReparser flvReparser = this.reparser;
        List list = flvReparser.requestInfo.segments;
        if (flvReparser.siteIndex < list.size()) {
            // Only the first length bytes are kept, in a fresh array, so later changes to data do
            // not alter the stored content.
            byte[] body = new byte[length];
            System.arraycopy(data, 0, body, 0, length);
            ((VpsSite) list.get(flvReparser.siteIndex)).content = body;
        }
        flvReparser.siteIndex++;
        flvReparser.requestNextSite();
    }

    @Override
    public final void onMetrics(IHttpConnectionMetrics metrics) {
    }

    @Override
    public final void onRequestCancel() {
    }
}
