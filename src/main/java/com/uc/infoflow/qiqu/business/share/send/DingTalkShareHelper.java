/*
 * Holds a DingTalk share API object, which the constructor creates at once from the given context
 * through DDShareApiFactory and stores in a package-visible field for other share code to use.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.content.Context;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.uc.base.util.string.StringUtils;

public final class DingTalkShareHelper {
    IDDShareApi dingTalkApi = null;

    public DingTalkShareHelper(Context context) {
        if (!StringUtils.equals("qiqu", "qiqu") && !StringUtils.equals("qiqu", "audio")) {
            StringUtils.equals("qiqu", "video");
        }
        this.dingTalkApi = DDShareApiFactory.createDDShareApi(context, "YOUR_DINGTALK_APP_ID", true);
    }
}
