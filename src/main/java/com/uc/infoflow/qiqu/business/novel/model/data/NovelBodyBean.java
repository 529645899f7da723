/*
 * Protobuf-style message for a chapter body. createStruct declares seven tagged fields,
 * serializeTo copies the object's values into those tags, and parseFrom reads them back by the
 * same numbers.
 */
package com.uc.infoflow.qiqu.business.novel.model.data;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

public final class NovelBodyBean extends Message {
    private byte[] novelId;
    private int chapterId;
    public byte[] text;
    private byte[] url;
    private long timeCrawled;
    private boolean isManual;
    public int key;

    @Override
    protected final Struct createStruct() {
        // The struct type is the literal 50 rather than a value from generateClassType; the
        // descriptor name is attached only when Quake.USE_DESCRIPTOR is set.
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "NovelBody" : "", 50);

        // Each tag registered here, 1 to 7, must match the tag used for the same field in
        // serializeTo and parseFrom.
        struct.addField(1, Quake.USE_DESCRIPTOR ? "novel_id" : "", 1, 13);

        struct.addField(2, Quake.USE_DESCRIPTOR ? "chapter_id" : "", 1, 2);

        struct.addField(3, Quake.USE_DESCRIPTOR ? "text" : "", 1, 13);

        struct.addField(4, Quake.USE_DESCRIPTOR ? "url" : "", 1, 13);

        struct.addField(5, Quake.USE_DESCRIPTOR ? "time_crawled" : "", 1, 7);

        struct.addField(6, Quake.USE_DESCRIPTOR ? "is_manual" : "", 1, 11);

        struct.addField(7, Quake.USE_DESCRIPTOR ? "key" : "", 1, 2);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        // A null byte array is skipped, so novelId, text and url are written only when set;
        // chapterId, timeCrawled, isManual and key are written every time.
        if (this.novelId != null) {
            struct.setBytes(1, this.novelId);
        }

        struct.setInt(2, this.chapterId);

        if (this.text != null) {
            struct.setBytes(3, this.text);
        }

        if (this.url != null) {
            struct.setBytes(4, this.url);
        }

        struct.setLong(5, this.timeCrawled);

        struct.setBoolean(6, this.isManual);

        struct.setInt(7, this.key);
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        // Reads the given struct directly, with no null check and no walk up to a parent as the
        // Bean classes do.
        this.novelId = struct.getBytes(1);

        this.chapterId = struct.getInt(2);

        this.text = struct.getBytes(3);

        this.url = struct.getBytes(4);

        this.timeCrawled = struct.getLong(5);

        this.isManual = struct.getBoolean(6);

        this.key = struct.getInt(7);
        return true;
    }

    @Override
    protected final Quake createQuake(int id) {
        // Returns a fresh NovelBodyBean whatever id is passed.
        return new NovelBodyBean();
    }
}
