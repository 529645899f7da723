/*
 * Outcome of an SSO attempt; errorCode defaults to 0, equal to CODE_FALLBACK.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.os.Bundle;

public final class SsoLoginResult {
    public static int CODE_FALLBACK = 0;
    public static int CODE_CANCEL = 1;
    public int errorCode;
    public int platformId;
    public Bundle data;
}
