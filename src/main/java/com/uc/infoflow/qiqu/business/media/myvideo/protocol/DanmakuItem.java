/*
 * Message for one danmaku entry: content, special attribute and id are ByteStrings, while type,
 * colour, font size and show time are ints. createStruct declares field numbers 1 to 7, and
 * serializeTo and parseFrom use the same numbers. Writing and reading go by those numbers, not by
 * the order in which the Java fields are declared.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

public final class DanmakuItem extends Message {
    private ByteString content;
    private int color;
    private int fontSize;
    private ByteString id;
    private ByteString specialAttr;
    private int showTime;
    private int type;

    @Override
    protected final Struct createStruct() {
        Struct struct;
        if (USE_DESCRIPTOR) {
            // The descriptor name is DanmakuItems, and some field names, such as fontsize and
            // special_attr, differ from the Java names.
            struct = new Struct("DanmakuItems", 50);
        } else {
            struct = new Struct("", 50);
        }
        struct.addField(1, USE_DESCRIPTOR ? "content" : "", 2, 12);
        struct.addField(2, USE_DESCRIPTOR ? "type" : "", 2, 1);
        struct.addField(3, USE_DESCRIPTOR ? "color" : "", 2, 1);
        struct.addField(4, USE_DESCRIPTOR ? "fontsize" : "", 2, 1);
        struct.addField(5, USE_DESCRIPTOR ? "showtime" : "", 2, 1);
        // special_attr is declared with 1, while every other field here uses 2.
        struct.addField(6, USE_DESCRIPTOR ? "special_attr" : "", 1, 12);
        struct.addField(7, USE_DESCRIPTOR ? "id" : "", 2, 12);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        if (this.content != null) {
            struct.setByteString(1, this.content);
        }
        // The ints are always written, so an unset colour or show time is sent as 0; ByteStrings
        // are written only when non-null.
        struct.setInt(2, this.type);
        struct.setInt(3, this.color);
        struct.setInt(4, this.fontSize);
        struct.setInt(5, this.showTime);
        if (this.specialAttr != null) {
            struct.setByteString(6, this.specialAttr);
        }
        if (this.id != null) {
            struct.setByteString(7, this.id);
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        // All seven fields are overwritten from the struct each time parseFrom runs.
        this.content = struct.getByteString(1);
        this.type = struct.getInt(2);
        this.color = struct.getInt(3);
        this.fontSize = struct.getInt(4);
        this.showTime = struct.getInt(5);
        this.specialAttr = struct.getByteString(6);
        this.id = struct.getByteString(7);
        return true;
    }

    @Override
    protected final Quake createQuake(int i) {
        // Returns a new item; the index is ignored.
        return new DanmakuItem();
    }
}
