/*
 * Singleton that downloads article pages and we-media ajax responses for offline reading and
 * serves them back from three disc caches: pages (type 1001), ajax responses (1002) and ajax
 * response headers (1003). downloadFile fetches a URL with the app's user agent, and saveFile
 * encodes the bytes with M8EncryptionHandler before writing them into the chosen cache's
 * directory. readCache finds the file and decodes it the same way. Keys are MD5 strings from
 * Md5Utils.encode: buildCacheKey hashes the article URL, ajax files use the hash of the ajax URL,
 * and openStream and readHeaders hash their argument before lookup. All three caches report
 * additions and removals through one LoaderFileObserver, which forwards them to the weakly held
 * IOfflineFileObserver list.
 */
package com.uc.infoflow.qiqu.business.offline.model;

import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.endecode.M8EncryptionHandler;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.file.FileUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.io.IoUtils;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.base.preload.cache.FileCountDiscCache;
import com.uc.infoflow.qiqu.webcontent.webwindow.UserAgentProvider;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebContentOfflineLoader {
    /**
     * Created lazily by getInstance on first use; the constructor is private, so there is one
     * shared loader.
     */
    private static WebContentOfflineLoader sInstance;
    /**
     * This field holds the last template read from the wemedia_ajax_url parameter. It is refreshed
     * by getAjaxUrl and OfflineDownloadTask before each use.
     */
    String wemediaAjaxUrl;

    /**
     * Listener for cache changes. It receives the file and the int that FileCountDiscCache reports
     * for it.
     */
    public interface IOfflineFileObserver {
        void added(File file, int action);

        void removed(File file, int action);
    }

    /**
     * Fields initialise in declaration order before the constructor body runs, so this observer
     * already exists when the constructor attaches it to each cache.
     */
    private FileCountDiscCache.IFileObserver fileObserver = new LoaderFileObserver(this);

    final FileCountDiscCache offlineCache = new FileCountDiscCache(new File(com.uc.base.system.SystemUtil.getAppDataDir() + "/offline"), 1001, 100);

    final FileCountDiscCache headerCache;

    public final FileCountDiscCache ajaxCache;

    /**
     * Listeners are held weakly, so registering here does not keep them alive; LoaderFileObserver
     * skips any that were collected.
     */
    public ArrayList<WeakReference<IOfflineFileObserver>> observers;

    /**
     * The first call constructs the loader and every later call returns the same instance.
     */
    public static WebContentOfflineLoader getInstance() {
        if (sInstance == null) {
            sInstance = new WebContentOfflineLoader();
        }
        return sInstance;
    }

    private WebContentOfflineLoader() {
        // One shared observer is attached to all three caches so that listeners hear about changes
        // in any of them.
        this.offlineCache.observer = this.fileObserver;
        this.headerCache = new FileCountDiscCache(new File(com.uc.base.system.SystemUtil.getAppDataDir() + "/offline_header"), 1003, 200);
        this.headerCache.observer = this.fileObserver;
        this.ajaxCache = new FileCountDiscCache(new File(com.uc.base.system.SystemUtil.getAppDataDir() + "/offline_ajax"), 1002, 100);
        this.ajaxCache.observer = this.fileObserver;
        this.observers = new ArrayList();
    }

    /**
     * The article URL is hashed so that the same URL always maps to the same file name; a null
     * article gives a null key.
     */
    public static String buildCacheKey(ArticleData articleData) {
        if (articleData == null) {
            return null;
        }
        return Md5Utils.encode(articleData.url);
    }

    /**
     * Returns null for a missing or non-we-media article, or when the URL has no wm_aid. Otherwise
     * every "{$}" in the template is replaced with the id. For example, a template ending
     * "aid={$}" and an id of 123 give a URL ending "aid=123".
     */
    public final String getAjaxUrl(ArticleData articleData) {
        if (articleData == null || !articleData.isWemedia) {
            return null;
        }
        this.wemediaAjaxUrl = UcParamService.getInstance().getUcParam("wemedia_ajax_url");
        String extractWmAid = extractWmAid(articleData);
        return StringUtils.isNotEmpty(extractWmAid) ? this.wemediaAjaxUrl.replace("{$}", extractWmAid) : null;
    }

    static String extractWmAid(ArticleData articleData) {
        String result = null;
        String url = articleData.url;
        if (!StringUtils.isEmpty(url)) {
            String marker = "#!";
            int indexOf = url.indexOf(marker);
            if (indexOf != -1) {
                int length = marker.length() + indexOf;
                String[] params = url.substring(length).split("!!");
                if (params != null) {
                    for (String param : params) {
                        String[] pair = param.split("=");
                        // The key match ignores case. A part with no "=" or with more than one "="
                        // splits into a length other than 2 and is skipped.
                        if (pair != null && pair.length == 2 && "wm_aid".equalsIgnoreCase(pair[0])) {
                            return pair[1];
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The key is hashed and looked up in every cache. Only a non-empty decoded result is wrapped
     * in a stream; a missing, empty or unreadable entry gives null.
     */
    public final InputStream openStream(String articleKey) {
        if (StringUtils.isNotEmpty(articleKey)) {
            byte[] readCache = readCache(Md5Utils.encode(articleKey), -1);
            if (readCache != null && readCache.length > 0) {
                try {
                    return new ByteArrayInputStream(readCache);
                } catch (Exception e) {
                    ExceptionHandler.processFatalException(e);
                }
            }
        }
        return null;
    }

    /**
     * Reads the header cache under the MD5 of the given key and returns a name-to-value map.
     * Callers pass the ajax URL, since that is the key downloadFile hashes for headers. A missing
     * entry or malformed JSON gives null.
     */
    public final HashMap readHeaders(String articleKey) {
        if (StringUtils.isNotEmpty(articleKey)) {
            String encode = Md5Utils.encode(articleKey);
            try {
                byte[] readCache = readCache(encode, 1003);
                if (readCache == null) {
                    return null;
                }
                JSONObject json = new JSONObject(new String(readCache));
                HashMap hashMap = new HashMap();
                Iterator keys = json.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Each value is read back as a string, matching how saveHeaders stored them.
                    hashMap.put(key, json.getString(key));
                }
                return hashMap;
            } catch (JSONException e) {
            }
        }
        return null;
    }

    /**
     * Eviction runs on the work thread via CacheCleanTask, so this returns at once and the caches
     * are not yet empty when it does.
     */
    public final void trimCaches() {
        ThreadManager.post(ThreadManager.THREAD_WORK, new CacheCleanTask(this));
    }

    /**
     * Any type other than 1001, 1002 or 1003 gives null.
     */
    public final File getCacheDir(int cacheType) {
        File file = null;
        switch (cacheType) {
            case 1001:
                file = this.offlineCache.cacheDir;
                break;
            case 1002:
                file = this.ajaxCache.cacheDir;
                break;
            case 1003:
                file = this.headerCache.cacheDir;
                break;
        }
        return file;
    }

    /**
     * The count comes from the offline page cache only, not from the ajax or header caches.
     */
    public final int getOfflineCount() {
        return this.offlineCache.fileCount.intValue();
    }

    /**
     * Only types 1001 and 1002 download; any other type finds no file and would fetch into a cache
     * that saveFile does not write for that type. The key must already be the hashed file name,
     * since it is used as is.
     */
    final void downloadFile(String articleKey, int cacheType, String url) {
        File file;
        // only ajax responses have their headers stored
        boolean keepHeaders = false;
        switch (cacheType) {
            case 1001:
                file = this.offlineCache.get(articleKey);
                break;
            case 1002:
                file = this.ajaxCache.get(articleKey);
                keepHeaders = true;
                break;
            default:
                file = null;
                break;
        }
        // An existing cached file means the method does nothing, so a refresh needs the entry
        // removed first.
        if (file == null || !file.exists()) {
            URLConnection connection = null;
            InputStream inputStream = null;
            try {
                // The URL is first passed through UcParamUtil.generateUcParamFromUrl, so the
                // request may differ from the raw URL given.
                connection = new URL(UcParamUtil.generateUcParamFromUrl(url)).openConnection();
                connection.addRequestProperty("User-Agent", UserAgentProvider.getUserAgentString());
                inputStream = connection.getInputStream();
                // The whole body is read into memory and saved in one write; an empty body writes
                // nothing.
                saveFile(articleKey, cacheType, IoUtils.readFullBytes(inputStream));
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (Throwable th) {
                // Any other Throwable, such as an Error, still closes the stream and is rethrown
                // to the caller.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                throw th;
            }
            // Headers are saved after the body, using the same connection, so both files share the
            // key.
            if (keepHeaders) {
                saveHeaders(connection, articleKey);
            }
            return;
        }
    }

    /**
     * Collects the connection's headers into a JSON object and saves it in the header cache under
     * the given key. Any exception drops the headers without saving anything.
     */
    private void saveHeaders(URLConnection connection, String articleKey) {
        if (connection != null && connection.getHeaderFields() != null) {
            int size = connection.getHeaderFields().size();
            if (size > 0) {
                JSONObject json = new JSONObject();
                int i = 0;
                try {
                    while (i < size) {
                        // The index runs up to the number of header map entries. For HTTP, index 0
                        // is the status line, whose key is null, so it is skipped; a repeated name
                        // keeps its last value.
                        String key = connection.getHeaderFieldKey(i);
                        if (key != null) {
                            json.put(key, connection.getHeaderField(i));
                        }
                        i++;
                    }
                    saveFile(articleKey, 1003, json.toString().getBytes());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Null or empty buffers are ignored. Otherwise the encoded bytes are written to a file named
     * by the key in that cache's directory and then registered with the cache through addFile.
     */
    private void saveFile(String articleKey, int cacheType, byte[] buffer) {
        if (buffer != null && buffer.length > 0) {
            // Every cache stores encoded bytes, and readCache decodes with the same key, so a file
            // written any other way will not read back correctly.
            byte[] encoded = M8EncryptionHandler.m8Encode(buffer, M8EncryptionHandler.LOCAL_M8_KEY);
            File file;
            switch (cacheType) {
                case 1001:
                    file = new File(getCacheDir(1001), articleKey);
                    FileUtils.writeBytes(file, encoded, 0, encoded.length);
                    this.offlineCache.addFile(file);
                    break;
                case 1002:
                    file = new File(getCacheDir(1002), articleKey);
                    FileUtils.writeBytes(file, encoded, 0, encoded.length);
                    this.ajaxCache.addFile(file);
                    break;
                case 1003:
                    file = new File(getCacheDir(1003), articleKey);
                    FileUtils.writeBytes(file, encoded, 0, encoded.length);
                    this.headerCache.addFile(file);
                    break;
            }
            // This is logged for any non-empty buffer, even when the type matched no cache and
            // nothing was written.
            Log.d("WebContentOfflineLoader", "download : " + articleKey);
        }
    }

    /**
     * Returns the decoded bytes of the cached file, or null when the type is unknown or no
     * existing file is found.
     */
    private byte[] readCache(String articleKey, int cacheType) {
        byte[] data = null;
        File file;
        switch (cacheType) {
            // -1 looks the key up in every cache
            case -1:
                // Lookup order is pages, then ajax, then headers, and the first cache that has the
                // key wins. A key present in two caches therefore always returns the earlier
                // cache's file.
                file = this.offlineCache.get(articleKey);
                if (file == null) {
                    file = this.ajaxCache.get(articleKey);
                }
                if (file == null) {
                    file = this.headerCache.get(articleKey);
                    break;
                }
                break;
            case 1001:
                file = this.offlineCache.get(articleKey);
                break;
            case 1002:
                file = this.ajaxCache.get(articleKey);
                break;
            case 1003:
                file = this.headerCache.get(articleKey);
                break;
            default:
                file = null;
                break;
        }
        // get may return a File whose file on disc is gone, so existence is checked before
        // reading.
        if (!(file == null || !file.exists())) {
            byte[] readBytes = FileUtils.readBytes(file);
            return M8EncryptionHandler.m8Decode(readBytes, M8EncryptionHandler.LOCAL_M8_KEY);

        }
        return data;
    }
}
