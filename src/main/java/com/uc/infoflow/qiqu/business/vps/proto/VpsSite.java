/*
 * Wire bean for one fetched site: url is field 1, headers and cookies are fields 2 and 3 (both
 * repeated VpsKeyValue), errorMessage is field 4 and the raw page bytes are field 5. Every field
 * is optional on the wire: serializeTo skips nulls and empty lists write nothing. parseFrom builds
 * each list fresh.
 */
package com.uc.infoflow.qiqu.business.vps.proto;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;
import java.util.List;

/**
 * A page the client fetches for the VPS server when it asks for a reparse: its address, the headers and cookies to send, and what came back.
 */
public class VpsSite extends Bean {
    protected static final int classType = generateClassType(1, 1448104706, VpsSite.class);
    public ByteString url;
    public ArrayList headers = new ArrayList();
    public ArrayList cookies = new ArrayList();
    public ByteString errorMessage;
    /**
     * Raw page bytes, written with setBytes rather than as a ByteString.
     */
    public byte[] content;

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "VpsSite" : "", classType);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        if (url != null) {
            struct.setByteString(1, url);
        }
        for (Object item : headers) {
            struct.setRepeatedValue(2, "", (VpsKeyValue) item);
        }
        // Headers and cookies share the pair type and are kept apart only by field number, 2
        // versus 3.
        for (Object item : cookies) {
            struct.setRepeatedValue(3, "", (VpsKeyValue) item);
        }
        if (errorMessage != null) {
            struct.setByteString(4, errorMessage);
        }
        if (content != null) {
            struct.setBytes(5, content);
        }
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        if (struct == null) {
            return true;
        }
        url = struct.getByteString(1);
        headers = new ArrayList();
        for (int i = 0, size = struct.size(2); i < size; i++) {
            Quake item = struct.getQuake(2, i, new VpsKeyValue());
            if (item != null) {
                headers.add(item);
            }
        }
        cookies = new ArrayList();
        for (int i = 0, size = struct.size(3); i < size; i++) {
            Quake item = struct.getQuake(3, i, new VpsKeyValue());
            if (item != null) {
                cookies.add(item);
            }
        }
        errorMessage = struct.getByteString(4);
        // content and errorMessage are read independently; this bean does not tie one to the
        // other.
        content = struct.getBytes(5);
        return true;
    }

    @Override
    protected Quake createQuake(int type) {
        return type == classType ? new VpsSite() : null;
    }
}
