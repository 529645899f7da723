package com.uc.infoflow.qiqu.business.novel.model.data;

import com.uc.infoflow.qiqu.business.novel.reader.ReaderSettings;

import java.util.HashMap;
import java.util.Map;

public final class NovelSetting {
    public boolean showTitle = false;
    public boolean showBattery = true;

    public ReaderSettings readerSettings = new ReaderSettings();

    /** Downloads wait for Wi-Fi; shelf updates run by themselves on Wi-Fi. */
    public boolean wifiOnlyDownload = false;
    public boolean wifiAutoUpdate = true;

    /** Reader ads are switched off. */
    public boolean adDisabled = false;

    public int fontSize = 1;
    public boolean paging = false;

    /**
     * Each setting object gets its own mutable map and its own ReaderSettings instance.
     */
    public Map extra = new HashMap();
}
