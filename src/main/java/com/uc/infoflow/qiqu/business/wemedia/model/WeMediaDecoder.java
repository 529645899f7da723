package com.uc.infoflow.qiqu.business.wemedia.model;

import com.uc.base.secure.EncryptHelper;
import com.uc.framework.netapiwrapper.Decoder;

/**
 * Copies the first length bytes into a new array, so bytes past length are never decrypted, and
 * returns EncryptHelper.decrypt of that copy.
 */
public final class WeMediaDecoder implements Decoder {
    @Override
    public final byte[] decode(byte[] bytes, int length) {
        byte[] encrypt = new byte[length];
        System.arraycopy(bytes, 0, encrypt, 0, length);
        return EncryptHelper.decrypt(encrypt);
    }
}
