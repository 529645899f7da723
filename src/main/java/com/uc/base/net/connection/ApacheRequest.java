/*
 * Builds an HTTP request from a method, URL, header list and optional body, sends it over an
 * Apache-based connection and reads the response. setConnection must run first, because it binds
 * the MetricsHttpConnection and HttpContext that both clearConnection and createResponse use.
 * clearConnection builds the request, writes its headers and body into the connection's output
 * buffer, and leaves the flush to createResponse. createResponse reads the status line and headers
 * and picks a body stream from the framing. It then either hands the stream to a synchronous
 * caller or drains it and reports the data through the session listener. reset rewinds a stream
 * body and may add a Range header so that a resend resumes the download.
 */
package com.uc.base.net.connection;

import com.uc.base.net.util.UrlCodec;
import com.uc.base.net.util.Url;
import com.uc.base.net.adaptor.BaseRequest;
import com.uc.base.net.adaptor.BaseResponse;
import com.uc.base.net.adaptor.BaseSessionAdaptor;
import com.uc.base.net.adaptor.DebugLog;
import com.uc.base.net.adaptor.Headers;
import com.uc.base.net.adaptor.Headers.Header2;
import com.uc.base.net.adaptor.IEventListener;
import com.uc.base.net.adaptor.NetSession;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpConnection;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpVersion;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.HttpEntity;
import org.apache.http.impl.io.ChunkedInputStream;
import org.apache.http.impl.io.ContentLengthInputStream;
import org.apache.http.impl.io.IdentityInputStream;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.RequestContent;
import org.apache.http.util.ByteArrayBuffer;

final class ApacheRequest extends BaseRequest {
    private HttpRequest httpRequest;
    private HttpContext httpContext;
    private String method;
    private String mUrl;
    private HttpEntity entity;
    private byte[] bodyBytes;
    private InputStream bodyStream;
    private long bodyLength;
    private BaseSessionAdaptor connection;
    /**
     * One instance is shared by all requests and created lazily under the class lock. Before
     * sending, it adds Content-Length or Transfer-Encoding to each request to match the entity.
     */
    private static RequestContent requestContent;
    /**
     * Read without locking at the start of clearConnection and createResponse, and volatile makes
     * a write from another thread visible there.
     */
    private volatile boolean canceled = false;
    private MetricsHttpConnection apacheConnection = null;
    /**
     * Counts received body bytes only when the server sent "Accept-Ranges: bytes", and reset uses
     * this count as the resume offset.
     */
    private int bytesRead =0;

    /**
     * Holds Header2 entries in insertion order and allows duplicates. Names are compared
     * case-insensitively by every lookup below.
     */
    private ArrayList headers = new ArrayList();
    /**
     * Leaves method and URL null, so clearConnection throws until setMethod and setUrl have been
     * called.
     */
    public ApacheRequest() {
        initRequestContent();
    }
    public ApacheRequest(String method, String url) {
        if (method == null || url == null) {
            throw new IllegalArgumentException("method and url cannot be null");
        }
        this.method = method;
        mUrl = url;
        initRequestContent();
    }
    /**
     * Synchronized and static, so concurrent constructors create only one RequestContent.
     */
    private static synchronized void initRequestContent() {
        if (requestContent == null) {
            requestContent = new RequestContent();
        }
    }
    @Override
    public final boolean isCanceled() {
        return canceled;
    }

