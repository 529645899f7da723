/*
 * Drives push SDK registration from messages: register and unregister requests go to one of three
 * ISDKRegister adapters, and later result messages bring the outcome back. A reg id comes either
 * at once from getRegId after register or from a result message. It is then persisted, bound as a
 * token on the accs adapter for the xiaomi and huawei channels, and used to unlock the alias step.
 * Aliases sent with a register request wait in aliasCache until a reg id exists. A channel name
 * that matches no branch takes the agoo path.
 */
package com.uc.base.push.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.push.PushParamModel;
import com.uc.base.push.dispatcher.PushHandler;
import com.uc.base.push.dispatcher.PushManager;
import com.uc.base.push.sdkadapter.ISDKRegister;
import com.uc.base.push.sdkadapter.SdkRegisterFactory;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.AppConfig;
import com.uc.util.base.log.Log;

import java.util.HashMap;

public class SDKRegisterHandler extends PushHandler {
    /**
     * Adapter created for "accspush". It serves the agoo path and also receives bindToken for the
     * xiaomi and huawei tokens.
     */
    private ISDKRegister accsRegister;
    /**
     * Holds the last requested alias under "xiaomi_alias" and "agoo_alias". Entries are
     * overwritten by later requests and never removed, so each successful result message applies
     * the cached alias again.
     */
    private HashMap aliasCache;
    private ISDKRegister huaweiRegister;
    private ISDKRegister miRegister;

    /**
     * All three adapters are created once here, so every later message reuses the same instances.
     */
    public SDKRegisterHandler(Context context, PushManager pushManager) {
        super(context, pushManager);
        this.accsRegister = SdkRegisterFactory.createRegister("accspush");
        this.miRegister = SdkRegisterFactory.createRegister("mipush");
        this.huaweiRegister = SdkRegisterFactory.createRegister("huaweipush");
        this.aliasCache = new HashMap();
    }

