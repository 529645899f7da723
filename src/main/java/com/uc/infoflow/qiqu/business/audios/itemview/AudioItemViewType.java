package com.uc.infoflow.qiqu.business.audios.itemview;

public final class AudioItemViewType {
    // ids are handed out in declaration order, starting at 0
    private static int nextId = 0;
    /**
     * Reordering or inserting constants renumbers every type after it.
     */
    public static final int TYPE_AUDIO_CARD = generateID();
    public static final int TYPE_AUDIO_TILE = generateID();
    public static final int TYPE_LIST_CARD = generateID();
    public static final int TYPE_RECOMMEND_ALBUM = generateID();
    public static final int TYPE_SPECIAL_HEAD = generateID();
    /** The list adapter's names: a track row, a recommended album, an album row, a title row. */
    public static final int TYPE_NORMAL = TYPE_AUDIO_CARD;
    public static final int TYPE_RECOMMEND = TYPE_RECOMMEND_ALBUM;
    public static final int TYPE_BASE = TYPE_LIST_CARD;
    public static final int TYPE_TITLE = TYPE_SPECIAL_HEAD;

    private static int generateID() {
        int i = nextId;
        nextId = i + 1;
        return i;
    }

    /**
     * Returns 5 after class init, one past the highest type id.
     */
    public static int getCount() {
        return nextId;
    }
}
