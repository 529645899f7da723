/*
 * Holds one saved search keyword; other classes in the package read its text field directly.
 */
package com.uc.infoflow.qiqu.business.search.history;

public final class HistoryEntry {
    String text;

    public HistoryEntry(String text) {
        this.text = text;
    }
}
