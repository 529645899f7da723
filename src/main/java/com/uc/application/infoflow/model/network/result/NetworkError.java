package com.uc.application.infoflow.model.network.result;

/**
 * Error of an info-flow request: the transport or server status code, its message, and the
 * request's data handed back to the listener.
 */
public final class NetworkError {
    public int errorCode;
    public String message;
    public boolean fromCache;
    public Object data;

    public static NetworkError error(int errorCode, String message) {
        NetworkError error = new NetworkError();
        error.errorCode = errorCode;
        error.message = message;
        return error;
    }

    @Override
    public String toString() {
        return "NetworkError{errorCode=" + errorCode + ", message=" + message + "}";
    }
}
