package com.uc.infoflow.qiqu.base.stat;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.stat.ad.AdUrlItem;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests ad show URLs (AdUrlItem) off the main thread and tells the callback which of them
 * failed.
 */
public final class InfoFlowAdStatNetwork {
    private static final int TIMEOUT_MILLIS = 15000;

    /** Told once per batch: allFailed when no URL of the batch was answered. */
    public interface NetworkCallback {
        void onFinish(boolean allFailed, List failedItems);
    }

    public final void send(final List items, final NetworkCallback callback) {
        if (items == null || items.isEmpty()) {
            return;
        }
        ThreadManager.post(0, new Runnable() {
            @Override
            public void run() {
                List failed = new ArrayList();
                for (AdUrlItem item : (List<AdUrlItem>) items) {
                    item.sending = true;
                    item.sent = request(item.url);
                    item.sending = false;
                    if (!item.sent) {
                        failed.add(item);
                    }
                }
                if (callback != null) {
                    callback.onFinish(failed.size() == items.size(), failed);
                }
            }
        });
    }

    /** True when the server answered the URL with a 2xx or 3xx status. */
    static boolean request(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            return code >= 200 && code < 400;
        } catch (Exception e) {
            Log.d("infoFlowAdStat", "ad url failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
