// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk): the base request type sent to WeChat.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * A request that the app hands to WeChat; subclasses say what kind it is.
 */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    /** The command type WeChat dispatches on. */
    public abstract int getType();

    /** Writes the request's fields into the bundle that travels with it. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
        bundle.putString("_wxapi_basereq_openid", openId);
    }

    /** Reads the fields back from a bundle written by {@link #toBundle}. */
    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("_wxapi_basereq_transaction");
        openId = bundle.getString("_wxapi_basereq_openid");
    }
}
