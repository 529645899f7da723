package com.uc.base.net.adaptor;

import com.uc.base.net.IRequest;
import com.uc.base.net.util.Url;

import java.util.ArrayList;
import java.util.Iterator;

/** Base request wrapper. */
public abstract class BaseRequest implements IRequest
{
	/** the internal parsed url. */
	private Url parsedUrl;
	/** the internal parsed http host. */
	private SessionConfig httpHost;

	/**
	 * Gets the client connection.
	 * @return the client connection
	 */
	public abstract BaseSessionAdaptor getConnection();

	/**
	 * Clear client connection to null.
	 */
	public abstract void clearConnection() throws java.io.IOException, org.apache.http.HttpException;

	/**
	 * Sets the client connection.
	 * @param connection
	 */
	public abstract void setConnection(BaseSessionAdaptor connection);

	/**
	 * Return a new GET Request
	 */
	public static BaseRequest getRequest()
	{
		// Built through the shared provider and always set to GET.
		BaseRequest request = 
			NetworkLibProvider.getInstance().getNetworkLib().getRequest();
		request.setMethod("GET");
		return request;
	}
	
	/**
	 * Performs the request of the session and creates its response.
	 * @param session
	 */
	public abstract BaseResponse createResponse(NetSession session)
			throws java.io.IOException, org.apache.http.HttpException;

	/**
	 * if this request has been canceled.
	 */
	public boolean isCanceled()
	{
		// Never canceled by default; subclasses override.
		return false;
	}

	/**
	 * reset the request so that it can be reused for a new request.
	 */
	public boolean reset()
	{
		// Always succeeds by default; redirects and resends call it before reuse.
		return true;
	}

	/**
	 * Set internal parsed url and http host.
	 * @param url the url
	 */
	public void setUrl(String url)
	{
		// Must run before getHttpHost, or that throws.
		parsedUrl = new Url(url);
		httpHost = new SessionConfig(parsedUrl.mHost, parsedUrl.mPort,
				parsedUrl.mScheme);
		if (httpHost == null)
		{
			throw new IllegalStateException("make sure setUrl before call getHostPort");
		}
		String name = httpHost.getSchemeName();
		int port = httpHost.getPort();
		// a non-default port goes into the Host header
		if (port != 80 && name.equals("http")
				|| port != 443 && name.equals("https"))
		{
			updateHeader("Host", httpHost.toHostString());
		}
		else
		{
			updateHeader("Host", httpHost.getHostName());
		}
	}

	/**
	 * Gets the http host.
	 * @return the http host
	 */
	final SessionConfig getHttpHost()
	{
		if (httpHost == null)
		{
			// Reached only when setUrl was never called.
			throw new IllegalStateException("make sure setUrl before call getHttpHost");
		}
		return httpHost;
	}

	@Override
	public void addHeaders(ArrayList headers)
	{
		if (headers != null)
		{
			Iterator it = headers.iterator();
			while (it.hasNext())
			{
				// Every element must be a Headers.Header2, or this throws ClassCastException; a
				// null list is ignored.
				Headers.Header2 h = (Headers.Header2)it.next();
				addHeader(h.name, h.value);
			}
		}
	}

	@Override
	public void updateHeader(Headers.Header2 header)
	{
		if (header != null)
		{
			updateHeader(header.name, header.value);
		}
	}
	
	@Override
	public String toString()
	{
		return (httpHost != null)? httpHost.toString() : super.toString();
	}
}
