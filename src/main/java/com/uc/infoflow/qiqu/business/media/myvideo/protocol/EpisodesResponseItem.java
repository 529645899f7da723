/*
 * Message describing one episode with a title, page URL, episode id and an isNew int. createStruct
 * declares fields 1 to 4, serializeTo writes them and parseFrom reads them, all under the same
 * numbers.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

public final class EpisodesResponseItem extends Message {
    public int episodeId;
    public int isNew;
    public ByteString pageUrl;
    public ByteString title;

    @Override
    protected final Struct createStruct() {
        Struct struct;
        if (USE_DESCRIPTOR) {
            struct = new Struct("EpisodesResponseItem", 50);
        } else {
            struct = new Struct("", 50);
        }
        // All four fields are declared with 2, and the descriptor names match the Java field
        // names.
        struct.addField(1, USE_DESCRIPTOR ? "title" : "", 2, 12);
        struct.addField(2, USE_DESCRIPTOR ? "pageUrl" : "", 2, 12);
        struct.addField(3, USE_DESCRIPTOR ? "episodeId" : "", 2, 1);
        struct.addField(4, USE_DESCRIPTOR ? "isNew" : "", 2, 1);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        // Title and page URL are skipped when null; the two ints are always written, as 0 when
        // unset.
        if (this.title != null) {
            struct.setByteString(1, this.title);
        }
        if (this.pageUrl != null) {
            struct.setByteString(2, this.pageUrl);
        }
        struct.setInt(3, this.episodeId);
        struct.setInt(4, this.isNew);
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        this.title = struct.getByteString(1);
        this.pageUrl = struct.getByteString(2);
        this.episodeId = struct.getInt(3);
        // isNew is kept as the int read from the struct; this class gives its values no meaning.
        this.isNew = struct.getInt(4);
        return true;
    }

    @Override
    protected final Quake createQuake(int i) {
        // Returns a fresh item; the index is ignored.
        return new EpisodesResponseItem();
    }
}
