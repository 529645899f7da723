/*
 * Builds the audio search window on top of SearchWindow2: one vertical content layout stacks the
 * search row, a two-tab results container (SearchTabsHolder), and the hot-word and history lists.
 * A history tap or hot-word pick comes in through handleAction, which calls startSearch.
 * startSearch shows the results container, hides both lists and sends action 526 to the observer
 * with the keyword and whether the album tab (index 0) is current. refreshTabs undoes this: it
 * hides the results, puts every page back to LOADING and shows the lists again. Action ids not
 * handled here go to the observer given to the constructor, and its answer is returned.
 */
package com.uc.infoflow.qiqu.business.audios.search;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.audios.XmlyWindowContentTab;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.search.ISearchViewCallBack;
import com.uc.infoflow.qiqu.business.search.SearchInputView;
import com.uc.infoflow.qiqu.business.search.SearchWindow2;
import com.uc.infoflow.qiqu.business.search.history.HistoryItemView;
import com.uc.infoflow.qiqu.business.search.history.SearchHistory;

import java.util.List;

public final class AudioSearchPanel extends SearchWindow2 {
    private String searchKeyword;
    SearchTabsHolder audioContainer;
    private LinearLayout searchRow;
    private IUiObserver observer;
    private LinearLayout contentLayout;

