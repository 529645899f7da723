package com.uc.infoflow.qiqu.business.novel.reader;

/**
 * Callbacks the reader UI uses to ask for state and to report user actions. The boolean queries
 * feed the toolbar and title buttons listed below.
 */
public interface INovelReaderUICallback {

    /**
     * Fixed ids. Keep the two values distinct, since they tell the uncustomized cases apart.
     */
    public static final int ID_UNCUSTOMIZED_WEB = 100;
    public static final int ID_UNCUSTOMIZED_SOURCE = 101;

    public boolean isCatalogExist();

    public boolean isCurrentNovelPay();

    //Toolbar
    // True if this novel has already on the shelf.
    public boolean isNovelOnShelf();

    // True if this novel has already download.
    public boolean isNovelDownloaded();

    // Download the novel.
    public void onDownloadIconClicked();

    // True if the font size is the smallest one.
    public boolean isSmallestFont();

    // True if the font size is the biggest one.
    public boolean isBigestFont();

    // Callback the font size changed.
    public void onChangeFontSize(boolean smaller);

    // On the back button clicked.
    public void onBackButtonClick();

    // Add this novel to book shelf.
    public void onBookShelfButtonClick();

    // True if there is a reading process.
    public boolean isShowReadingProgress();

    // Functional buttons on the view.
    public void onProgressButtonClick();

    // On the list button clicked from button bar.
    public void onCatalogButtonClick();

    // On the start "font size" activity button clicked from button bar.
    public void onFontButtonClick();

    // Change between "day/night" mode.
    public void onDayNightButtonClick();

    // Change the reading screen brightness.
    public void onChangeBrightness(PageDirectionConfig pageDirectionConfig);

    // On the click of "share" button.
    public void onTitleShareClick();

    // On the click of "source" button.
    public void onTitleSourceClick();

    // On the click of "feedback" button.
    public void onTitleFeedbackClick();

    // On the previous chapter button clicked.
    public void onPreChapterButtonClick();

    // On the refresh button clicked.
    public void onRefreshButtonClick();

    // On the next chapter button clicked.
    public void onNextChapterButtonClick();

    // On the report button clicked.
    public void onReportButtonClick();

    public void onGetChapter(int page);

    public void onClickChapterUrl(String url);

    public void onClickDeclaration();

    public void onChangeThemeType(int color);

    public void hideToolLayer();

    public void showToolLayer();

    public void onToolLayerStateChange(boolean isShowing);

    public void onPagesChange(boolean isReadable);

    public void onCurrentPageReadable();

    /**
     * Takes the chapter as an untyped object, like INovelReaderPresenter.onUiChapterChange.
     */
    public void onUIChapterChanged(Object chapterTuple);

    /**
     * The returned int is used as is. This interface puts no range on it.
     */
    public int onGetPreChapter();

    public int onGetNextChapter();

    public int onGetReaderType();

    public String onGetChapterName(int chapterIndex);

    public String onGetLoaderText();

    public void onSeekBarProgressChange(int chapterIndex);

    public boolean isFullTouchMode();

    public String getCurrentNovelId();

    public boolean addNovelToShelf();

}
