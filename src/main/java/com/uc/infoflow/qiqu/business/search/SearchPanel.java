/*
 * A search window whose vertical column stacks a query input row, a result view and, for search
 * type 1 only, hot words and history, in that order of addView calls. The constructor builds
 * contentLayout first because every init method adds into it. handleAction receives actions from
 * child views: action 358 removes a history entry, action 359 runs a history query, and action 547
 * runs a hot-word query. Both query actions fill a configured search URL template, load it, show
 * the query in the input, save it to history and report a statistic. Window states 6 and 7 are
 * forwarded to the result view.
 */
package com.uc.infoflow.qiqu.business.search;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.assistant.UcParamUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.ConfigHelper;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.search.history.HistoryItemView;
import com.uc.infoflow.qiqu.business.search.history.SearchHistory;
import com.uc.infoflow.qiqu.business.search.hotword.HotwordManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public final class SearchPanel extends SearchWindow2 {
    private LinearLayout contentLayout;
    private LinearLayout inputRow;
    private int searchType;
    private String sourceId;

    /**
     * The type both selects the input hint and decides whether the type-1-only sections are built;
     * the source is passed to the input view and to every search report.
     */
    public SearchPanel(Context context, int type, String source, ISearchViewCallBack searchViewCallBack, BaseWindowManager baseWindowManager, NotificationWindowManager notificationWindowManager) {
        super(context, searchViewCallBack, type, baseWindowManager, notificationWindowManager);
        this.searchType = type;
        this.sourceId = source;
        this.searchCallBack = searchViewCallBack;
        setFullScreen(false);
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.baseLayer.addView(this.contentLayout, createContentViewParams());
        initSearchBar();
        initWebView();
        initResultView();
        // Hot words are added before history, so they appear above it.
        if (this.searchType == 1) {
            initSubscribeView();
            initHotWords();
            initRecommendView();
            initHistory();
        }
        // Called last so that every child built above picks up the current theme colors.
        onThemeChange();
    }

    @Override
    protected final void initSearchBar() {
        // Creates the row that onThemeChange checks to tell whether the search bar has been built
        // yet.
        this.inputRow = new LinearLayout(getContext());
        this.inputRow.setOrientation(LinearLayout.HORIZONTAL);
        this.searchInput = new SearchInputView(getContext(), this.searchCallBack, this.sourceId);
        this.inputRow.addView(this.searchInput, new LinearLayout.LayoutParams(-1, -2));
        Theme theme = ThemeManager.getInstance().theme;
        // Fixed at the title bar height; gravity 16 centers the row vertically.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) Theme.getDimen(R.dimen.titlebar_height));
        layoutParams.gravity = 16;
        this.contentLayout.addView(this.inputRow, layoutParams);
        // Types other than 1, 2 and 3 keep whatever hint SearchInputView starts with.
        switch (this.searchType) {
            case 1:
                this.searchInput.setHintText(ResTools.getUCString(R.string.subscribe_search_hint));
                return;
            case 2:
                this.searchInput.setHintText(ResTools.getUCString(R.string.wemedia_search_hint));
                return;
            case 3:
                this.searchInput.setHintText(ResTools.getUCString(R.string.infoflow_search_hint_article));
                return;
            default:
                return;
        }
    }

    @Override
    protected final void initResultView() {
        // Adds nothing unless resultView was already created elsewhere; it starts hidden so the
        // other sections show first.
        if (this.resultView != null) {
            this.contentLayout.addView(this.resultView, new LinearLayout.LayoutParams(-1, -1));
            this.resultView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // Until initSearchBar has run, searchInput is not yet set, so child updates are skipped.
        if (this.inputRow != null) {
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
    public final void onBackPressed() {
        // Passes the current query text to the callback, which decides what going back means.
        if (this.searchCallBack != null && this.searchInput != null) {
            this.searchCallBack.onClickBack(this.searchInput.query);
        }
    }

    @Override
    protected final void initHistory() {
        // The history view is added only if wemedia history already has entries when the panel is
        // built, so an empty history takes no space.
        if (this.historyView != null) {
            List wemediaHistory = SearchHistory.getInstance().wemediaHistory;
            if (wemediaHistory != null && wemediaHistory.size() > 0) {
                this.historyView.populate(wemediaHistory);
                this.contentLayout.addView(this.historyView, new LinearLayout.LayoutParams(-1, -1));
            }
        }
    }

    @Override
    protected final void initHotWords() {
        // Same rule as history: the hot-word block is added only when HotwordManager already holds
        // words at construction time.
        if (this.hotWordsView != null) {
            List hotwords = HotwordManager.getInstance().hotwords;
            if (hotwords != null && hotwords.size() > 0) {
                this.hotWordsView.setItems(hotwords);
                this.contentLayout.addView(this.hotWordsView, new LinearLayout.LayoutParams(-1, -2));
            }
        }
    }

    @Override
    protected final void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
        // State 6 forwards to onWindowShown; state 7 forwards to onWindowHidden and also clears
        // the results so a reopened window starts empty.
        switch (state) {
            case (byte) 6:
                this.resultView.onWindowShown();
                return;
            case (byte) 7:
                this.resultView.onWindowHidden();
                this.resultView.clearResult();
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams rets) {
        String wemediaSearch;
        switch (actionId) {
            case 358:
                // The query is read before the view row is removed, and it is reported with code
                // "6".
                int removePosition = ((Integer) args.get(ParamKeys.ITEM_POSITION)).intValue();
                wemediaSearch = SearchHistory.getInstance().getWemediaSearch(removePosition);
                this.historyView.removeItem(removePosition, (HistoryItemView) args.get(ParamKeys.ITEM_VIEW));
                WaStatTracker.getInstance().reportSearch("6", this.sourceId, wemediaSearch);
                break;
            case 359:
                int position = ((Integer) args.get(ParamKeys.ITEM_POSITION)).intValue();
                wemediaSearch = SearchHistory.getInstance().getWemediaSearch(position);
                // An empty history entry does nothing. Otherwise the query is URL-encoded and
                // placed, together with the search type and the mapped search id, into the
                // configured template; for example "a b" is encoded to "a+b".
                if (StringUtils.isNotEmpty(wemediaSearch)) {
                    loadUrl(UcParamUtil.generateUcParamFromUrl(String.format(ConfigHelper.getConfigValue("infoflow_websearch_addr"), new Object[]{encodeQuery(wemediaSearch), Integer.valueOf(this.searchType), Integer.valueOf(SearchIdMapper.getSearchId(this.searchType, this.sourceId))})));
                    this.searchInput.setQuery(wemediaSearch);
                    this.searchInput.hideKeyboard();
                    // Running a history query adds it to history again.
                    SearchHistory.getInstance().addWemediaSearch(wemediaSearch);
                    WaStatTracker.getInstance().reportSearch("5", this.sourceId, wemediaSearch);
                    break;
                }
                break;
            case 547:
                // Acts only when KEY_TEXT holds a String. The rest matches action 359, except that
                // the statistic code is "8".
                if (args.get(ParamKeys.KEY_TEXT) instanceof String) {
                    String hotword = (String) args.get(ParamKeys.KEY_TEXT);
                    loadUrl(UcParamUtil.generateUcParamFromUrl(String.format(ConfigHelper.getConfigValue("infoflow_websearch_addr"), new Object[]{encodeQuery(hotword), Integer.valueOf(this.searchType), Integer.valueOf(SearchIdMapper.getSearchId(this.searchType, this.sourceId))})));
                    this.searchInput.setQuery(hotword);
                    this.searchInput.hideKeyboard();
                    SearchHistory.getInstance().addWemediaSearch(hotword);
                    WaStatTracker.getInstance().reportSearch("8", this.sourceId, hotword);
                    break;
                }
                break;
        }
        return false;
    }

    /**
     * Form-encodes the query as UTF-8; if that encoding is reported unsupported, the raw query is
     * returned unchanged.
     */
    private static String encodeQuery(String query) {
        try {
            return URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return query;
        }
    }
}
