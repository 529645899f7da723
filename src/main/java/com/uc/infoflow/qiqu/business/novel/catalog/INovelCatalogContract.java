package com.uc.infoflow.qiqu.business.novel.catalog;

import com.uc.infoflow.qiqu.business.novel.INovelBasePresenter;
import com.uc.infoflow.qiqu.business.novel.INovelBaseView;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

/**
 * Pairs the presenter and view contracts of the novel catalog screen.
 */
public abstract interface INovelCatalogContract
{

    /**
     * Presenter side; extends the shared novel presenter base.
     */
    public static abstract interface INovelCatalogPresenter extends INovelBasePresenter
    {

        public abstract void doRefresh(NovelInfo novelinfo);

        public abstract boolean isCatalogOrder();

        public abstract void onCatalogDataState(NovelInfo novelinfo);

        public abstract void onCatalogDownloadClicked(NovelInfo novelinfo, boolean flag, int i, boolean flag1);

        public abstract void onCatalogItemClicked(NovelInfo novelinfo, String s, int i);

        public abstract void onCatalogTitleBackClicked();

        public abstract void onCatalogWindowOpen(NovelInfo novelinfo);

        public abstract void openWindow(NovelInfo novelinfo, int i);

        public abstract void setCatalogOrder(boolean flag);
    }

    /**
     * View side; extends the shared novel view base.
     */
    public static abstract interface INovelCatalogView extends INovelBaseView
    {

        public abstract void enterCatalogView(NovelInfo novelinfo, int i);

        public abstract NovelInfo getNovelInfo();

        public abstract void onCatalogDataStateReceived(int i);

        public abstract void onCatalogLoadError(int i);

        public abstract void onNotifyCatalog(CatalogItemsResult catalogitemsresult, CatalogItem catalogitem, long l);

        public abstract void updateDownloadBtnInfo(String s);
    }


}
