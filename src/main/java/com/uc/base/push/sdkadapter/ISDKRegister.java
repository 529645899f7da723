/*
 * Common contract for push channel adapters. Each operation takes a Context plus a Bundle whose
 * entries are read under the key constants declared here. Implementations may leave any operation
 * empty.
 */
package com.uc.base.push.sdkadapter;

import android.content.Context;
import android.os.Bundle;

public interface ISDKRegister {
    /**
     * Bundle keys shared by callers and adapters. Which keys an operation needs differs per
     * adapter: for example, one adapter requires both app id and app key to register, while others
     * need only the app key.
     */
    public static final String KEY_DEBUG = "debug";
    public static final String KEY_AUTH_CODE = "auth_code";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_APP_KEY = "app_key";
    public static final String KEY_APP_SECRET = "app_secret";
    public static final String KEY_TTID = "ttid";
    public static final String KEY_ALIAS = "alias";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_TOPIC = "topic";

    // 通道
    public static final String GCM_CHANNEL = "gcm";
    public static final String XIAOMI_CHANNEL = "xiaomi";
    public static final String MEIZU_CHANNEL = "meizu";
    public static final String HUAWEI_CHANNEL = "huawei";
    public static final String OPPO_CHANNEL = "oppo";
    public static final String VIVO_CHANNEL = "vivo";
    public static final String YUNOS_CHANNEL = "yunos";

    // init & reg
    void initialize(Context ctx, Bundle data); // 做一些初始化操作
    void register(Context context, Bundle data); // 注册
    void unregister(Context context, Bundle data); // 注销
    String getRegId(Context context); // 获取token

    // alias
    void setAlias(Context context, Bundle data); // 设置别名
    void unsetAlias(Context context, Bundle data); // 注销别名

    // upstream
    void bindToken(Context context, Bundle data); // 将token上报
    void unbindToken(Context context, Bundle data); // 将之前上报的token去掉

    // topic
    void subscribe(Context context, Bundle data); // 订阅topic
    void unsubscribe(Context context, Bundle data); // 取消订阅

    // enable
    void setEnable(Context context, Bundle data); // 启用通道(接收)消息
    void setDisable(Context context, Bundle data); // 关闭通道(接收)消息
}
