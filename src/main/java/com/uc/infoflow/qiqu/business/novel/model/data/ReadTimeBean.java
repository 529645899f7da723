/*
 * Stores one reading session: a start time string, a reading length, a novel id and type, and a
 * start time as a long. serializeTo and parseFrom map these to tags 1 to 5, and the two strings
 * are written only when non-null. Every field is private, so in the shown code values enter only
 * through parseFrom. getInstance returns one instance that is shared and made when the class
 * loads.
 */
package com.uc.infoflow.qiqu.business.novel.model.data;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

public class ReadTimeBean extends Bean {
    protected static final int CLASS_TYPE = generateClassType(1, -1816915030, ReadTimeBean.class);

    private static ReadTimeBean defaultInstance;

    private String startTime;
    private int readingLen;
    private String readNovelId;
    private int readNovelType;
    private long startSystemTime;

    static {
        defaultInstance = new ReadTimeBean();
    }

    @Override
    public byte version() {
        return 2;
    }

    public static ReadTimeBean getInstance() {
        return defaultInstance;
    }

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "NovelClientReadTime" : "", CLASS_TYPE);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        if (this.startTime != null) {
            struct.setString(1, Quake.USE_DESCRIPTOR ? "startTime" : "", this.startTime);
        }

        // readingLen, readNovelType and startSystemTime are written on every call, even while they
        // still hold zero.
        struct.setInt(2, Quake.USE_DESCRIPTOR ? "readingLen" : "", this.readingLen);

        if (this.readNovelId != null) {
            struct.setString(3, Quake.USE_DESCRIPTOR ? "readNovelId" : "", this.readNovelId);
        }

        struct.setInt(4, Quake.USE_DESCRIPTOR ? "readNovelType" : "", this.readNovelType);

        struct.setLong(5, Quake.USE_DESCRIPTOR ? "startSystemTime" : "", this.startSystemTime);

        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        if (struct != null) {
            // walk up to the struct of this class type
            if (struct.getType() > CLASS_TYPE) {
                do {
                    struct = struct.getParent();
                    if (struct == null) {
                        return false;
                    }
                } while (struct.getType() != CLASS_TYPE);
            }
            this.startTime = struct.getString(1);

            this.readingLen = struct.getInt(2);

            this.readNovelId = struct.getString(3);

            this.readNovelType = struct.getInt(4);

            this.startSystemTime = struct.getLong(5);
        }
        // A null struct skips all reads yet still returns true.
        return true;
    }

    @Override
    protected Quake createQuake(int id) {
        switch (getId(id)) {
            case 1:
                // Only an id equal to CLASS_TYPE gives a new instance; another id with getId 1
                // falls through to default and returns null.
                if (id == CLASS_TYPE) {
                    return new ReadTimeBean();
                }

            default:
                return null;
        }
    }
}
