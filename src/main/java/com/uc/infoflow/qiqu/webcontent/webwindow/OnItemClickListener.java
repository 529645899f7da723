/*
 * Click callback that receives a source of FROM_TITLEBAR or FROM_TOOLBAR, an item id and a
 * payload.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

public interface OnItemClickListener {
    public static final int FROM_TITLEBAR = 1000;
    public static final int FROM_TOOLBAR = 1001;

    void itemOnClick(int from, int id, Object obj);
}
