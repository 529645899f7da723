package com.uc.base.net;

import com.uc.base.net.adaptor.BaseRequest;
import com.uc.base.net.adaptor.NetSession;
import com.uc.base.net.adaptor.SessionFactory;
import com.uc.base.net.adaptor.SessionQueue;

/**
 * Sends a request through the app's net stack on the calling thread and gives the response, whose
 * body the caller reads from {@link IResponse#readResponse()}.
 */
public class HttpClient {

    private int mConnectionTimeout = 30000;
    private int mSocketTimeout = 30000;
    private int mErrorCode;

    public void setConnectionTimeout(int timeout) {
        mConnectionTimeout = timeout;
    }

    public void setSocketTimeout(int timeout) {
        mSocketTimeout = timeout;
    }

    public IRequest createRequest(String url) {
        BaseRequest request = BaseRequest.getRequest();
        request.setUrl(url);
        return request;
    }

    /** The response, or null when the request failed ({@link #getErrorCode()} tells why). */
    public IResponse execute(IRequest request) {
        NetSession session = SessionFactory.createSession();
        session.setConnectTimeout(mConnectionTimeout);
        session.setSocketTimeout(mSocketTimeout);
        session.setRequest((BaseRequest) request);
        IResponse response = SessionQueue.runSynchronously(session);
        mErrorCode = session.getErrorCode();
        return response;
    }

    /** 0, or the negative error code of the last failed request. */
    public int getErrorCode() {
        return mErrorCode;
    }
}
