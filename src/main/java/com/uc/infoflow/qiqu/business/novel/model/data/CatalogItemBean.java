/*
 * Holds one chapter entry of a novel's catalog and converts it to and from a tagged Struct for the
 * Bean base class. serializeTo writes five strings to tags 1 to 5 and writes a sixth string to tag
 * 17, each only when it is non-null. It always writes two longs to tags 6 and 7 and nine ints to
 * tags 8 to 16. parseFrom first finds the struct of this class's type, then reads the same tags
 * back, so a tag number must be changed in both methods together. createQuake answers this class's
 * type with a CatalogItemDefaultBean.
 */
package com.uc.infoflow.qiqu.business.novel.model.data;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

public class CatalogItemBean extends Bean {
    /**
     * Computed once when the class loads; createStruct stamps it on the struct, and parseFrom and
     * createQuake compare against it.
     */
    protected static final int CLASS_TYPE = generateClassType(1, 44068014, CatalogItemBean.class);

    /**
     * Built in the static block and returned by getInstance, so every caller shares this one
     * object.
     */
    private static CatalogItemBean defaultInstance;

    int itemIndex;
    int indexStart;
    int indexEnd;
    String cdnUrl;
    int readingIndex;
    String chapterName;
    String contentKey;
    String shortCtUrl;
    String offlineFilePath;
    /**
     * offlineChapterStatus, isNewChapter and typeAttribute are private, so in the shown code they
     * are set only through parseFrom.
     */
    private int offlineChapterStatus;
    private int isNewChapter;
    long expiredTime;
    String chapterId;
    long updateTime;
    private int typeAttribute;
    int shortCtIndexStart;
    int shortCtIndexEnd;

    static {
        defaultInstance = new CatalogItemBean();
    }

    @Override
    public byte version() {
        return 2;
    }

    public static CatalogItemBean getInstance() {
        return defaultInstance;
    }

    @Override
    protected Struct createStruct() {
        // The descriptor name is attached only when Quake.USE_DESCRIPTOR is set; the struct type
        // is always CLASS_TYPE.
        return new Struct(Quake.USE_DESCRIPTOR ? "NovelCatalogItemInfoBean" : "", CLASS_TYPE);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        // Strings are skipped when null, while every numeric field below is written on each call.
        if (this.contentKey != null) {
            struct.setString(1, Quake.USE_DESCRIPTOR ? "contentKey" : "", this.contentKey);
        }

        if (this.chapterId != null) {
            struct.setString(2, Quake.USE_DESCRIPTOR ? "chapterId" : "", this.chapterId);
        }

        if (this.chapterName != null) {
            struct.setString(3, Quake.USE_DESCRIPTOR ? "chapterName" : "", this.chapterName);
        }

        if (this.cdnUrl != null) {
            struct.setString(4, Quake.USE_DESCRIPTOR ? "cDNUrl" : "", this.cdnUrl);
        }

        if (this.offlineFilePath != null) {
            struct.setString(5, Quake.USE_DESCRIPTOR ? "offlineFilePath" : "", this.offlineFilePath);
        }

        struct.setLong(6, Quake.USE_DESCRIPTOR ? "updateTime" : "", this.updateTime);

        struct.setLong(7, Quake.USE_DESCRIPTOR ? "expiredTime" : "", this.expiredTime);

        struct.setInt(8, Quake.USE_DESCRIPTOR ? "indexStart" : "", this.indexStart);

        struct.setInt(9, Quake.USE_DESCRIPTOR ? "indexEnd" : "", this.indexEnd);

        struct.setInt(10, Quake.USE_DESCRIPTOR ? "offlineChapterStatus" : "", this.offlineChapterStatus);

        struct.setInt(11, Quake.USE_DESCRIPTOR ? "itemIndex" : "", this.itemIndex);

        struct.setInt(12, Quake.USE_DESCRIPTOR ? "readingIndex" : "", this.readingIndex);

        struct.setInt(13, Quake.USE_DESCRIPTOR ? "isNewChapter" : "", this.isNewChapter);

        struct.setInt(14, Quake.USE_DESCRIPTOR ? "typeAttribute" : "", this.typeAttribute);

        struct.setInt(15, Quake.USE_DESCRIPTOR ? "shortCtIndexStart" : "", this.shortCtIndexStart);

        struct.setInt(16, Quake.USE_DESCRIPTOR ? "shortCtIndexEnd" : "", this.shortCtIndexEnd);
        // shortCtUrl goes to tag 17, after the ints, so the tag number decides where a value
        // lands, not the field's place in the class.
        if (this.shortCtUrl != null) {
            struct.setString(17, Quake.USE_DESCRIPTOR ? "shortCtUrl" : "", this.shortCtUrl);
        }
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
            this.contentKey = struct.getString(1);

            this.chapterId = struct.getString(2);

            this.chapterName = struct.getString(3);

            this.cdnUrl = struct.getString(4);

            this.offlineFilePath = struct.getString(5);

            this.updateTime = struct.getLong(6);

            this.expiredTime = struct.getLong(7);

            this.indexStart = struct.getInt(8);

            this.indexEnd = struct.getInt(9);

            this.offlineChapterStatus = struct.getInt(10);

            this.itemIndex = struct.getInt(11);

            this.readingIndex = struct.getInt(12);

            this.isNewChapter = struct.getInt(13);

            this.typeAttribute = struct.getInt(14);

            this.shortCtIndexStart = struct.getInt(15);

            this.shortCtIndexEnd = struct.getInt(16);

            this.shortCtUrl = struct.getString(17);
        }
        // A null struct leaves every field as it was and still counts as success.
        return true;
    }

    @Override
    protected Quake createQuake(int id) {
        // Case 1 has no break, so an id whose getId is 1 but which is not CLASS_TYPE falls into
        // default and gets null. CLASS_TYPE itself yields a CatalogItemDefaultBean, not a plain
        // CatalogItemBean.
        switch (getId(id)) {
            case 1:
                if (id == CLASS_TYPE) {
                    return new CatalogItemDefaultBean();
                }

            default:
                return null;
        }
    }
}
