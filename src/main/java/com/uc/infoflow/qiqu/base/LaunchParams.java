/*
 * Mutable launch request; its defaults describe a plain main-screen launch with no action.
 */
package com.uc.infoflow.qiqu.base;

import android.content.Intent;

public final class LaunchParams {
    public Intent mIntent;
    public String target = "main";
    public int actionCode = 0;
    public String extraData = "";
}
