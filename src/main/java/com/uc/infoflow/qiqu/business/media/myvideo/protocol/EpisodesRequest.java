/*
 * Builds a request message that carries app and device info, a video id, a page address and title,
 * and a start and size. The schema is declared in createStruct, and serializeTo and parseFrom fill
 * or read the same seven tags.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

public final class EpisodesRequest extends Message
{

    public com.uc.business.model.UbiAppInfo packInfo;
    public com.uc.business.model.UbiDeviceInfo mobileInfo;
    public int videoId;
    public ByteString pageUrl;
    public int start;
    public int size;
    public ByteString pageTitle;

    public EpisodesRequest()
    {
    }

    protected final Struct createStruct()
    {
        // The schema uses type 50 and declares each tag with its descriptor name. Tags 1 and 2
        // take fresh UbiAppInfo and UbiDeviceInfo prototypes. Tags 3, 5 and 6 share one pair of
        // codes and tags 4 and 7 share another, matching the int and ByteString setters used
        // later.
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "EpisodesRequest" : "", 50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "packInfo" : "", 2, new com.uc.business.model.UbiAppInfo());
        struct.addField(2, Quake.USE_DESCRIPTOR ? "mobileInfo" : "", 2, new com.uc.business.model.UbiDeviceInfo());
        struct.addField(3, Quake.USE_DESCRIPTOR ? "videoId" : "", 1, 1);
        struct.addField(4, Quake.USE_DESCRIPTOR ? "pageUrl" : "", 1, 12);
        struct.addField(5, Quake.USE_DESCRIPTOR ? "start" : "", 1, 1);
        struct.addField(6, Quake.USE_DESCRIPTOR ? "size" : "", 1, 1);
        // Field 7 is named page_title in the descriptor, though the Java field is pageTitle.
        struct.addField(7, Quake.USE_DESCRIPTOR ? "page_title" : "", 1, 12);
        return struct;
    }

    /**
     * Nested messages and byte strings are set only when non-null. The three ints are always
     * written, so an unset start or size goes out as 0.
     */
    protected final boolean serializeTo(Struct struct)
    {
        if (packInfo != null)
            struct.setQuake(1, Quake.USE_DESCRIPTOR ? "packInfo" : "", packInfo);
        if (mobileInfo != null)
            struct.setQuake(2, Quake.USE_DESCRIPTOR ? "mobileInfo" : "", mobileInfo);
        struct.setInt(3, videoId);
        if (pageUrl != null)
            struct.setByteString(4, pageUrl);
        struct.setInt(5, start);
        struct.setInt(6, size);
        if (pageTitle != null)
            struct.setByteString(7, pageTitle);
        return true;
    }

    protected final boolean parseFrom(Struct struct)
    {
        // Fresh UbiAppInfo and UbiDeviceInfo instances are passed to getQuake for tags 1 and 2, as
        // in createStruct.
        packInfo = (com.uc.business.model.UbiAppInfo)struct.getQuake(1, new com.uc.business.model.UbiAppInfo());
        mobileInfo = (com.uc.business.model.UbiDeviceInfo)struct.getQuake(2, new com.uc.business.model.UbiDeviceInfo());
        videoId = struct.getInt(3);
        pageUrl = struct.getByteString(4);
        start = struct.getInt(5);
        size = struct.getInt(6);
        pageTitle = struct.getByteString(7);
        return true;
    }

    /**
     * Returns a new empty request whatever id is passed.
     */
    protected final Quake createQuake(int i)
    {
        return new EpisodesRequest();
    }
}
