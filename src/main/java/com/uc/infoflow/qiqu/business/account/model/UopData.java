/*
 * Converts the data block of a login answer to and from the Struct form used by the Message base
 * class. createStruct declares five numbered fields, serializeTo copies the set fields into a
 * Struct, and parseFrom copies a Struct back into the fields. The field numbers 1 to 5 must agree
 * across all three methods.
 */
package com.uc.infoflow.qiqu.business.account.model;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The data part of a login server answer ({@link UopResponse}): the user, the service ticket,
 * two extra values and the extra parameters.
 */
public final class UopData extends Message {
    UserInfo userInfo;
    ByteString serviceTicket;
    ByteString extraPrimary;
    ByteString extraSecondary;
    ArrayList extParams = new ArrayList();

    @Override
    protected final Struct createStruct() {
        // Field and struct names are filled in only when Quake.USE_DESCRIPTOR is on. Otherwise
        // they are empty and fields are known by number alone.
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "UopData" : "", 50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "user_info" : "", 1, new UserInfo());
        struct.addField(2, Quake.USE_DESCRIPTOR ? "service_ticket" : "", 1, 12);
        struct.addField(3, Quake.USE_DESCRIPTOR ? "extra_primary" : "", 1, 12);
        struct.addField(4, Quake.USE_DESCRIPTOR ? "extra_secondary" : "", 1, 12);
        // Field 5 holds a list: serializeTo appends one ExtParam per entry, and parseFrom reads
        // them back by index up to struct.size(5).
        struct.addField(5, Quake.USE_DESCRIPTOR ? "ext_params" : "", 3, new ExtParam());
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        // Null fields are skipped, so an unset value is left out of the Struct rather than written
        // empty.
        if (this.userInfo != null) {
            struct.setQuake(1, Quake.USE_DESCRIPTOR ? "user_info" : "", this.userInfo);
        }
        if (this.serviceTicket != null) {
            struct.setByteString(2, this.serviceTicket);
        }
        if (this.extraPrimary != null) {
            struct.setByteString(3, this.extraPrimary);
        }
        if (this.extraSecondary != null) {
            struct.setByteString(4, this.extraSecondary);
        }
        Iterator it = this.extParams.iterator();
        while (it.hasNext()) {
            struct.setRepeatedValue(5, (ExtParam) it.next());
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        this.userInfo = (UserInfo) struct.getQuake(1, new UserInfo());
        this.serviceTicket = struct.getByteString(2);
        this.extraPrimary = struct.getByteString(3);
        this.extraSecondary = struct.getByteString(4);
        // Cleared first so that parsing into a reused instance replaces the old list instead of
        // appending to it.
        this.extParams.clear();
        int size = struct.size(5);
        for (int i = 0; i < size; i++) {
            this.extParams.add((ExtParam) struct.getQuake(5, i, new ExtParam()));
        }
        return true;
    }

    @Override
    protected final Quake createQuake(int flag) {
        return new UopData();
    }
}
