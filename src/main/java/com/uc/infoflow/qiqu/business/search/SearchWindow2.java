package com.uc.infoflow.qiqu.business.search;

import android.content.Context;
import android.view.View;

import com.uc.framework.AbstractWindow2;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.search.history.SearchHistoryView;
import com.uc.infoflow.qiqu.business.search.hotword.HotwordListView;

/**
 * Base of the search windows: the search input, the result page, the hot words and the history of
 * one searchType. A subclass builds its layout by calling the init steps in the order it wants
 * them shown; the history and hot word views exist from the start and act on this window's
 * actions, the result page from initWebView on.
 */
public abstract class SearchWindow2 extends AbstractWindow2 implements IUiObserver {
    protected ISearchViewCallBack searchCallBack;
    protected SearchInputView searchInput;
    protected SearchResultView resultView;
    protected SearchHistoryView historyView;
    protected HotwordListView hotWordsView;

    public SearchWindow2(Context context, ISearchViewCallBack callBack, int searchType, BaseWindowManager windowManager, NotificationWindowManager windowEnv) {
        super(context, callBack);
        this.searchCallBack = callBack;
        setTitleBarVisible(false);
        this.historyView = new SearchHistoryView(getContext(), searchType, this);
        this.hotWordsView = new HotwordListView(getContext(), searchType, this);
    }

    /** Search windows have no tool bar. */
    @Override
    protected ToolBar createToolBar() {
        return null;
    }

    /** Builds the input row and sets searchInput. */
    protected abstract void initSearchBar();

    /** Creates the result page; it stays detached until initResultView places it. */
    protected void initWebView() {
        this.resultView = new SearchResultView(getContext(), this.searchCallBack);
    }

    /** Places the result page; windows that show results override it. */
    protected void initResultView() {
    }

    /** Sections a window may add under its input; the base window has none of them. */
    protected void initSubscribeView() {
    }

    protected void initRecommendView() {
    }

    protected void initSuggestionPanel() {
    }

    protected void initActionPanel() {
    }

    protected void initHotWords() {
    }

    protected void initHistory() {
    }

    public final void setTitleBarVisible(boolean visible) {
        if (this.titleBar != null) {
            this.titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Hides the status bar over this window, or shows it again. */
    public final void setFullScreen(boolean fullScreen) {
        setSystemUiVisibility(fullScreen ? View.SYSTEM_UI_FLAG_FULLSCREEN : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Hands the query to the callback as if it was typed and searched. */
    public void startSearch(String query) {
        if (this.searchCallBack != null) {
            this.searchCallBack.onSearch(query, this.searchInput != null ? this.searchInput.sourceTag : null);
        }
    }

    /** Shows the result page at url in place of the hot words and the history. */
    public final void loadUrl(String url) {
        if (this.resultView == null) {
            return;
        }
        this.resultView.loadUrl(url);
        this.historyView.setVisibility(View.GONE);
        this.hotWordsView.setVisibility(View.GONE);
    }

    public final void showKeyboard() {
        if (this.searchInput != null) {
            this.searchInput.editText.requestFocus();
            NotificationWindowManager.showSoftInput(getContext());
        }
    }

    public final void hideKeyboard() {
        if (this.searchInput != null) {
            this.searchInput.hideKeyboard();
        }
    }

    /** The back key on this window: the keyboard goes first. */
    public void onBackPressed() {
        hideKeyboard();
    }
}
