/*
 * Builds a request to the host stored under the "album_item_master_host" parameter and preloads
 * its query with the app name, an encrypted user id and the uc_param_str value.
 */
package com.uc.infoflow.qiqu.business.audios.model.network;

import android.text.TextUtils;

import com.uc.base.secure.EncryptHelper;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;

import java.util.HashMap;

public final class AlbumMasterRequest extends AudioBaseRequest {

    public AlbumMasterRequest() {
        super(UcParamService.getInstance().getUcParam("album_item_master_host"));

        HashMap paramMap = new HashMap();
        paramMap.put("app", "ucnews");
        // When getAccount returns null, the uid parameter is left out entirely.
        AccountInfo account = AccountManager2.getInstance().getAccount(false);
        if (account != null) {
            paramMap.put("uid", EncryptHelper.encrypt(account.mUid, EncryptHelper.getKey()));
        }
        String audioParam = UcParamService.getInstance().getUcParam("audio_param");
        // If audio_param is empty or missing, a fixed default string is sent instead.
        paramMap.put("uc_param_str", TextUtils.isEmpty(audioParam) ? "frdnpfvecpntgibiniprutwi" : audioParam);
        addParams2(paramMap);
    }
}
