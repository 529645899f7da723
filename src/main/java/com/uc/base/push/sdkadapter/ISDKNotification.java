/*
 * Contract for forwarding a notification click, together with its extras Bundle, to a push
 * channel.
 */
package com.uc.base.push.sdkadapter;

import android.content.Context;
import android.os.Bundle;

public interface ISDKNotification {
    void onNotificationClick(Context context, Bundle bundle);
}
