/*
 * Builds the video search window as one vertical column: the input row, then the result page, kept
 * hidden until a search loads it, then the stored video history. A tap in the history comes back
 * through handleAction. That call either removes the entry or refills the input and searches the
 * entry again through the base window's startSearch, which passes the input's sourceTag.
 */
package com.uc.infoflow.qiqu.business.search;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.NotificationWindowManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.search.history.SearchHistory;

import java.util.List;

/**
 * The video search window (searchType 6): the input row, the video search history while nothing
 * is searched, then the result page. sourceTag is where the search was opened from.
 */
public final class VideoSearchWindow extends SearchWindow2 {
    public final String sourceTag;
    private LinearLayout contentLayout;

    public VideoSearchWindow(Context context, int searchType, String sourceTag, ISearchViewCallBack callBack, BaseWindowManager windowManager, NotificationWindowManager windowEnv) {
        super(context, callBack, searchType, windowManager, windowEnv);
        this.sourceTag = sourceTag;
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The column has to exist before the init steps below, because each of them adds its view
        // to it; the order of those calls is the on-screen order from top to bottom.
        this.baseLayer.addView(this.contentLayout, createContentViewParams());
        initSearchBar();
        initWebView();
        // initWebView must run first; otherwise initResultView would add and hide a null result
        // page.
        initResultView();
        initHistory();
        onThemeChange();
    }

    @Override
    protected final void initSearchBar() {
        this.searchInput = new SearchInputView(getContext(), this.searchCallBack, this.sourceTag);
        this.contentLayout.addView(this.searchInput, new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.titlebar_height)));
    }

    @Override
    protected final void initResultView() {
        this.contentLayout.addView(this.resultView, new LinearLayout.LayoutParams(-1, -1));
        this.resultView.setVisibility(GONE);
    }

    @Override
    protected final void initHistory() {
        List history = SearchHistory.getInstance().videoHistory;
        // The history view is attached only when at least one entry is stored; with none, nothing
        // shows under the input until a result page is loaded.
        if (history != null && history.size() > 0) {
            this.historyView.populate(history);
            this.contentLayout.addView(this.historyView, new LinearLayout.LayoutParams(-1, -1));
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // The input and the history are recoloured only once the input row has been built.
        if (this.searchInput != null) {
            this.searchInput.onThemeChange();
            this.historyView.onThemeChange();
        }
    }

    /** History taps: 358 deletes the entry, 359 searches it again. */
    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams result) {
        // Both history actions need the tapped item's position as an Integer; without it the
        // action returns false and is left to other handlers, whatever its id.
        if (params == null || !(params.get(ParamKeys.ITEM_POSITION) instanceof Integer)) {
            return false;
        }
        int index = ((Integer) params.get(ParamKeys.ITEM_POSITION)).intValue();
        if (actionId == 358) {
            this.historyView.removeItem(index, (com.uc.infoflow.qiqu.business.search.history.HistoryItemView) params.get(ParamKeys.ITEM_VIEW));
            return true;
        }
        if (actionId == 359) {
            String query = SearchHistory.getVideoSearch(index);
            // An empty stored entry still consumes the tap but starts no search.
            if (StringUtils.isNotEmpty(query)) {
                this.searchInput.setQuery(query);
                this.searchInput.hideKeyboard();
                startSearch(query);
            }
            return true;
        }
        return false;
    }
}
