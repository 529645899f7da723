/*
 * Wire bean for a VPS request. serializeTo writes each field under a fixed number from 1 to 13,
 * and parseFrom reads the same numbers back, so a field's number must match in both methods.
 * Object fields are written only when non-null. action, totalSize and autoPlay are always written,
 * zero included, and read back as 0 when missing. sites is repeated field 13, written as one entry
 * per VpsSite.
 */
package com.uc.infoflow.qiqu.business.vps.proto;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to the VPS (video parse) server for one page URL, with the device and app info and, on a reparse round, the fetched sites.
 */
public class VpsRequest extends Bean {
    protected static final int classType = generateClassType(1, 1448104709, VpsRequest.class);
    public ByteString uniqueId;
    public ByteString quality;
    /**
     * Any Quake bean may be set here; deviceInfo and appInfo go out as nested fields 3 and 4.
     */
    public Quake deviceInfo;
    public Quake appInfo;
    public int action;
    public ByteString sourceName;
    public ByteString cover;
    public ByteString sourceId;
    public ByteString format;
    public int totalSize;
    public int autoPlay;
    public ByteString playUrl;
    /**
     * Starts empty so serializeTo can loop without a null check. Every element must be a VpsSite,
     * or the cast in serializeTo throws.
     */
    public ArrayList sites = new ArrayList();

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "VpsRequest" : "", classType);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        if (uniqueId != null) {
            struct.setByteString(1, uniqueId);
        }
        if (quality != null) {
            struct.setByteString(2, quality);
        }
        if (deviceInfo != null) {
            struct.setQuake(3, "", deviceInfo);
        }
        if (appInfo != null) {
            struct.setQuake(4, "", appInfo);
        }
        // Ints have no unset state here, so 0 is sent like any other value.
        struct.setInt(5, action);
        if (sourceName != null) {
            struct.setByteString(6, sourceName);
        }
        if (cover != null) {
            struct.setByteString(7, cover);
        }
        if (sourceId != null) {
            struct.setByteString(8, sourceId);
        }
        if (format != null) {
            struct.setByteString(9, format);
        }
        struct.setInt(10, totalSize);
        struct.setInt(11, autoPlay);
        if (playUrl != null) {
            struct.setByteString(12, playUrl);
        }
        // Each site becomes one more entry under field 13, in list order.
        for (Object item : sites) {
            struct.setRepeatedValue(13, "", (VpsSite) item);
        }
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        if (struct == null) {
            return true;
        }
        uniqueId = struct.getByteString(1);
        quality = struct.getByteString(2);
        // deviceInfo is only sent, never read back.
        // appInfo is only sent, never read back.
        action = struct.getInt(5, 0);
        sourceName = struct.getByteString(6);
        cover = struct.getByteString(7);
        sourceId = struct.getByteString(8);
        format = struct.getByteString(9);
        totalSize = struct.getInt(10, 0);
        autoPlay = struct.getInt(11, 0);
        playUrl = struct.getByteString(12);
        // A fresh list, so parsing into a reused bean replaces sites instead of appending. Null
        // entries are skipped, so sites can end up shorter than struct.size(13).
        sites = new ArrayList();
        for (int i = 0, size = struct.size(13); i < size; i++) {
            Quake item = struct.getQuake(13, i, new VpsSite());
            if (item != null) {
                sites.add(item);
            }
        }
        return true;
    }

    @Override
    protected Quake createQuake(int type) {
        return type == classType ? new VpsRequest() : null;
    }
}
