// Stand-in for the UC video engine's com.uc.apollo.preload.PreLoader (Apollo player SDK): loads
// the start of videos ahead of play. The stand-in reads the first bytes of each url over HTTP on a
// worker thread and reports the outcome to the listener and the statistics receiver.
package com.uc.apollo.preload;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Preloads the start of videos, keyed by id (the page url).
 */
public final class PreLoader {
    /** onInfo what: the preload finished; extra is the number of bytes read. */
    public static final int INFO_FINISHED = 1;
    /** onInfo what: the preload failed; extra is the HTTP status or -1. */
    public static final int INFO_FAILED = 2;

    private static final int PRELOAD_BYTES = 512 * 1024;
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static final Map<String, Future<?>> sTasks = new HashMap<String, Future<?>>();
    private static StatisticUploadListener sStatisticListener;

    private PreLoader() {
    }

    public static synchronized void setStatisticUploadListener(StatisticUploadListener listener) {
        sStatisticListener = listener;
    }

    public static synchronized void add(final String id, final String url, final Map headers,
                                        final PreloadListener listener) {
        remove(id);
        sTasks.put(id, sExecutor.submit(new Runnable() {
            @Override
            public void run() {
                preload(id, url, headers, listener);
            }
        }));
    }

    public static synchronized void remove(String id) {
        Future<?> task = sTasks.remove(id);
        if (task != null) {
            task.cancel(true);
        }
    }

    static void preload(String id, String url, Map headers, PreloadListener listener) {
        int what = INFO_FAILED;
        int extra = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) {
                for (Object key : headers.keySet()) {
                    connection.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
                }
            }
            connection.setRequestProperty("Range", "bytes=0-" + (PRELOAD_BYTES - 1));
            int code = connection.getResponseCode();
            if (code / 100 == 2) {
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                int total = 0;
                int n;
                while (total < PRELOAD_BYTES && (n = in.read(buffer)) > 0) {
                    total += n;
                }
                in.close();
                what = INFO_FINISHED;
                extra = total;
            } else {
                extra = code;
            }
        } catch (Exception e) {
            extra = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        synchronized (PreLoader.class) {
            sTasks.remove(id);
        }
        if (listener != null) {
            listener.onInfo(id, what, extra);
        }
        StatisticUploadListener statisticListener;
        synchronized (PreLoader.class) {
            statisticListener = sStatisticListener;
        }
        if (statisticListener != null) {
            HashMap<String, String> record = new HashMap<String, String>();
            record.put("id", id);
            record.put("url", url);
            record.put("result", what == INFO_FINISHED ? "1" : "0");
            record.put("bytes", String.valueOf(what == INFO_FINISHED ? extra : 0));
            statisticListener.onUpload(record);
        }
    }
}
