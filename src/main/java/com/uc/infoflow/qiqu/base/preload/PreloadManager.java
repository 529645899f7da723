package com.uc.infoflow.qiqu.base.preload;

import android.content.Context;
import android.webkit.WebView;

import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.base.system.context.AppContextHolder;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.base.preload.cache.FileCountDiscCache;
import com.uc.infoflow.qiqu.business.advertisement.AdPreloader;
import com.uc.util.base.thread.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;

/**
 * Fetches what the feed is likely to open next: article pages (into PreloadCache), the article
 * page template (into a hidden web view) and the resources named by a feed answer (into the disk
 * cache the settings' clear-cache item empties). Everything is skipped while the
 * "infoflow_enable_preload" param is "0".
 */
public final class PreloadManager {
    private static final int MAX_RESOURCE_FILES = 100;

    public static PreloadManager sInstance;

    /** Downloaded resources on disk. */
    public final FileCountDiscCache cache;
    public String articleTemplateUrl;
    public String wemediaTemplateUrl;
    /** Hidden view that loads the article template so the web engine has it cached. */
    public WebView templateWebView;

    public PreloadManager() {
        Context context = AppContextHolder.getApplicationContext();
        cache = new FileCountDiscCache(new File(context.getCacheDir(), "preload"), 0, MAX_RESOURCE_FILES);
    }

    public static synchronized PreloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new PreloadManager();
        }
        return sInstance;
    }

    /** Creates the template view on first use, which must be on the main thread. */
    public final boolean isPreloadEnabled() {
        if (!isEnabled()) {
            return false;
        }
        if (templateWebView == null) {
            templateWebView = new WebView(AppContextHolder.getApplicationContext());
        }
        return true;
    }

    private static boolean isEnabled() {
        return !"0".equals(UcParamService.getInstance().getUcParam("infoflow_enable_preload"));
    }

    /** Fetches the page of an article item in the background, keyed as the web window looks it up. */
    public static void preloadArticle(Object item) {
        if (!(item instanceof ArticleBase) || !isEnabled()) {
            return;
        }
        ArticleBase article = (ArticleBase) item;
        final String url = article.getUrl();
        if (url == null || !url.startsWith("http")) {
            return;
        }
        final String key = PreloadCache.keyOf(article.getId(), url);
        if (PreloadCache.getInstance().cacheStore.containsKey(key)) {
            return;
        }
        ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new Runnable() {
            @Override
            public void run() {
                PreloadCache.getInstance().put(key, download(url));
            }
        });
    }

    /** Downloads each resource url of the answer's extra data into the disk cache. */
    public final void updateResources(Object extraData) {
        if (!(extraData instanceof Collection) || !isEnabled()) {
            return;
        }
        for (Object entry : (Collection) extraData) {
            if (!(entry instanceof String) || !((String) entry).startsWith("http")) {
                continue;
            }
            final String url = (String) entry;
            final File file = new File(cache.cacheDir, PreloadCache.keyOf("", url));
            if (cache.get(file.getName()) != null) {
                continue;
            }
            ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new Runnable() {
                @Override
                public void run() {
                    saveResource(url, file);
                }
            });
        }
    }

    /** A feed answer with extra data also refreshes the cached splash ads. */
    public static void updateAds(Object extraData) {
        if (extraData != null && isEnabled()) {
            AdPreloader.preloadSplashAd();
        }
    }

    private void saveResource(String url, File file) {
        byte[] data = download(url);
        if (data == null) {
            return;
        }
        cache.cacheDir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Exception e) {
            file.delete();
            return;
        }
        cache.addFile(file);
    }

    /** The body of a 200 answer, or null. */
    static byte[] download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
