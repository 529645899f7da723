/*
 * Error handed to observers: a type plus an optional code, cause and message. NetRequest sets
 * statusCode only for HTTP_ERROR, errorMsg for HTTP, RESPONSE, PARSE and DECODE errors, and
 * exception for PARSE and PROCESS errors.
 */
package com.uc.framework.netapiwrapper;

/**
 * 错误响应对象
 */
public final class ErrorResponse {

    public ErrorType errorType = ErrorType.UNKOWN_ERROR;
    public int statusCode;
    public Exception exception;
    public String errorMsg;

    public enum ErrorType {
        UNKOWN_ERROR, // 未知错误
        PARAM_ERROR, // 参数错误
        HTTP_ERROR, // http错误
        RESPONSE_ERROR, // 响应错误
        PARSE_ERROR, // 解析错误
        PROCESS_ERROR, // 转换错误
        CANCEL, // 取消
        DECODE_ERROR // 解码错误
    }

    public ErrorResponse(ErrorType type) {
        this.errorType = type;
    }
}
