/*
 * Static URL rules for trade pages. Comma-separated domain lists checked by hostMatches decide
 * whether a URL is a Taobao-family page or a trade page, while fixed regexes, host-plus-path
 * fragments and format templates describe detail, shop, buy, cart and payment pages. hostMatches
 * keeps only the part of each entry before the first slash, so path-bearing entries match on host
 * alone. initUrls switches the format fields to templates that take one %s id. Shared state
 * (context, initialized flag, debug flag, environment) lives in static fields, and initialized is
 * read under a ReentrantLock.
 */
package com.telnenor.tunion.core.trade;

import android.content.Context;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

public class TradeUrls {

    public static final String CONTEXT_KEY = "TUnionTradeContext";
    /**
     * Guards the read of initialized in getInitialized.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    public static volatile Context appContext;

    public static volatile Boolean initialized;

    /**
     * Returns null until something assigns initialized, since a static Boolean starts null.
     */
    public static Boolean getInitialized() {
        try {
            lock.lock();
            return initialized;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 是否是调试环境
     */
    public static boolean isDebug() {
        return debugMode;
    }

    public static boolean debugMode = false;

    /**
     * taobao 相关域名
     */
    private static final String defaultTaobaoDomains = "taobao.com,tmall.com,alitrip.com,tmall.hk,tmall.tw,aliexpress.com,1688.com,alibaba.com";

    /**
     * 判断是否是taobao 相关页面
     *
     * @param url 传入url
     * @return true：是taobao 相关页面；false：不是
     */
    public static boolean isTaobaoUrl(String url) {
        // Example: a URL with host m.tmall.com ends with .tmall.com and returns true; a host of
        // notmall.com returns false, because a match needs either the exact host or a dot before
        // the domain.
        return hostMatches(url, defaultTaobaoDomains);
    }

    /**
     * 交易相关后缀
     */
    private static final String tradeUrlPaths = "detail.tmall.com/item.htm,item.tmall.com/item.htm,item.taobao.com/item.htm,detail.taobao.com/item.htm,chaoshi.detail.tmall.com/item.htm,detail.tmall.hk/hk/item.htm,a.m.tmall.com/,detail.m.tmall.com/item.htm,a.m.taobao.com/,h5.m.taobao.com/awp/core/detail.htm,detail.m.tmall.hk/item.htm,store.tmall.com/shop/view_shop.htm,store.taobao.com/shop/view_shop.htm,shop.m.taobao.com/shop/shop_index.htm,shop.m.tmall.com/shop/shop_index.htm,meal.taobao.com/item.htm,meal.tmall.com/item.htm,meal.taobao.com/mealDetail.htm,meal.tmall.com/mealDetail.htm,detail.taobao.com/meal_detail.htm,detail.tmall.com/meal_detail.htm,mdetail.tmall.com/comboMeal.htm,miao.item.taobao.com,kezhan.taobao.com,trip.taobao.com,alitrip.com,ju.taobao.com,juhuasuan.com,aliyun.com,triph5.m.taobao.com,jp.m.taobao.com,jipiao.m.taobao.com,h5.m.taobao.com/trip/,h5.m.taobao.com/market/trip/,quamarket.m.taobao.com/markets/h5/,jhs.m.taobao.com";

    /**
     * 是不是交易域名
     *
     * @param url 传入url
     * @return true：是；false：不是
     */
    public static boolean isTradeUrl(String url) {
        // Paths are dropped, so each entry reduces to its host: item.taobao.com/item.htm matches
        // any path on item.taobao.com or its subdomains, and alitrip.com matches every page on
        // that domain.
        return hostMatches(url, tradeUrlPaths);
    }

    /**
     * url中的host与列表中任一项的域名相同或为其子域名时返回true
     *
     * @param url 传入url
     * @param responseHost 以逗号分隔的列表
     * @return true：匹配；false：不匹配
     */
    public static boolean hostMatches(String url, String responseHost) {
        // Returns false for an empty, unparsable or hostless URL. The URL's host is lower-cased
        // before comparison; each entry is trimmed and cut at its first slash, and empty entries
        // are skipped, so a stray comma does no harm.
        boolean hostMatch = false;
        if (!TextUtils.isEmpty(url)) {
            URL tmpURL = null;
            try {
                tmpURL = new URL(url);
            } catch (MalformedURLException e) {
            }
            // A parse failure is swallowed above and leaves tmpURL null, which yields false.
            if (tmpURL != null && !TextUtils.isEmpty(tmpURL.getHost())) {
                String host = tmpURL.getHost().toLowerCase(Locale.US);
                String[] hosts = responseHost.split(",");
                for (String entry : hosts) {
                    String domain = entry.trim();
                    int slash = domain.indexOf('/');
                    if (slash >= 0) {
                        domain = domain.substring(0, slash);
                    }
                    if (domain.length() == 0) {
                        continue;
                    }
                    // Example: host h5.m.taobao.com against entry h5.m.taobao.com/trip/ gives
                    // domain h5.m.taobao.com, which is equal, so the loop stops with true.
                    if (host.equals(domain) || host.endsWith("." + domain)) {
                        hostMatch = true;
                        break;
                    }
                }
            }
        }
        return hostMatch;
    }

    /**
     * These three formats stay null until initUrls assigns them.
     */
    public static String detailUrlFormat;
    public static String shopUrlFormat;
    public static String itemUrlFormat;

    public static String detailUrl = "http://h5.m.taobao.com/awp/core/detail.htm";
    public static String shopUrl = "http://shop.m.taobao.com/shop/shop_index.htm";
    private static final String detailUrlTemplate = "http://h5.m.taobao.com/awp/core/detail.htm?id=%s";
    private static final String shopUrlTemplate = "http://store.taobao.com/shop/view_shop.htm?user_number_id=%s";
    private static final String itemUrl = "http://item.taobao.com/item.htm";
    private static final String shopMobileUrlTemplate = "http://shop.m.taobao.com/shop/shop_index.htm?user_id=%s";
    /**
     * Defaults to ONLINE; volatile so a change made on one thread is seen by others.
     */
    public static volatile Environment2 environment = Environment2.ONLINE;

    /**
     * Afterwards detailUrl and itemUrlFormat both hold the detail template with its %s
     * placeholder, and shopUrlFormat holds the mobile shop template keyed by user_id.
     */
    public static void initUrls() {
        detailUrlFormat = detailUrlTemplate;
        shopUrlFormat = shopMobileUrlTemplate;
        itemUrlFormat = detailUrlTemplate;
        detailUrl = detailUrlTemplate;
    }

    /**
     * 淘宝详情页Pattern
     */

    public static String[] detailPatterns = new String[]{
            "^http(s)?://h5\\.(.*)\\.taobao.com/cm/snap/index\\.html(.*)",
            "^http(s)?://h5\\.(.*)\\.taobao\\.com/awp/core/detail\\.htm(.*)",
            "^http(s)?://detail\\.(.*)\\.tmall\\.(com|hk)/item\\.htm(.*)",
    };

    /**
     * The first three expressions repeat detailPatterns; the rest add the mobile shop index,
     * search and click pages, all anchored at the start and accepting http or https.
     */
    public static String[] navigablePatterns = new String[]{
            "^http(s)?://h5\\.(.*)\\.taobao.com/cm/snap/index\\.html(.*)",
            "^http(s)?://h5\\.(.*)\\.taobao\\.com/awp/core/detail\\.htm(.*)",
            "^http(s)?://detail\\.(.*)\\.tmall\\.(com|hk)/item\\.htm(.*)",
            "^http(s)?://shop\\.m\\.taobao\\.com/shop/shop_index\\.htm(.*)",
            "^http(s)?://s\\.taobao\\.com/(.*)",
            "^http(s)?://s\\.click\\.taobao\\.com/(.*)",
    };

    /**
     * Same expression as the last entry of navigablePatterns.
     */
    public static String clickSearchPattern = "^http(s)?://s\\.click\\.taobao\\.com/(.*)";

    public static String[] shopPatterns = new String[]{
            "^http(s)?://shop\\.(.*)\\.taobao\\.(com|hk)/shop/shop_index\\.htm(.*)",
    };

    /**
     * Host-plus-path fragments with no scheme or query.
     */
    public static String[] buyPageUrls = new String[]{
            "buy.m.tmall.com/order/confirmOrderWap.htm",
            "h5.m.taobao.com/awp/base/buy.htm",
            "h5.m.taobao.com/awp/base/order.htm",
            "detail.m.tmall.com/item.htm",
            "h5.m.taobao.com/awp/base/bag.htm",
            "h5.m.taobao.com/cm/snap/index.html",
            "h5.m.taobao.com/awp/core/detail.htm",
            "h5.m.taobao.com/awp/base/cart.htm",
            "shop.m.taobao.com/shop/shopIndex.htm",
            "shop.m.taobao.com/shop/shop_index.htm",
            "h5.m.taobao.com/cart/order.htm",
            "h5.m.taobao.com/mlapp/olist.htm",
    };

    public static String[] shopPageUrls = new String[]{
            "shop.m.taobao.com/shop/shop_index.htm",
            "shop.m.taobao.com/shop/shopIndex.htm",
    };

    public static String[] snapPageUrls = new String[]{
            "h5.m.taobao.com/cm/snap/index.html",
            "detail.m.tmall.com/item.htm",
            "h5.m.taobao.com/awp/core/detail.htm",
    };

    /**
     * Regex for a host made of one label without dots followed by tmall.com.
     */
    public static String[] tmallHostPatterns = new String[]{
            "[^.]+.tmall.com[.]*",
    };

    public static String[] cartSuccessUrls = new String[]{
            "h5.m.taobao.com/baichuanWebViewBridge?addCart=success",
    };

    public static String[] paymentUrls = new String[]{
            "maliprod.alipay.com/w/trade_pay.do",
            "maliprod.alipay.com/batch_payment.do",
            "mclient.alipay.com/w/trade_pay.do",
            "mclient.alipay.com/batch_payment.do",
    };

    public static String baseHttpsUrl = "https://h5.m.taobao.com/";

    public enum Environment2 {
        TEST,           // 测试环境
        ONLINE,         // 线上环境
        PRE,            // 预发环境
        SANDBOX,        // 沙箱环境
    }

}
