package com.uc.application.infoflow.model.articlemodel.Response;

/**
 * Error payload; mStatusCode stays -1 until set.
 */
public final class ErrorInfo {
    public ErrorDetail detail;
    public String message;
    public int mStatusCode = -1;

    public static final class ErrorDetail {
        public ErrorExtra extra;
        public int type;

        public static final class ErrorExtra {
            public int code;
        }
    }
}
