package com.uc.infoflow.qiqu.base.download.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An HTTP exchange of the downloader: request settings, response status and headers, and the
 * body streams. {@link HttpConnectionImpl} is the implementation.
 */
public interface HttpConnection extends Connection {
    void setRequestMethod(String method);

    void setRequestProperty(String key, String value);

    String getRequestProperty(String key);

    String getURL();

    /** Sends the request on the first call; a failed exchange throws. */
    int getResponseCode() throws IOException;

    /** The downloader's error code of the last failure, 0 when none. */
    short getErrorCode();

    /** Throws while there is no response yet. */
    String getHeaderField(String name) throws IOException;

    String getHeaderField(int index);

    String getHeaderFieldKey(int index);

    int getHeaderSize();

    InputStream openInputStream();

    OutputStream openOutputStream();
}
