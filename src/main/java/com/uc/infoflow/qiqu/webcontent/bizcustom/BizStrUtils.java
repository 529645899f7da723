/*
 * Builds and reads the uc_biz_str URL parameter, whose fields choose a custom page config.
 * parseBizUrl finds uc_biz_str in a URL's query, or in its fragment when the query lacks it.
 * parseBizString then splits the value into a map of single-letter keys, which getCustomCategory
 * and getTitleParam read. buildCommentUrl and appendQuery go the other way, adding such a
 * parameter to a URL.
 */
package com.uc.infoflow.qiqu.webcontent.bizcustom;

import android.text.TextUtils;

import com.uc.application.infoflow.model.network.framework.UrlManager;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.WindowLoadParams;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

public final class BizStrUtils {

    /**
     * Any nonzero bizType marks the load as a replace and sets baseUrl to the host of UrlManager's
     * current URL. A zero bizType leaves loadParams unchanged.
     */
    public static void setUrlHost(WindowLoadParams loadParams, int bizType) {

        if (bizType != 0) {
            loadParams.isReplace = true;
            loadParams.baseUrl = URLUtil.getHostFromUrl(UrlManager.getInstance().getUrl());
        }
    }

    /**
     * With foreshow true and commentCounts "12", the text appended is
     * uc_biz_str=S:custom|C:comment|K:true|N:true&showinput=1&commentcnt=12. The count is not
     * encoded, and a null count becomes the text null.
     */
    public static String buildCommentUrl(String baseUrl, boolean foreshow, String commentCounts) {

        String bizStr = "uc_biz_str=S:custom|C:comment|K:true|N:true";
        if (foreshow) {
            bizStr += "&showinput=1";
        }
        bizStr += "&commentcnt=" + commentCounts;
        return appendQuery(baseUrl, bizStr);
    }

    /**
     * There are three cases. With both ? and # present, the text is inserted before every #. With
     * only one of them, the text is appended after &, even when that one is #. With neither, it is
     * appended after ?. For example, a?x=1#top becomes a?x=1&k=v#top. A mark at index 0 counts as
     * absent, since the tests use > 0.
     */
    public static String appendQuery(String url, String append) {

        if (url.indexOf("?") > 0 && url.indexOf("#") > 0) {
            return url.replace("#", "&" + append + "#");
        }
        if (url.indexOf("?") > 0 || url.indexOf("#") > 0) {
            return url + "&" + append;
        }

        return url + "?" + append;
    }

    /**
     * Returns the C value only when S is exactly "custom", and "default" when C is then missing.
     * It returns null for any other S or for a null map.
     */
    public static String getCustomCategory(HashMap map) {

        String category = null;
        if (map != null) {
            if (map.containsKey("S") && ((String) map.get("S")).equals("custom")) {
                if (map.containsKey("C")) {
                    category = (String) map.get("C");
                } else {
                    category = "default";
                }
            }
        }
        return category;
    }

    /**
     * The map must not be null. An absent T yields the empty string.
     */
    public static String getTitleParam(HashMap map) {

        String titleParam = "";
        if (map.containsKey("T")) {
            titleParam = (String) map.get("T");
        }
        return titleParam;
    }

    /**
     * 从URL中解析出bizStr，并转换成HashMap; URL路径可以是 ?uc_biz_str=<>; 或
     * #uc_biz_str=<>;
     */
    public static HashMap parseBizUrl(String urlStr) {

        if (TextUtils.isEmpty(urlStr) || urlStr.indexOf("uc_biz_str") < 0) {
            return null;
        }

        String bizText = null;
        try {
            URL url = new URL(urlStr);
            String query = url.getQuery();
            // The fragment is tried when the query is empty or does not mention uc_biz_str.
            if (StringUtils.isEmpty(query) || query.indexOf("uc_biz_str") < 0) {
                query = url.getRef();
            }

            // A malformed URL, or a null fragment, is caught by the empty handler below, which
            // leaves bizText null, so the method returns null.
            String[] bizParts = query.split("&");
            if (bizParts.length == 0) {
                return null;
            }

            for (String part : bizParts) {
                int pos = part.indexOf("=");
                String bizKey = part;
                if (pos > 0) {
                    bizKey = URLDecoder.decode(part.substring(0, pos), "UTF-8");
                }
                if ("uc_biz_str".equals(bizKey)) {
                    // The value is URL-decoded here as a whole, and each field is decoded again in
                    // parseBizString.
                    bizText = URLDecoder.decode(part.substring(pos + 1), "UTF-8");
                    break;
                }
            }
        } catch (Exception e) {

        }

        if (bizText != null) {
            return parseBizString(bizText);
        }
        return null;
    }

    /**
     * 将uc_biz_str解析成HashMap
     */
    public static HashMap parseBizString(String bizStr) {

        HashMap bizMap = new HashMap();
        // Splits on | and then each field on :, keeping only fields with exactly two parts. For
        // example, S:custom|C:comment|K:true gives {S=custom, C=comment, K=true}. A value that
        // contains a colon is dropped, and a repeated key keeps its last value.
        String[] paras = TextUtils.split(bizStr, "\\|");
        try {
            for (String str : paras) {
                String[] para = TextUtils.split(str, ":");
                if (para.length == 2) {
                    bizMap.put(para[0], URLDecoder.decode(para[1], "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            ExceptionHandler.processSilentException(e);
        }
        return bizMap;
    }
}
