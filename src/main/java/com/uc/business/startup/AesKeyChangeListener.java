/*
 * When the encryption key changes, passes every key in PushPrefsWriter's ae key map back to
 * storeEncrypted, so those entries are stored again after the change.
 */
package com.uc.business.startup;

import com.uc.base.secure.EncryptKeyChangedListener;
import com.uc.model.PushPrefsWriter;
import com.uc.util.base.log.Log;

final class AesKeyChangeListener implements EncryptKeyChangedListener {
    @Override
    public final void onChanged() {
        Log.v("EncodeUcParamsModel", "updateAesEncodeValue");
        PushPrefsWriter.storeEncrypted(PushPrefsWriter.getAeKeyMap().keySet());
    }
}
