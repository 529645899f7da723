/*
 * Shows an author's article section: a title, a content frame that holds a loading view, an empty
 * message or a list of up to two article rows, and a "more" row below. onDataLoaded drives a small
 * state machine over State, handling each FeedNotifyItem according to the current state and moving
 * between original, loading, empty and complete. The loading view, item list and empty message are
 * created lazily into the same frame and switched by visibility. Clicking an article row reports
 * it to the IUiObserver.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.AbstractFeedbackWrapperView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.ChatMessage;
import com.uc.infoflow.qiqu.business.wemedia.bean.MessageBean;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaImageLoader;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.FeedNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.HomepageWindow;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.State;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.DividerItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.TitleWithThumbItem;
import com.uc.infoflow.qiqu.business.wemedia.model.IDataList;
import com.uc.infoflow.qiqu.business.wemedia.window.ParamKeys;

import java.util.ArrayList;
import java.util.List;

final class ArticleSectionView extends LinearLayout implements View.OnClickListener {
    private final WemediaImageLoader imageLoader = new WemediaImageLoader();
    /**
     * Current display state; it starts at STATE_ORIGINAL and is changed by onDataLoaded, directly
     * for loading and otherwise through showEmptyState and showCompleteState.
     */
    State state = State.STATE_ORIGINAL;
    /**
     * Created by getItemContainer; fillItems reads this field directly, so it stays null until
     * showCompleteState has run.
     */
    private LinearLayout itemContainer;
    private IUiObserver observer;
    private String ownerId;
    private FrameLayout contentFrame;
    private TextView titleView;
    private TextView emptyTitleView;
    private HomepageWindow loadingView;
    AbstractFeedbackWrapperView moreView;

    /**
     * Children are added in display order: section title, content frame, then the more row with id
     * 3 and a 44dp height, and 20dp of top padding sits above them all. onThemeChange runs last so
     * the title gets its colour; the empty message does not exist yet and is themed when it is
     * created.
     */
    public ArticleSectionView(Context context, String ownerId, IUiObserver observer) {
        super(context);
        this.observer = observer;
        this.ownerId = ownerId;
        setOrientation(LinearLayout.VERTICAL);
        this.titleView = new TextView(getContext());
        this.titleView.setText(ResTools.getUCString((int) R.string.wemedia_personal_article_title));
        this.titleView.setGravity(19);
        this.titleView.setPadding((int) Utilities.convertDipToPixels(getContext(), 15.0f), 0, 0, 0);
        this.titleView.setTextSize(0, Utilities.convertDipToPixels(getContext(), 15.0f));
        addView(this.titleView, createWrapParams());
        this.contentFrame = new FrameLayout(getContext());
        addView(this.contentFrame, createWrapParams());
        // The more row is built with this section as its owner, and its content is cast to
        // MoreButtonView whenever the more text changes.
        this.moreView = new MoreFeedbackView(this, getContext());
        this.moreView.setId(3);
        addView(this.moreView, new LayoutParams(-1, (int) Utilities.convertDipToPixels(getContext(), 44.0f)));
        setPadding(0, (int) Utilities.convertDipToPixels(getContext(), 20.0f), 0, 0);
        onThemeChange();
    }

    /**
     * From ORIGINAL, LOADING shows the loading view, an error leads to EMPTY and a success goes
     * through handleLoad. From LOADING, an error or success first hides the loading view. EMPTY is
     * left only on a pinned success with at least one article; COMPLETE replaces its rows on a
     * pinned success or drops to EMPTY when none are left. Any other pairing, such as a LOADING
     * notice outside ORIGINAL or an unpinned success, changes nothing.
     */
    public final void onDataLoaded(IDataList data, FeedNotifyItem notifyItem) {
        switch (this.state) {
            case STATE_ORIGINAL:
                switch (notifyItem.state) {
                    case LOADING:
                        // LOADING is entered here directly rather than through a show method, so
                        // the more row keeps whatever text it had.
                        getLoadingView().startLoading();
                        getLoadingView().setVisibility(View.VISIBLE);
                        this.state = State.STATE_LOADING;
                        return;
                    case LOAD_ERROR:
                        showEmptyState();
                        return;
                    case LOAD_SUCCESS:
                        handleLoad(data, notifyItem);
                        return;
                    default:
                        return;
                }
            case STATE_LOADING:
                switch (notifyItem.state) {
                    case LOAD_ERROR:
                        // The loading view shares the content frame with the outcome, so it is
                        // hidden before the outcome is shown.
                        hideLoading();
                        showEmptyState();
                        return;
                    case LOAD_SUCCESS:
                        hideLoading();
                        handleLoad(data, notifyItem);
                        return;
                    default:
                        return;
                }
            case STATE_EMPTY:
                List<MessageBean> items;
                switch (notifyItem.state) {
                    case LOAD_SUCCESS:
                        if (notifyItem.pinned) {
                            items = collectArticles(data);
                            if (!items.isEmpty()) {
                                // The empty view and the list share the frame, so the empty view
                                // is hidden before the list is shown.
                                getEmptyTitleView().setVisibility(View.GONE);
                                showCompleteState();
                                fillItems(items);
                                return;
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case STATE_COMPLETE:
                switch (notifyItem.state) {
                    case LOAD_SUCCESS:
                        if (notifyItem.pinned) {
                            List<MessageBean> items2 = collectArticles(data);
                            if (items2.isEmpty()) {
                                // showEmptyState only makes the empty message visible and leaves
                                // the item container alone, so the list is hidden here first.
                                getItemContainer().setVisibility(View.GONE);
                                showEmptyState();
                                return;
                            }
                            // The state is already COMPLETE, so the container exists and only its
                            // rows are replaced.
                            fillItems(items2);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Gathers, in list order across all of this owner's ChatMessage entries, each bean whose
     * displayType lies in 0..2; beans of types 1, 10000 and 2 yield the first and third. Returns
     * an empty list, not null, when nothing matches or the count is 0.
     */
    private List collectArticles(IDataList data) {
        List<MessageBean> items = new ArrayList();
        int count = data.getCount(this.ownerId);
        for (int i = 0; i < count; i++) {
            List<MessageBean> msgs = ((ChatMessage) data.getItem(i, this.ownerId)).msgs;
            for (MessageBean bean : msgs) {
                if (bean.displayType >= 0 && bean.displayType <= 2) {
                    items.add(bean);
                }
            }
        }
        return items;
    }

    /**
     * Shared success path for ORIGINAL and LOADING: unpinned data is ignored and the state stays
     * as it was, while pinned data leads to EMPTY when no article matches and otherwise to
     * COMPLETE with the rows filled.
     */
    private void handleLoad(IDataList data, FeedNotifyItem notifyItem) {
        List<MessageBean> items;
        if (notifyItem.pinned) {
            items = collectArticles(data);
            if (items.isEmpty()) {
                showEmptyState();
            } else {
                // showCompleteState has to run before fillItems, because it creates the item
                // container that fillItems reads through the field.
                showCompleteState();
                fillItems(items);
            }
        }
    }

    /**
     * Replaces the container's rows with at most the first two articles and a divider between
     * them; five articles give row 0, divider, row 1. Each row carries its bean as tag and its
     * position as id, which onClick reads back.
     */
    private void fillItems(List<MessageBean> items) {
        this.itemContainer.removeAllViews();
        int i = 0;
        for (MessageBean bean : items) {
            if (i >= 2) {
                return;
            }
            if (i > 0) {
                this.itemContainer.addView(new DividerItem(getContext()), createWrapParams());
            }
            LinearLayout linearLayout = this.itemContainer;
            TitleWithThumbItem item = new TitleWithThumbItem(getContext());
            item.setTitle(bean.articleTitle);
            this.imageLoader.display(bean.articlePicUrl, item.imageView, item.getImageWidth());
            item.setClickable(true);
            item.setTag(bean);
            item.setId(i);
            item.setOnClickListener(this);
            linearLayout.addView(item, createWrapParams());
            i++;
        }
    }

    private static LayoutParams createWrapParams() {
        return new LayoutParams(-1, -2);
    }

    /**
     * Full width with a fixed 170dp height; the loading view and the empty message both use it, so
     * they fill the same box in the frame.
     */
    private ViewGroup.LayoutParams createLoadingParams() {
        return new FrameLayout.LayoutParams(-1, (int) Utilities.convertDipToPixels(getContext(), 170.0f));
    }

    /**
     * Sets EMPTY and switches the more row to its error wording; the item container is not hidden
     * here, so a caller leaving COMPLETE hides it first.
     */
    private void showEmptyState() {
        getEmptyTitleView().setVisibility(View.VISIBLE);
        this.state = State.STATE_EMPTY;
        ((MoreButtonView) this.moreView.getContent()).setText(ResTools.getUCString((int) R.string.wemedia_personal_error_article_more));
    }

    /**
     * Sets COMPLETE and restores the normal more text; the empty message is not hidden here, which
     * is why the EMPTY branch hides it before calling.
     */
    private void showCompleteState() {
        getItemContainer().setVisibility(View.VISIBLE);
        this.state = State.STATE_COMPLETE;
        ((MoreButtonView) this.moreView.getContent()).setText(ResTools.getUCString((int) R.string.wemedia_article_more));
    }

    private void hideLoading() {
        getLoadingView().setVisibility(View.GONE);
        getLoadingView().stopLoading();
    }

    /**
     * Each lazy getter creates its view on first use, adds it to the content frame and returns
     * that same view on later calls.
     */
    private HomepageWindow getLoadingView() {
        if (this.loadingView == null) {
            this.loadingView = new HomepageWindow(getContext());
            this.contentFrame.addView(this.loadingView, createLoadingParams());
        }
        return this.loadingView;
    }

    private View getItemContainer() {
        if (this.itemContainer == null) {
            this.itemContainer = new LinearLayout(getContext());
            this.itemContainer.setOrientation(LinearLayout.VERTICAL);
            this.contentFrame.addView(this.itemContainer, -1, -2);
        }
        return this.itemContainer;
    }

    /**
     * The message is 17dp centred text in a 170dp box and is themed as soon as it is created,
     * because onThemeChange skips it while the field is null.
     */
    private TextView getEmptyTitleView() {
        if (this.emptyTitleView == null) {
            this.emptyTitleView = new TextView(getContext());
            float textSize = Utilities.convertDipToPixels(getContext(), 17.0f);
            this.emptyTitleView.setText(ResTools.getUCString((int) R.string.wemedia_personal_article_empty_title));
            this.emptyTitleView.setGravity(Gravity.CENTER);
            this.emptyTitleView.setTextSize(0, textSize);
            this.contentFrame.addView(this.emptyTitleView, createLoadingParams());
            applyEmptyTitleTheme();
        }
        return this.emptyTitleView;
    }

    private void applyEmptyTitleTheme() {
        this.emptyTitleView.setTextColor(ResTools.getColor("default_gray50"));
        this.emptyTitleView.setBackgroundColor(ResTools.getColor("default_white"));
    }

    /**
     * Recolours only the views that already exist; lazily created views get their colours when
     * they are made.
     */
    public final void onThemeChange() {
        if (this.emptyTitleView != null) {
            applyEmptyTitleTheme();
        }
        if (this.moreView != null) {
            this.moreView.getContent();
        }
        if (this.titleView != null) {
            this.titleView.setTextColor(ResTools.getColor("default_gray50"));
        }
    }

    @Override
    public final void onClick(View v) {
        // Only article rows are handled, since they are the views that carry a MessageBean tag.
        // Action 14 is sent with the article URL, the row's position (0 or 1) and the fixed value
        // 75, and the params object is recycled once handleAction returns.
        if ((v instanceof TitleWithThumbItem)) {
            MessageBean bean = (MessageBean) v.getTag();
            ActionParams param = ActionParams.obtain();
            param.put(ParamKeys.MESSAGE_ID_7, bean.articleUrl);
            param.put(ParamKeys.MESSAGE_ID_8, v.getId());
            param.put(ParamKeys.MESSAGE_ID_22, Integer.valueOf(75));
            this.observer.handleAction(14, param, null);
            param.recycle();
        }
    }
}
