/*
 * One HTTP call and its response pipeline. enqueue adds an observer and submits the request to the
 * policy, which calls send(). performRequest builds a client on the request executor or inline,
 * and the client calls back into this object. A body passes through the decode, parse and process
 * stages, the last one on the parse executor when one is set; each stage turns a null result or an
 * exception into an ErrorResponse. handleError asks the policy about a retry; otherwise observers
 * are told, inline or on the callback executor, and the policy is notified so it can drop the
 * request.
 */
package com.uc.framework.netapiwrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 用于发起HTTP请求
 */
public final class NetRequest implements INetListener {

    private final String mUrl;
    private final String mMethod;
    private final byte[] mBody;
    /**
     * Extra arguments from the builder, passed unchanged to every observer callback; may be null.
     */
    List mArgs;
    private final Executor mRequestExecutor;
    private final BytesConverter mBytesConverter;
    private final Executor mParseExecutor;
    private final Converter mProcessConverter;
    private Executor mCallbackExecutor;
    /**
     * Starts as a copy of the builder's observers and grows with each enqueue call; the notify
     * runnables read it.
     */
    final List mObservers = new ArrayList();

    /**
     * The only field equals uses, so two requests with equal non-null tags count as the same
     * request in the policy.
     */
    private Object mTag;

    private final IClientFactory mClientFactory;

    private final IRequestPolicy mRequestPolicy;

    /**
     * Retries made so far, passed to shouldRetry; the count is not reset on success.
     */
    private int mRetryCount;

    private Decoder mDecoder;

    NetRequest(String url, String method, byte[] body, List args, IClientFactory clientFactory,
               Executor requestExecutor, BytesConverter bytesconverter, Executor parseExecutor,
               Converter converter, Executor callbackExecutor, List observers, Object tag,
               IRequestPolicy policy, Decoder decoder) {
        this.mUrl = url;
        this.mMethod = method;
        this.mBody = body;
        this.mArgs = args;
        this.mClientFactory = clientFactory;
        this.mRequestExecutor = requestExecutor;
        this.mBytesConverter = bytesconverter;
        this.mParseExecutor = parseExecutor;
        this.mProcessConverter = converter;
        this.mCallbackExecutor = callbackExecutor;

        if (observers != null) {
            this.mObservers.addAll(observers);
        }
        this.mTag = tag;
        this.mRequestPolicy = policy;
        this.mDecoder = decoder;
    }

    /**
     * A null BytesConverter is allowed only when the URL is null. The observer is added before
     * submit, so send() never finds the list empty when called through here.
     */
    public final void enqueue(Observer o) {
        if (o == null) {
            throw new RuntimeException("Observer is null");
        }
        if ((mBytesConverter == null) && (mUrl != null)) {
            throw new RuntimeException("net parser is null");
        }
        if (mRequestPolicy == null) {
            throw new RuntimeException("request policy is null");
        }
        mObservers.add(o);
        mRequestPolicy.submit(this);
    }

    /** The same as enqueue, under the names the models call it by. */
    public final void execute(Observer o) {
        enqueue(o);
    }

    public final void subscribe(Observer o) {
        enqueue(o);
    }

    public final void addObserver(Observer o) {
        enqueue(o);
    }

    public final void send(Observer o) {
        enqueue(o);
    }

    /**
     * Called by the policy, and by handleError to resend on a retry. Without a request executor,
     * performRequest runs on the calling thread.
     */
    public final void send() {
        if (this.mObservers.isEmpty()) {
            throw new RuntimeException("Observer list is empty");
        }
        if (this.mRequestExecutor == null) {
            performRequest();
        } else {
            this.mRequestExecutor.execute(new SendRequestRunnable(this));
        }
    }

    /**
     * A new client is made on every call, including retries. The body is set only when it is
     * non-empty, so a zero-length body is sent as no body.
     */
    final void performRequest() {

        if (this.mClientFactory == null) {

            throw new RuntimeException("client factory is null");
        }

        IClient netClient = this.mClientFactory.createClient(this);

        if (netClient == null) {

            throw new RuntimeException("client is null");
        }

        netClient.setRequestUrl(this.mUrl);
        netClient.setMethod(this.mMethod);

        if ((this.mBody != null) && (this.mBody.length > 0)) {

            netClient.setBodyProvider(this.mBody);
        }

        netClient.send();
    }

    /**
     * The initial exception covers a converter that returns null without throwing. On failure,
     * errorMsg gets the whole array, not just size bytes, decoded with the platform default
     * charset (empty for null bytes), and the error is reported here, so callers only check for
     * null.
     */
    private Object parseResponse(byte[] byteResponse, int size) {

        Exception error = new Exception("Parse result is null!");
        Object parseResult = null;

        try {

            parseResult = this.mBytesConverter.convert(byteResponse, size);
        }
        catch (Exception e) {

            error = e;
        }

        if (parseResult == null) {

            String errorResp = "";
            if (byteResponse != null) {
                errorResp = new String(byteResponse);
            }

            ErrorResponse errorResponse = new ErrorResponse(ErrorResponse.ErrorType.PARSE_ERROR);
            errorResponse.exception = error;
            errorResponse.errorMsg = errorResp;

            handleError(errorResponse);
        }

        return parseResult;
    }

