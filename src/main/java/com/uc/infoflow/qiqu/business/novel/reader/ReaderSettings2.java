package com.uc.infoflow.qiqu.business.novel.reader;

/**
 * Battery state the reader pages draw: level as a fraction of a full charge, whether it is
 * charging, and the fill color.
 */
public final class ReaderSettings2 {
    public boolean charging = false;
    /**
     * Defaults: not charging, level 0.2, color 0.
     */
    public float level = 0.2f;
    public int color;
}
