/*
 * Parses two response header values for the Apache-based connection. parseTransferEncoding turns a
 * Transfer-Encoding value into a body-framing code, and parseConnection maps a Connection value to
 * lowercase "close" or "keep-alive". ApacheRequest.createResponse later reads both results to
 * choose a body stream and the keep-alive flag.
 */
package com.uc.base.net.connection;

import com.uc.base.net.util.Buffer;
import com.uc.base.net.adaptor.Headers;

import org.apache.http.HeaderElement;
import org.apache.http.message.BasicHeaderValueParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;

final class ApacheHeaders extends Headers {
    /**
     * Stays 0 unless parseTransferEncoding runs, and createResponse reads any value of 0 or more
     * as "use Content-Length".
     */
    int transferLength = 0;
    // -2 marks a chunked body, -1 a body read until the connection closes
    @Override
    protected final void parseTransferEncoding(final Buffer data, int start,
        final String transferEncoding) {
        CharArrayBuffer buffer = new CharArrayBuffer(data.length);
        buffer.append(data.data, 0, data.length);
        HeaderElement elems[] = BasicHeaderValueParser.DEFAULT.parseElements(buffer, new ParserCursor(start,data.length));
        int len = elems.length;
        if ("identity".equalsIgnoreCase(transferEncoding)) {
            transferLength = -1;
        } else if(len > 0 && "chunked".equalsIgnoreCase(elems[len - 1].getName())){
            transferLength = -2;
        } else {
            transferLength = -1;
        }
    }
	
    @Override
    protected final void parseConnection(final Buffer data, int mIndex) {
        // Matches by case-insensitive prefix, and any other value leaves connectionValue
        // unchanged.
        if(data.startsWithIgnoreCase(mIndex, "Close")) {
            connectionValue = "close";
        }
        else if(data.startsWithIgnoreCase(mIndex, "Keep-Alive")) {
            connectionValue = "keep-alive";
        }
    }
}
