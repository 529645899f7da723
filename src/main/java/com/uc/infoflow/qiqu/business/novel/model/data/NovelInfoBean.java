/*
 * Stored form of a novel shelf entry: names, cover, reading position, offline and download state,
 * sync and payment settings, written to and read from a Struct through the Bean base class.
 * serializeTo writes each field under a fixed numeric id and parseFrom reads the same ids back, so
 * adding or renumbering a field means changing both methods together. The reading position is a
 * nested CatalogItemDefaultBean stored under id 4. For this class's type, createQuake builds a
 * NovelInfo rather than a plain NovelInfoBean.
 */
package com.uc.infoflow.qiqu.business.novel.model.data;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

public class NovelInfoBean extends Bean {

    /**
     * Type code for this class; parseFrom searches a Struct chain for exactly this type, and
     * createQuake acts only on it.
     */
    protected static final int CLASS_TYPE = Bean.generateClassType(1, -1616718918, NovelInfoBean.class);
    /**
     * Shared instance built at class load and returned by getInstance.
     */
    private static NovelInfoBean DEFAULT_INSTANCE = new NovelInfoBean();
    public String chapterPrice;
    /**
     * Each private field here has no setter in this class and changes only through the constructor
     * and parseFrom; fp is read through getFp.
     */
    private String defaultBgColor;
    public String offlineDownloadUrl;
    public int autoBuyChapter;
    private int copyrightType;
    private String guid;
    public boolean bPlusNovel;

    public String offlineFilePath;
    public int onTopIndex;

    public String offlineSize;

    private boolean jumpedWebFromReader;

    public boolean isShowNew;
    public int replaceCatalogCount;
    public String novelName;
    public String novelDownloadSource;
    public int downloadProgress;

    /**
     * Seconds, since NovelInfo.toString multiplies it by 1000 before formatting.
     */
    public long lastestCatalogUpdateTime;
    public String lastUpdateCatalogChapterName;
    public int updateStatus;
    public int downloadStatus;

    public String novelId;
    public String readingProgress;

    private boolean isMatchSmBase;
    public int finished;
    private String fp;
    public String coverImageUrl;

    /**
     * NovelInfo treats 3 as downloaded to offlineFilePath and 2 as ready without a file check, and
     * resets 3 to 1 when the file is missing.
     */
    public int offlineStatus;
    private int optStatus;
    /**
     * Seconds; NovelInfo.updateReadingInfo stores the current millisecond time divided by 1000.
     */
    public long lastOptTime;
    public boolean hadBuyBook;
    private boolean firstJumpWebTips;
    public long lastAddTime;
    private int sortIndex;
    public String className;
    /**
     * Package-private so NovelInfo can read and replace the reading position directly; null means
     * no position is stored.
     */
    CatalogItemDefaultBean readingInfo;

    public String catalogUrl;
    private int catalogType;
    /**
     * Seconds, as NovelInfo.toString scales it by 1000.
     */
    public long updateInterval;
    /**
     * Starts at -1, the same value parseFrom uses when id 31 is absent.
     */
    public long luid;
    private int syncStatus;

    /**
     * Treated as seconds by NovelInfo.toString; package-private so that subclass can read it.
     */
    long novelRequestUpdateTime;
    /**
     * NovelInfo groups its values: 4, 5 and 7 are updatable, 6 and 7 completed, 0 and 2 new or
     * local, and 4 also skips the cover URL rewrite.
     */
    public int novelType;
    public String novelAuthor;
    private int catalogItemCount;
    private int lastChapterId;

    /**
     * Package-private so NovelInfo.getDisplayName can fall back to it.
     */
    String sitename;

    public int sitetype;
    public int payMode;
    public boolean fromFreeToPay;
    private boolean autoBuyToast;

