/*
 * Runs one background round that fetches a location string (via CpPreloadListener) and then a
 * cloud configuration payload (via CdPreloadListener), and hands the payload to CdConfigManager
 * for storage. startRequest throttles rounds by time, sets a static busy flag, and picks the first
 * step: a CP request when hasCachedData reports one is needed, otherwise a CD request 100 ms
 * later. A successful CP response schedules the CD request through RequestHandler; a successful CD
 * response clears the flag and starts UpdateMiddlewareTask. A 180000 ms timeout message also
 * clears the flag, and both listeners drop any response that arrives while the flag is clear.
 */
package com.uc.webview.export.internal.cloud;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.uc.webview.export.internal.SDKFactory;
import com.uc.webview.export.internal.utility.Log;
import com.uc.webview.export.internal.utility.ReflectionUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

public final class MiddlewareRequestWrapper {
    /**
     * Message codes handled by RequestHandler; each names the step that runs when the delayed
     * message arrives.
     */
    private static final int MESSAGE_ID_FINISH_REQUEST = 100;
    private static final int MESSAGE_ID_CP_REPEAT_REQUEST = 101;
    private static final int MESSAGE_ID_CD_REPEAT_REQUEST = 102;
    private static final int MESSAGE_ID_CD_REQUEST_ASYN = 103;
    /**
     * Retry limit for both listeners; because repeatTimes starts at 0 and the test is repeatTimes
     * < 0, the first failed response ends the round with no retry message.
     */
    private static final int MAX_REPEAT_COUNT = 0;
    /**
     * Shared by every instance and both listeners; guarded by lock so callback threads and the
     * handler thread see the same value.
     */
    private static boolean busy = false;
    private static final Object lock = new Object();
    /**
     * Holder idiom: the instance is built on the first getInstance call, and the class loader
     * makes that construction happen once.
     */
    static final class InstanceHolder{
        public static MiddlewareRequestWrapper instance = new MiddlewareRequestWrapper();
    }
    private final int status = 0;
    /**
     * Time of the last round that passed the throttle in startRequest, in milliseconds; 0 lets the
     * first call through.
     */
    private long lastRequestTime = 0;
    private final String cacheKey = "";
    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance, and all retry, CD and timeout steps run there.
     */
    private Handler handler = new RequestHandler();
    private Context context;
    /**
     * Both listeners are reused across rounds, so their repeat counters and the CP cache survive
     * from one round to the next.
     */
    private CpPreloadListener cpListener = new CpPreloadListener();
    private CdPreloadListener cdListener = new CdPreloadListener();

    private static void setBusy(boolean value) {
        synchronized (lock) {
            busy = value;
        }
    }

    /**
     * Listeners use this to tell whether the round that sent a request is still open; true means
     * the response came after the round ended.
     */
    public static boolean isIdle() {
        synchronized (lock) {
            return !busy;
        }
    }

    public static MiddlewareRequestWrapper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The context from SDKFactory is stored before the package name is recorded, and the update
     * task later uses it to find the save directory.
     */
    private MiddlewareRequestWrapper() {
        context = (Context) SDKFactory.invoke(10051);
        CdUtil.WebViewParams.putPackageName(context);
    }

    /**
     * Entry point for a round; calls inside the throttle window only log and return, without
     * touching the busy flag or sending messages.
     */
    public final void startRequest() {
        Log.d("CDMiddlewareRequestWrapper", "start");
        // Two windows apply, chosen by the TextUtil test: 600000 ms (ten minutes) on one branch
        // and 100 ms on the other. For example, with the long window, a call 5 minutes after the
        // last accepted one is dropped.
        if ((System.currentTimeMillis() - this.lastRequestTime < 600000 && com.uc.webview.export.internal.utility.TextUtil.isEmpty("setCDParam")) || (! com.uc.webview.export.internal.utility.TextUtil.isEmpty("setCDParam") && System.currentTimeMillis() - this.lastRequestTime < 100)) {
            Log.d("CDMiddlewareRequestWrapper", "start Interval < 600000");
        } else {
            // The time is recorded before any request is sent, so a round that fails still holds
            // back the next one for the full window.
            this.lastRequestTime = System.currentTimeMillis();
            // Mark a request as in progress until it is finished or times out.
            setBusy(true);

            // hasCachedData returns true when a CP must be fetched, so the CP path runs first and
            // starts CD itself only after it succeeds.
            if (this.cpListener.hasCachedData()) {
                this.cpListener.start();
            } else {
                CdUtil.logSettings();
                LocationHelper.getInstance();
                LocationHelper.refresh();
                // The 100 ms delay gives the location refresh above a moment to run before CD
                // builds its URL, which reads location-related parameters.
                this.handler.sendEmptyMessageDelayed(MESSAGE_ID_CD_REQUEST_ASYN, 100);
            }

            // Sent in every accepted round, so the busy flag is cleared after 180000 ms (three
            // minutes) even if no response ever arrives; an earlier success does not remove this
            // message.
            this.handler.sendEmptyMessageDelayed(MESSAGE_ID_FINISH_REQUEST, 180000);
            CdUtil.WaStats.stat("dis_req_task");
        }
    }

