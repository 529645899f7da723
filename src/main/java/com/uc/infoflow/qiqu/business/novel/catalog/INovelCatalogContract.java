/*
 * Defines the contract between the novel catalog presenter and its view. The presenter takes user
 * actions and catalog requests keyed by a NovelInfo, and the view gets catalog results, data-state
 * codes, load errors and download button text back.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import com.uc.infoflow.qiqu.business.novel.INovelBasePresenter;
import com.uc.infoflow.qiqu.business.novel.INovelBaseView;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

public abstract interface INovelCatalogContract
{

    public static abstract interface INovelCatalogPresenter extends INovelBasePresenter
    {

        public abstract void doRefresh(NovelInfo novelInfo);

        public abstract boolean isCatalogOrder();

        public abstract void onCatalogDataState(NovelInfo novelInfo);

        /**
         * Passes the download click on with the current progress flag, the view type and whether a
         * download is already running, so the presenter can choose what to do.
         */
        public abstract void onCatalogDownloadClicked(NovelInfo novelInfo, boolean lowProgress, int catalogViewType, boolean isDownloading);

        public abstract void onCatalogItemClicked(NovelInfo novelInfo, String bookId, int i);

        public abstract void onCatalogTitleBackClicked();

        public abstract void onCatalogWindowOpen(NovelInfo novelInfo);

        public abstract void openWindow(NovelInfo novelInfo, int selectedIndex);

        public abstract void setCatalogOrder(boolean flag);
    }

    public static abstract interface INovelCatalogView extends INovelBaseView
    {

        public abstract void enterCatalogView(NovelInfo novelInfo, int catalogViewType);

        public abstract NovelInfo getNovelInfo();

        public abstract void onCatalogDataStateReceived(int catalogDataState);

        public abstract void onCatalogLoadError(int errorType);

        /**
         * Delivers the loaded catalog items, the item to mark as current, and an update time as a
         * long.
         */
        public abstract void onNotifyCatalog(CatalogItemsResult result, CatalogItem currentItem, long updateTime);

        public abstract void updateDownloadBtnInfo(String text);
    }


}
