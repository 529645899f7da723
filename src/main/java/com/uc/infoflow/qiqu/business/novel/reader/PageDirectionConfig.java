/*
 * Holds a default value plus separate portrait and landscape values and enabled flags.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

public final class PageDirectionConfig {
    public int defaultValue;
    public int landscapeValue;
    public boolean landscapeEnabled;
    public int portraitValue;
    public boolean portraitEnabled;

    /**
     * Only an argument of 1 picks the portrait field; any other value, such as 2, picks landscape.
     */
    public final boolean isEnabled(int i) {
        return i == 1 ? this.portraitEnabled : this.landscapeEnabled;
    }

    public final int getValue(int i) {
        return i == 1 ? this.portraitValue : this.landscapeValue;
    }
}