    /**
     * For every id that parseFrom reads with an explicit default, these values match that default,
     * for example autoBuyChapter 1 and luid -1. A Struct lacking those ids therefore yields the
     * same values as a fresh object.
     */
    public NovelInfoBean() {
        isMatchSmBase = false;
        optStatus = 0;
        autoBuyChapter = 1;
        payMode = 0;
        autoBuyToast = false;
        readingInfo = null;
        fromFreeToPay = false;
        copyrightType = 0;
        replaceCatalogCount = 0;
        hadBuyBook = false;
        lastChapterId = 0;
        jumpedWebFromReader = false;
        firstJumpWebTips = false;
        sitetype = 0;
        luid = -1L;
        updateInterval = 0L;
        finished = 0;
        catalogType = 0;
        sortIndex = 0;
        syncStatus = 0;
    }

    @Override
    public byte version() {
        return (byte)2;
    }

    /**
     * Every call returns the same shared instance, not a copy.
     */
    public static NovelInfoBean getInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Plain setters; NovelInfo overrides them to mark its change flags.
     */
    public void setNovelName(String s) {
        novelName = s;
    }

    public void setNovelAuthor(String s) {
        novelAuthor = s;
    }

    public void setCoverImageUrl(String s) {
        coverImageUrl = s;
    }

    public void setLastOptTime(long lastOptTime) {
        this.lastOptTime = lastOptTime;
    }

    public void setNovelType(int novelType) {
        this.novelType = novelType;
    }

    /**
     * Returns the stored id as is; NovelInfo overrides it to derive a missing id.
     */
    public String getNovelId() {
        return novelId;
    }

    public void setOnTopIndex(int onTopIndex) {
        this.onTopIndex = onTopIndex;
    }

    public void setLastAddTime(long lastAddTime) {
        this.lastAddTime = lastAddTime;
    }

    public String getFp() {
        return fp;
    }

    @Override
    protected Struct createStruct() {
        String name;
        // Names are attached only when Quake.USE_DESCRIPTOR is set. Otherwise the struct and every
        // field carry an empty name and are told apart by numeric id alone, which is why the ids
        // must stay stable.
        if (Quake.USE_DESCRIPTOR) name = "NovelInfoBean";
        else name = "";
        return new Struct(name, CLASS_TYPE);
    }

