/*
 * Message for a related video, with id, title, page URL, image URL and vid as ByteStrings and
 * duration and strategy as ints. createStruct, serializeTo and parseFrom share field numbers 1 to
 * 7, so any renumbering must be done in all three.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

public final class RelatedVideo extends Message {
    public int duration;
    public ByteString id;
    public ByteString imageUrl;
    public ByteString pageUrl;
    public int strategy;
    public ByteString title;
    public ByteString vid;

    @Override
    protected final Struct createStruct() {
        Struct struct;
        if (USE_DESCRIPTOR) {
            struct = new Struct("RelatedVideo", 50);
        } else {
            struct = new Struct("", 50);
        }
        // The first three fields are declared with 2 and the rest with 1; the descriptor names
        // page_url and img_url differ from the Java field names.
        struct.addField(1, USE_DESCRIPTOR ? "id" : "", 2, 12);
        struct.addField(2, USE_DESCRIPTOR ? "title" : "", 2, 12);
        struct.addField(3, USE_DESCRIPTOR ? "page_url" : "", 2, 12);
        struct.addField(4, USE_DESCRIPTOR ? "img_url" : "", 1, 12);
        struct.addField(5, USE_DESCRIPTOR ? "duration" : "", 1, 1);
        struct.addField(6, USE_DESCRIPTOR ? "strategy" : "", 1, 1);
        struct.addField(7, USE_DESCRIPTOR ? "vid" : "", 1, 12);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        // Each ByteString is written only when non-null, in field-number order.
        if (this.id != null) {
            struct.setByteString(1, this.id);
        }
        if (this.title != null) {
            struct.setByteString(2, this.title);
        }
        if (this.pageUrl != null) {
            struct.setByteString(3, this.pageUrl);
        }
        if (this.imageUrl != null) {
            struct.setByteString(4, this.imageUrl);
        }
        // Duration and strategy are always written, as 0 when unset.
        struct.setInt(5, this.duration);
        struct.setInt(6, this.strategy);
        if (this.vid != null) {
            struct.setByteString(7, this.vid);
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        // Every field is reassigned from the struct, so parsing into a reused instance replaces
        // all seven values.
        this.id = struct.getByteString(1);
        this.title = struct.getByteString(2);
        this.pageUrl = struct.getByteString(3);
        this.imageUrl = struct.getByteString(4);
        this.duration = struct.getInt(5);
        this.strategy = struct.getInt(6);
        this.vid = struct.getByteString(7);
        return true;
    }

    @Override
    protected final Quake createQuake(int i) {
        // The index argument is not used; a new empty message is returned.
        return new RelatedVideo();
    }
}
