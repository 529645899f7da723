/*
 * Declares the contract of a network session. It covers its settings (timeouts, credentials,
 * redirect following) and its progress (started flag, redirect and retry counts, error code,
 * visited locations). It also covers the request, response, event listener and connection metrics
 * it carries. Only abstract methods are declared and no fields, so all state and its defaults come
 * from subclasses, which pair each setter with the getter of the same value.
 */
package com.uc.base.net.adaptor;

import com.uc.base.net.metrics.IHttpConnectionMetrics;

import java.util.List;

public abstract class NetSession
{
	/**
	 * The scope of errorCode is the whole session.
	 * You could check error code anywhere for session.
	 * @return error code
	 */
	public abstract int getErrorCode();

	public abstract String getHostKey();

	public abstract boolean isFollowRedirects();

	public abstract boolean isRequestStarted();

	public abstract int getConnectTimeout();

	public abstract String getPassword();

	public abstract int getRedirectCount();

	public abstract int getSocketTimeout();

	public abstract String getUsername();

	public abstract void markRequestDone();

	public abstract void markRequestStarted();

	public abstract void setErrorCode(int code);

	public abstract void setHostKey(String name);

	public abstract void setConnectTimeout(int timeout);

	public abstract void setPassword(String password);

	public abstract void setFollowRedirects(boolean follow);

	public abstract void setRedirectCount(int count);

	public abstract void setSocketTimeout(int timeout);

	public abstract void setUsername(String name);

	/**
	 * Get visted locations to avoid visit loop;
	 */
	public abstract List getVisitedLocations();

	public abstract BaseResponse getResponse();

	public abstract IEventListener getEventListener();

	public abstract IHttpConnectionMetrics getConnectionMetrics();

	public abstract BaseRequest getRequest();

	public abstract int getRetryCount();

	public abstract void setRetryCount(int count);

	public abstract void setConnectionMetrics(IHttpConnectionMetrics metrics);

	public abstract void setRequest(BaseRequest req);

	public abstract void setResponse(BaseResponse response);
}
