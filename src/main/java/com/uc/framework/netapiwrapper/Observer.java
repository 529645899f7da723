/*
 * Receives a request's outcome along with the builder's extra arguments, on the callback executor
 * when one is set.
 */
package com.uc.framework.netapiwrapper;

import java.util.List;

/**
 * 请求结果回调
 */
public interface Observer {

    void onSuccess(Object impl, List requestArgs);

    void onError(ErrorResponse error, List requestArgs);

}