    @Override
    public final void handleMessage(Message message) {
        // A null message is ignored, and each case also returns early when the message has no data
        // bundle.
        if (message != null) {
            Bundle data = message.getData();
            boolean z;
            String string;
            String regId;
            String alias;
            String string4;
            switch (message.what) {
                // Register request: the data names the channel under buildin_key_channel and may
                // carry an alias and, for agoo, a ttid.
                case 2:
                    if (data != null) {
                        String channel = data.getString("buildin_key_channel");
                        if ("xiaomi".equals(channel)) {
                            Log.i("pushDev", "ISDKRegisterHandler: 开始注册xiaomi!");
                            // One bundle serves register, setAlias and bindToken in turn, so the
                            // later calls also see app_id, app_key and, once it is added, the
                            // alias.
                            Bundle bundle = new Bundle();
                            // Build flavour checks; their result is not used
                            if (!StringUtils.equals("qiqu", "qiqu") && !StringUtils.equals("qiqu", "audio")) {
                                StringUtils.equals("qiqu", "video");
                            }
                            bundle.putString("app_id", "YOUR_XIAOMI_APP_ID");
                            if (!StringUtils.equals("qiqu", "qiqu") && !StringUtils.equals("qiqu", "audio")) {
                                StringUtils.equals("qiqu", "video");
                            }
                            bundle.putString("app_key", "YOUR_XIAOMI_APP_KEY");
                            this.miRegister.register(this.mContext, bundle);
                            // getRegId is read straight after register. An empty value means no id
                            // is known yet; the id then arrives in a result message, where the
                            // cached alias and token binding are applied.
                            regId = this.miRegister.getRegId(this.mContext);
                            if (TextUtils.isEmpty(regId)) {
                                z = false;
                            } else {
                                z = true;
                            }
                            // The alias is cached even without a reg id, so the result handler can
                            // apply it later.
                            string4 = data.getString("alias");
                            if (!TextUtils.isEmpty(string4)) {
                                this.aliasCache.put("xiaomi_alias", string4);
                                if (z) {
                                    bundle.putString("alias", string4);
                                    this.miRegister.setAlias(this.mContext, bundle);
                                }
                            }
                            // With a reg id in hand, the token is bound on the accs adapter under
                            // channel xiaomi. Without one, nothing more happens here.
                            if (z) {
                                bundle.putString("buildin_key_channel", "xiaomi");
                                bundle.putString("token", regId);
                                this.accsRegister.bindToken(this.mContext, bundle);
                                return;
                            }
                            return;
                        } else if ("huawei".equals(channel)) {
                            Log.i("pushDev", "ISDKRegisterHandler: 开始注册huawei!");
                            // Huawei registration takes no bundle and nothing is checked
                            // afterwards. Its token only reaches this class through a result
                            // message.
                            this.huaweiRegister.register(this.mContext, null);
                            return;
                        } else {
                            // Any other channel, including a missing one, registers through the
                            // accs adapter with the app id, app secret and ttid.
                            Log.i("pushDev", "ISDKRegisterHandler: 开始注册agoo!");
                            String ttid = data.getString("ttid");
                            // A ttid in the message is persisted; when it is absent, the last
                            // persisted one is used, or "" if none was stored. Example: register
                            // with ttid T, later unregister without a ttid, and the unregister
                            // still sends T.
                            if (TextUtils.isEmpty(ttid)) {
                                ttid = PushParamModel.getString("3b88219a4ca65e783ab9291a048f8c65", "");
                            } else {
                                PushParamModel.putString("3b88219a4ca65e783ab9291a048f8c65", ttid);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("app_key", AppConfig.getAppIdC());
                            bundle.putString("app_secret", AppConfig.getAppSecret());
                            bundle.putString("ttid", ttid);
                            this.accsRegister.register(this.mContext, bundle);
                            // Unlike xiaomi, this path binds no token; only the alias is applied,
                            // and only when a reg id already exists.
                            if (TextUtils.isEmpty(this.accsRegister.getRegId(this.mContext))) {
                                z = false;
                            } else {
                                z = true;
                            }
                            alias = data.getString("alias");
                            if (!TextUtils.isEmpty(alias)) {
                                this.aliasCache.put("agoo_alias", alias);
                                if (z) {
                                    bundle.putString("alias", alias);
                                    this.accsRegister.setAlias(this.mContext, bundle);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                    }
                    return;
                // Result message: it acts only when buildin_key_is_success is true and the
                // payload, used as the reg id, is non-empty. Otherwise it is dropped.
                case 15728643:
                    if (data != null) {
                        string = data.getString("buildin_key_channel");
                        boolean isSuccess = data.getBoolean("buildin_key_is_success");
                        regId = data.getString("buildin_key_payload");
                        data.getString("buildin_key_error_code");
                        if (isSuccess && !TextUtils.isEmpty(regId)) {
                            if ("xiaomi".equals(string)) {
                                // The xiaomi reg id is persisted, then the cached alias is set
                                // before the token is bound, so the bind bundle carries that alias
                                // too.
                                PushParamModel.putString("90f348324e88cfea5938276b87fa14b5", regId);
                                Bundle bundle = new Bundle();
                                String cachedAlias = (String) this.aliasCache.get("xiaomi_alias");
                                if (!TextUtils.isEmpty(cachedAlias)) {
                                    bundle.putString("alias", cachedAlias);
                                    this.miRegister.setAlias(this.mContext, bundle);
                                }
                                bundle.putString("buildin_key_channel", "xiaomi");
                                bundle.putString("token", regId);
                                this.accsRegister.bindToken(this.mContext, bundle);
                                return;
                            } else if ("huawei".equals(string)) {
                                // The huawei token is bound on the accs adapter but is neither
                                // persisted nor paired with an alias.
                                Bundle bundle = new Bundle();
                                bundle.putString("buildin_key_channel", "huawei");
                                bundle.putString("token", regId);
                                this.accsRegister.bindToken(this.mContext, bundle);
                                return;
                            } else {
                                // The reg id of any other channel is persisted under its own key,
                                // and the cached agoo alias, if one exists, is set on the accs
                                // adapter.
                                PushParamModel.putString("0facf31df8b8e162a9e95f8562282c91", regId);
                                Bundle bundle = new Bundle();
                                string4 = (String) this.aliasCache.get("agoo_alias");
                                if (!TextUtils.isEmpty(string4)) {
                                    bundle.putString("alias", string4);
                                    this.accsRegister.setAlias(this.mContext, bundle);
                                    return;
                                }
                                return;
                            }
                        }
                        return;
                    }
                    return;
                // Alias result: on success with a non-empty payload, the confirmed alias is
                // persisted and logged. It goes under one key for xiaomi and under another for
                // every other channel, huawei included.
                case 15728645:
                    if (data != null) {
                        string4 = data.getString("buildin_key_channel");
                        z = data.getBoolean("buildin_key_is_success");
                        alias = data.getString("buildin_key_payload");
                        data.getString("buildin_key_error_code");
                        if (z && !TextUtils.isEmpty(alias)) {
                            if ("xiaomi".equals(string4)) {
                                PushParamModel.putString("528f425fe6e4e00490041e4a5aab69cf", alias);
                                Log.i("pushDev", "ISDKRegisterHandler: 小米设置别名成功！alias : " + alias);
                                return;
                            }
                            PushParamModel.putString("69af31051dbdeb63288078ac35891178", alias);
                            Log.i("pushDev", "ISDKRegisterHandler: agoo设置别名成功！alias : " + alias);
                            return;
                        }
                        return;
                    }
                    return;
                // Only logs the success flag; no state changes and nothing is retried.
                case 15728644:
                    if (data == null) {
                        return;
                    }
                    if (data.getBoolean("buildin_key_is_success")) {
                        Log.i("pushDev", "ISDKRegisterHandler: unBindAgoo成功!");
                        return;
                    } else {
                        Log.i("pushDev", "ISDKRegisterHandler: unBindAgoo失败!");
                        return;
                    }
                // Unregister request: only xiaomi has its own adapter here. Every other channel,
                // huawei included, unregisters through the accs adapter with the same key, secret
                // and ttid rules as registration.
                case 3:
                    if (data != null) {
                        if ("xiaomi".equals(data.getString("buildin_key_channel"))) {
                            Log.i("pushDev", "ISDKRegisterHandler: 开始注销xiaomi!");
                            this.miRegister.unregister(this.mContext, null);
                            return;
                        }
                        Log.i("pushDev", "ISDKRegisterHandler: 开始注销agoo!");
                        // Same ttid fallback as registration, so a ttid given here also replaces
                        // the persisted one.
                        string = data.getString("ttid");
                        if (TextUtils.isEmpty(string)) {
                            string = PushParamModel.getString("3b88219a4ca65e783ab9291a048f8c65", "");
                        } else {
                            PushParamModel.putString("3b88219a4ca65e783ab9291a048f8c65", string);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("app_key", AppConfig.getAppIdC());
                        bundle.putString("app_secret", AppConfig.getAppSecret());
                        bundle.putString("ttid", string);
                        this.accsRegister.unregister(this.mContext, bundle);
                        return;
                    }
                    return;
                // Logs the outcome only; nothing is stored.
                case 15728653:
                    if (data == null) {
                        return;
                    }
                    if (data.getBoolean("buildin_key_is_success")) {
                        Log.i("pushDev", "ISDKRegisterHandler: bindAgoo成功!");
                        return;
                    } else {
                        Log.i("pushDev", "ISDKRegisterHandler: bindAgoo失败!");
                        return;
                    }
                // Unknown message codes are ignored.
                default:
                    return;
            }
        }
    }
}
