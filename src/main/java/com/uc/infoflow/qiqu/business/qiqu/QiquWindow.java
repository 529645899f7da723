/*
 * Controller for the qiqu floating channel list. It lazily builds one FloatingView and keeps it
 * themed through THEME_CHANGED notifications. It answers UI actions that scroll to and highlight
 * the pending article, show a hint over it, report statistics and show a context menu. Menu
 * entries come from the qiqu_bottom_tip config and are opened through action 449 on the outer
 * observer. handleAction consumes the ids it handles and returns true; every other id, plus 43, is
 * forwarded to the observer given at construction.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.business.ConfigHelper;
import com.uc.framework.AbstractWindow;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.contextmenu.ContextMenuAdapter;
import com.uc.framework.ui.widget.contextmenu.IContextMenuListener;
import com.uc.framework.ui.widget.contextmenu.MenuItemData;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.qiqu.model.ChannelMenu;
import com.uc.infoflow.qiqu.business.qiqu.model.ChannelParser;
import com.uc.infoflow.qiqu.business.qiqu.model.MenuParser;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class QiquWindow extends BaseController implements IContextMenuListener, IUiObserver {

    private Context mContext;
    /**
     * Created lazily by getPostMsgListView or replaced through action 533; most actions do nothing
     * while it is null.
     */
    public FloatingView postMsgListView;
    /**
     * Outer observer that receives every action not consumed here and the 449 menu-open requests.
     */
    private IUiObserver observer;
    /**
     * Only ever assigned a non-empty list, so when it is non-null its last index is valid.
     */
    private List menuItems;

    public QiquWindow(Context context, ControllerContext eventHandler, IUiObserver observer) {
        super(eventHandler);
        mContext = context;
        this.observer = observer;
        // Registration lets notify re-theme the list view once it exists.
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    /**
     * Sends the channel event with false, requests fresh channel data, then scrolls the channel
     * view to the top; it is a no-op before the list view is created.
     */
    public final void refreshPostMsgList() {
        if (postMsgListView != null) {
            FloatingView listview = postMsgListView;
            listview.sendChannelEvent(false);
            listview.requestChannelData();
            listview.channelView.scrollToTop();
        }
    }

    /**
     * Builds the view with the special channels on the first call and loads the menu items then;
     * later calls return the same instance.
     */
    public final FloatingView getPostMsgListView() {
        if (postMsgListView == null) {
            List channelList = ChannelParser.getSpecialChannels();
            postMsgListView = new FloatingView(mContext, this, channelList);
            loadContextMenuItems();
        }
        return postMsgListView;
    }
    
    /**
     * Slides the qiqu list in over the feed, creating it on first use; the feed attaches it to the
     * window's content layer (InfoFlowUiManager.attachFloatingView).
     */
    public final void showQiquTab() {
        getPostMsgListView().slideMenu(true);
    }

    @Override
    public final void notify(NotificationEvent e) {
        if (e.id == NotificationIds.THEME_CHANGED && postMsgListView != null)
            postMsgListView.onThemeChange();
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams result) {
        // Starts as handled; the default case and case 43 reset it so the action reaches the
        // observer.
        byte handled = 1;
        switch (actionId) {

        default:
            handled = 0;
            break;

        case 43:
            // Not consumed here: the action is also passed on to the observer
            handled = 0;
            if (postMsgListView != null)
            {
                FloatingView listview = postMsgListView;
                if (listview.pendingArticle != null)
                {
                    // Highlights the pending article when its top offset is negative or its bottom
                    // offset exceeds 200 dp in pixels; e.g. a top of 10 with a bottom under 200 dp
                    // leaves it alone, while a top of -5 always highlights.
                    int cardTop = listview.getArticleTopOffset(listview.pendingArticle);
                    if (cardTop < 0 || listview.getArticleBottomOffset(listview.pendingArticle) > ResTools.dpToPxI(200F))
                    {
                        listview.highlightPendingArticle();
                    }
                }
            }
            break;

        case 445:
            if (postMsgListView != null)
            {
                FloatingView listview = postMsgListView;
                // Highlights only when the pending article's top offset is below zero.
                if (listview.pendingArticle != null && listview.getArticleTopOffset(listview.pendingArticle) < 0)
                {
                    listview.highlightPendingArticle();
                }
            }
            break;

        case 446:
            if (postMsgListView != null)
            {
                FloatingView listview = postMsgListView;
                // The threshold is negative here: it highlights once the bottom offset is below
                // minus 200 dp converted to pixels.
                if (listview.pendingArticle != null && listview.getArticleBottomOffset(listview.pendingArticle) < -ResTools.dpToPxI(200F))
                {
                    listview.highlightPendingArticle();
                }
            }
            break;

        case 466:
            // Requires an Article in DATA whose id equals the current channel id; otherwise the
            // action is consumed with no effect.
            if (params != null && (params.get(ParamKeys.DATA) instanceof Article))
            {
                Article article = (Article)params.get(ParamKeys.DATA);
                if (postMsgListView != null && article != null && article.id == postMsgListView.getCurrentChannelId())
                {
                    int valueKey = ParamKeys.VALUE;
                    int collapsedHeight;
                    if (postMsgListView == null)
                    {
                        collapsedHeight = 0;
                    } else
                    {
                        FloatingView listview = postMsgListView;
                        // Remembers the article so that later actions 43, 445, 446, 467 and 468
                        // can highlight it.
                        listview.pendingArticle = article;
                        collapsedHeight = listview.getArticleOffset(article, 0, 0);
                    }
                    // Writes the offset from getArticleOffset(article, 0, 0) into the caller's
                    // result under VALUE.
                    result.put(valueKey, Integer.valueOf(collapsedHeight));
                    FloatingView listview = postMsgListView;
                    // Builds a fresh hint when none exists or the old one is no longer inside a
                    // ViewGroup; otherwise the existing hint is made visible and faded in again.
                    if (listview.hintView == null || !(listview.hintView.getParent() instanceof ViewGroup))
                    {
                        listview.hintView = new TextView(listview.getContext());
                        listview.hintView.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(18F), ResTools.getColor("constant_black75")));
                        listview.hintView.setText(ResTools.getUCString(R.string.qiqu_img_fold));
                        listview.hintView.setGravity(17);
                        // Without a content container the hint is created but never attached, so
                        // the next call builds another one.
                        if (listview.contentContainer != null)
                        {
                            // The hint is 100 x 36 dp, sits 68 dp above the container bottom, and
                            // fades from alpha 0 to 1 over 500 ms.
                            android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(ResTools.dpToPxI(100F), ResTools.dpToPxI(36F));
                            layoutparams.gravity = 81;
                            layoutparams.bottomMargin = ResTools.dpToPxI(68F);
                            listview.contentContainer.addView(listview.hintView, layoutparams);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(listview.hintView, "alpha", new float[] {
                                0.0F, 1.0F
                            });
                            animator.setDuration(500L);
                            animator.start();
                        }
                        listview.hintView.setOnClickListener(new ActionClickListener(listview));
                    } else
                    {
                        listview.hintView.setVisibility(0);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(listview.hintView, "alpha", new float[] {
                            0.0F, 1.0F
                        });
                        animator.setDuration(500L);
                        animator.start();
                    }
                    // Reports the statistic with argument 0; action 474 reports the same statistic
                    // with 1.
                    WaStatTracker.getInstance();
                    WaStatTracker.reportQiquCollapse(0);
                }
            }
            break;

        case 467:
            // All four params must be present with these exact types (Integer, Long, Integer,
            // Integer); otherwise the action is ignored but still reported as handled.
            if (params != null && (params.get(ParamKeys.POSITION) instanceof Integer) && (params.get(ParamKeys.CHANNEL_ID) instanceof Long) && (params.get(ParamKeys.VALUE) instanceof Integer) && (params.get(ParamKeys.DURATION) instanceof Integer))
            {
                int position = ((Integer)params.get(ParamKeys.POSITION)).intValue();
                long channelId = ((Long)params.get(ParamKeys.CHANNEL_ID)).longValue();
                int offset = ((Integer)params.get(ParamKeys.VALUE)).intValue();
                int duration = ((Integer)params.get(ParamKeys.DURATION)).intValue();
                if (postMsgListView != null && channelId == postMsgListView.getCurrentChannelId() && postMsgListView != null)
                {
                    FloatingView listview = postMsgListView;
                    ListView listView = listview.getCurrentListView();
                    if (listView != null)
                    {
                        // A positive duration scrolls smoothly; zero or a negative duration jumps
                        // at once and highlights immediately, e.g. duration 0 with offset 40
                        // places the adjusted row 40 px from the top.
                        if (duration > 0)
                            listView.smoothScrollToPositionFromTop(listview.getHeaderAdjustedPosition(position), offset, duration);
                        else
                        {
                            listView.setSelectionFromTop(listview.getHeaderAdjustedPosition(position), offset);
                            listview.highlightPendingArticle();
                        }
                    }
                }
            }
            break;

        case 468:
            if (params != null && (params.get(ParamKeys.DATA) instanceof Article) && (params.get(ParamKeys.POSITION) instanceof Integer) && (params.get(ParamKeys.VALUE) instanceof Integer))
            {
                Article article = (Article)params.get(ParamKeys.DATA);
                int position = ((Integer)params.get(ParamKeys.POSITION)).intValue();
                int offset = ((Integer)params.get(ParamKeys.VALUE)).intValue();
                if (postMsgListView != null && article != null && article.id == postMsgListView.getCurrentChannelId())
                {
                    FloatingView listview = postMsgListView;
                    // Acts only when the article matches the pending one by its id string.
                    if (article != null && listview.pendingArticle != null && StringUtils.equals(article.getId(), listview.pendingArticle.getId()))
                    {
                        View view = listview.getCurrentTabView();
                        if (view instanceof InfoFlowChannelContentTab)
                        {
                            ListView listView = (ListView) (((InfoFlowChannelContentTab)view).getListView());
                            // Uses position + 1 directly instead of getHeaderAdjustedPosition;
                            // e.g. position 4 selects row 5.
                            int listPosition = position + 1;
                            listView.setSelectionFromTop(listPosition, offset);
                        }
                        // Highlights even when the current tab is not an InfoFlowChannelContentTab
                        // and no scroll happened.
                        listview.highlightPendingArticle();
                    }
                }
            }
            break;

        case 474:
            WaStatTracker.getInstance();
            WaStatTracker.reportQiquCollapse(1);
            break;

        case 513:
            // A missing channel id defaults to -1 and so yields false; only 10197 yields true, and
            // the answer goes back in params, not result.
            long channelId = ((Long)params.get(ParamKeys.CHANNEL_ID, Long.valueOf(-1L))).longValue();
            int resultKey = ParamKeys.RESULT;
            boolean flag;
            if (channelId == 10197L)
                flag = true;
            else
                flag = false;
            params.put(resultKey, Boolean.valueOf(flag));
            break;

        case 530:
            // Rebuilds the shared context menu each time. Each item gets its list index as its id
            // so that onContextMenuItemClick can map a click back. Null entries are skipped
            // without shifting the ids of later items.
            if (menuItems != null)
            {
                ContextMenuAdapter contextMenuInfo = AbstractWindow.getContextMenuManager().getContextMenuInfo();
                contextMenuInfo.clear();
                for (int i = 0; i < menuItems.size(); i++)
                {
                    if (menuItems.get(i) != null)
                        contextMenuInfo.addItem(((ChannelMenu.MenuItem)menuItems.get(i)).mText, i);
                }

                // This controller is passed as the listener, so item clicks arrive in
                // onContextMenuItemClick.
                AbstractWindow.getContextMenuManager().showContextMenu(this);
            }
            break;

        case 533:
            // Adopts a floating view passed in DATA, then reloads the menu items whether or not
            // one was passed.
            if (params != null && (params.get(ParamKeys.DATA) instanceof FloatingView))
            {
                FloatingView view = (FloatingView)params.get(ParamKeys.DATA);
                postMsgListView = view;
            }
            loadContextMenuItems();
            break;

        case 534:
            // Opens the last menu item through action 449 with its URL, item id and title;
            // menuItems is never empty when set, so size() - 1 is a valid index.
            if (menuItems != null && (menuItems.get(menuItems.size() - 1) != null))
            {
                ChannelMenu.MenuItem menuitem = (ChannelMenu.MenuItem)menuItems.get(menuItems.size() - 1);
                ActionParams actionParams = ActionParams.obtain();
                actionParams.put(ParamKeys.URL, menuitem.mUrl);
                actionParams.put(ParamKeys.ITEM_ID, menuitem.id);
                actionParams.put(ParamKeys.TITLE, menuitem.mText);
                observer.handleAction(449, actionParams, null);
                // The pooled params are recycled once the observer call returns.
                actionParams.recycle();
            }
            break;
        }
        // Unconsumed actions are forwarded and the observer's answer is returned; consumed actions
        // return true.
        if (handled == 0)
            return observer.handleAction(actionId, params, result);
        else
            return true;
    }

    @Override
    public final void onContextMenuShow() {
    }

    @Override
    public final void onContextMenuHide() {
    }

    /**
     * Parses the qiqu_bottom_tip config as a JSON array. Only a non-empty item list replaces
     * menuItems, so an empty menu keeps the previous list. Parse errors are passed to
     * processSilentException and change nothing.
     */
    private void loadContextMenuItems() {
        try {
            ChannelMenu menu = MenuParser.parseMenuItems(new JSONArray(ConfigHelper.getConfigValue("qiqu_bottom_tip")));
            if (menu.items != null && menu.items.size() > 0) {
                List menuItemList = menu.items;
                if (menuItemList != null && !menuItemList.isEmpty())
                {
                    menuItems = menuItemList;
                }
            }
        } catch (JSONException e) {
            ExceptionHandler.processSilentException(e);
        }
    }

    @Override
    public final void onContextMenuItemClick(final MenuItemData item, Object data) {
        // Matches the clicked item's id against list indices, as assigned by action 530, and sends
        // the same 449 request as action 534 for that entry.
        for (int i = 0; i < menuItems.size(); i++) {
            if (item.mId == i && menuItems.get(i) != null) {
                ChannelMenu.MenuItem menuItem = (ChannelMenu.MenuItem) menuItems.get(i);
                ActionParams actionParams = ActionParams.obtain();
                actionParams.put(ParamKeys.URL, menuItem.mUrl);
                actionParams.put(ParamKeys.ITEM_ID, menuItem.id);
                actionParams.put(ParamKeys.TITLE, menuItem.mText);
                observer.handleAction(449, actionParams, null);
                actionParams.recycle();
            }
        }
    }
}
