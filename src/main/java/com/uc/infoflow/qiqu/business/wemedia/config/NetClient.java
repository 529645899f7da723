/*
 * Adapts RequestTask to the netapiwrapper IClient interface. Callers set the URL, method, content
 * type, encoding, headers and body through setters, then call send, which builds one IRequest from
 * whatever the fields hold at that moment. RequestTask reports back through the IHttpEventListener
 * methods, and each status, error, header, body and cancel event is forwarded to the INetListener
 * passed to the constructor. Because the setters only store values, they must all run before send.
 */
package com.uc.infoflow.qiqu.business.wemedia.config;

import android.os.Looper;

import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.IRequest;
import com.uc.base.net.RequestTask;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.metrics.IHttpConnectionMetrics;
import com.uc.framework.netapiwrapper.IClient;
import com.uc.framework.netapiwrapper.INetListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class NetClient implements IHttpEventListener, IClient {

	private String requestUrl;
	private String method;
	/**
	 * Filled by addHeader; a key added twice keeps only its last value.
	 */
	private Map headers;
	private byte[] bodyBytes;
	private String contentType;
	private String acceptEncoding;
	private RequestTask httpClient;
	private INetListener listener;

	public NetClient(INetListener listener) {
		this.listener = listener;
		// RequestTask is bound to the constructing thread's Looper, or to the main Looper when
		// that thread has none.
		Looper loop = Looper.myLooper();
        headers = new HashMap();
        httpClient = new RequestTask(this, (loop == null) ? Looper.getMainLooper() : loop);
	}

	@Override
	public final void send() {
		IRequest request = httpClient.createRequest(requestUrl);
		request.setMethod(method);
		request.setContentType(contentType);
		request.setAcceptEncoding(acceptEncoding);
		// headers are only attached to requests that carry a body
		if (bodyBytes != null && bodyBytes.length > 0) {
			Set<Map.Entry>entrySet = headers.entrySet();
			Iterator<Map.Entry>header = entrySet.iterator();
			while (header.hasNext()) {
				Map.Entry entry = header.next();
				request.addHeader((String)entry.getKey(), (String)entry.getValue());
			}
			// A null or zero-length body therefore sends neither a body nor the stored headers, so
			// the factory's Content-Encoding header only goes out with a body.
			request.setBodyProvider(bodyBytes);
		}
		httpClient.sendRequest(request);
	}

	@Override
	public final void addHeader(String key, String value) {
		headers.put(key, value);
	}

	@Override
	public final void setConnectionTimeout(int timeout) {
		httpClient.setConnectionTimeout(timeout);
	}

	@Override
	public final void setSocketTimeout(int timeout) {
		httpClient.setSocketTimeout(timeout);
	}

	@Override
	public final void setMetricsTAG(String metricsTag) {
		httpClient.setMetricsTAG(metricsTag);
	}

	@Override
	public final void setRequestUrl(String url) {
		requestUrl = url;
	}

	@Override
	public final void setMethod(String method) {
		this.method = method;
	}

	@Override
	public final void setContentType(String type) {
		contentType = type;
	}

	@Override
	public final void setAcceptEncoding(String encoding) {
		acceptEncoding = encoding;
	}

	@Override
	public final void setBodyProvider(byte[] data) {
		bodyBytes = data;
	}

	@Override
	public final void onStatusMessage(String message, int statusCode, String statusMessage) {
		listener.onHttpStatusMessage(message, statusCode, statusMessage);
	}

	@Override
	public final void onError(int errorCode, String description) {
		listener.onHttpError(errorCode, description);
	}

	@Override
	public final void onHeaderReceived(Headers headers) {
		// Header names become map keys, so a name received twice keeps only its last value; a null
		// Headers still delivers an empty map to the listener.
		Map map = new HashMap();
		if (headers != null) {
			Headers.Header2 []header = headers.getAllHeaders();
			for (int i = 0; i < header.length; i++) {
				map.put(header[i].name, header[i].value);
			}
		}
		listener.onHttpHeaderReceived(map);
	}

	@Override
	public final void onBodyReceived(byte[] data, int length) {
		listener.onHttpBodyReceived(data, length);
	}

	@Override
	public final boolean onRedirect(String newLocation) {
		return false;
	}

	@Override
	public final void onRequestCancel() {
		listener.onHttpRequestCancel();
	}

	@Override
	public final void onMetrics(IHttpConnectionMetrics metrics) {

	}
}