    /**
     * A null converter throws inside the try, so it is reported as PROCESS_ERROR like a null
     * result. The method runs on the parse executor when one is set, and otherwise on the thread
     * that delivered the body.
     */
    final void processResult(Object parseResult) {

        Exception error = new Exception("Process result is null!");
        Object processResult = null;

        try {

            processResult = this.mProcessConverter.convert(parseResult);
        }
        catch (Exception e) {

            error = e;
        }

        if (processResult == null) {

            ErrorResponse errorResponse = new ErrorResponse(ErrorResponse.ErrorType.PROCESS_ERROR);
            errorResponse.exception = error;

            handleError(errorResponse);
        }
        else {

            handleSuccess(processResult);
        }
    }

    /**
     * shouldRetry sees how many retries were already made (0 on the first failure); the count is
     * raised before the request is resent, so a resend that fails at once on this thread sees the
     * new count. Without a retry, observers are told once and the policy drops the request.
     */
    private void handleError(ErrorResponse error) {

        boolean needRetry = this.mRequestPolicy.shouldRetry(error, this.mRetryCount);
        if (needRetry) {

            mRetryCount++;
            send();
        }
        else {

            // With no callback executor, observers are called on the current thread before the
            // policy is notified.
            if (this.mCallbackExecutor == null) {

                for (Object obj : this.mObservers) {

                    ((Observer) obj).onError(error, this.mArgs);
                }
            }
            else {

                this.mCallbackExecutor.execute(new ErrorNotifyRunnable(this, error));
            }

            // The policy is told only after observers were called or their notice was queued, so
            // an observer that resubmits an equal request inline still finds this one active.
            this.mRequestPolicy.notifyError(error, this);
        }
    }

    /**
     * Same path as the error case: observers get the converted result inline or through
     * SuccessNotifyRunnable, and then the policy is told of the success.
     */
    private void handleSuccess(Object impl) {

        if (this.mCallbackExecutor == null) {

            for (Object obj : this.mObservers) {

                ((Observer) obj).onSuccess(impl, this.mArgs);
            }
        }
        else {

            this.mCallbackExecutor.execute(new SuccessNotifyRunnable(this, impl));
        }

        this.mRequestPolicy.notifySuccess(this);
    }

    /**
     * The status code is not checked here.
     */
    public final void onHttpStatusMessage(String statusLine, int statusCode, String reasonPhrase) {

    }

    /**
     * The client's error code goes into statusCode, and the failure then takes the same retry path
     * as every other error.
     */
    public final void onHttpError(int error, String msg) {

        ErrorResponse errorResponse = new ErrorResponse(ErrorResponse.ErrorType.HTTP_ERROR);

        errorResponse.statusCode = error;
        errorResponse.errorMsg = msg;

        handleError(errorResponse);
    }

    public final void onHttpHeaderReceived(Map headers) {

    }

    /**
     * Each stage handles its own failure, so a null result here means the error was already
     * reported. After decoding, the decoded length is passed on instead of dataSize.
     */
    public final void onHttpBodyReceived(byte[] data, int dataSize) {

        // A null body or a size of zero or less is reported as RESPONSE_ERROR before any decoding.
        if ((data == null) || (dataSize <= 0)) {

            ErrorResponse error = new ErrorResponse(ErrorResponse.ErrorType.RESPONSE_ERROR);
            error.errorMsg = "Response is empty!";

            handleError(error);
        }
        else {

            byte[] decodedBody = decodeBody(data, dataSize);

            if (decodedBody != null) {

                // Example: 100 bytes with no decoder pass dataSize 100, and a decoder that returns
                // a new 240-byte array passes 240. The check compares references, so a decoder
                // that returns the same array keeps dataSize.
                Object parseResult = parseResponse(decodedBody,
                        (decodedBody == data) ? dataSize : decodedBody.length);

                if (parseResult != null) {

                    // Without a parse executor, the process stage runs on this callback thread.
                    if (this.mParseExecutor == null) {

                        processResult(parseResult);
                    }
                    else {

                        this.mParseExecutor.execute(new ProcessResultRunnable(this, parseResult));
                    }
                }
            }
        }
    }

    /**
     * Without a decoder, the input array is returned as is. A null result or a throw from the
     * decoder becomes DECODE_ERROR with the exception text as its message, and the null return
     * makes onHttpBodyReceived stop.
     */
    private byte[] decodeBody(byte[] data, int dataSize) {

        byte[] decodedBody = data;

        if (this.mDecoder != null) {

            Exception error = new Exception("decode failed!");

            try {

                decodedBody = this.mDecoder.decode(data, dataSize);
            }
            catch (Exception e) {
                error = e;
                decodedBody = null;
            }

            if (decodedBody == null) {

                ErrorResponse errorResponse = new ErrorResponse(ErrorResponse.ErrorType.DECODE_ERROR);
                errorResponse.errorMsg = error.toString();

                handleError(errorResponse);
            }
        }

        return decodedBody;
    }

    /**
     * A cancel goes through handleError like any other failure, so the policy can still ask for a
     * retry.
     */
    public final void onHttpRequestCancel() {

        handleError(new ErrorResponse(ErrorResponse.ErrorType.CANCEL));
    }

    /**
     * Equal only to itself, or to another NetRequest whose tag is non-null and equal. Two distinct
     * requests without tags are never equal.
     */
    public final boolean equals(Object o) {

        boolean bRet = false;

        if (o == this) {

            bRet = true;
        }
        else if (o instanceof NetRequest) {

            NetRequest other = (NetRequest) o;

            if ((this.mTag != null) && (other.mTag != null)) {

                bRet = this.mTag.equals(other.mTag);
            }
        }

        return bRet;
    }
}
