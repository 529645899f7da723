package com.uc.infoflow.qiqu.business.novel.model.data;

import com.uc.infoflow.qiqu.business.novel.reader.ReaderSettings;

import java.util.HashMap;
import java.util.Map;

public final class NovelSetting {
    public boolean showTitle = false;
    public boolean showBattery = true;

    public ReaderSettings readerConfig = new ReaderSettings();

    public int fontSize = 1;
    public boolean paging = false;

    /**
     * Each setting object gets its own mutable map and its own ReaderSettings instance.
     */
    public Map extras = new HashMap();
}