    @Override
    protected boolean serializeTo(final Struct struct) {
        // Strings and the nested reading bean are written only when non-null, so a null field
        // leaves its id absent; primitives and booleans are always written.
        if (novelName != null) {
            String name;
            if (Quake.USE_DESCRIPTOR) name = "novelName";
            else name = "";
            struct.setString(1, name, novelName);
        }
        if (novelAuthor != null) {
            String name2;
            if (Quake.USE_DESCRIPTOR) name2 = "novelAuthor";
            else name2 = "";
            struct.setString(2, name2, novelAuthor);
        }
        if (coverImageUrl != null) {
            String name3;
            if (Quake.USE_DESCRIPTOR) name3 = "coverImageUrl";
            else name3 = "";
            struct.setString(3, name3, coverImageUrl);
        }
        if (readingInfo != null) {
            String name4;
            if (Quake.USE_DESCRIPTOR) name4 = "novelReadingInfo";
            else name4 = "";
            // The reading position is stored as one nested object under id 4, not flattened into
            // this struct.
            struct.setQuake(4, name4, readingInfo);
        }
        String name5;
        if (Quake.USE_DESCRIPTOR) name5 = "updateStatus";
        else name5 = "";
        struct.setInt(5, name5, updateStatus);
        String name6;
        if (Quake.USE_DESCRIPTOR) name6 = "offlineStatus";
        else name6 = "";
        struct.setInt(6, name6, offlineStatus);
        if (offlineDownloadUrl != null) {
            String name7;
            if (Quake.USE_DESCRIPTOR) name7 = "offlineDownloadUrl";
            else name7 = "";
            struct.setString(7, name7, offlineDownloadUrl);
        }
        if (offlineSize != null) {
            String name8;
            if (Quake.USE_DESCRIPTOR) name8 = "offlineSize";
            else name8 = "";
            struct.setString(8, name8, offlineSize);
        }
        if (offlineFilePath != null) {
            String name9;
            if (Quake.USE_DESCRIPTOR) name9 = "offlineFilePath";
            else name9 = "";
            struct.setString(9, name9, offlineFilePath);
        }
        if (novelDownloadSource != null) {
            String name10;
            if (Quake.USE_DESCRIPTOR) name10 = "novelDownloadSource";
            else name10 = "";
            struct.setString(10, name10, novelDownloadSource);
        }
        String name11;
        if (Quake.USE_DESCRIPTOR) name11 = "isShowNew";
        else name11 = "";
        struct.setBoolean(11, name11, isShowNew);
        String name12;
        if (Quake.USE_DESCRIPTOR) name12 = "bPlusNovel";
        else name12 = "";
        struct.setBoolean(12, name12, bPlusNovel);
        String name13;
        if (Quake.USE_DESCRIPTOR) name13 = "lastOptTime";
        else name13 = "";
        struct.setLong(13, name13, lastOptTime);
        if (defaultBgColor != null) {
            String name14;
            if (Quake.USE_DESCRIPTOR) name14 = "defaultBgColor";
            else name14 = "";
            struct.setString(14, name14, defaultBgColor);
        }
        String name15;
        if (Quake.USE_DESCRIPTOR) name15 = "lastestCatalogUpdateTime";
        else name15 = "";
        struct.setLong(15, name15, lastestCatalogUpdateTime);
        String name16;
        if (Quake.USE_DESCRIPTOR) name16 = "novelType";
        else name16 = "";
        // The type is written under id 17. No field here uses id 16, so the ids jump from 15 to
        // 17, and parseFrom must read 17 for the type.
        struct.setInt(17, name16, novelType);
        String name17;
        if (Quake.USE_DESCRIPTOR) name17 = "catalogItemCount";
        else name17 = "";
        struct.setInt(18, name17, catalogItemCount);
        if (novelId != null) {
            String name18;
            if (Quake.USE_DESCRIPTOR) name18 = "novelId";
            else name18 = "";
            struct.setString(19, name18, novelId);
        }
        if (catalogUrl != null) {
            String name19;
            if (Quake.USE_DESCRIPTOR) name19 = "catalogUrl";
            else name19 = "";
            struct.setString(20, name19, catalogUrl);
        }
        String name20;
        if (Quake.USE_DESCRIPTOR) name20 = "isMatchSmBase";
        else name20 = "";
        struct.setBoolean(21, name20, isMatchSmBase);
        String name21;
        if (Quake.USE_DESCRIPTOR) name21 = "novelRequestUpdateTime";
        else name21 = "";
        struct.setLong(22, name21, novelRequestUpdateTime);
        String name22;
        if (Quake.USE_DESCRIPTOR) name22 = "sitetype";
        else name22 = "";
        struct.setInt(23, name22, sitetype);
        if (sitename != null) {
            String name23;
            if (Quake.USE_DESCRIPTOR) name23 = "sitename";
            else name23 = "";
            struct.setString(24, name23, sitename);
        }
        String name24;
        if (Quake.USE_DESCRIPTOR) name24 = "onTopIndex";
        else name24 = "";
        struct.setInt(25, name24, onTopIndex);
        String name25;
        if (Quake.USE_DESCRIPTOR) name25 = "lastAddTime";
        else name25 = "";
        struct.setLong(26, name25, lastAddTime);
        String name26;
        if (Quake.USE_DESCRIPTOR) name26 = "downloadProgress";
        else name26 = "";
        struct.setInt(27, name26, downloadProgress);
        String name27;
        if (Quake.USE_DESCRIPTOR) name27 = "downloadStatus";
        else name27 = "";
        struct.setInt(28, name27, downloadStatus);
        if (lastUpdateCatalogChapterName != null) {
            String name28;
            if (Quake.USE_DESCRIPTOR) name28 = "lastUpdateCatalogChapterName";
            else name28 = "";
            struct.setString(29, name28, lastUpdateCatalogChapterName);
        }
        if (readingProgress != null) {
            String name29;
            if (Quake.USE_DESCRIPTOR) name29 = "readingProgress";
            else name29 = "";
            struct.setString(30, name29, readingProgress);
        }
        String name30;
        if (Quake.USE_DESCRIPTOR) name30 = "luid";
        else name30 = "";
        // Always written, including the -1 default.
        struct.setLong(31, name30, luid);
        if (guid != null) {
            String name31;
            if (Quake.USE_DESCRIPTOR) name31 = "guid";
            else name31 = "";
            struct.setString(32, name31, guid);
        }
        if (fp != null) {
            String name32;
            if (Quake.USE_DESCRIPTOR) name32 = "fp";
            else name32 = "";
            struct.setString(33, name32, fp);
        }
        String name33;
        if (Quake.USE_DESCRIPTOR) name33 = "syncStatus";
        else name33 = "";
        struct.setInt(34, name33, syncStatus);
        String name34;
        if (Quake.USE_DESCRIPTOR) name34 = "optStatus";
        else name34 = "";
        struct.setInt(35, name34, optStatus);
        String name35;
        if (Quake.USE_DESCRIPTOR) name35 = "sortIndex";
        else name35 = "";
        struct.setInt(36, name35, sortIndex);
        String name36;
        if (Quake.USE_DESCRIPTOR) name36 = "catalogType";
        else name36 = "";
        struct.setInt(37, name36, catalogType);
        String name37;
        if (Quake.USE_DESCRIPTOR) name37 = "finished";
        else name37 = "";
        struct.setInt(38, name37, finished);
        String name38;
        if (Quake.USE_DESCRIPTOR) name38 = "updateInterval";
        else name38 = "";
        struct.setLong(39, name38, updateInterval);
        String name39;
        if (Quake.USE_DESCRIPTOR) name39 = "autoBuyChapter";
        else name39 = "";
        struct.setInt(40, name39, autoBuyChapter);
        String name40;
        if (Quake.USE_DESCRIPTOR) name40 = "payMode";
        else name40 = "";
        struct.setInt(41, name40, payMode);
        String name41;
        if (Quake.USE_DESCRIPTOR) name41 = "autoBuyToast";
        else name41 = "";
        struct.setBoolean(42, name41, autoBuyToast);
        String name42;
        if (Quake.USE_DESCRIPTOR) name42 = "fromFreeToPay";
        else name42 = "";
        struct.setBoolean(43, name42, fromFreeToPay);
        String name43;
        if (Quake.USE_DESCRIPTOR) name43 = "copyrightType";
        else name43 = "";
        struct.setInt(44, name43, copyrightType);
        String name44;
        if (Quake.USE_DESCRIPTOR) name44 = "replaceCatalogCount";
        else name44 = "";
        struct.setInt(45, name44, replaceCatalogCount);
        if (chapterPrice != null) {
            String name45;
            if (Quake.USE_DESCRIPTOR) name45 = "chapterPrice";
            else name45 = "";
            struct.setString(46, name45, chapterPrice);
        }
        String name46;
        if (Quake.USE_DESCRIPTOR) name46 = "hadBuyBook";
        else name46 = "";
        struct.setBoolean(47, name46, hadBuyBook);
        String name47;
        if (Quake.USE_DESCRIPTOR) name47 = "lastChapterId";
        else name47 = "";
        struct.setInt(48, name47, lastChapterId);
        String name48;
        if (Quake.USE_DESCRIPTOR) name48 = "jumpedWebFromReader";
        else name48 = "";
        struct.setBoolean(49, name48, jumpedWebFromReader);
        String name49;
        if (Quake.USE_DESCRIPTOR) name49 = "firstJumpWebTips";
        else name49 = "";
        struct.setBoolean(50, name49, firstJumpWebTips);
        String name50;
        if (Quake.USE_DESCRIPTOR) name50 = "className";
        else name50 = "";
        // className is the only string passed to setString even when it is null.
        struct.setString(51, name50, className);
        return true;
    }

