/*
 * Declares the reader screen's MVP pair. The view receives novels, settings and chapter data that
 * are pushed to it, mostly through onNotify methods carrying a chapter index, catalog item,
 * content list and read offset. The presenter is called for user actions such as paging, font
 * size, brightness, shelf, download and catalog. Its read methods return int values, and it maps a
 * UI chapter object to a CatalogItem.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.view.View;

import com.uc.infoflow.qiqu.business.novel.INovelBasePresenter;
import com.uc.infoflow.qiqu.business.novel.INovelBaseView;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

import java.util.List;

public interface INovelReaderContract {

    interface INovelReaderView extends INovelBaseView {
        /**
         * 对外接口，进入书籍阅读界面
         *
         * @param novel
         */
        void enterReaderView(NovelInfo novel);

        String getNovelId();

        int getCatalogItemCount();

        View getView();

        void clear(int resetType);

        void initReaderSetting(ReaderSettings data);

        void onNotifyViewType(int viewType);

        int onGetReaderReadingIndex();

        void onNotifyChapterLoadStart(CatalogItem catalogItem);

        /**
         * The normal and error chapter callbacks share one parameter layout and differ only in the
         * last argument: a reader type here, an error type in the error form.
         */
        void onNotifyChapterNormalData(int chapterIndex, CatalogItem catalogItem, List chapterContent, int readOffset, boolean fromUser, int ReaderType);

        /**
         * Unlike the two chapter-data callbacks, this one carries a url, document id, title and
         * html string instead of a catalog item and content list.
         */
        void onNotifyChapterUnCustomizedData(int chapterIndex, String url, String docId, String title, String html);

        void onNotifyChapterErrorData(int chapterIndex, CatalogItem catalogItem, List chapterContent, int readOffset, boolean fromUser, int errorType);

        void onNotifyCatalogItems(int chapterIndex, int offset, int type);

        void onNotifyRemoveChapterData(List catalogs);

        void setNovelReaderWindowOpen();

        void onNotifyChapterItemSelected(int chapterIndex);
    }

    interface INovelReaderPresenter extends INovelBasePresenter {
        boolean isNovelOffline(String novelId);

        void switchDayNightMode();

        void onBackButtonClicked();

        void onCatalogButtonClick(NovelInfo novelInfo);

        boolean isSmallestFont();

        boolean isBigestFont();

        void onChangeFontSize(boolean smaller);

        void onNovelDownload(NovelInfo novelInfo);

        boolean isNovelOnShelf(NovelInfo novelInfo);

        boolean addNovelToShelf(NovelInfo novelInfo);

        void onChangeBrightness(PageDirectionConfig config);

        void onToolLayerStateChange(boolean isShowing);

        void onWindowSizeChanged(NovelReaderHost.ReaderState readerState);

        int onReaderReadPre(boolean loadNow);

        int onReaderReadNext(NovelInfo novelInfo);

        int onReaderReadChapter(int chapterIndex);

        void onReloadChapter(NovelInfo novelInfo, int type);

        CatalogItem onUiChapterChange(Object uiChapter);

        void saveReadingInfo(NovelReaderHost.ReadingInfo readingInfo);

        String onChangeProgress(int progress);

        /**
         * Overload of openWindow that takes the novel and a reader settings string alongside the
         * base no-argument form.
         */
        public void openWindow(NovelInfo info, String readerSettings);

        public boolean isFullTouchMode();

    }
}