    @Override
    public final void addHeader(String name, String value) {
        if(name != null) {
            Header2 header = null;
            // The value is stored in its urlEncodeKeepAscii form, and a null name is silently
            // ignored.
            header = new Header2(name, UrlCodec.urlEncodeKeepAscii(value));
            headers.add(header);
        }
    }
    @Override
    public final void updateHeader(String name, String value) {
        if(name != null) {
            boolean found = false;
            // Only the first header with a matching name is changed. With two "Accept" entries,
            // the second keeps its old value.
            for (int i = 0; i < headers.size(); i++) {
                Header2 h = (Header2) headers.get(i);
                if(name.equalsIgnoreCase(h.name)) {
                    h.value = UrlCodec.urlEncodeKeepAscii(value);
                    found = true;
                    break;
                }
            }
            
            if(!found) {
                addHeader(name,value);
            }
        }
    }
    @Override
    public final boolean containsHeaders(String name) {
        boolean result = false;
        if (name != null) {
            Iterator iter = headers.iterator();
            Header2 header;
            while (iter.hasNext()) {
                header = (Header2) iter.next();
                if (name.equalsIgnoreCase(header.name)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    @Override
    public final Header2[] getHeaders(String name) {
        Header2[] resultHeaders = null;
        if (name != null) {
            ArrayList result = new ArrayList();
            for (Iterator iter = headers.iterator(); iter.hasNext();) {
                Header2 header = (Header2) iter.next();
                if (name.equalsIgnoreCase(header.name)) {
                    result.add(header);
                }
            }
            // Returns null rather than an empty array when nothing matches, so callers must check
            // for null.
            if(result.size() != 0) {
                resultHeaders = (Header2[]) result.toArray(new Header2[result.size()]);
            } 
        }
        return resultHeaders;
    }
    @Override
    public final Header2[] getAllHeaders() {
        // The array is new, but it holds the same Header2 objects, so setting a value on one
        // changes the request.
        return (Header2[]) headers.toArray(new Header2[headers.size()]);
    }
    @Override
    public final void setUrl(String url) {
        // clearConnection parses mUrl, so the URL must be stored here as well as in the base
        // class.
        super.setUrl(url);
        mUrl = url;
    }
    @Override
    public final String getUrl() {
        return mUrl;
    }
    @Override
    public final void setMethod(String verb) {
        // The comparison is case-sensitive, so "get" or null throws.
        if ("GET".equals(verb) || "POST".equals(verb) ||
            "CONNECT".equals(verb) || "PUT".equals(verb) ||
            "OPTIONS".equals(verb) || "HEAD".equals(verb) ||
            "DELETE".equals(verb) || "TRACE".equals(verb)) {
            method = verb;
        } else {
            throw new IllegalArgumentException("method is null or invalide method--->" + verb);
        }
    }
    @Override
    public final String getMethod() {
        return method;
    }

    @Override
    public final void removeHeaders(String name) {
        if (name != null) {
            // Removes every header with this name, going through the iterator so the list can be
            // changed during the loop.
            Iterator iter = headers.iterator();
            while (iter.hasNext()) {
                if (name.equalsIgnoreCase(((Header2) iter.next()).name)) {
                    iter.remove();
                }
            }
        }
    }
    @Override
    public final void removeHeader(Header2 header) {
        if (header != null) {
            String name = header.name;
            String value = header.value;
            // A header whose name or value is null removes nothing.
            if (name == null || value == null) {
                return;
            }
            Iterator iter = headers.iterator();
            Header2 header1;
            while (iter.hasNext()) {
                header1 = (Header2) iter.next();
                // Both name and value must match case-insensitively, and only the first match is
                // removed. The stored value is the encoded one.
                if (name.equalsIgnoreCase(header1.name) &&
                    value.equalsIgnoreCase(header1.value)) {
                    iter.remove();
                    break;
                }
            }
        }
    }
    @Override
    public final void setBodyProvider(byte[] body) {
        if(body != null) {
            bodyBytes = body;
            entity = new ByteArrayEntity(bodyBytes);
        } else {
            // A null body drops the body, as a POST that a redirect turns into a GET needs.
            bodyBytes = null;
            bodyStream = null;
            entity = null;
        }
    }
    @Override
    public final void setBodyProvider(String path) {
        if (path != null) {
            if(path.startsWith("file://")) {
                path = path.substring(7);
            }
            File uploadFile = new File(path);
            try {
                // A zero-length file leaves the body unset and its stream is closed here, because
                // the stream overload ignores lengths below 1.
                FileInputStream fileIn = new FileInputStream(uploadFile);
                long fileLength = uploadFile.length();
                if (fileLength > 0) {
                    setBodyProvider(fileIn, fileLength);
                } else {
                    try {
                        fileIn.close();
                    } catch (IOException e) {
                        DebugLog.log("failed to close body provider ");
                    }
                }
            } catch (FileNotFoundException e) {
                // A missing file becomes an unchecked IllegalArgumentException.
                throw new IllegalArgumentException("cannot find file through path-->"+path);
            }
        }
    }
    @Override
    public final void setBodyProvider(InputStream in, long length) {
        // A null stream or a length of 0 or less changes nothing, and any earlier body stays in
        // place.
        if(in != null && length > 0) {
            // The mark lets reset rewind the stream for a resend. A stream without mark support
            // is wrapped in a buffered stream so that it can be rewound.
            if (!in.markSupported()) {
                in = new BufferedInputStream(in);
            }
            // The read limit of Integer.MAX_VALUE keeps the mark valid however much of the body is
            // sent. A BufferedInputStream therefore keeps the bytes it has read in memory.
            in.mark(Integer.MAX_VALUE);
            bodyLength = length;
            bodyStream = in;
            entity = new InputStreamEntity(bodyStream,bodyLength);
        }
    }
    @Override
    public final BaseSessionAdaptor getConnection() {
        return connection;
    }
    @Override
    public final void clearConnection() throws IOException, HttpException {
        // A canceled request returns silently without sending anything.
        if (canceled) return;
        // equalsIgnoreCase(null) returns false, so this line is reached before the null check
        // without failing.
        final boolean isPost = "POST".equalsIgnoreCase(method);
        if(method == null || mUrl == null){
            throw new IllegalArgumentException("method and url cannot be null");
        }
        // The request line carries the uri part of the parsed Url, not the full URL string.
        Url url = new Url(mUrl);
        // An entity-enclosing request is built when there is a body or the method is POST.
        if(entity == null && !isPost) {
            httpRequest = new BasicHttpRequest(method, url.uri);
        } else {
            httpRequest = new BasicHttpEntityEnclosingRequest(method, url.uri);
            if(entity == null) { // there is a case where method is post, but both inputstream and bytes body are null.
                if(bodyStream != null) {
                    entity = new InputStreamEntity(bodyStream, bodyLength);
                } else if(bodyBytes != null) {
                    entity = new ByteArrayEntity(bodyBytes);
                }
            }
            ((BasicHttpEntityEnclosingRequest)httpRequest).setEntity(entity);
        }
        Header2 header = null;
        // Copies the stored headers in insertion order.
        for (Iterator iter = headers.iterator(); iter.hasNext();) {
            header = (Header2)iter.next();
            httpRequest.addHeader(new BasicHeader(header.name, header.value));
        }
        // HttpCore's RequestContent throws a ProtocolException when Content-Length or
        // Transfer-Encoding is already present. That is why reset removes Content-Length, and why
        // such headers should not be added through addHeader.
        requestContent.process(httpRequest, httpContext);

        // The headers go first. The body is written after assertOpen confirms the connection, and
        // nothing is flushed until createResponse.
        apacheConnection.sendRequestHeader(httpRequest);
        if (httpRequest instanceof HttpEntityEnclosingRequest) {
            HttpEntityEnclosingRequest enclosingRequest = (HttpEntityEnclosingRequest) httpRequest;
            if (enclosingRequest == null) {
                throw new IllegalArgumentException("HTTP request may not be null");
            }
            apacheConnection.assertOpen();
            if (enclosingRequest.getEntity() != null) {
                apacheConnection.entitySerializer.serialize(apacheConnection.outputBuffer, enclosingRequest,
                        enclosingRequest.getEntity());
            }
        }
    }

    /**
     * Returns null when the request was canceled (after calling onCancel) or when no connection is
     * bound. Otherwise it returns the response, even after some read errors.
     */
    @Override
    public final BaseResponse createResponse(final NetSession session) throws IOException, HttpException {
        if(canceled) {
        	         IEventListener listener = session.getEventListener();
            if (null != listener) {
                    listener.onCancel();
            }
            return null;
        }
        if(apacheConnection != null){
            final BaseResponse response = new ApacheResponse();

            // hand the response to the session before blocking on the status line
            session.setResponse(response);
            // Pushes the buffered request onto the wire before the status line is read.
            apacheConnection.flush();
            response.setRemoteAddress(apacheConnection.getRemoteAddress());
            response.setRemotePort(apacheConnection.getRemotePort());
            Headers headers = response.headers;
            StatusLine statusLine;
            int status = -1;
            int retry = 0;
            // Reads the status line again while the status is below 200, sleeping 2 s before each
            // re-read, for at most four reads. If a server keeps sending 100, the loop runs with
            // retry 0, 1 and 2, then leaves with status 100 when retry reaches 3, and no body is
            // expected.
            do{
                if (retry > 0) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException localInterruptedException) {}
                }
                statusLine = apacheConnection.readResponseHeaders(headers);
                status = statusLine.getStatusCode();
            } while ((status < 200) && (retry++ < 3));
            String connectionValue = headers.connectionValue;
            String status_line = statusLine.toString();
            ProtocolVersion version = statusLine.getProtocolVersion();
            response.setStatusLine(status_line);
            response.setProtocolVersion(version.toString());
            response.setStatusCode(status);
            response.setStatusText(statusLine.getReasonPhrase());
            IEventListener listener = session.getEventListener();
            // The listener receives the status and headers only in asynchronous mode.
            if(!connection.isSynchronous() && listener != null) {
                listener.onStatus(version.getMajor(), version.getMinor(), status, statusLine.getReasonPhrase());
                listener.onHeaders(headers);
            }

            BasicHttpEntity entity = null;
            // No body is read for HEAD, for any status below 200, or for 204 and 304.
            boolean expectBody = !"HEAD".equalsIgnoreCase(httpRequest.getRequestLine().getMethod()) 
                && status >= 200 && status != 204 && status != 304;//返回方法是head,只返回Response start-line and HTTP headers 
            if(expectBody) {
                apacheConnection.assertOpen();
                entity = new BasicHttpEntity();
                // -2 selects a ChunkedInputStream and -1 an IdentityInputStream that reads until
                // the connection closes. 0 means the Content-Length is used: "Content-Length: 512"
                // gives a ContentLengthInputStream capped at 512 bytes, and a missing or negative
                // length falls back to -1. When the coding is identity, the value is -1 and
                // Content-Length is ignored.
                long contentLength = ((ApacheHeaders) headers).transferLength;
                // without a Transfer-Encoding header the Content-Length decides
                if (contentLength >= 0) {
                    contentLength = headers.getContentLength();
                    if (contentLength <= -1) {
                        contentLength = -1;
                    }
                }
                if (contentLength == -2) {
                    entity.setChunked(true);
                    entity.setContentLength(-1);
                    entity.setContent(new ChunkedInputStream(apacheConnection.inputBuffer));
                } else if (contentLength == -1) {
                    entity.setChunked(false);
                    entity.setContentLength(-1);
                    entity.setContent(new IdentityInputStream(apacheConnection.inputBuffer));
                } else {
                    entity.setChunked(false);
                    entity.setContentLength(contentLength);
                    entity.setContent(new ContentLengthInputStream(apacheConnection.inputBuffer, contentLength));
                }
                String contentType = headers.getContentType();
                if (contentType != null) {
                    entity.setContentType(contentType);
                }
                String contentEncoding = headers.getContentEncoding();
                if (contentEncoding != null) {
                    entity.setContentEncoding(contentEncoding);
                }
            }
            // "bytes" turns on the bytesRead count used for resuming.
            String transferEncoding = headers.getAcceptRanges();
            boolean isSupportBreakPoint = "bytes".equalsIgnoreCase(transferEncoding);
            if(entity != null) {
                InputStream rawin = entity.getContent();
                String encoding = headers.getContentEncoding();
                InputStream in = null;
                boolean keepAlive = false;
                byte[] buf = null;
                int accumulated = 0;
                // keepAlive stays false unless version, context and entity are all present and the
                // connection is open or missing. A body of unknown length forces false unless it
                // is chunked on HTTP/1.1 or later. Beyond that, only an explicit "keep-alive"
                // gives true, so a chunked HTTP/1.1 reply without a Connection header gives false.
                if (version != null && httpContext != null && entity != null) {
                    HttpConnection conn = (HttpConnection)httpContext.getAttribute("http.connection");
                    if ((conn == null) || (conn.isOpen())) {
                        if (entity.getContentLength() < 0L && 
                            (!entity.isChunked() || version.lessEquals(HttpVersion.HTTP_1_0))) 
                        {
                            keepAlive = false;
                        } else if ("close".equalsIgnoreCase(connectionValue)) {
                            keepAlive = false;
                        } else if ("keep-alive".equalsIgnoreCase(connectionValue)) {
                            keepAlive = true;
                        } else {
                            keepAlive = false;
                        }
                    }
                }
                // The flag is set before the body is read and whatever happens to that read.
                connection.setKeepAlive(keepAlive);
                ByteArrayBuffer baf = null;
                try {
                    // Only gzip is decoded, and other encodings reach the caller undecoded. The
                    // GZIPInputStream constructor reads the gzip header, so it can throw inside
                    // this try.
                    if (encoding != null) {
                        if (encoding.equalsIgnoreCase("gzip"))
                            in = new GZIPInputStream(rawin);
                        else
                            in = rawin;
                    } else {
                        in = rawin;
                    }
                    response.setInputStream(in);
                    //同步方式和异步方式下载数据处理方式区别
                    //同步方式,应用直接从ApacheResponse中工作线程中取得数据
                    //异步方式,应用通过异步事件(onData)，工作线程将数据先保存在一个容器中, 
                    //再通过监听事件回调通知上层取数据  
                    if(connection.isSynchronous()) {
                        //同步下载方式不会拷贝数据，直接把ApacheResponse中数组数据抛出给上层应用
                        if(listener != null && !connection.isSynchronous()) {
                        }
                        return response ;
                    }

                    // The initial capacity is the smaller of 8192 and a positive Content-Length,
                    // so a length of 1000 starts at 1000. The buffer grows as needed.
                    long bufferSize = 8192;
                    long tmpSize = headers.getContentLength();
                    if (tmpSize > 0 && tmpSize < bufferSize) { // set the byte buffer size
                        bufferSize = tmpSize;                        
                    }
                    int recvHalfBufferSize = ((int)bufferSize) ;

                    baf = new ByteArrayBuffer(recvHalfBufferSize);

                    int length;
                    // The 8 KB read buffer is created once and reused by later requests on the
                    // same connection.
                    if (connection.mBuffer == null)
                        connection.mBuffer = new byte[8 * 1024];
                    buf = connection.mBuffer;
                    length = 0;
                    int halfLength = buf.length / 2;
                    accumulated = 0;
                    // Reads into buf after the bytes already held and copies them to baf once at
                    // least half of buf (4096 bytes) is filled, or at end of stream. For example,
                    // reads of 3000 and 1500 bytes reach 4500, which is appended, and the count
                    // restarts at 0. Since the count stays below 4096 after each append, every
                    // read has room, and the whole body ends up in baf.
                    while (length != -1) {
                        length = in.read(buf, accumulated, buf.length - accumulated);

                        if (length != -1) {
                            accumulated += length;
                            if (isSupportBreakPoint) {
                                bytesRead += length;
                            }
                        }
                        //read data until finished or size of data reaches half of buf.length
                        if (length == -1 || accumulated >= halfLength) {
                            baf.append(buf, 0, accumulated);
                            accumulated = 0;
                        }
                    }
                } catch(EOFException e) {
                    if (accumulated > 0) {
                        if (baf != null) {
                            baf.append(buf, 0, accumulated);
                        }
                    }
                    if(listener != null) {
                        listener.onError(-21, e.getMessage());
                    }
                } catch (IOException e) {
                    // For 200 or 206, bytes held in buf are kept only when ranges are supported,
                    // and the exception is then rethrown. For other statuses the error is
                    // swallowed, -7 is recorded on the session and the response is returned.
                    if (status == 200 || status == 206) {
                        if (isSupportBreakPoint) {
                            if ((accumulated > 0) && (baf != null)) {
                                baf.append(buf, 0, accumulated);
                                accumulated = 0;
                            }
                        }
                        throw e;
                    }
                    // set the errno & give back a response
                    session.setErrorCode(-7);
                } 
                finally {
                    // Runs after success, a caught error or a rethrow. In asynchronous mode it
                    // delivers everything buffered in one onData call, then closes the stream and
                    // reports metrics.
                    if(listener != null && !connection.isSynchronous()) {
                        //报告缓冲的数据
                        if (baf != null) {
                            listener.onData(baf.buffer(), baf.length());
                            listener.onEndData();
                        }
                    }
                    if (in != null && !connection.isSynchronous()) {
                        in.close();
                    }
                    if(listener != null && !connection.isSynchronous()) {
                        listener.onMetrics(session.getConnectionMetrics());
                    }
                }
                return response;
            }
            return response;
        }
        // Reached when setConnection never bound an Apache connection.
        DebugLog.log("readRespone error --> HttpClientConnection is null");
        return null;
    }

    @Override
    public final boolean reset() {
        if(httpRequest != null) {
            // Clears the Content-Length on the last built request so that RequestContent can add
            // it again for a resend.
            httpRequest.removeHeaders(HTTP.CONTENT_LEN);
        }
        if(bodyStream != null) {
            try {
                // Rewinds to the mark set in setBodyProvider, and re-registering builds a fresh
                // entity and a new mark. If the rewind fails, this is only logged, and the stream
                // is reused from wherever it stopped.
                bodyStream.reset();
            } catch (IOException e) {
                DebugLog.log("failed to reset body provider ");
            }
            setBodyProvider(bodyStream, bodyLength);
        }
        boolean isDone = true;
        // Returns false when a resume is needed. For example, bytesRead 10240 sets "Range:
        // bytes=10240-", replacing any earlier Range header.
        if(bytesRead > 0 && httpRequest != null) {
            isDone = false;
            updateHeader("Range", "bytes=" + bytesRead + "-");
        }
        return isDone;
    }
    @Override
    public final void setConnection(BaseSessionAdaptor connection) {
        this.connection = connection;
        // Only these two adaptor types are accepted, and they supply the connection and context
        // that clearConnection and createResponse need.
        if(connection instanceof HttpConnection2) {
            this.apacheConnection = ((HttpConnection2)connection).connection;
            this.httpContext = ((HttpConnection2)connection).httpContext;
        } else if(connection instanceof HttpsConnection) {
            this.apacheConnection = ((HttpsConnection)connection).connection;
            this.httpContext = ((HttpsConnection)connection).httpContext;
        } else {
            throw new IllegalArgumentException("connection must be HttpConnectionApacheImpl or HttpsConnectionApacheImpl");
        }
    }
    @Override
    public final void setAcceptEncoding(String etag) {
        updateHeader("Accept-Encoding", etag);
    }
    @Override
    public final void setContentType(String value){
        updateHeader("Content-Type", value);
    }
}
