/*
 * Stores one session's state behind the abstract accessors of NetSession, each a plain read or
 * write of a field. The no-argument constructor leaves the event listener null, while the other
 * wraps the given listener and looper in a HandlerEventListener bound to this session. Redirects
 * are followed by default, and the error code, redirect count and retry count start at 0.
 */
package com.uc.base.net.adaptor;

import android.os.Looper;

import com.uc.base.net.IHttpEventListener;
import com.uc.base.net.metrics.IHttpConnectionMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * default implementation of session
 */
public final class DefaultSession extends NetSession
{
	int socketTimeout;
	int connectTimeout;
	String username;
	String password;
	int errorCode;
	int redirectCount;
	/**
	 * True by default, so redirects are followed unless setFollowRedirects(false) is called.
	 */
	boolean followRedirects = true;
	/**
	 * Raised by markRequestStarted and lowered by markRequestDone; nothing else here changes it.
	 */
	boolean requestStarted;
	BaseResponse response;
	BaseRequest request;
	/**
	 * Created once per session and never cleared here, so locations gathered across redirects stay
	 * until the session is discarded.
	 */
	List visitedLocations = new ArrayList();
	int retryCount = 0;
	/**
	 * Null until setConnectionMetrics is called.
	 */
	IHttpConnectionMetrics connectionMetrics;
	/**
	 * Null when built with the no-argument constructor, so callers of getEventListener must allow
	 * for that.
	 */
	IEventListener eventListener;
	String hostKey;

	public DefaultSession()
	{
		this.errorCode = 0 ;
		this.redirectCount = 0 ;
	}
	
	public DefaultSession(IHttpEventListener l, Looper looper)
	{
		this.errorCode = 0 ;
		this.redirectCount = 0 ;
		// The wrapper receives this session along with the listener and looper.
		this.eventListener = new HandlerEventListener(this, l, looper);
	}

	@Override
	public final void setSocketTimeout(int socketTimeout)
	{
		this.socketTimeout = socketTimeout;
	}

	@Override
	public final int getSocketTimeout()
	{
		return this.socketTimeout;
	}

	@Override
	public final void setConnectTimeout(int connectTimeout)
	{
		this.connectTimeout = connectTimeout;
	}

	@Override
	public final int getConnectTimeout()
	{
		return this.connectTimeout;
	}

	@Override
	public final void setUsername(String username)
	{
		this.username = username;
	}

	@Override
	public final String getUsername()
	{
		return this.username;
	}

	@Override
	public final void setPassword(String password)
	{
		this.password = password;
	}

	@Override
	public final String getPassword()
	{
		return this.password;
	}

	@Override
	public final void setErrorCode(int error)
	{
		this.errorCode = error;
	}

	@Override
	public final int getErrorCode()
	{
		return this.errorCode;
	}

	@Override
	public final int getRedirectCount()
	{
		return this.redirectCount;
	}

	@Override
	public final void setRedirectCount(int count)
	{
		this.redirectCount = count;
	}

	@Override
	public final void setFollowRedirects(boolean redirect)
	{
		this.followRedirects = redirect;
	}

	@Override
	public final boolean isFollowRedirects()
	{
		return this.followRedirects;
	}

	@Override
	public final void markRequestStarted()
	{
		requestStarted = true;
	}

	@Override
	public final void markRequestDone()
	{
		requestStarted = false;
	}

	@Override
	public final boolean isRequestStarted()
	{
		return requestStarted;
	}

	@Override
	public final void setRequest(BaseRequest req)
	{
		this.request = req;
	}
	
	@Override
	public final BaseRequest getRequest()
	{
		return request;
	}

	@Override
	public final void setRetryCount(int count)
	{
		this.retryCount = count;
	}
	@Override
	public final int getRetryCount()
	{
		return retryCount;
	}
	
	@Override
	public final IEventListener getEventListener() {
		return eventListener;
	}
	
	@Override
	public final IHttpConnectionMetrics getConnectionMetrics()
	{
		return connectionMetrics;
	}
	
	@Override
	public final void setConnectionMetrics(IHttpConnectionMetrics connectionMetrics)
	{
		this.connectionMetrics = connectionMetrics;
	}
	
	@Override
	public final String toString() {
		// Shows the request's description when a request is set, else the default from Object.
		return (request != null)? request.toString() : super.toString();
	}
	
	@Override
	public final void setResponse(BaseResponse response)
	{
		this.response = response;
	}
	
	@Override
	public final BaseResponse getResponse()
	{
		return response;
	}
	
	@Override
	public final List getVisitedLocations()
	{
		// Returns the live list, not a copy, so entries a caller adds persist in this session.
		return visitedLocations;
	}

	@Override
	public final void setHostKey(String hostKey)
	{
		this.hostKey = hostKey;
	}

	@Override
	public final String getHostKey()
	{
		return hostKey;
	}
}
