/*
 * Plain holder for a name, a value and a count, all set once through the constructor.
 */
package com.uc.infoflow.qiqu.business.novel.model.data;

public final class BookInfoItem {
    public String name;
    public String value;
    public int count;

    public BookInfoItem(String name, String value, int count) {
        this.name = name;
        this.value = value;
        this.count = count;
    }
}
