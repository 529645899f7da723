/*
 * Holds the parsed parts of an HTTP response: remote endpoint, status line, protocol version,
 * status code and text, body stream, and a Headers object. Scalar values come in through final
 * setters, while headers is a public field assigned directly. Every header-derived getter forwards
 * to that Headers object and, while it is null, returns null, or 0 for the content length.
 * Subclasses supply whatever else IResponse requires.
 */
package com.uc.base.net.adaptor;

import com.uc.base.net.IResponse;

import java.io.InputStream;
import java.net.InetAddress;

public abstract class BaseResponse implements IResponse
{
	/**
	 * Null until setRemoteAddress is called, and both address getters return null while it is.
	 */
	protected InetAddress remoteAddress;
	protected int remotePort;
	protected String statusLine;
	protected String protocolVersion;
	/**
	 * Public and without a setter, so it is assigned directly; until then every header getter
	 * below returns its empty value.
	 */
	public Headers headers;
	protected int mStatusCode;
	protected String statusText;
	protected InputStream inputStream;

	@Override
	public String getRemoteAddress()
	{
		return (remoteAddress != null)?remoteAddress.getHostAddress():null;
	}

	@Override
	public String getRemoteHostName()
	{
		// Unlike getRemoteAddress, this may perform a reverse name lookup when the address was
		// built without a host name, so it can block.
		return (remoteAddress != null)?remoteAddress.getHostName():null;
	}

	public final void setRemoteAddress(InetAddress remoteAddress)
	{
		this.remoteAddress = remoteAddress;
	}

	@Override
	public int getRemotePort()
	{
		// Stays 0 until setRemotePort is called.
		return remotePort;
	}

	public final void setRemotePort(int remotePort)
	{
		this.remotePort = remotePort;
	}

	@Override
	public String getStatusLine()
	{
		return statusLine;
	}

	public final void setStatusLine(String statusLine)
	{
		this.statusLine = statusLine;
	}

	@Override
	public String getProtocolVersion()
	{
		return protocolVersion;
	}

	public final void setProtocolVersion(String protocolVersion)
	{
		this.protocolVersion = protocolVersion;
	}

	@Override
	public int getStatusCode()
	{
		return mStatusCode;
	}

	public final void setStatusCode(int statusCode)
	{
		this.mStatusCode = statusCode;
	}

	@Override
	public String getStatusMessage()
	{
		// Returns the text stored by setStatusText, not one derived from statusLine.
		return statusText;
	}

	/**
	 * Sets the status text.
	 * @param statusText the new status text
	 */
	public final void setStatusText(String statusText)
	{
		this.statusText = statusText;
	}

	@Override
	public String getFirstHeader(String search)
	{
		return (headers != null)?headers.getFirstHeader(search):null;
	}

	@Override
	public String getLastHeader(String search)
	{
		return (headers != null)?headers.getLastHeader(search):null;
	}

	@Override
	public String getCondensedHeader(String search)
	{
		return (headers != null)?headers.getCondensedHeader(search):null;
	}

	@Override
	public Headers.Header2[] getAllHeaders()
	{
		return (headers != null)?headers.getAllHeaders():null;
	}

	@Override
	public String[] getHeaders(String search)
	{
		return (headers != null)?headers.getHeaders(search):null;
	}

	/**
	 * Gets the last modified.
	 * @return the last modified
	 */
	@Override
	public String getLastModified()
	{
		return (headers != null)?headers.getLastModified():null;
	}

	@Override
	public String getExpires()
	{
		return (headers != null)?headers.getExpires():null;
	}

	@Override
	public String getEtag()
	{
		return (headers != null)?headers.getEtag():null;
	}

	@Override
	public String getContentEncoding()
	{
		return (headers != null)?headers.getContentEncoding():null;
	}

	/**
	 * Gets the content length, or 0 if there are no headers.
	 */
	@Override
	public long getContentLength()
	{
		// A long cannot be null, so missing headers and a zero length both read as 0.
		return (headers != null)?headers.getContentLength():0;
	}

	@Override
	public String getContentType()
	{
		return (headers != null)?headers.getContentType():null;
	}

	/**
	 * Gets the proxy authenticate.
	 * @return the proxy authenticate
	 */
	@Override
	public String getProxyAuthenticate()
	{
		return (headers != null)?headers.getProxyAuthenticate():null;
	}

	/**
	 * Gets the www authenticate.
	 * @return the www authenticate
	 */
	@Override
	public String getWwwAuthenticate()
	{
		return (headers != null)?headers.getWwwAuthenticate():null;
	}

	@Override
	public InputStream readResponse()
	{
		// Hands back the stored stream itself, null until setInputStream; repeated calls return
		// the same stream, so only one caller can consume the body.
		return inputStream;
	}

	public final void setInputStream(InputStream inputStream)
	{
		this.inputStream = inputStream;
	}

	@Override
	public String getLocation()
	{
		return (headers != null)?headers.getLocation():null;
	}

	@Override
	public String getTransferEncoding()
	{
		return (headers != null)?headers.getTransferEncoding():null;
	}

	@Override
	public String getConnectionType()
	{
		// Reads the connectionType field of Headers directly, where the other getters call a
		// Headers method.
		return (headers != null)?headers.connectionType:null;
	}

	/**
	 * Gets the content disposition.
	 * @return the content disposition
	 */
	@Override
	public String getContentDisposition()
	{
		return (headers != null)?headers.getContentDisposition():null;
	}

	/**
	 * Gets the accept ranges.
	 * @return the accept ranges
	 */
	@Override
	public String getAcceptRanges()
	{
		return (headers != null)?headers.getAcceptRanges():null;
	}

	/**
	 * Gets the cache control.
	 * @return the cache control
	 */
	@Override
	public String getCacheControl()
	{
		// Looked up by name through the condensed lookup rather than a dedicated Headers method.
		return (headers != null)?headers.getCondensedHeader("Cache-Control"):null;
	}

	/**
	 * Gets the cookies.
	 * @return the cookies
	 */
	@Override
	public String[] getCookies()
	{
		return (headers != null)?headers.getCookies():null;
	}

	/**
	 * Gets the pragma.
	 * @return the pragma
	 */
	@Override
	public String getPragma()
	{
		return (headers != null)? headers.getPragma():null;
	}

	@Override
	public String getXPermittedCrossDomainPolicies()
	{
		return (headers != null)? headers.getXPermittedCrossDomainPolicies():null;
	}
}
