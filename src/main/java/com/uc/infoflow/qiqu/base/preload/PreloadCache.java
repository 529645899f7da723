package com.uc.infoflow.qiqu.base.preload;

import com.uc.application.infoflow.model.bean.ArticleInfo;
import com.uc.base.util.endecode.Md5Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Article pages fetched before the user opens them, kept in memory under the md5 of article id and
 * url, so the web window can answer its first request from here.
 */
public final class PreloadCache {
    private static final int MAX_PAGES = 20;

    /** Page bytes by key; the least recently used page goes first once the store is full. */
    public final Map<String, byte[]> cacheStore = Collections.synchronizedMap(
            new LinkedHashMap<String, byte[]>(MAX_PAGES, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
                    return size() > MAX_PAGES;
                }
            });

    public static PreloadCache getInstance() {
        return Holder.INSTANCE;
    }

    public static String keyOf(String articleId, String url) {
        return Md5Utils.getMD5(articleId + url);
    }

    public final void put(String key, byte[] page) {
        if (key != null && page != null) {
            cacheStore.put(key, page);
        }
    }

    /** The preloaded page of the article, or null when it was not preloaded. */
    public final InputStream getStream(ArticleInfo info) {
        if (info == null) {
            return null;
        }
        byte[] page = cacheStore.get(keyOf(info.id, info.url));
        return page == null ? null : new ByteArrayInputStream(page);
    }

    private static final class Holder {
        private static final PreloadCache INSTANCE = new PreloadCache();
    }
}
