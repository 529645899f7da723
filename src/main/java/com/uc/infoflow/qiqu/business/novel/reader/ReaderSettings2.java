package com.uc.infoflow.qiqu.business.novel.reader;

public final class ReaderSettings2 {
    public boolean autoBrightness = false;
    /**
     * Defaults: automatic brightness off, manual brightness 0.2, colorMode 0.
     */
    public float brightness = 0.2f;
    public int colorMode;
}
