/*
 * Builds the home search window as one vertical column: the input row tagged with source "0", then
 * the result page, hidden until a search loads it, then the hot words, which take only the height
 * they need. Hot word taps come back through handleAction. That call fills the input, hides the
 * keyboard and passes the word to the base window's startSearch.
 */
package com.uc.infoflow.qiqu.business.search;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.NotificationWindowManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.search.hotword.HotwordManager;

import java.util.List;

/**
 * The home search window (searchType 0, source tag "0"): the input row, the hot words while
 * nothing is searched, then the result page of the search.
 */
public final class WebSearchWindow extends SearchWindow2 {
    private LinearLayout contentLayout;

    public WebSearchWindow(Context context, ISearchViewCallBack callBack, BaseWindowManager windowManager, NotificationWindowManager windowEnv) {
        super(context, callBack, 0, windowManager, windowEnv);
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The column is added before the init steps, because each of them places its view in it,
        // in the order called.
        this.baseLayer.addView(this.contentLayout, createContentViewParams());
        initSearchBar();
        initWebView();
        // initWebView must run first; otherwise initResultView would add and hide a null result
        // page.
        initResultView();
        initHotWords();
        onThemeChange();
    }

    @Override
    protected final void initSearchBar() {
        this.searchInput = new SearchInputView(getContext(), this.searchCallBack, "0");
        this.contentLayout.addView(this.searchInput, new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.titlebar_height)));
    }

    @Override
    protected final void initResultView() {
        this.contentLayout.addView(this.resultView, new LinearLayout.LayoutParams(-1, -1));
        this.resultView.setVisibility(GONE);
    }

    @Override
    protected final void initHotWords() {
        List hotwords = HotwordManager.getInstance().hotwords;
        // Hot words are attached only when the manager already holds some; otherwise nothing shows
        // under the input.
        if (hotwords != null && hotwords.size() > 0) {
            this.hotWordsView.setItems(hotwords);
            this.contentLayout.addView(this.hotWordsView, new LinearLayout.LayoutParams(-1, -2));
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        if (this.searchInput != null) {
            this.searchInput.onThemeChange();
            this.hotWordsView.onThemeChange();
        }
    }

    /** A tapped hot word is searched as if typed. */
    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams result) {
        // Only a String under KEY_TEXT is accepted; any other action or payload returns false so
        // that it can be handled elsewhere.
        if (actionId == 547 && params != null && params.get(ParamKeys.KEY_TEXT) instanceof String) {
            String query = (String) params.get(ParamKeys.KEY_TEXT);
            this.searchInput.setQuery(query);
            this.searchInput.hideKeyboard();
            startSearch(query);
            return true;
        }
        return false;
    }
}
