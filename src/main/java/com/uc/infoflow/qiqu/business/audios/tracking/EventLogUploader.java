/*
 * Queues audio event records and posts them in batches to the client event log endpoint. addLog
 * builds a StatRecord with a timestamp and a JSON payload of track, album and source, appends it
 * to pendingBuffer and calls upload. upload moves everything pending into uploadingLogs, which
 * also marks a batch as in flight, then gzips, encrypts and POSTs it. UploadObserver clears that
 * list on success or returns it to pendingBuffer on error. Records added while a batch is in
 * flight wait in pendingBuffer until a later upload call, and callers share all this state through
 * the single instance from getInstance.
 */
package com.uc.infoflow.qiqu.business.audios.tracking;

import android.text.TextUtils;

import com.uc.application.infoflow.model.bean.StatRecord;
import com.uc.application.infoflow.model.bean.StatRecordCache;
import com.uc.application.infoflow.model.network.api.RequestCrypto;
import com.uc.application.infoflow.model.network.base.NetworkConfig;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.audios.model.network.AudioAlbumApi;
import com.uc.infoflow.qiqu.business.audios.model.network.AlbumMasterRequest;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.util.base.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventLogUploader {
    /**
     * Records waiting to be sent. addLog and SharePlatformListener append here, and UploadObserver
     * adds a failed batch back here.
     */
    public StatRecordCache pendingBuffer = new StatRecordCache();
    /**
     * The batch now being posted. While it is non-empty, upload sends nothing new, and only
     * UploadObserver empties it.
     */
    ArrayList uploadingLogs = new ArrayList();
    /**
     * Supplies the response converter that is set on each upload request.
     */
    private AudioAlbumApi uploadNetwork = new AudioAlbumApi();
    /**
     * Written into every payload under "source". When it is null, buildLogJson leaves that key
     * out.
     */
    public String source;

    /**
     * Records one event of type ac and tries to send it at once. If a batch is already in flight,
     * the event stays queued until a later upload call.
     */
    public final void addLog(int ac, String audioId, String albumId) {
        StatRecord event = createLogEntry(ac);
        JSONObject buildLogJson = buildLogJson(audioId, albumId);
        new StringBuilder("mAlbumWindowEnterType:").append(this.source);
        event.data = buildLogJson;
        this.pendingBuffer.records.add(event);
        // Passing null means the request gets no from_pf parameter.
        upload(null);
    }

    // Sends the pending logs unless an upload is still in progress.
    public final void upload(String fromPf) {
        if (this.uploadingLogs.size() <= 0 && this.pendingBuffer.records.size() > 0) {
            // Moves the whole queue in one step, so a record is never in both lists. For example,
            // three pending records become a three-record batch and pendingBuffer is left empty.
            this.uploadingLogs.addAll(this.pendingBuffer.records);
            this.pendingBuffer.records.clear();
            if (this.uploadingLogs.size() > 0) {
                AudioAlbumApi audioAlbumApi = this.uploadNetwork;
                // The batch is encoded before the request is built. compressLogs returns null if
                // JSON building or compression fails.
                byte[] bArr = compressLogs(this.uploadingLogs);
                UploadObserver uploadObserver = new UploadObserver(this);
                AlbumMasterRequest albumMasterRequest = new AlbumMasterRequest();
                // The query string starts with fr=android, and from_pf is appended after it when
                // one is given.
                RequestBuilder requestBuilder = albumMasterRequest.appendToUrl("/1/obj/log/client_event").appendToUrl("?").addParam("fr", "android");
                requestBuilder.mMethod = "POST";
                requestBuilder.mBody = bArr;
                requestBuilder.mBytesConverter = audioAlbumApi.albumDetailParser;
                if (StringUtils.isNotEmpty(fromPf)) {
                    albumMasterRequest.addParam("from_pf", fromPf);
                }
                // The observer holds this uploader and settles uploadingLogs when the request
                // completes, which lets the next upload call start a new batch.
                albumMasterRequest.build().addObserver(uploadObserver);
                Log.i("AudioLog", "Start upload!!! upload ");
            }
        }
    }

    /**
     * putOpt skips a null value, so a null audioId, albumId or source just leaves that key out. If
     * a put throws, the exception goes to the handler and the object built so far is still
     * returned.
     */
    public final JSONObject buildLogJson(String audioId, String albumId) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.putOpt("track_id", audioId);
            json.putOpt("album_id", albumId);
            json.putOpt("source", this.source);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
        return json;
    }

    /**
     * Stamps the record with the current wall-clock time in milliseconds. The caller then fills in
     * data.
     */
    static StatRecord createLogEntry(int ac) {
        StatRecord event = new StatRecord();
        event.type = ac;
        event.timestamp = System.currentTimeMillis();
        return event;
    }

    public static EventLogUploader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder class: the instance is created when the holder is first loaded, which the JVM does
     * exactly once.
     */
    public static final class InstanceHolder {
        private static final EventLogUploader instance = new EventLogUploader();

        public static EventLogUploader getInstance() {
            return instance;
        }
    }

    // Serializes the logs to JSON, gzips and encrypts them; null when empty or on failure.
    private static byte[] compressLogs(List logs) {
        byte[] result;
        if (logs == null || logs.size() <= 0) {
            result = null;
        } else {
            try {
                JSONArray logArray = new JSONArray();
                // Each record becomes an object with ac, tm and content, and all of them go into a
                // root object under "logs".
                for (StatRecord event : (List<StatRecord>) logs) {
                    JSONObject entry = new JSONObject();
                    entry.putOpt("ac", event.type);
                    entry.putOpt("tm", event.timestamp);
                    // A structured data object takes priority over the plain content string and is
                    // sent as its JSON text.
                    if (event.data != null) {
                        entry.putOpt("content", event.data.toString());
                    } else {
                        entry.putOpt("content", event.content);
                    }
                    logArray.put(entry);
                }
                JSONObject root = new JSONObject();
                root.put("logs", logArray);
                String json = root.toString();
                if (TextUtils.isEmpty(json)) {
                    result = null;
                } else {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    try {
                        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                        gZIPOutputStream.write(json.getBytes("utf-8"));
                        // Closing writes the gzip trailer. Reading the byte array before this
                        // would give an incomplete stream.
                        gZIPOutputStream.close();
                        // The runtime singleton is created before encryption, which runs on the
                        // compressed bytes.
                        NetworkConfig.AppRuntime.getInstance();
                        result = RequestCrypto.encrypt(byteArrayOutputStream.toByteArray());
                    } catch (IOException e) {
                        // A compression failure makes the method return null instead of throwing
                        // to the caller.
                        return null;
                    }
                }
            } catch (JSONException e2) {
                // A JSON failure also makes the method return null.
                return null;
            }
        }
        return result;
    }
}
