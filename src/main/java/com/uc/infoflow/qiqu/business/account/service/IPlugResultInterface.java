/*
 * Defines how a login service hands back its outcome: onComplete or onError with a map keyed by
 * the constants here.
 */
package com.uc.infoflow.qiqu.business.account.service;

import java.util.HashMap;

public interface IPlugResultInterface {
    public static final String ACTION_KEY = "ACTION";
    public static final String ACTION_LOGIN_KEY = "LOGIN";
    public static final String ERROR_KEY = "ERROR";
    /**
     * Services put a fixed code under this key: 1002 for Weibo, 1003 for WeChat and 1006 for
     * Taobao.
     */
    public static final String NAME_KEY = "NAME";
    public static final String OPENID_KEY = "OPENID";
    public static final String TOKEN_KEY = "TOKEN";

    /**
     * The map can be null, as in the Taobao H5 path and a Weibo reply without a token.
     */
    void onComplete(HashMap map);

    void onError(HashMap map);
}