    /**
     * Returns the response body decoded as text, or "" when the response is null, has no data, has
     * no bytes available at the start, has a null encoding, or throws while reading.
     */
    private static String responseToString(WebResourceResponse resp) {
        Log.d("CDMiddlewareRequestWrapper", "WebResourceResponse2String resp: " + resp);
        StringBuffer bf = new StringBuffer("");

        if (resp != null) {
            try {
                // available() must be above 0 before reading begins, so a stream that has not yet
                // buffered any bytes gives "" even if it would deliver data later.
                if (resp.getData() != null && resp.getData().available() > 0 && resp.getEncoding() != null) {
                    InputStream inputStream = resp.getData();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // At most 1023 bytes are read per call, leaving the last slot of the 1024-byte
                    // buffer free; a 2500-byte body comes in as 1023, 1023 and 454 bytes.
                    while ((len = inputStream.read(buffer, 0, 1023)) > 0) {
                        // Only the first len bytes are copied to the output, so this zero byte
                        // never appears in the result.
                        buffer[len] = 0;
                        bytes.write(buffer, 0, len);
                    }
                    String encoding = resp.getEncoding();
                    encoding = com.uc.webview.export.internal.utility.TextUtil.isEmpty(encoding) ? "utf-8" : encoding;
                    bf.append(bytes.toString(encoding));
                }
            } catch (IOException e) {
                Log.d("CDMiddlewareRequestWrapper", "WebResourceResponse2String cd exception IOException: " + e);
            } catch (Exception e) {
                Log.d("CDMiddlewareRequestWrapper", "WebResourceResponse2String cd exception : " + e);
            } finally {
                // Returning from finally means any exception, including those not matched above,
                // ends with whatever text was appended so far, usually "".
                return bf.toString();
            }
        }

        return bf.toString();
    }

    /**
     * Runs the configuration update off the calling thread; execute receives a one-element array
     * holding the CD response text.
     */
    final class UpdateMiddlewareTask extends AsyncTask {

        @Override // android.os.AsyncTask
        protected final Object doInBackground(Object[] params) {
            String[] params2 = (String[]) params;
            new StringBuilder("UpdateMiddlewareCDTask.doInBackground params[0].length: ").append(params2[0].length());
            CdUtil.WaStats.stat("");
            // The response text and the directory derived from the stored context are passed to
            // CdConfigManager, which does the parsing and saving.
            CdConfigManager.getInstance().updateCd(params2[0], CdUtil.getSaveDir(MiddlewareRequestWrapper.this.context));
            return null;
        }


        @Override // android.os.AsyncTask
        protected final void onPostExecute(Object result) {
            Log.d("CDMiddlewareRequestWrapper", "UpdateMiddlewareCDTask.onPostExecute");
        }

        @Override // android.os.AsyncTask
        protected final void onProgressUpdate(Object[] values) {
            Log.d("CDMiddlewareRequestWrapper", "UpdateMiddlewareCDTask.onProgressUpdate");
        }

        @Override // android.os.AsyncTask
        protected final void onPreExecute() {
            Log.d("CDMiddlewareRequestWrapper", "UpdateMiddlewareCDTask.onPreExecute");
        }
    }