    public AudioSearchPanel(Context context, int searchWord, String searchKeyword, ISearchViewCallBack searchViewCallBack, BaseWindowManager windowManager, NotificationWindowManager notificationManager, IUiObserver observer) {
        super(context, searchViewCallBack, searchWord, windowManager, notificationManager);
        this.searchKeyword = searchKeyword;
        this.searchCallBack = searchViewCallBack;
        this.observer = observer;
        this.titleBar.setVisibility(View.GONE);
        setTitleBarVisible(false);
        // contentLayout has to exist before initSearchBar, because the search row is added into
        // it. Adding the row first keeps it at the top of the vertical stack.
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.baseLayer.addView(this.contentLayout, createContentViewParams());
        initSearchBar();
        // The results container is added before the hot-word and history views, so in the vertical
        // layout those lists sit below it.
        this.audioContainer = new SearchTabsHolder(getContext(), this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        this.contentLayout.addView(this.audioContainer, lp);
        // Hidden until startSearch.
        this.audioContainer.setVisibility(View.GONE);
        initSuggestionPanel();
        initHotWords();
        initActionPanel();
        initHistory();
        // Runs last so every child view built above picks up the current theme.
        onThemeChange();
    }

    @Override
    protected final void initSearchBar() {
        Context context = getContext();
        this.searchRow = new LinearLayout(context);
        this.searchRow.setOrientation(LinearLayout.HORIZONTAL);
        this.searchInput = new SearchInputView(getContext(), this.searchCallBack, this.searchKeyword);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        this.searchRow.addView(this.searchInput, lp);
        Theme theme = ThemeManager.getInstance().currentTheme;
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, (int) Theme.getDimen(R.dimen.titlebar_height));
        lp2.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.searchRow, lp2);
        this.searchInput.setHintText(ResTools.getUCString(R.string.audio_search_hint));
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // Skips the child views when called before initSearchBar has created the search row.
        if (this.searchRow != null) {
            this.searchInput.onThemeChange();
            if (this.historyView != null) {
                this.historyView.onThemeChange();
            }
            if (this.hotWordsView != null) {
                this.hotWordsView.onThemeChange();
            }
        }
    }

    @Override
    protected final void initHistory() {
        if (this.historyView != null) {
            List searchHistory = SearchHistory.getInstance().audioHistory;
            if (searchHistory != null && searchHistory.size() > 0) {
                this.historyView.populate(searchHistory);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                this.contentLayout.addView(this.historyView, lp);
            }
        }
    }

    @Override
    protected final void initHotWords() {
        if (this.hotWordsView != null) {
            List searchHotWords = AudioModelManager.Holder.getInstance().searchModel.albums;
            if (searchHotWords != null && searchHotWords.size() > 0) {
                this.hotWordsView.setItems(searchHotWords);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                this.contentLayout.addView(this.hotWordsView, lp);
            }
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams replaceActionParams) {
        boolean replaceActionId = false;
        switch (actionId) {
            case 358:
                // A missing or non-Integer HISTORY_INDEX fails here when the value is cast or
                // unboxed.
                int intValue = ((Integer) actionParams.get(ParamKeys.HISTORY_INDEX)).intValue();
                SearchHistory.getInstance().getAudioSearch(intValue);
                this.historyView.removeItem(intValue, (HistoryItemView) actionParams.get(ParamKeys.HISTORY_ITEM_VIEW));
                replaceActionId = true;
                break;
            case 359:
                // Looks up the saved query at the tapped index. An empty result does nothing, but
                // the action is still consumed below.
                String searchContent = SearchHistory.getInstance().getAudioSearch(((Integer) actionParams.get(ParamKeys.HISTORY_INDEX)).intValue());
                if (StringUtils.isNotEmpty(searchContent)) {
                    startSearch(searchContent);
                    this.searchInput.setQuery(searchContent);
                    this.searchInput.hideKeyboard();
                    // The query is stored in history again, and the tap is reported with source
                    // value 1 (a picked hot word reports 2).
                    SearchHistory.getInstance().addAudioSearch(searchContent);
                    StatsReporter.getInstance();
                    StatsReporter.reportSearch(1, searchContent);
                    replaceActionId = true;
                    break;
                }
                replaceActionId = true;
                break;
            case 547:
                // Only a String search word starts a search. Any other value is still consumed and
                // never reaches the observer.
                if (actionParams.get(ParamKeys.SEARCH_WORD) instanceof String) {
                    String searchWord = (String) actionParams.get(ParamKeys.SEARCH_WORD);
                    startSearch(searchWord);
                    this.searchInput.setQuery(searchWord);
                    this.searchInput.hideKeyboard();
                    SearchHistory.getInstance().addAudioSearch(searchWord);
                    StatsReporter.getInstance();
                    StatsReporter.reportSearch(2, searchWord);
                }
                replaceActionId = true;
                break;
        }
        // Returns true for the three handled ids. Any other id is passed to the outer observer,
        // and its result is returned.
        return !replaceActionId ? this.observer.handleAction(actionId, actionParams, replaceActionParams) : replaceActionId;
    }

    @Override
    public final void startSearch(String content) {
        // A null or empty query is ignored, so the lists stay visible and no request is sent.
        if (this.audioContainer != null && !StringUtils.isEmpty(content)) {
            this.audioContainer.setVisibility(View.VISIBLE);
            SearchTabsHolder.selectTab(getCurrentTab());
            if (this.historyView != null) {
                this.historyView.setVisibility(View.GONE);
            }
            if (this.hotWordsView != null) {
                this.hotWordsView.setVisibility(View.GONE);
            }
            ActionParams obtain = ActionParams.obtain();
            // Tab 0 is the album tab because SearchTabsHolder adds it first. For example, with the
            // track tab (1) current this puts false.
            obtain.put(ParamKeys.IS_ALBUM_SEARCH, getCurrentTab() == 0);
            obtain.put(ParamKeys.SEARCH_KEYWORD, content);
            this.observer.handleAction(526, obtain, null);
            // The params come from a shared pool and are recycled right after the call returns, so
            // the observer must not keep them.
            obtain.recycle();
        }
    }

    /**
     * Reads the pager's current tab directly, so audioContainer must already exist; the
     * constructor always creates it.
     */
    public final int getCurrentTab() {
        return this.audioContainer.channelView.pager.getCurrentTab();
    }

    public final void refreshTabs() {
        // When results are showing, hides them and marks each content page LOADING, so the next
        // search does not briefly show the old results.
        if (this.audioContainer != null && this.audioContainer.getVisibility() != View.GONE) {
            this.audioContainer.setVisibility(View.GONE);
            for (View child : this.audioContainer.channelView.pager.getPageViews()) {
                if (child instanceof XmlyWindowContentTab) {
                    ((XmlyWindowContentTab) child).setState(XmlyWindowContentTab.States.LOADING);
                }
            }
        }
        if (this.hotWordsView != null) {
            // Lists that were empty at construction were never attached, so they are added now, at
            // the end of the layout.
            attachIfDetached(this.hotWordsView);
            if (this.hotWordsView.getVisibility() == View.GONE) {
                List searchHotWords = AudioModelManager.Holder.getInstance().searchModel.albums;
                // A hidden list is refilled only when fresh data exists, but it is made visible
                // either way.
                if (searchHotWords != null && searchHotWords.size() > 0) {
                    this.hotWordsView.setItems(searchHotWords);
                }
                this.hotWordsView.setVisibility(View.VISIBLE);
            }
        }
        if (this.historyView != null) {
            attachIfDetached(this.historyView);
            if (this.historyView.getVisibility() == View.GONE) {
                List searchHistory = SearchHistory.getInstance().audioHistory;
                if (searchHistory != null && searchHistory.size() > 0) {
                    this.historyView.populate(searchHistory);
                }
                this.historyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Appends the view at full width and wrap-content height only when it has no parent, which
     * avoids adding the same view twice.
     */
    private void attachIfDetached(View view) {
        if (view.getParent() == null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            this.contentLayout.addView(view, lp);
        }
    }
}
