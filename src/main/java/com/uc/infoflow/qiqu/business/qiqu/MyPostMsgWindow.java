/*
 * Window listing the user's own submitted posts, with a list, an empty-state view and a loading
 * view stacked in one content layer. The loading view is visible at first and the other two are
 * hidden. When the window reaches state 1 with no list loaded yet, loadPosts fetches page 1 of the
 * "mpost" endpoint, and action 454 fetches the next page. addPosts appends a page of results and
 * picks which view to show. Actions the window does not handle go to the observer given at
 * construction, and the title bar's submission item forwards action 455 there.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.framework.ui.widget.LoadingView;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.framework.ui.widget.titlebar.TitleBarActionItem;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.qiqu.network.QiquApiClient;

import java.util.ArrayList;

public final class MyPostMsgWindow extends AbstractWindow2 implements IUiObserver {
    private EmptyView emptyView;
    CommentListContainer postMsgListView;
    private LoadingView loadingView;
    private IUiObserver observer;

    /**
     * Page number sent as _page; starts at 1 and grows by one on each load-more request.
     */
    int page = 1;

    public MyPostMsgWindow(Context context, IDefaultWindowCallBacks callBacks, IUiObserver uiObserver) {
        super(context, callBacks);
        this.observer = uiObserver;
        this.postMsgListView = new CommentListContainer(getContext(), this);
        this.contentLayer.addView(this.postMsgListView, createContentViewParams());
        this.postMsgListView.setVisibility(View.GONE);
        setTitle(ResTools.getUCString(R.string.mypostmsg_content));
        this.emptyView = new EmptyView(getContext(), this);
        this.emptyView.setVisibility(View.GONE);
        this.contentLayer.addView(this.emptyView, createContentViewParams());
        this.loadingView = new LoadingView(getContext());
        this.loadingView.setTips(ResTools.getUCString(R.string.load_tips));
        this.loadingView.setButtonTips(ResTools.getUCString(R.string.load_button_tips));
        this.contentLayer.addView(this.loadingView, createContentViewParams());
        ArrayList actionItems = new ArrayList();
        TitleBarActionItem title = new TitleBarActionItem(getContext());
        title.setText(ResTools.getUCString(R.string.qiqu_bottom_tip_submission));
        title.setTextColorName("constant_yellow");
        // The same id is matched in onTitleBarActionItemClick.
        title.actionId = 90026;
        actionItems.add(title);
        ((DefaultTitleBar) this.titleBar).setActionItems(actionItems);
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams results) {
        boolean handled = false;
        switch (actionId) {
            case 454:
                loadPosts(true);
                handled = true;
                break;
            default:
                break;
        }
        // Only 454 is consumed here; every other action, and its result, comes from the observer.
        return handled ? true : this.observer.handleAction(actionId, params, results);
    }

    @Override
    public final void onTitleBarActionItemClick(int itemId) {
        super.onTitleBarActionItemClick(itemId);
        if (90026 == itemId) {
            // 1 when at least one post is already listed, else 0; sent with the contribution
            // statistic.
            int hasPosts = (this.postMsgListView.itemList != null) && (this.postMsgListView.itemList.size() > 0) ? 1 : 0;
            WaStatTracker.getInstance();
            WaStatTracker.reportContribution(hasPosts, 1);
            this.observer.handleAction(455, null, null);
        }
    }

    @Override
    protected final void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
        switch (state) {
            case 1:
                // A null item list means no page has been added yet, so the first load runs once;
                // an empty but non-null list does not trigger a reload.
                if (this.postMsgListView.itemList == null) {
                    loadPosts(false);
                }
                break;
            default:
                break;
        }
    }

    final void loadPosts(boolean forLoadMore) {
        if (forLoadMore) {
            // Example: after the first load page is 1, so the first load-more asks for page 2 and
            // the next for page 3.
            page += 1;
        }
        QiquChannelUtil instance = QiquChannelUtil.getInstance();
        ListLoadObserver callback = new ListLoadObserver(this);
        // Local copy shadows the field; the request uses the value after any increment above.
        int page = this.page;
        String select = "title,tag,imgUrl,content,comment_total,ck_status,ck_msg,list_info,is_hot,media_data,qiqu_index_url,xss_id";

        QiquApiClient client = new QiquApiClient();
        // GET mpost with 10 items per page and only the listed fields; the reply is decoded by the
        // channel utility's tagConverter and delivered to a ListLoadObserver bound to this window.
        RequestBuilder request = client.appendToUrl("mpost")
                .addIntParam("_fetch", 1)
                .addIntParam("_max_age", 1)
                .addIntParam("_page", page)
                .addIntParam("_fetch_incrs", 1)
                .addIntParam("_size", 10)
                .addParam("_select", select);
        request.mMethod = "GET";
        request.mBytesConverter = instance.tagConverter;
        client.build().addObserver(callback);
    }

    public final void addPosts(ArrayList items) {
        if (this.postMsgListView != null) {
            CommentListContainer commentListContainer = postMsgListView;
            // Without an adapter nothing is added, so the list stays as it was and only the view
            // visibility below is updated.
            if (null != commentListContainer.adapter) {
                if (null == commentListContainer.itemList) {
                    commentListContainer.itemList = new ArrayList();
                }
                if (null != items) {
                    commentListContainer.itemList.addAll(items);
                }
                // A null or empty page marks the list as having no more data. Otherwise the list
                // returns to idle and the adapter receives the whole accumulated list, not just
                // this page.
                if ((null != items) && (items.size() > 0)) {
                    commentListContainer.msgListView.setState(MyPostMsgListView.State.IDLE);
                    commentListContainer.adapter.setItems(commentListContainer.itemList);
                } else {
                    commentListContainer.msgListView.setState(MyPostMsgListView.State.NO_MORE_DATA);
                }
            }
            // Shows the empty view when nothing has been collected across all pages so far,
            // otherwise the list; the loading view is hidden in either case.
            if ((this.postMsgListView.itemList == null) || (this.postMsgListView.itemList.size() == 0)) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.postMsgListView.setVisibility(View.GONE);
            } else {
                this.postMsgListView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);
            }
            this.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // Recolors the list, the loading view and each empty-view child that exists, using the
        // current theme resources.
        CommentListContainer commentListContainer = postMsgListView;
        if (commentListContainer.msgListView != null) {
            commentListContainer.msgListView.onThemeChange();
        }
        loadingView.onThemeChange();
        EmptyView emptyView = this.emptyView;
        if (emptyView.tipsText != null) {
            emptyView.tipsText.setTextColor(ResTools.getColor("default_grayblue"));
        }
        if (emptyView.actionButton != null) {
            emptyView.actionButton.setTextColor(ResTools.getColor("default_white"));
            emptyView.actionButton.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(30.0F), ResTools.getColor("constant_yellow")));
        }
        if (emptyView.arrowUpIcon != null) {
            emptyView.arrowUpIcon.setImageDrawable(ResTools.getDrawable("xiaojian_up.png"));
        }
        if (emptyView.arrowNextIcon != null) {
            emptyView.arrowNextIcon.setImageDrawable(ResTools.getDrawable("account_mgnt_next.png"));
        }
    }
}
