/*
 * Runs once encryption is ready. It has PushPrefsWriter store three push-pref entries in encrypted
 * form. When UsParamModel holds a non-empty cp_param, it also saves an AES-128 encrypted copy of
 * that value in DeviceStore under UBIMiAePc.
 */
package com.uc.business.startup;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptInitListener;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UsParamModel;
import com.uc.model.DeviceStore;
import com.uc.model.PushPrefsWriter;
import com.uc.util.base.log.Log;

import java.util.Arrays;

final class AesEncodeInitListener implements EncryptInitListener {
    AesEncodeInitListener() {
    }

    @Override
    public final void onSuccess() {
        Log.v("EncodeUcParamsModel", "initAesEncodeValue");
        PushPrefsWriter.storeEncrypted(Arrays.asList(new String[]{"UBIMiFi", "UBIMiLs", "UBIMiGs"}));
        String cpParam = UsParamModel.getInstance().getValue("cp_param");
        if (StringUtils.isNotEmpty(cpParam)) {
            DeviceStore.setStringValue("UBIMiAePc", EncryptHelper.encrypt(cpParam, EncryptMethod.SECURE_AES128));
        }
    }

    /**
     * An init failure does nothing here, so the encrypted entries and the cp_param copy are not
     * written for that run.
     */
    @Override
    public final void onError() {
    }
}
