/*
 * Works out which business-custom category applies to a url and tracks interceptors per window.
 * getBizCustomConfig first reads a category from the url's parsed parameters. Failing that, it
 * matches the url against the site rules held by BizCustomListManager, and hands any category it
 * finds to BizCustomManager2 to produce the config. Each instance registers for window-closed
 * notifications and drops the closed window's entry from interceptorMap.
 */
package com.uc.infoflow.qiqu.webcontent.bizcustom;

import android.os.Looper;
import android.text.TextUtils;

import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.framework.NamedHandler;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class BizCustomManager implements INotify {
    public HashMap interceptorMap;
    private BizCustomListener listener;
    private HashMap configMap;
    private NamedHandler handler;
    private boolean enabled;

    public enum BizInterceptStateType {
        NOT_INTERCEPT, NEW_BIZ_WINDOW, NEW_SECOND_WINDOW, IGNORE
    }

    public interface BizCustomListener {
        void onBizCustomConfigChange(int windowId, BizCustomConfig config);
    }

    /**
     * Returns null when neither the url parameters nor any site rule yields a category.
     */
    public static BizCustomConfig getBizCustomConfig(String url) {
        HashMap map = BizStrUtils.parseBizUrl(url);
        String customCategory = BizStrUtils.getCustomCategory(map);
        // The site rules are consulted only when the parameters give no category. customCategory
        // is reset to null so that the final empty check sees "no match" unless a rule supplies
        // one.
        if (TextUtils.isEmpty(customCategory)) {
            BizCustomListManager whiteList = BizCustomListManager.getInstance();
            customCategory = null;
            if (!TextUtils.isEmpty(url)) {
                String validUrl = URLUtil.getValidUrl(url);
                if (URLUtil.isValidUrl(validUrl)) {
                    int queryIndex = TextUtils.indexOf(validUrl, "?");
                    if (queryIndex > 0) {
                        validUrl = TextUtils.substring(validUrl, 0, queryIndex);
                    } else {
                        int fragmentIndex = TextUtils.indexOf(validUrl, "#");
                        if (fragmentIndex > 0) {
                            validUrl = TextUtils.substring(validUrl, 0, fragmentIndex);
                        }
                    }
                    int schemeIndex = validUrl.indexOf("://");
                    String hostPath = schemeIndex > 0 ? validUrl.substring(schemeIndex + 3) : null;
                    if (hostPath != null && whiteList.siteRules.containsKey(hostPath)) {
                        customCategory = (String) whiteList.siteRules.get(hostPath);
                    } else {
                        // No exact match: take the rule whose path segments match the url the deepest
                        int bestLength = 0;
                        for (Map.Entry entry : (Set<Map.Entry>) whiteList.siteRules.entrySet()) {
                            String rule = entry.getKey().toString();
                            String category = entry.getValue().toString();
                            int ruleSchemeIndex = rule.indexOf("://");
                            if (ruleSchemeIndex > 0) {
                                rule = rule.substring(ruleSchemeIndex + 3);
                            }
                            // The rule has its scheme stripped but the url keeps its own. Matching
                            // only checks that each rule prefix occurs somewhere in the url.
                            String lowerUrl = validUrl.toLowerCase();
                            String[] parts = rule.toLowerCase().split("/");
                            int matchLength;
                            // A rule made only of slashes splits to an empty array and gets -1, so
                            // it can never become the best match.
                            if (parts != null && parts.length > 0) {
                                StringBuilder builder = new StringBuilder();
                                for (matchLength = 0; matchLength < parts.length; matchLength++) {
                                    builder.append(parts[matchLength]);
                                    if (matchLength < parts.length - 1) {
                                        builder.append("/");
                                    }
                                    if (TextUtils.indexOf(lowerUrl, builder.toString()) < 0) {
                                        matchLength = 0;
                                        break;
                                    }
                                }
                            } else {
                                matchLength = -1;
                            }
                            // A rule wins only by matching strictly more segments than the best so
                            // far. On a tie, the entry met earlier in HashMap iteration order is
                            // kept. A losing rule leaves the current category in place.
                            if (matchLength > bestLength) {
                                bestLength = matchLength;
                            } else {
                                category = customCategory;
                            }
                            customCategory = category;
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(customCategory)) {
            // The category becomes the config key. When url parameters were parsed, the value from
            // BizStrUtils.getTitleParam is stored as pageUrl. BizCustomManager2 then builds the
            // config that is returned.
            BizCustomConfig bizCustomConfig = new BizCustomConfig();
            bizCustomConfig.cacheable = true;
            bizCustomConfig.key = customCategory;
            bizCustomConfig.expired = false;
            if (map != null) {
                bizCustomConfig.pageUrl = BizStrUtils.getTitleParam(map);
            }
            return BizCustomManager2.getInstance().applyConfig(bizCustomConfig, customCategory);
        }
        return null;
    }

    /**
     * The handler is bound to the main looper. Each new instance starts disabled with no listener
     * and registers for WINDOW_CLOSED at once.
     */
    public BizCustomManager() {
        this.configMap = new HashMap();
        this.listener = null;
        this.interceptorMap = new HashMap();
        this.handler = new NamedHandler(getClass().getName(), Looper.getMainLooper());
        this.enabled = false;
        NotificationCenter.getInstance().register(this, NotificationIds.WINDOW_CLOSED);
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.WINDOW_CLOSED) {
            // extObj must hold the closed window's id as an Integer. Removing an id that has no
            // interceptor entry changes nothing.
            this.interceptorMap.remove(Integer.valueOf(((Integer) notificationEvent.extObj).intValue()));
        }
    }
}
