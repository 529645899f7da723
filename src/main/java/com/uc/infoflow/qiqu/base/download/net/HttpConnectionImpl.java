/*
 * Runs one HTTP GET or POST per instance on an Apache DefaultHttpClient and exposes the result
 * through Response-style getters. Callers set it up with setURL, setRequestMethod,
 * setRequestProperty and, for POST, openOutputStream. The first getResponseCode call builds the
 * request, executes it and caches the response, headers and buffered body stream, which the header
 * getters and openInputStream then read. Headers set before that call are held in a Hashtable and
 * copied onto the request. Failures become a negative errorCode and are rethrown as IOException;
 * close aborts the request, releases the entity and, in the default mode, shuts down the client.
 */
package com.uc.infoflow.qiqu.base.download.net;

import android.net.Uri;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.download.ConnectionCloser;
import com.uc.infoflow.qiqu.base.download.UrlParts;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.ProtocolException;
import org.apache.http.client.CircularRedirectException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.client.RedirectLocations;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public final class HttpConnectionImpl implements HttpConnection {
    static HttpRequestRetryHandler retryHandler;
    /**
     * Counts close calls outside modes 0 and 2; once it passes 200 it resets and expired
     * connections are closed on every client in clientPool.
     */
    private static int connectionCounter;
    private static int bufferSize;
    private static int largeBufferSize;
    private static final Hashtable clientPool;
    /**
     * Set by the first successful execute; while it is non-null, getResponseCode returns the
     * stored status without sending again.
     */
    private HttpResponse response;
    private DefaultHttpClient client;
    private HttpRequestBase request;
    /**
     * Headers set before the request object exists; getResponseCode copies them onto the request
     * and then sets this field to null.
     */
    private Hashtable requestProperties;
    /**
     * Target URL; the redirect handler overwrites it with each location it follows, so getURL
     * reports the final address.
     */
    private String mUrl;
    private boolean redirected;
    /**
     * Parsed pieces of mUrl built by setURL; the host, port, protocol, query and ref getters need
     * setURL to have run first.
     */
    private UrlParts urlParts;
    /**
     * Chooses how close treats the client: 0 (set by the constructor) or 2 shuts it down, other
     * values take the counter path; mode 2 also makes openInputStream return an uncached entity
     * stream.
     */
    private byte mode;
    /**
     * POST body filled through openOutputStream or openDataOutputStream; copied into a byte-array
     * entity at execution and closed afterwards.
     */
    private ByteArrayOutputStream requestBody;
    private InputStream inputStream;
    private HttpEntity entity;
    private String requestMethod;
    private Header[] headers;
    /**
     * 0 on success, or a negative code from getResponseCode: -1 timeout, -2 no HTTP response, -3
     * status 300 to 307, -4 any other status besides 200 or 206, -5 null response, -127 any other
     * exception.
     */
    private short errorCode;
    
    public final long getDate() {
        return 0L;
    }
    
    public final long getExpiration() {
        return 0L;
    }
    
    public final String getFile() {
        return null;
    }
    
    /**
     * Case-insensitive search that returns the first header with that name, or null before
     * execution or when no header matches; a null name throws IOException.
     */
    public final String getHeaderField(final String headerFieldName) {
        if (headerFieldName == null) {
            throw sneakyThrow(new IOException());
        }
        if (this.headers != null) {
            Header[] headers;
            for (int length = (headers = this.headers).length, i = 0; i < length; ++i) {
                final Header header = headers[i];
                if (headerFieldName.equalsIgnoreCase(header.getName())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }
    
    /**
     * An index past the end, or no headers yet, throws IOException instead of returning null.
     */
    public final String getHeaderField(final int index) {
        if (this.headers != null && index < this.headers.length) {
            return this.headers[index].getValue();
        }
        throw sneakyThrow(new IOException());
    }
    
    public final int getHeaderSize() {
        return (this.headers != null) ? this.headers.length : 0;
    }
    
    public final long getHeaderFieldDate(final String headerFieldName, final long defaultValue) {
        return 0L;
    }
    
    public final int getHeaderFieldInt(final String headerFieldName, final int defaultValue) {
        return 0;
    }
    
    /**
     * Unlike getHeaderField(int), an index past the end returns null here.
     */
    public final String getHeaderFieldKey(final int headerIndex) {
        if (this.headers != null && headerIndex < this.headers.length) {
            return this.headers[headerIndex].getName();
        }
        return null;
    }
    
    public final String getHost() {
        return this.urlParts.host;
    }
    
    public final long getLastModified() {
        return 0L;
    }
    
    public final int getPort() {
        return this.urlParts.port;
    }
    
    public final String getProtocol() {
        return this.urlParts.protocol;
    }
    
    public final String getQuery() {
        return this.urlParts.query;
    }
    
    public final String getRef() {
        return this.urlParts.fragment;
    }
    
    public final String getRequestMethod() {
        return this.requestMethod;
    }
    
    /**
     * Once the request exists, every header with that name is joined with "; " and the trailing
     * separator is cut, so values a and b give "a; b; " and then "a; b". Before that, the buffered
     * table is read.
     */
    public final String getRequestProperty(final String key) {
        if (this.request != null) {
            final Header[] headers = this.request.getHeaders(key);
            if (this.request != null) {
                final StringBuilder buf = new StringBuilder();
                for (final Header header : headers) {
                    buf.append(header.getValue()).append(';').append(' ');
                }
                final int length = buf.length();
                if (length >= 2) {
                    buf.delete(length - 2, length);
                }
                return buf.toString().trim();
            }
        }
        else if (this.requestProperties != null) {
            return (String) this.requestProperties.get(key);
        }
        return null;
    }
    
    /**
     * Executes the request on the first call and returns its status code; later calls return the
     * cached status. URL, method, headers and body must all be set beforehand, because they are
     * consumed here.
     */
    public final int getResponseCode() {
        try {
            if (this.response != null) {
                return this.response.getStatusLine().getStatusCode();
            }
            if (this.client == null) {
                throw new IOException();
            }
            URI uri;
            // A URL that fails to parse is split at the reported error index and only the tail is
            // percent-encoded, with % @ # $ & + : ? = ; , / kept literal; a space in the path
            // becomes %20 while the scheme and host stay as written.
            try {
                uri = new URI(this.mUrl);
            }
            catch (URISyntaxException e2) {
                uri = null;
                try {
                    final String encodedUrl = String.valueOf(this.mUrl.substring(0, e2.getIndex())) + Uri.encode(this.mUrl.substring(e2.getIndex(), this.mUrl.length()), "%@#$&+:?=;,/");
                    uri = new URI(encodedUrl);
                }
                catch (URISyntaxException ex) {}
            }
            // Only GET and POST, in any letter case, build a request; a body written through
            // openOutputStream needs POST for the cast below.
            if (!this.requestMethod.equalsIgnoreCase("get")) {
                if (this.requestMethod.equalsIgnoreCase("post")) {
                    this.request = new HttpPost(uri);
                }
            }
            else {
                this.request = new HttpGet(uri);
            }
            // Buffered headers move onto the request and the table is dropped, so later
            // setRequestProperty calls write straight to the request.
            if (this.requestProperties != null && this.requestProperties.size() > 0) {
                final Hashtable h = this.requestProperties;
                final Enumeration keys = h.keys();
                while (keys.hasMoreElements()) {
                    final String key = (String) keys.nextElement();
                    this.request.setHeader(key, (String) h.get(key));
                }
                this.requestProperties = null;
            }
            if (this.requestBody != null) {
                ((HttpPost)this.request).setEntity((HttpEntity)new ByteArrayEntity(this.requestBody.toByteArray()));
            }
            final String scheme = this.request.getURI().getScheme();
            final String host = this.request.getURI().getHost();
            // getPort gives -1 when the URL has no port; https is then set to 443 explicitly,
            // while other schemes keep -1.
            int port = this.request.getURI().getPort();
            if (port < 0 && "https".equals(scheme)) {
                port = 443;
            }
            final HttpHost target = new HttpHost(host, port, scheme);
            // A proxy is used only when NetworkUtils reports type 3 and a non-empty proxy host;
            // otherwise the parameter is set to null so no earlier proxy setting stays on the
            // client.
            final boolean proxyTypeIsCmnet = NetworkUtils.getNetworkType() == 3;
            final String proxyHost = NetworkUtils.getProxyHost();
            final int proxyPort = NetworkUtils.getProxyPort();
            if (proxyTypeIsCmnet && proxyHost != null && proxyHost.length() > 0) {
                final HttpHost proxy = new HttpHost(proxyHost, proxyPort);
                this.client.getParams().setParameter("http.route.default-proxy", (Object)proxy);
            }
            else {
                this.client.getParams().setParameter("http.route.default-proxy", (Object)null);
            }
            // A NullPointerException from the first execute leads to one more attempt; if that
            // attempt fails, the outer catch handles it.
            try {
                this.response = this.client.execute(target, this.request);
            }
            catch (NullPointerException e3) {
                this.response = this.client.execute(target, this.request);
            }
            if (this.response != null) {
                this.entity = this.response.getEntity();
                if (this.entity != null) {
                    // The body stream is wrapped once here, so openInputStream returns this
                    // buffered stream rather than reopening the entity.
                    this.inputStream = new BufferedInputStream(this.entity.getContent());
                }
                this.headers = this.response.getAllHeaders();
                final int code = this.response.getStatusLine().getStatusCode();
                // 200 and 206 (partial content) count as success; 302 gives -3 and 404 gives -4,
                // and the status is returned in every case without throwing.
                if (code != 200 && code != 206) {
                    if (code >= 300 && code <= 307) {
                        this.errorCode = -3;
                    }
                    else {
                        this.errorCode = -4;
                    }
                    return code;
                }
                this.errorCode = 0;
                return code;
            }
            // A null response sets -5 and the method falls through to return -1.
            this.errorCode = -5;
        }
        catch (Exception e) {
            // The exception type is recorded in errorCode before it is rethrown as an IOException
            // that keeps only the message; these values match HttpErrorMapper.convertErrorCode
            // cases, for example -1 maps to 605 and -127 to 904.
            if (e instanceof NoHttpResponseException) {
                this.errorCode = -2;
            }
            else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException || e instanceof ConnectionPoolTimeoutException) {
                this.errorCode = -1;
            }
            else {
                this.errorCode = -127;
            }
            throw sneakyThrow(new IOException(e.getMessage()));
        }
        finally {
            // The body buffer is closed on every path, failures included.
            ConnectionCloser.closeStream(this.requestBody);
        }
        return -1;
    }
    
    public final String getResponseMessage() {
        if (this.response != null) {
            return this.response.getStatusLine().getReasonPhrase();
        }
        return null;
    }
    
    public final String getURL() {
        return this.mUrl;
    }
    
    /**
     * Read only by getResponseCode, so it must be set before the first call; the default is GET.
     */
    public final void setRequestMethod(final String s) {
        this.requestMethod = s;
    }
    
    /**
     * Null or empty keys and values are ignored. Before the request is built, headers are buffered
     * in requestProperties; after that, setHeader replaces any header of the same name on the
     * request.
     */
    public final void setRequestProperty(final String key, final String value) {
        if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
            if (this.request != null) {
                this.request.setHeader(key, value);
            }
            else {
                if (this.requestProperties == null) {
                    this.requestProperties = new Hashtable();
                }
                this.requestProperties.put(key, value);
            }
        }
    }
    
    public final String getEncoding() {
        return null;
    }
    
    public final short getErrorCode() {
        return this.errorCode;
    }
    
    /**
     * Releases resources in order: abort the request, consume the response entity, drop buffered
     * headers, close both streams, then handle the client according to mode. Each step swallows
     * its exception or nulls its field, so the later steps still run.
     */
    public final void close() {
        try {
            if (this.request != null) {
                this.request.abort();
            }
        }
        catch (Exception ex) {}
        finally {
            this.request = null;
        }
        try {
            if (this.response != null) {
                final HttpEntity entity = this.response.getEntity();
                entity.consumeContent();
            }
        }
        catch (Exception ex2) {}
        finally {
            this.response = null;
        }
        if (this.requestProperties != null) {
            this.requestProperties.clear();
            this.requestProperties = null;
        }
        ConnectionCloser.closeStream(this.requestBody);
        ConnectionCloser.closeInputStream(this.inputStream);
        this.requestBody = null;
        this.inputStream = null;
        // In modes 0 and 2 this instance's own client is shut down; in other modes the client
        // stays alive and every 201st such close sweeps expired connections from the pooled
        // clients.
        if (this.mode == 0 || this.mode == 2) {
            try {
                if (this.client != null) {
                    this.client.getConnectionManager().shutdown();
                }
            }
            catch (Exception e) {
                e.toString();
            }
        }
        else if (++HttpConnectionImpl.connectionCounter > 200) {
            HttpConnectionImpl.connectionCounter = 0;
            final Enumeration clients = HttpConnectionImpl.clientPool.elements();
            if (clients != null) {
                while (clients.hasMoreElements()) {
                    final DefaultHttpClient client = (DefaultHttpClient)clients.nextElement();
                    client.getConnectionManager().closeExpiredConnections();
                }
            }
        }
        this.client = null;
    }
    
    public final DataInputStream openDataInputStream() {
        return new DataInputStream(this.openInputStream());
    }
    
    /**
     * Returns the stream cached by getResponseCode, or null if nothing has been executed. When no
     * stream was cached, mode 2 hands out the entity stream without storing it, while other modes
     * cache it.
     */
    public final InputStream openInputStream() {
        try {
            if (this.inputStream == null && this.response != null) {
                if (this.mode == 2) {
                    return this.response.getEntity().getContent();
                }
                this.inputStream = this.response.getEntity().getContent();
            }
            return this.inputStream;
        }
        catch (IOException e) {
            throw sneakyThrow(e);
        }
    }
    
    /**
     * Both output methods share one lazily created buffer, so writes through either end up in the
     * same POST body; a new DataOutputStream wrapper is made on each call.
     */
    public final DataOutputStream openDataOutputStream() {
        if (this.requestBody == null) {
            this.requestBody = new ByteArrayOutputStream();
        }
        return new DataOutputStream(this.requestBody);
    }
    
    public final OutputStream openOutputStream() {
        if (this.requestBody == null) {
            this.requestBody = new ByteArrayOutputStream();
        }
        return this.requestBody;
    }
    
    /**
     * Must come before getResponseCode and the URL getters, because it also parses the URL into
     * urlParts.
     */
    public final void setURL(final String url) {
        this.mUrl = url;
        this.urlParts = new UrlParts(url);
    }
    
    // Throws a checked exception from methods whose interface declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }
    
    static {
        HttpConnectionImpl.retryHandler = new RetryHandler();
        HttpConnectionImpl.connectionCounter = 0;
        HttpConnectionImpl.bufferSize = 8192;
        HttpConnectionImpl.largeBufferSize = 16384;
        clientPool = new Hashtable(4);
    }
    
    /**
     * Each instance gets its own client with an 8192-byte socket buffer, 30-second connect and
     * read timeouts, and the redirect handler below.
     */
    public HttpConnectionImpl() {
        this.requestMethod = "GET";
        this.mode = 0;
        this.errorCode = 0;
        final DefaultHttpClient client = new DefaultHttpClient();
        final BasicHttpParams params = (BasicHttpParams)client.getParams();
        HttpConnectionParams.setSocketBufferSize((HttpParams)params, HttpConnectionImpl.bufferSize);
        HttpConnectionParams.setConnectionTimeout((HttpParams)params, 30000);
        HttpConnectionParams.setSoTimeout((HttpParams)params, 30000);
        client.setParams((HttpParams)params);
        client.setRedirectHandler(new RedirectHandler());
        this.client = client;
    }
    
    /**
     * Follows Location headers the way DefaultRedirectHandler does, but repairs malformed
     * locations with the same tail encoding as getResponseCode, marks the instance as redirected
     * and stores each resolved target in mUrl.
     */
    private class RedirectHandler extends DefaultRedirectHandler
    {
        @Override
        public final URI getLocationURI(final HttpResponse response, final HttpContext context) throws ProtocolException {
            final Header locationHeader = response.getFirstHeader("location");
            if (locationHeader == null) {
                throw new ProtocolException("Received redirect response " + response.getStatusLine() + " but no location header");
            }
            final String location = locationHeader.getValue();
            HttpConnectionImpl.this.redirected = true;
            new StringBuilder("Redirect requested to location '").append(location).append("'");
            URI uri = null;
            try {
                uri = new URI(location);
            }
            catch (URISyntaxException e) {
                try {
                    final String encodedLocation = String.valueOf(location.substring(0, e.getIndex())) + Uri.encode(location.substring(e.getIndex(), location.length()), "%@#$&+:?=;,/");
                    uri = new URI(encodedLocation);
                }
                catch (URISyntaxException ex) {
                    throw new ProtocolException("Invalid redirect URI: " + location, (Throwable)ex);
                }
            }
            final HttpParams params = response.getParams();
            if (!uri.isAbsolute()) {
                if (params.isParameterTrue("http.protocol.reject-relative-redirect")) {
                    throw new ProtocolException("Relative redirect location '" + uri + "' not allowed");
                }
                final HttpHost target = (HttpHost)context.getAttribute("http.target_host");
                URI requestURI;
                try {
                    final HttpRequest request = (HttpRequest)context.getAttribute("http.request");
                    final String requestUrl = request.getRequestLine().getUri();
                    try {
                        requestURI = new URI(requestUrl);
                    }
                    catch (URISyntaxException e2) {
                        final String tmpRequestUrl = String.valueOf(requestUrl.substring(0, e2.getIndex())) + Uri.encode(requestUrl.substring(e2.getIndex(), requestUrl.length()), "%@#$&+:?=;,/");
                        requestURI = new URI(tmpRequestUrl);
                    }
                    uri = URIUtils.resolve(URIUtils.rewriteURI(requestURI, target, true), uri);
                }
                catch (URISyntaxException ex2) {
                    throw new ProtocolException(ex2.getMessage(), (Throwable)ex2);
                }
            }
            // When circular redirects are disallowed, each location is remembered in the context
            // with its fragment removed, so x#1 and x#2 count as the same; a repeat throws
            // CircularRedirectException.
            if (params.isParameterFalse("http.protocol.allow-circular-redirects")) {
                RedirectLocations redirectLocations = (RedirectLocations)context.getAttribute("http.protocol.redirect-locations");
                if (redirectLocations == null) {
                    redirectLocations = new RedirectLocations();
                    context.setAttribute("http.protocol.redirect-locations", redirectLocations);
                }
                URI redirectLocation;
                if (uri.getFragment() != null) {
                    try {
                        final HttpHost target = new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
                        redirectLocation = URIUtils.rewriteURI(uri, target, true);
                    }
                    catch (URISyntaxException ex3) {
                        throw new ProtocolException(ex3.getMessage(), (Throwable)ex3);
                    }
                }
                else {
                    redirectLocation = uri;
                }
                if (redirectLocations.contains(redirectLocation)) {
                    throw new CircularRedirectException("Circular redirect to '" + redirectLocation + "'");
                }
                redirectLocations.add(redirectLocation);
            }
            new StringBuilder("getLocationURI return:").append(uri);
            HttpConnectionImpl.this.mUrl = uri.toString();
            return uri;
        }
    }
}
