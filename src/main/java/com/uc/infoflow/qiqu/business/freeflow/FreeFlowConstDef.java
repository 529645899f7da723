/*
 * Constants shared by the free-flow code: bundle and cookie keys, order states, carrier types,
 * free-flow states, switch values, and default hosts and paths. Nested interfaces hold the values
 * specific to each carrier scheme. Other classes in the package repeat several of these values as
 * literals rather than referencing them.
 */
package com.uc.infoflow.qiqu.business.freeflow;

public abstract interface FreeFlowConstDef {
    // 第三方运营商的相关参数
    public static final String BUNDLE_KEY_URL = "198B8E2C6427FDAB2F69852B8DACCD8D";
    /**
     * The bundle keys are fixed opaque strings. ThirdFreeFlowController reads the URL key and
     * writes the proxy and header-list keys by repeating their literal values, so a change here
     * must be made there too.
     */
    public static final String BUNDLE_KEY_PHONENUM = "F8168FFD8080478BBFFE139E1D00CE99";
    public static final String BUNDLE_KEY_IMSI = "EFA113B7727D2F886E68129C250F6B07";
    public static final String BUNDLE_KEY_IMEI = "6656EB2DDC522D8A8F7EAB4029C5C019";
    public static final String BUNDLE_KEY_CARRIER_TYPE = "9CAE8425025C11DE1076308B6E01DF07";
    public static final String BUNDLE_KEY_CURRENT_CARRIER_TYPE = "F16BE57B3A196C4CFC315D8F577BEAF0";
    public static final String BUNDLE_KEY_SUPPORT_PACKAGE = "B570443DF71BF6AAD7F5DD9A52EDF4A4";
    public static final String BUNDLE_KEY_ORDER_STATE = "6970317FC974E52B7A46A661E2984F21";

    // 通用的订购状态
    public static final int COMMON_ORDER_STATE_NO_SUBSCRIBE = -1;
    /**
     * The common and TelecomConstDef order states use -1, 0 and 2. UnicomConstDef uses 0 to 3, so
     * 0 means subscribed here but no subscription in the Unicom set.
     */
    public static final int COMMON_ORDER_STATE_SUBSCRIBED = 0;
    public static final int COMMON_ORDER_STATE_UNSUBSCRIBED = 2;

    public static final int CARRIER_TYPE_UNKNOWN = 0;
    public static final int CARRIER_TYPE_MOBILE = 1;
    public static final int CARRIER_TYPE_UNICOM = 2;
    public static final int CARRIER_TYPE_TELECOM = 3;

    public static final int FREE_FLOW_STATE_UNKNOWN = -1;
    public static final int FREE_FLOW_STATE_NO = 0;
    public static final int FREE_FLOW_STATE_UNICOM = 1;
    public static final int FREE_FLOW_STATE_TELECOM = 2;

    /**
     * Index 0 is the ActionParams slot where the order-state listeners put the parsed state and
     * where OrderStateSaver and OrderStatusCallback read it.
     */
    public static final int PARAM_KEY_ORDER_STATE = 0;

    public static final String DEFAULT_FREE_FLOW_ORDER_URL = "http://m.news.example/webview/freeflow?app=ucnews-iflow&uc_biz_str=S:custom|K:true";
    /**
     * This host is also the first entry of the fallback list that UrlSigner removes from the proxy
     * host map.
     */
    public static final String DEFAULT_FREE_FLOW_TRANSFER_HOST = "m.news.example";

    public static final boolean ENABLE_GUIDE = false;

    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_SOFT_OFF = 2;
    /**
     * Holds the keys for the proxy address and the header map that ThirdFreeFlowController puts in
     * the bundle it returns.
     */
    public static abstract interface TelecomConstDef{
        // 电信私有环境变量
        public static final String BUNDLE_KEY_PROXY = "ED5D67E947F14F22A33DCE8AF82DF717";
        public static final String BUNDLE_KEY_PROXY_HEADER_LIST = "720E5B8F442A7AEF8DA5A7DFA7E07703";

        // 电信私有订购状态
        // 无订购状态
        public static final int ORDER_STATE_NO_SUBSCRIBE = -1;
        // 已订购
        public static final int ORDER_STATE_SUBSCRIBED = 0;
        // 已退订
        public static final int ORDER_STATE_UNSUBSCRIBED = 2;
    }

    public static abstract interface UnicomConstDef{
        // 联通私有参数的key值
        public static final String COOKIE_KEY_UNICOM_PHONE_NUM = "unicom_phonenum";
        public static final String COOKIE_KEY_UNICOM_STATE = "unicom_state";
        public static final String DEFAULT_FREE_FLOW_UNICOM_ORDER_URL = "http://flow.carrier.example?channelId=GZFS";
        public static final String DEFAULT_FREE_FLOW_UNICOM_SERVER_HOST = "flow.carrier.example";
        public static final String DEFAULT_FREE_FLOW_UNICOM_RETRIVE_SERVER_HOST_LIST_PATH = "/proxy_address/multiple/";
        public static final String DEFAULT_FREE_FLOW_UNICOM_RETRIVE_ORDER_STATE_PATH = "/webapp/shortvideo/10010/isbuy/";
        /**
         * Index 1 is the ActionParams slot where ProxyAddressRequest puts the parsed host map.
         */
        public static final int PARAM_KEY_SERVER_HOST_MAP = 1;


        // 联通私有订购状态
        public static final int ORDER_STATE_NO_SUBSCRIBE = 0;
        public static final int ORDER_STATE_SUBSCRIBED = 1;
        public static final int ORDER_STATE_UNSUBSCRIBED = 2;
        /**
         * The trial state has no counterpart in the common or TelecomConstDef sets.
         */
        public static final int ORDER_STATE_TRIAL = 3;
    }
}