    @Override
    protected boolean parseFrom(Struct parent) {
        boolean parseFrom = false;
        // A null Struct is treated as success and changes nothing.
        if (parent == null) {
            parseFrom = true;
        }
        else {
            // A Struct whose type is larger than this class's is walked up its parent chain to the
            // first ancestor of exactly this type; if there is none, false is returned and no
            // field changes. A Struct of a smaller type is read as is.
            if (parent.getType() > CLASS_TYPE) {
                do {
                    parent = parent.getParent();
                    if (parent == null) {
                        return parseFrom;
                    }
                } while (parent.getType() != CLASS_TYPE);
            }
            novelName = parent.getString(1);
            novelAuthor = parent.getString(2);
            coverImageUrl = parent.getString(3);
            // The shared CatalogItemDefaultBean instance is passed along with id 4 to read the
            // nested reading position.
            readingInfo = (CatalogItemDefaultBean)parent.getQuake(4, CatalogItemDefaultBean.getInstance());
            updateStatus = parent.getInt(5);
            offlineStatus = parent.getInt(6);
            offlineDownloadUrl = parent.getString(7);
            offlineSize = parent.getString(8);
            offlineFilePath = parent.getString(9);
            novelDownloadSource = parent.getString(10);
            isShowNew = parent.getBoolean(11);
            bPlusNovel = parent.getBoolean(12);
            lastOptTime = parent.getLong(13);
            defaultBgColor = parent.getString(14);
            lastestCatalogUpdateTime = parent.getLong(15);
            // The type comes from id 17, matching where serializeTo writes it.
            novelType = parent.getInt(17);
            catalogItemCount = parent.getInt(18);
            novelId = parent.getString(19);
            catalogUrl = parent.getString(20);
            // From here on, most ids are read with a second argument equal to the constructor's
            // value, so a Struct without them gives the same state as a fresh object.
            isMatchSmBase = parent.getBoolean(21, false);
            novelRequestUpdateTime = parent.getLong(22);
            sitetype = parent.getInt(23, 0);
            sitename = parent.getString(24);
            onTopIndex = parent.getInt(25);
            lastAddTime = parent.getLong(26);
            downloadProgress = parent.getInt(27);
            downloadStatus = parent.getInt(28);
            lastUpdateCatalogChapterName = parent.getString(29);
            readingProgress = parent.getString(30);
            // A missing luid gives -1, the same as a fresh object.
            luid = parent.getLong(31, -1L);
            guid = parent.getString(32);
            fp = parent.getString(33);
            syncStatus = parent.getInt(34, 0);
            optStatus = parent.getInt(35, 0);
            sortIndex = parent.getInt(36, 0);
            catalogType = parent.getInt(37, 0);
            finished = parent.getInt(38, 0);
            updateInterval = parent.getLong(39, 0L);
            // A missing autoBuyChapter gives 1, matching the constructor, not 0.
            autoBuyChapter = parent.getInt(40, 1);
            payMode = parent.getInt(41, 0);
            autoBuyToast = parent.getBoolean(42, false);
            fromFreeToPay = parent.getBoolean(43, false);
            copyrightType = parent.getInt(44, 0);
            replaceCatalogCount = parent.getInt(45, 0);
            chapterPrice = parent.getString(46);
            hadBuyBook = parent.getBoolean(47, false);
            lastChapterId = parent.getInt(48, 0);
            jumpedWebFromReader = parent.getBoolean(49, false);
            firstJumpWebTips = parent.getBoolean(50, false);
            // The last id read is 51, the same upper bound serializeTo writes.
            className = parent.getString(51);
            parseFrom = true;
        }
        return parseFrom;
    }

    // Instances of this type are created as NovelInfo
    @Override
    protected Quake createQuake(final int n) {
        Object newInstance = null;
        final int id = getId(n);
        // Any other type, including one with id 1 but a different full code, falls through to
        // default and yields null.
        switch (id) {
            case 1: {
                if (n == CLASS_TYPE) {
                    newInstance = new NovelInfo();
                    break;
                }
            }
            default: {
                break;
            }
        }
        return (Quake)newInstance;
    }

}
