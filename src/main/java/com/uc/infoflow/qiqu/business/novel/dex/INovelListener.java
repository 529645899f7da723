/*
 * Callback pair for a reader being opened and for the novel shelf changing.
 */
package com.uc.infoflow.qiqu.business.novel.dex;

public interface INovelListener {
    void onOpenReader();

    void onNovelShelfUpdate();
}
