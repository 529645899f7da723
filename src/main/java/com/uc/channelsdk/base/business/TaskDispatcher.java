/*
 * Runs each BaseRequest off the main thread: it reads the body, sends it through HttpClient2 with
 * fixed timeouts, and parses HTTP 200 replies. It hands the outcome to request.deliver on the main
 * handler via TaskScheduler. The error codes are 0 for parsed data, 1 for no response or a non-200
 * status, 2 when parseResponse returns null, and 3 for an empty body.
 */
package com.uc.channelsdk.base.business;

import com.uc.channelsdk.base.net.HttpClient2;
import com.uc.channelsdk.base.net.HttpRequest2;
import com.uc.channelsdk.base.net.HttpResponse2;
import com.uc.channelsdk.base.task.TaskScheduler;
import com.uc.channelsdk.base.util.LogUtils;
import com.uc.channelsdk.base.util.StringUtils2;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 服务器请求分派器，提供单出口
 * 请求子类负责实现数据的校验，数据的解析等工作
 * 分派器负责任务的下发，HTTP请求的生成
 */

public final class TaskDispatcher {

    private static final String TAG = "ChannelSDK";

    /**
     * Chosen once in the constructor by mode and reused for every submit.
     */
    private ExecutorService executor;

    public static int MODE_CACHED = 0;

    public static int MODE_SINGLE = 1;

    /**
     * A cached pool runs requests concurrently; a single-thread executor runs them one at a time,
     * in submission order.
     */
    public TaskDispatcher(int mode) {
        if (mode == MODE_CACHED) {
            executor = Executors.newCachedThreadPool();
        } else if (mode == MODE_SINGLE) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * A null request is ignored with no callback at all. getUrl is called twice, once to log and
     * once to build the HTTP request, so it should return the same value both times.
     */
    public final void submit(final BaseRequest request) {
        if (request != null) {
            executor.submit(new Runnable() {

                @Override
                public final void run() {

                    LogUtils.debug(TAG, "server request url " + request.getUrl());

                    String body = request.getBody();
                    // An empty body ends with error 3 before any network work happens.
                    if (StringUtils2.isEmpty(body)) {
                        // req json string is empty
                        deliver(request, null, 3);
                        LogUtils.error(TAG, "server request json string is empty");
                        return;
                    } else {
                        LogUtils.debug(TAG, "server request body \n" + body);
                    }

                    HttpRequest2 req = new HttpRequest2(request.getUrl(), 1);
                    req.body = body;
                    // Both timeouts are 10000 ms, that is 10 seconds each, and they apply to every
                    // request regardless of subclass.
                    req.connectTimeout = 10000;
                    req.readTimeout = 10000;
                    req.retryCount = request.retryCount;

                    HttpResponse2 resp = HttpClient2.execute(req);
                    // A null response and a non-200 status both map to error 1, so the caller
                    // cannot tell them apart.
                    if (resp == null) {
                        // server request resp is empty
                        deliver(request, null, 1);
                        return;
                    } else {
                        // Only exactly 200 counts as success; another 2xx status such as 204 falls
                        // through to error 1.
                        if (resp.code == HttpURLConnection.HTTP_OK) {
                            // network success
                            String content = resp.content;
                            LogUtils.debug(TAG, "server response content \n" + content);
                            // Parsing runs on the executor thread, and a null result is treated as
                            // a parse failure with error 2.
                            Object data = request.parseResponse(content);
                            if (data != null) {
                                LogUtils.debug(TAG, "parse response data success");
                                deliver(request, data, 0);
                            } else {
                                // parse response error
                                LogUtils.error(TAG, "http request error : PARSE_ERROR ");
                                deliver(request, null, 2);
                            }
                        } else {
                            // network error
                            LogUtils.error(TAG, "http request error : NET_WORK_ERROR ");
                            deliver(request, null, 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * finish response on the main thread, error: 0 means success
     */
    final void deliver(final BaseRequest request, final Object data, final int error) {

        // Type 2 selects TaskScheduler's main-looper handler, so request.deliver always runs on
        // the main thread, whichever executor thread finished the request.
        TaskScheduler.post(2, new Runnable() {

            @Override
            public void run() {
                request.deliver(data, error);

            }
        });
    }

}
