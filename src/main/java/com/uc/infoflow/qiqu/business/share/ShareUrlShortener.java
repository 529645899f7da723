package com.uc.infoflow.qiqu.business.share;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.util.base.thread.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Share links: marks a link with the platform it is shared to, and asks the short-link service
 * (the "share_short_url_server" setting) for the short form of a link before it is sent.
 */
public final class ShareUrlShortener {
    /** Receives the short form of a link, or the failure to get one (then the original is used). */
    public abstract static class ShortUrlCallback {
        public abstract void onShortUrlResult(boolean success, String shortUrl, String originalUrl);
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Short forms fetched so far, by original link. */
    private final HashMap mKnownUrls = new HashMap();

    public ShareUrlShortener(Context context) {
        this.mContext = context;
    }

    /**
     * Asks the short-link service for url's short form; the answer comes on the main thread, with
     * the original link when there is no short form. reuse says whether a short form fetched
     * before for the same link may be handed back without asking again.
     */
    public final void requestShortUrl(final ShortUrlCallback callback, final String url, final boolean reuse) {
        final String server = UcParamService.getInstance().getUcParam("share_short_url_server");
        String known;
        synchronized (mKnownUrls) {
            known = reuse ? (String) mKnownUrls.get(url) : null;
        }
        if (known != null || StringUtils.isEmpty(server)) {
            callback.onShortUrlResult(known != null, known, url);
            return;
        }
        ThreadManager.post(ThreadManager.THREAD_WORK, new Runnable() {
            @Override
            public void run() {
                final String shortUrl = fetchShortUrl(server, url);
                if (shortUrl != null) {
                    synchronized (mKnownUrls) {
                        mKnownUrls.put(url, shortUrl);
                    }
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onShortUrlResult(shortUrl != null, shortUrl, url);
                    }
                });
            }
        });
    }

    /** The service answers a form post "url=..." with {"short_url": "..."}; null on any failure. */
    private static String fetchShortUrl(String server, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(("url=" + URLEncoder.encode(url, "UTF-8")).getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            String shortUrl = new JSONObject(body.toString("UTF-8")).optString("short_url");
            return StringUtils.isEmpty(shortUrl) ? null : shortUrl;
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Links that are not web pages (files, data, in-app schemes) are shared as they are. */
    public static boolean isExcludedUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    /**
     * The link as shared to one platform: a web link gets the platform ("share_to") and, when
     * known, the target app ("share_tid") as query values; other links stay as they are.
     */
    public static String transcodeShareUrl(String url, String platform, String tid) {
        if (isExcludedUrl(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (StringUtils.isNotEmpty(platform)) {
            builder.appendQueryParameter("share_to", platform);
        }
        if (StringUtils.isNotEmpty(tid)) {
            builder.appendQueryParameter("share_tid", tid);
        }
        return builder.build().toString();
    }
}