    /**
     * Runs on the Looper the handler was bound to, so the retry and CD steps all run on that one
     * thread.
     */
    final class RequestHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_ID_FINISH_REQUEST:
                    Log.d("CDMiddlewareRequestWrapper", "MESSAGE_ID_FINISH_REQUEST");
                    // Timeout end of a round: after this, both listeners treat late responses as
                    // stale and ignore them.
                    setBusy(false);
                    return;
                case MESSAGE_ID_CP_REPEAT_REQUEST:
                    Log.d("CDMiddlewareRequestWrapper", "MESSAGE_ID_CP_REPEAT_REQUEST");
                    cpListener.request();
                    return;
                case MESSAGE_ID_CD_REPEAT_REQUEST:
                    Log.d("CDMiddlewareRequestWrapper", "MESSAGE_ID_CD_REPEAT_REQUEST");
                    cdListener.request();
                    return;
                case MESSAGE_ID_CD_REQUEST_ASYN:
                    Log.d("CDMiddlewareRequestWrapper", "MESSAGE_ID_CD_REQUEST_ASYN");
                    cdListener.start();
                    return;
            }
        }
    }

    /**
     * Sends the CD request and handles its response; it ends the round on success or on running
     * out of retries.
     */
    final class CdPreloadListener implements ValueCallback {
        private int repeatTimes = 0;

        public CdPreloadListener() {
        }

        public final void start() {
            Log.d("CDMiddlewareRequestWrapper", "CD　ReceivePreloadDataListenerWrapper.start");
            // Resetting the counter here, but not in request, lets a retry keep counting within
            // one round while a new round starts at zero.
            this.repeatTimes = 0;
            request();
        }

        public final void request() {
            String middlewareUrl = getMiddlewareUrl();
            String webviewParam = getWebViewParams();
            String ucbsCdParam = getUcbsCdParam();
            Log.d("CDMiddlewareRequestWrapper", "formatMiddleUrl middlewareUrl: " + middlewareUrl);
            Log.d("CDMiddlewareRequestWrapper", "formatMiddleUrl webviewParam: " + webviewParam);
            Log.d("CDMiddlewareRequestWrapper", "formatMiddleUrl ucbsCdParam: " + ucbsCdParam);
            // Parts that fail are empty, so the URL can shrink to just the timing suffix; the
            // millisecond timing value makes each request URL unique.
            String cdUrl = middlewareUrl + webviewParam + ucbsCdParam + ("&timing=" + System.currentTimeMillis());
            Log.d("CDMiddlewareRequestWrapper", "CD ReceivePreloadDataListenerWrapper.request mRepeatTimes: " + this.repeatTimes + " cdUrl: " + cdUrl);

            if (!com.uc.webview.export.internal.utility.TextUtil.isEmpty(cdUrl)) {
                // This listener is passed as the callback, so the result arrives in onReceiveValue
                // below.
                SDKFactory.webViewCore.preloadResource(cdUrl, 5, 2, this);
                CdUtil.WaStats.stat("");
            }
        }

        /**
         * Returns the configured "cd_middleware_url", or "" when no consumer exists, the value is
         * empty, or reading it throws.
         */
        private static String getMiddlewareUrl() {
            CdConsumer consumer = CdConfigManager.getInstance().getConsumer(CdConfigManager.CdSource.UC_MIDDLEWARE_CD);
            String url = "";
            if (consumer == null) {
                return "";
            }
            try {
                String configuredUrl = consumer.getString("cd_middleware_url");
                return com.uc.webview.export.internal.utility.TextUtil.isEmpty(configuredUrl) ? "" : configuredUrl;
            } catch (Throwable e) {
                Log.d("CDMiddlewareRequestWrapper", "getMiddlewareUrl cd exception :" + e);
            }

            return url;
        }

        /**
         * Builds a parameter from the configured "res_type" list: the res_id of each entry is
         * joined with commas, and entries with a second value also add an "&"-prefixed pair. For
         * res_ids "a" and "b" without extra values, the result is "a,b".
         */
        private static String getUcbsCdParam() {
            String ucbsParams = "";
            String md5Ucbs = "";
            CdConsumer consumer = CdConfigManager.getInstance().getConsumer(CdConfigManager.CdSource.UC_MIDDLEWARE_CD);

            if (consumer != null) {
                try {
                    ArrayList resId = consumer.getList("res_type");
                    if (resId != null && !resId.isEmpty()) {

                        for (Object type : resId) {
                            String resTypeID = consumer.getChildString(type, "res_id");
                            if (!com.uc.webview.export.internal.utility.TextUtil.isEmpty(resTypeID)) {
                                // Only entries with a non-empty res_id are counted; the comma goes
                                // before every id except the first.
                                ucbsParams = ucbsParams + (ucbsParams.length() == 0 ? resTypeID : "," + resTypeID);
                                String md5 = consumer.getChildString(type, "");
                                if (!com.uc.webview.export.internal.utility.TextUtil.isEmpty(md5)) {
                                    md5Ucbs = md5Ucbs + "&" + resTypeID + "" + md5;
                                }
                            }
                        }

                        if (ucbsParams.length() == 0) {
                            Log.d("CDMiddlewareRequestWrapper", "getUcbsCdParam failure!");
                        } else {
                            Log.d("CDMiddlewareRequestWrapper", "getUcbsCdParam ucbsParams : " + ucbsParams + " ucbsMd5 : " + md5Ucbs);
                            // Reached only when at least one res_id was found; an empty list, no
                            // usable ids, or an exception all fall through to "".
                            return "" + ucbsParams + md5Ucbs;
                        }
                    }
                } catch (Throwable e) {
                    Log.d("CDMiddlewareRequestWrapper", "getUcbsCdParam cd exception : " + e);
                }
            }

            return "";
        }

        /**
         * Picks the parameter key set (the configured "ucbs_param_str" when non-empty, otherwise
         * CdUtil's default keys), records the CP state and timing, then builds the query text; any
         * exception gives "".
         */
        private static String getWebViewParams() {
            String param = CdUtil.WebViewParams.getParamKeys();
            String webViewParams = "";

            try {
                CdConsumer consumer = CdConfigManager.getInstance().getConsumer(CdConfigManager.CdSource.UC_MIDDLEWARE_CD);
                if (consumer != null) {
                    String configuredParam = consumer.getString("ucbs_param_str");
                    if (configuredParam != null) {
                        // A null or empty configured value keeps the default keys.
                        param = configuredParam.length() > 0 ? configuredParam : param;
                    }
                }

                // Uses the singleton's CP listener, so this static method reflects whatever that
                // listener last cached or stored.
                boolean needCPO = MiddlewareRequestWrapper.getInstance().cpListener.hasCachedData();
                if (needCPO) {
                    CdUtil.WaStats.stat("");
                } else {
                    CdUtil.WaStats.stat("");
                }
                // "location" is recorded when no CP request is needed, and "" otherwise.
                CdUtil.WebViewParams.putCpo(needCPO ? "" : "location");
                CdUtil.WebViewParams.putTiming();
                webViewParams = CdUtil.WebViewParams.getParams(param);
                Log.d("CDMiddlewareRequestWrapper", "getWebViewParams param: " + param + " result: " + webViewParams);
            } catch (Throwable e) {
                Log.d("CDMiddlewareRequestWrapper", "getWebViewParams cd exception : " + e);
                webViewParams = "";
            }

            return webViewParams;
        }

        @Override
        public final void onReceiveValue(Object callBack) {
            // The cast throws if the callback ever delivers something other than a
            // WebResourceResponse.
            WebResourceResponse response = (WebResourceResponse) callBack;
            CdUtil.WaStats.stat("mid_cd_req_rec");
            Log.d("CDMiddlewareRequestWrapper", "CD ReceivePreloadDataListener.onReceiveValue resp: " + response);

            String statusCode = "";
            try {
                // WebResourceResponse.getStatusCode exists only from API 21, so it is called
                // through reflection there, and older systems just record a stat.
                if (Build.VERSION.SDK_INT >= 21) {
                    int stCode = (Integer) ReflectionUtil.invoke(response, "getStatusCode");
                    Log.d("CDMiddlewareRequestWrapper", "CD ReceivePreloadDataListener.onReceiveValue invoke stCode: " + stCode);
                    CdUtil.WaStats.stat("" + stCode);
                    statusCode = "" + stCode;
                } else {
                    CdUtil.WaStats.stat("");
                }

            } catch (Exception e) {
                Log.d("CDMiddlewareRequestWrapper", "CD ReceivePreloadDataListener.onReceiveValue invoke cd exception .");
                CdUtil.WaStats.stat("mid_cd_req_st_co_exception");
            }
            // The status string stays "" when it could not be read, so the stat map always carries
            // a value.
            CdUtil.WaStats.statAKV(new Pair("", new StatusParamMap(this, statusCode)));

            String result = MiddlewareRequestWrapper.responseToString(response);
            boolean succeed = !com.uc.webview.export.internal.utility.TextUtil.isEmpty(result);
            Log.d("CDMiddlewareRequestWrapper", "CD ReceivePreloadDataListener.respond String " +
                    " url: " + (String) null + " data.len : " + (result != null ? result.length() : 0) + " succeed: " + succeed);

            // A response to a round that already timed out or ended is only counted; it neither
            // updates the configuration nor retries.
            if (MiddlewareRequestWrapper.isIdle()) {
                CdUtil.WaStats.stat("");
            } else if (succeed && !com.uc.webview.export.internal.utility.TextUtil.isEmpty(result)) {
                CdUtil.WaStats.stat("");
                // UpdateCD
                setBusy(false);
                try {
                    // AsyncTask.execute must be called on the main thread on older Android
                    // versions; a failure to start is only logged.
                    new UpdateMiddlewareTask().execute(new String[]{result});
                } catch (Exception e) {
                    Log.d("CDMiddlewareRequestWrapper", "CD ReceivePreloadDataListener.respond　UpdateMiddlewareCDTask cd exception .");
                }
            } else {
                CdUtil.WaStats.stat("");
                Log.d("CDMiddlewareRequestWrapper", "CD ReceivePreloadDataListener.respond　mRepeatTimes : " + this.repeatTimes);
                // With MAX_REPEAT_COUNT at 0 this test is always false, so an empty CD response
                // ends the round at once.
                if (this.repeatTimes <  MAX_REPEAT_COUNT) {
                    this.repeatTimes++;
                    MiddlewareRequestWrapper.this.handler.sendEmptyMessageDelayed(MESSAGE_ID_CD_REPEAT_REQUEST, 60000);
                } else {
                    setBusy(false);
                }
            }
        }
    }

    /**
     * Fetches and caches the CP text, and moves the round on to the CD step once a CP is known.
     */
    final class CpPreloadListener implements ValueCallback {
        /**
         * URL of the last CP request sent; null until request builds a valid URL, which makes
         * hasMatchingUrl false.
         */
        private String cpUrl;
        private int repeatTimes = 0;
        /**
         * CP text from the last successful parse in this process; it survives later failures, so a
         * later round can reach CD using it.
         */
        private String cpData = "";

        public CpPreloadListener() {
        }

        public final void start() {
            Log.d("CDMiddlewareRequestWrapper", "CP ReceivePreloadDataListenerWrapper.start");
            this.repeatTimes = 0;
            request();
        }

        public final void request() {
            Log.d("CDMiddlewareRequestWrapper", "CP ReceivePreloadDataListenerWrapper.request mRepeatTimes: " + this.repeatTimes);
            String usUrl = buildCpUrl();

            if (com.uc.webview.export.internal.utility.TextUtil.isEmpty(usUrl)) {
                Log.d("CDMiddlewareRequestWrapper", "CP ReceivePreloadDataListenerWrapper.request format url falure!!");
            } else {
                Log.d("CDMiddlewareRequestWrapper", "CP ReceivePreloadDataListenerWrapper.request usUrl: " + usUrl);
                this.cpUrl = usUrl;

                SDKFactory.webViewCore.preloadResource(usUrl, 5, 2, this);
                CdUtil.WaStats.stat("");
            }
        }

        /**
         * False whenever no CP request has been sent yet, because cpUrl is still null.
         */
        private boolean hasMatchingUrl() {
            boolean hasMatchingUrl = false;
            if (this.cpUrl != null) {
                hasMatchingUrl = this.cpUrl.contains("");
            }
            return hasMatchingUrl;
        }

        // Returns true when no usable CP is known, so a CP request is needed.
        public final boolean hasCachedData() {
            boolean no_data = false;

            // When SDKFactory's check returns false, no CP fetch is requested and startRequest
            // takes the CD path directly.
            if (!((Boolean) SDKFactory.invoke(10052)).booleanValue()) {
                return false;
            }

            // The store is consulted only when the in-memory CP is empty or no matching request
            // URL is known.
            if (com.uc.webview.export.internal.utility.TextUtil.isEmpty(this.cpData) || !hasMatchingUrl()) {
                //从存储中获取当前有效的CP
                String cp = CdUtil.CpStore.getCp();
                if (com.uc.webview.export.internal.utility.TextUtil.isEmpty(cp)) {
                    no_data = true;
                } else {
                    // A stored CP is reloaded and the method returns false, so the round skips the
                    // CP request.
                    CdUtil.CpStore.setCp(cp);
                }
            }

            return no_data;
        }

        /**
         * Gives two lowercase hex digits per byte, or null for a null or empty array.
         */
        private static String toHexString(byte[] b) {
            StringBuilder hexString = new StringBuilder("");
            if (b == null || b.length <= 0) {
                return null;
            }

            for (int i = 0; i < b.length; i++) {
                // Masking with 255 turns a negative byte into 0–255: byte -1 becomes "ff", and
                // byte 10 becomes "a", padded to "0a" by the next step.
                String hex = Integer.toHexString(b[i] & 255);
                if (hex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(hex);
            }

            return hexString.toString();
        }

        /**
         * Returns null when the digest cannot be computed or formatting throws; request then logs
         * a failure and sends nothing.
         */
        private static String buildCpUrl() {
            String url = null;
            String timestampDigest = null;
            String cycle = "";
            // The timestamp is in seconds, so 12345678 ms becomes 12345; that same value is hashed
            // and placed in the URL.
            long timestamp = System.currentTimeMillis() / 1000;

            try {
                MessageDigest md = MessageDigest.getInstance(cycle);
                md.update(("" + timestamp).getBytes());
                // The digest is taken over the decimal text of the timestamp, encoded with the
                // platform's default charset.
                timestampDigest = toHexString(md.digest());
            } catch (NoSuchAlgorithmException e) {
                Log.d("CDMiddlewareRequestWrapper", "getUpdateCycleFromCD cd exception NoSuchAlgorithmException: " + e);
            } catch (Exception e) {
                Log.d("CDMiddlewareRequestWrapper", "getUpdateCycleFromCD cd exception : " + e);
            }

            if (!com.uc.webview.export.internal.utility.TextUtil.isEmpty(timestampDigest)) {
                try {
                    // Without a location fix the URL asks the service to locate by source address;
                    // with one it sends latitude and longitude, and Locale.US keeps a dot as the
                    // decimal separator.
                    url = LocationHelper.getInstance().getLocation() == null
                            ? String.format("https://cp-service.example/pass/sdk_lct/location/sdk2016/%s/%d?use_source_ip=1&schema=US", timestampDigest, Long.valueOf(timestamp))
                            : String.format(Locale.US, "https://cp-service.example/pass/sdk_lct/location/sdk2016/%s/%d?gi=%f,%f&schema=US", timestampDigest, Long.valueOf(timestamp), Double.valueOf(LocationHelper.getInstance().getLocation().getLatitude()), Double.valueOf(LocationHelper.getInstance().getLocation().getLongitude()));
                } catch (Exception e) {
                    Log.d("CDMiddlewareRequestWrapper", "formatMiddlewareCPUrl format cd exception !");
                }

            }

            return url;
        }

        /**
         * Returns null when the input is empty, cannot be parsed, or has a status other than "0";
         * any exception, such as a missing status field, also gives null.
         */
        private static String parseUsData(String usData) {
            String cp = null;
            Log.d("CDMiddlewareRequestWrapper", "CP ReceivePreloadDataListener.getCPByParserUSData usData : " + usData);

            if (com.uc.webview.export.internal.utility.TextUtil.isEmpty(usData)) {
                return null;
            }

            try {
                CdJsonParser.init();
                Object object = CdJsonParser.parse(null, usData);
                if (object == null) {
                    return null;
                }

                CdConsumer consumer = CdConsumer.fromObject(object);
                // Only a status of exactly "0" is accepted; any other value yields no CP.
                if (!consumer.getString("status").equals("0")) {
                    return null;
                }

                String country = consumer.getString("country");
                String country_code = consumer.getString("countryCode");
                String province = consumer.getString("province");
                String city = consumer.getString("city");
                String district = consumer.getString("district");
                String adcode = consumer.getString("adcode");
                String street = consumer.getString("");
                // Each non-empty field adds a segment ending in ";", in a fixed order. For
                // example, a province of "P" and a city of "C" give "prov:P;city:C;". When all
                // fields are empty the result is "", which the caller treats as no CP.
                cp = "";
                if (!com.uc.webview.export.internal.utility.TextUtil.isEmpty(country)) {
                    cp = cp + "" + country + ";";
                }
                if (!com.uc.webview.export.internal.utility.TextUtil.isEmpty(country_code)) {
                    cp = cp + "" + country_code + ";";
                }
                if (!com.uc.webview.export.internal.utility.TextUtil.isEmpty(province)) {
                    cp = cp + "prov:" + province + ";";
                }
                if (!com.uc.webview.export.internal.utility.TextUtil.isEmpty(city)) {
                    cp = cp + "city:" + city + ";";
                }
                if (!com.uc.webview.export.internal.utility.TextUtil.isEmpty(street)) {
                    cp = cp + "" + street + ";";
                }

            } catch (Exception e) {
                Log.d("CDMiddlewareRequestWrapper", "getCPByParserUSData cd exception : " + e);
                cp = null;
            }

            return cp;
        }

        @Override
        public final void onReceiveValue(Object callBack) {
            WebResourceResponse response = (WebResourceResponse) callBack;
            Log.d("CDMiddlewareRequestWrapper", "CP ReceivePreloadDataListener.onReceiveValue resp: " + response);
            CdUtil.WaStats.stat("us_cp_req_rec");

            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    int stCode = (Integer) ReflectionUtil.invoke(response, "getStatusCode");
                    CdUtil.WaStats.stat("" + stCode);
                } else {
                    CdUtil.WaStats.stat("");
                }

            } catch (Exception e) {
                Log.d("CDMiddlewareRequestWrapper", "CP ReceivePreloadDataListener.onReceiveValue invoke cd exception .");
                CdUtil.WaStats.stat("us_cp_req_st_co_exception");
            }

            String result = MiddlewareRequestWrapper.responseToString(response);
            boolean succeed = !com.uc.webview.export.internal.utility.TextUtil.isEmpty(result);
            Log.d("CDMiddlewareRequestWrapper", "CP ReceivePreloadDataListener.respond String url: " + (String) null + " data.len : " + (result != null ? result.length() : 0) + " succeed: " + succeed);

            // Responses after the timeout, or after the round ended another way, are dropped
            // before parsing, so they change neither the cache nor the store.
            if (MiddlewareRequestWrapper.isIdle()) {
                Log.d("CDMiddlewareRequestWrapper", "CP ReceivePreloadDataListener.respond　had Process finished, maybe request overtime.");
                return;
            }

            // Parsing failures only skip the update; whether the round goes on is decided below
            // from cpData.
            if (succeed && !com.uc.webview.export.internal.utility.TextUtil.isEmpty(result)) {
                try {
                    String cp = parseUsData(result);
                    Log.d("CDMiddlewareRequestWrapper", "CP ReceivePreloadDataListener.respond format cp: " + cp);
                    if (!com.uc.webview.export.internal.utility.TextUtil.isEmpty(cp)) {
                        CdUtil.CpStore.setCp(cp);
                        // The CP is saved to storage, and the location refreshed, only when
                        // hasMatchingUrl is true; otherwise it is only set for the current run.
                        if (hasMatchingUrl()) {
                            LocationHelper.getInstance();
                            LocationHelper.refresh();
                            CdUtil.CpStore.saveCp(cp);
                        }
                        // The cache is updated only with a non-empty CP, so an earlier value stays
                        // in place after a failed parse.
                        this.cpData = cp;
                        CdUtil.WaStats.stat("");
                    } else {
                        CdUtil.WaStats.stat("");
                    }

                } catch (Exception e) {
                    Log.d("CDMiddlewareRequestWrapper", "CP ReceivePreloadDataListener.respond getCPByParserUSData cd exception .");
                    CdUtil.WaStats.stat("");
                }
            } else {
                CdUtil.WaStats.stat("");
            }


            // An empty body, or no CP cached at all, either schedules a retry or ends the round.
            // With MAX_REPEAT_COUNT at 0, the flag is cleared at once.
            if (!succeed || com.uc.webview.export.internal.utility.TextUtil.isEmpty(this.cpData)) {
                Log.d("CDMiddlewareRequestWrapper", "CP ReceivePreloadDataListener.respond　mRepeatTimes : " + this.repeatTimes);
                if (this.repeatTimes < MAX_REPEAT_COUNT) {
                    this.repeatTimes++;
                    MiddlewareRequestWrapper.this.handler.sendEmptyMessageDelayed(MESSAGE_ID_CP_REPEAT_REQUEST, 60000);
                    return;
                }
                setBusy(false);
            } else {
                // The CD step runs 100 ms later through the handler, so it starts on the handler's
                // thread and not in this callback.
                MiddlewareRequestWrapper.this.handler.sendEmptyMessageDelayed(MESSAGE_ID_CD_REQUEST_ASYN, 100);
            }
        }
    }
}
