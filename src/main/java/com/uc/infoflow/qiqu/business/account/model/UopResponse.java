/*
 * Protobuf-style message with four fields: a status byte string, a nested UopData, and two captcha
 * byte strings. createStruct declares field numbers 1 to 4, serializeTo writes under the same
 * numbers, and parseFrom reads them back. Descriptor names are filled in only when
 * Quake.USE_DESCRIPTOR is set; otherwise empty strings are used.
 */
package com.uc.infoflow.qiqu.business.account.model;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

public final class UopResponse extends Message {
    ByteString status;
    UopData uopData;
    ByteString captchaId;
    ByteString captchaCode;

    @Override
    protected final Struct createStruct() {
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "UopResponse" : "", 50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "status" : "", 2, 12);
        struct.addField(2, Quake.USE_DESCRIPTOR ? "uopData" : "", 1, new UopData());
        struct.addField(3, Quake.USE_DESCRIPTOR ? "capthchaId" : "", 1, 12);
        struct.addField(4, Quake.USE_DESCRIPTOR ? "capthchaCode" : "", 1, 12);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        // Null fields are skipped, so only set values reach the Struct.
        if (this.status != null) {
            struct.setByteString(1, this.status);
        }
        if (this.uopData != null) {
            struct.setQuake(2, Quake.USE_DESCRIPTOR ? "uopData" : "", this.uopData);
        }
        if (this.captchaId != null) {
            struct.setByteString(3, this.captchaId);
        }
        if (this.captchaCode != null) {
            struct.setByteString(4, this.captchaCode);
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        this.status = struct.getByteString(1);
        // A fresh UopData serves as the template for parsing the nested field.
        this.uopData = ((UopData) struct.getQuake(2, new UopData()));
        this.captchaId = struct.getByteString(3);
        this.captchaCode = struct.getByteString(4);
        return true;
    }

    @Override
    protected final Quake createQuake(int flag) {
        // The flag is ignored; each call returns a new empty instance.
        return new UopResponse();
    }
}
