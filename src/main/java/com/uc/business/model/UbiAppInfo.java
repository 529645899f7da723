/*
 * Holds the app's identity values as optional byte strings and writes them into a Struct for
 * sending. serializeTo skips null fields, so an unset value is left out rather than sent empty.
 * parseFrom returns false, so a Struct never fills this bean back. createStruct names the struct
 * only when Quake.USE_DESCRIPTOR is set.
 */
package com.uc.business.model;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

/**
 * The app's identity as the business servers read it (UBI app info): serial number, version,
 * build, channel and ids. BusinessUtils.fillAppInfo fills it; requests write its fields.
 */
public final class UbiAppInfo extends Bean {
    /**
     * The field numbers in serializeTo follow this order, from sn as 1 to reserved as 22. A new
     * field needs its own number there, and changing an existing number changes the wire form.
     */
    public ByteString sn;
    public ByteString platform;
    public ByteString version;
    public ByteString subver;
    public ByteString bid;
    public ByteString bidf;
    public ByteString pfid;
    public ByteString prd;
    public ByteString pver;
    public ByteString buildSeq;
    public ByteString buildDate;
    public ByteString product;
    public ByteString lang;
    public ByteString btype;
    public ByteString bmode;
    public ByteString businessVersion;
    public ByteString channel;
    public ByteString buildType;
    public ByteString utdid;
    public ByteString aid;
    public ByteString subChannel;
    public ByteString reserved;

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "UbiAppInfo" : "", 1);
    }

    /** Writes the fields in their declared order, numbered from 1. */
    @Override
    protected boolean serializeTo(Struct struct) {
        // A null field writes nothing, so it is absent from the struct. An empty ByteString is
        // still written.
        if (sn != null) {
            struct.setByteString(1, sn);
        }
        if (platform != null) {
            struct.setByteString(2, platform);
        }
        if (version != null) {
            struct.setByteString(3, version);
        }
        if (subver != null) {
            struct.setByteString(4, subver);
        }
        if (bid != null) {
            struct.setByteString(5, bid);
        }
        if (bidf != null) {
            struct.setByteString(6, bidf);
        }
        if (pfid != null) {
            struct.setByteString(7, pfid);
        }
        if (prd != null) {
            struct.setByteString(8, prd);
        }
        if (pver != null) {
            struct.setByteString(9, pver);
        }
        if (buildSeq != null) {
            struct.setByteString(10, buildSeq);
        }
        if (buildDate != null) {
            struct.setByteString(11, buildDate);
        }
        if (product != null) {
            struct.setByteString(12, product);
        }
        if (lang != null) {
            struct.setByteString(13, lang);
        }
        if (btype != null) {
            struct.setByteString(14, btype);
        }
        if (bmode != null) {
            struct.setByteString(15, bmode);
        }
        if (businessVersion != null) {
            struct.setByteString(16, businessVersion);
        }
        if (channel != null) {
            struct.setByteString(17, channel);
        }
        if (buildType != null) {
            struct.setByteString(18, buildType);
        }
        if (utdid != null) {
            struct.setByteString(19, utdid);
        }
        if (aid != null) {
            struct.setByteString(20, aid);
        }
        if (subChannel != null) {
            struct.setByteString(21, subChannel);
        }
        if (reserved != null) {
            struct.setByteString(22, reserved);
        }
        // Always reports success and checks nothing. A bean with every field null serializes to an
        // empty struct.
        return true;
    }

    /** Only sent, never read back. */
    @Override
    protected boolean parseFrom(Struct struct) {
        return false;
    }

    @Override
    protected Quake createQuake(int type) {
        // Returns a new UbiAppInfo for any type asked, as this bean holds only byte strings and no
        // nested beans.
        return new UbiAppInfo();
    }
}
