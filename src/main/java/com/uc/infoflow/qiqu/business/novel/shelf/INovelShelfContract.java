/*
 * Defines how the novel shelf view and its presenter talk to each other. The presenter handles
 * taps, deletions and the shelf being shown, and sends novel lists back through refreshView.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

import com.uc.infoflow.qiqu.business.novel.INovelBasePresenter;
import com.uc.infoflow.qiqu.business.novel.INovelBaseView;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

import java.util.List;

public interface INovelShelfContract {
    interface INovelShelfView extends INovelBaseView {
        void refreshView(List novels);
    }

    public interface INovelShelfPresenter extends INovelBasePresenter {
        void onItemClick(NovelInfo novel);
        void onAddItemClick();
        void onDeleteNovels(List novels);
        void onShelfViewShow();
    }
}
