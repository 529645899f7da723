/*
 * Mutable settings for one push vendor, edited in place by PushSettingDialog. json holds the
 * message fields and the nested notification and attrs objects, and startTime starts at -1,
 * meaning unset.
 */
package com.uc.infoflow.qiqu.business.test;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PushConfig {
    public String alias = null;
    public String appKey = null;
    public JSONObject json;
    public String label = null;
    public String userId = null;
    public String vendor;
    public ArrayList styles;
    public ArrayList extraItems;
    public long startTime = -1;

    public PushConfig(String vendor) {
        this.vendor = vendor;
    }
}
