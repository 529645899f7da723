/*
 * Events that a search window's input and views send to their controller: back, barcode, clear and
 * input clicks, sub-search switching, the first typed change, submit, cancel and opening a URL.
 */
package com.uc.infoflow.qiqu.business.search;

import com.uc.framework.IDefaultWindowCallBacks;

public interface ISearchViewCallBack extends IDefaultWindowCallBacks {
    void onClickBack(String text);

    void onClickBarcode();

    void onClickClear(String text);

    void onClickEditText(String text);

    void onClickSubSearch(int searchType);

    void onFirstTextChange(String query, String sourceTag);

    void onSearch(String query, String sourceTag);

    void onSearchCancel(String query, String sourceTag);

    void openUrl(String url);
}
