/*
 * Two-field struct bean: serializeTo writes name as field 1 and value as field 2, and parseFrom
 * reads the same numbers back. getKey and getValue return them as strings.
 */
package com.uc.infoflow.qiqu.business.vps.proto;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;


/**
 * One name/value pair of a VPS message: a header or a cookie.
 */
public class VpsKeyValue extends Bean {
    /**
     * Each VPS bean class passes its own value here; createQuake builds an object only for this
     * exact type.
     */
    protected static final int classType = generateClassType(1, 1448104704, VpsKeyValue.class);
    public ByteString name;
    public ByteString value;

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "VpsKeyValue" : "", classType);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        // A null field is left out of the struct rather than written empty.
        if (name != null) {
            struct.setByteString(1, name);
        }
        if (value != null) {
            struct.setByteString(2, value);
        }
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        // A null struct leaves both fields as they were and still reports success.
        if (struct == null) {
            return true;
        }
        name = struct.getByteString(1);
        value = struct.getByteString(2);
        return true;
    }

    @Override
    protected Quake createQuake(int type) {
        return type == classType ? new VpsKeyValue() : null;
    }

    public String getKey() {
        return name == null ? null : name.toString();
    }

    public String getValue() {
        return value == null ? null : value.toString();
    }
}
