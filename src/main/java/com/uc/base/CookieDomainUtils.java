/*
 * Holds two fixed host lists, filled once in the static initializer, plus small checks on host
 * strings. isBlank delegates to StringUtils.isEmpty, and validatePair reports whether a host and
 * value pair is usable. Entries in dotDomains start with a dot; plainDomains holds bare host
 * names, and some of them also appear in dotted form.
 */
package com.uc.base;

import com.uc.base.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class CookieDomainUtils {
    private static final List dotDomains = new ArrayList();
    private static final List plainDomains = new ArrayList();

    public static boolean isBlank(String host) {
        return StringUtils.isEmpty(host);
    }

    /**
     * Returns 0 when host differs from the empty string and value is non-null and non-empty, else
     * 2; for example ("a", "") gives 2. Only equality with "" is tested on host, so a null host
     * does not produce 2 here.
     */
    public static int validatePair(String host, String value) {
        return (!"".equals(host) && value != null && !"".equals(value)) ? 0 : 2;
    }

    static {
        // Both lists are built during class initialization, and nothing in this class changes them
        // afterwards.
        if (dotDomains.isEmpty()) {
            dotDomains.add(".browser.example");
            dotDomains.add(".goodsmall.example");
            dotDomains.add(".goodstrade.example");
            dotDomains.add(".findit.example");
            dotDomains.add(".webportal.example");
            dotDomains.add(".navsite.example");
            dotDomains.add(".gamecenter.example");
            dotDomains.add(".gamecenter-intl.example");
            dotDomains.add(".gamecenter-vn.example");
            dotDomains.add(".appmarket.example");
            dotDomains.add(".reader.example");
            dotDomains.add(".readerapp.example");
            dotDomains.add(".appstore.example");
            dotDomains.add(".wapsite.example");
            dotDomains.add(".intranet.example");
            dotDomains.add(".mediahub.example");
            dotDomains.add(".luckydraw.example");
            dotDomains.add(".search.example");
            dotDomains.add(".weibo.cn");
            dotDomains.add(".weibo.com");
            dotDomains.add(".sina.cn");
            dotDomains.add(".sina.com.cn");
            dotDomains.add(".appstore-web.example");
            dotDomains.add(".app.browser.example");
            dotDomains.add(".shop.browser.example");
            dotDomains.add(".tmall.com");
            dotDomains.add(".taobao.com");
            dotDomains.add(".newsfeed-cn.example");
            dotDomains.add(".newsfeed-com.example");
            dotDomains.add(".newsfeed-comcn.example");
            dotDomains.add(".newsfeed-net.example");
        }
        if (plainDomains.isEmpty()) {
            plainDomains.add("reader.example");
            plainDomains.add("readerapp.example");
            plainDomains.add("appstore.example");
            plainDomains.add("search.example");
        }
    }
}
