/*
 * Shows the article menu panel for one article and runs the item the user picks: a share platform,
 * the favourite toggle, the dislike popup or the danmaku switch. showMenu must run first, because
 * it stores itemData and sourceType, which the click listener, toggleFavorite and the callback
 * classes read later. It pauses the media player and records in resumeOnHide whether the player
 * was in state 1, so that PanelListener or ShareImageListener can act on it. Favouriting with no
 * account opens login and sets waitingForLogin, and notify retries the toggle when the account
 * status changes.
 */
package com.uc.infoflow.qiqu.business.media;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractPanel;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.PanelManager;
import com.uc.framework.core.INotify;
import com.uc.framework.core.MsgDispatcher;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteItem;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.share.SharePlatformList;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;
import com.uc.infoflow.qiqu.channel.controller.ChannelMessageFactory;
import com.uc.infoflow.qiqu.channel.controller.dislike.AbsDislikeHandler;
import com.uc.infoflow.qiqu.channel.controller.dislike.DislikeHandlerFactory;
import com.uc.infoflow.qiqu.channel.widget.base.LoadingDialog;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleItem;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewItem;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizCustomManager2;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowMenuView;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemFactory;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemTag;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuPanel;
import com.uc.model.DeviceStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ArticleMenuController implements INotify {
    /**
     * Receives the action ids sent after a favourite change and after the danmaku switch is turned
     * off, and is handed to the dislike popup as its observer.
     */
    IUiObserver uiObserver;
    private Context mContext;
    private PanelManager panelManager;
    private MsgDispatcher msgDispatcher;
    /**
     * Article from the most recent showMenu, and null until the first call; callbacks that finish
     * later read whatever it holds then.
     */
    ArticleViewItem itemData;
    /**
     * Set by a click on any tagged item and cleared each time the menu is shown; while it is true,
     * PanelListener leaves playback paused when the panel hides.
     */
    boolean menuItemClicked;
    /**
     * True when showMenu found the player in state 1 before pausing it; PanelListener or
     * ShareImageListener clears it when acting on it, so it is acted on once per show.
     */
    boolean resumeOnHide;

    /**
     * Only while this is true does an account status change retry the favourite toggle, and the
     * retry clears it once an account exists.
     */
    private boolean waitingForLogin = false;
    private SharePlatformList sharePlatformManager;
    /**
     * Only one dislike popup is kept; showMenu and each new dislike click dismiss the previous
     * popup before replacing it.
     */
    AbsDislikeHandler dislikeHandler;
    /**
     * Replaced on every share click after the old dialog is dismissed; ShareImageListener shows it
     * while the share image loads and dismisses it when loading ends.
     */
    LoadingDialog shareLoadingDialog;
    /**
     * A value of 1 builds share, favourite and optional dislike items, and any other value builds
     * share, favourite and optional danmaku items; it also picks the favourite type and the
     * callbacks' action ids.
     */
    int sourceType;

    /**
     * Registers for account status changes so that notify can complete a favourite that was
     * waiting for login.
     */
    public ArticleMenuController(Context context, IUiObserver uiObserver, MsgDispatcher msgDispatcher, PanelManager panelManager) {
        mContext = context;
        sharePlatformManager = new SharePlatformList();
        this.panelManager = panelManager;
        this.msgDispatcher = msgDispatcher;
        this.uiObserver = uiObserver;
        NotificationCenter.getInstance().register(this, NotificationIds.ACCOUNT_STATUS_CHANGED);
    }

    /**
     * Does nothing when param is null or its article is not an Article; otherwise it stores the
     * item, pauses playback, fills panel 202 for the chosen variant and shows it.
     */
    public final void showMenu(ActionParams param, int sourceType) {
        if (param != null) {
            ArticleViewItem data = null;
            if (param != null) {
                data = new ArticleViewItem();
                data.fillFromParams(param);
            }
            if (data != null && (data.article instanceof Article)) {
                this.sourceType = sourceType;
                // HIDE_DISLIKE defaults to false, so the dislike item appears unless the caller
                // sets it; only the sourceType 1 menu reads it.
                boolean boolean1 = (Boolean)param.get(ParamKeys.HIDE_DISLIKE, Boolean.valueOf(false));
                if (dislikeHandler != null) {
                    dislikeHandler.dismiss();
                }
                dislikeHandler = null;
                resumeOnHide = false;
                // The state is read before pausing, so later only playback that this menu
                // interrupted is resumed.
                if (MediaPlayerManager.getInstance().getVideoState() == 1) {
                    resumeOnHide = true;
                }
                MediaPlayerManager.getInstance().pausePlayback();
                itemData = data;
                // 202 is the id of the article menu panel
                AbstractPanel panel = panelManager.getCachedPanel(202);
                if (panel == null) {
                    panel = panelManager.getOrCreatePanel(202);
                }
                panel.setPanelListener(new PanelListener(this));
                if (panel != null && (panel instanceof MenuPanel)) {
                    MenuPanel mPanel = (MenuPanel)panel;
                    mPanel.resetMenu();
                    mPanel.setItemClickListener(new MenuItemClickListener());
                    if (this.sourceType == 1) {
                        Article article = (Article) data.article;
                        if (mPanel != null && article != null) {
                            ArrayList defaultMenuItem = MenuItemFactory.getShareMenuItems();
                            FavoriteModel.getInstance();
                            // The favourite icon shows the stored state: the yellow selected icon
                            // when the article id is already a favourite, and the grey-blue one
                            // otherwise.
                            boolean isFavorited = FavoriteModel.isFavoriteId(article.getId());
                            MenuItemTag favoriteTag = new MenuItemTag();
                            ArrayList customMenuItem = new ArrayList();

                            favoriteTag.label = "favo";
                            if (isFavorited) {
                                favoriteTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_collect_select.png", "constant_yellow");
                            } else {
                                favoriteTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_collect.png", "default_grayblue");
                            }
                            customMenuItem.add(favoriteTag);
                            // These labels must match the ones tested in MenuItemClickListener,
                            // such as "nointereset"; a label with no match only hides the panel
                            // when clicked.
                            if (!boolean1) {
                                MenuItemTag menuItemTag = new MenuItemTag();
                                menuItemTag.label = "nointereset";
                                menuItemTag.icon = ResTools.getXxhdpiDrawable("dislike.png", "default_grayblue");
                                customMenuItem.add(menuItemTag);
                            }
                            mPanel.setMenuItems(defaultMenuItem, customMenuItem);
                        }
                    } else {
                        String id;
                        Article article = (Article) data.article;
                        if (mPanel != null) {
                            if (article != null) {
                                id = article.getId();
                            } else {
                                id ="";
                            }
                            BizCustomConfig config = new BizCustomConfig();
                            config.expired = false;
                            config.key = "iflow_site";
                            BizCustomManager2.getInstance().applyConfig(config, "iflow_site");
                            ArrayList defaultMenuItem = MenuItemFactory.getShareMenuItems();
                            FavoriteModel.getInstance();
                            boolean isFavorited = FavoriteModel.isFavoriteId(id);
                            ArrayList customMenuItem = new ArrayList();

                            MenuItemTag favoriteTag = new MenuItemTag();
                            favoriteTag.label = "favo";
                            if (isFavorited) {
                                favoriteTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_collect_select.png", "constant_yellow");
                            } else {
                                favoriteTag.icon = ResTools.getXxhdpiDrawable("infoflow_menu_collect.png", "default_grayblue");
                            }
                            customMenuItem.add(favoriteTag);
                            MenuItemTag menuItemTag1 = new MenuItemTag();
                            menuItemTag1.label = "gif_danmu";
                            boolean danmu = DeviceStore.getBoolean("E281D1972AFB8A1617E0704885BAE79F", true);
                            if (danmu) {
                                menuItemTag1.icon = ResTools.getDrawable("danmaku_on.png");
                            } else {
                                menuItemTag1.icon = ResTools.getDrawable("danmaku_off.png");
                            }
                            String danmuOn = UcParamService.getInstance().getUcParam("enable_danmaku");
                            // The danmaku item is added only when the enable_danmaku param is
                            // exactly "1"; any other value, or none, leaves only the share and
                            // favourite items.
                            if (StringUtils.equals(danmuOn, "1")) {
                                customMenuItem.add(menuItemTag1);
                            }
                            mPanel.setMenuItems(defaultMenuItem, customMenuItem);
                        }
                    }

                    // menuItemClicked is reset after showing, so a click from an earlier show
                    // cannot stop this show from resuming playback.
                    panelManager.showPanel(202);
                    mPanel.setHolderBackgroundColor(ResTools.getColor("default_50_black"));
                    menuItemClicked = false;
                }
            }
        }
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.ACCOUNT_STATUS_CHANGED) {
            Bundle bundle = (Bundle) notificationEvent.extObj;
            if (bundle != null) {
                int status = bundle.getInt("status");
                if (waitingForLogin && (status == 101 || status == 105)) {
                    toggleFavorite();
                }
            }
        }
    }

    /**
     * Runs the clicked item's action by its tag label, compared case-insensitively: share labels
     * map to platform ids, then "favo", "nointereset" and "gif_danmu" are checked. The panel is
     * hidden after every click, even one on a view with no MenuItemTag.
     */
    final class MenuItemClickListener implements InfoFlowMenuView.OnMenuItemOnclickListener {
        final ArticleMenuController controller = ArticleMenuController.this;

        private MenuItemClickListener() {
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onMenuItemOnclick(View view) {
            if(view.getTag() != null && view.getTag() instanceof MenuItemTag){
                menuItemClicked = true;
                MenuItemTag tag = (MenuItemTag)view.getTag();
                ShareItem shareItem = null;
                // The platform list is rebuilt on each click and searched by exact id; for
                // example, the label "wechat_share" selects the item whose id is "WechatFriends".
                ArrayList arrayList = sharePlatformManager.buildPlatformList();
                if ("qq_share".equalsIgnoreCase(tag.label)) {
                    shareItem = findPlatform(arrayList, "QQ");
                } else if ("weibo_share".equalsIgnoreCase(tag.label)) {
                    shareItem = findPlatform(arrayList, "SinaWeibo");
                } else if ("qzone_share".equalsIgnoreCase(tag.label)) {
                    shareItem = findPlatform(arrayList, "Qzone");
                } else if ("wechat_share".equalsIgnoreCase(tag.label)) {
                    shareItem = findPlatform(arrayList, "WechatFriends");
                } else if ("wechatlines_share".equalsIgnoreCase(tag.label)) {
                    shareItem = findPlatform(arrayList, "WechatTimeline");
                } else if ("more".equalsIgnoreCase(tag.label)) {
                    shareItem = findPlatform(arrayList, "more_share_platform");
                } else if ("dingding_share".equalsIgnoreCase(tag.label)) {
                    shareItem = findPlatform(arrayList, "DingDing");
                }
                // shareItem stays null for labels that are not share labels, or when the platform
                // is missing from the list, and then no share starts.
                if (shareItem != null) {
                    if (shareLoadingDialog != null) {
                        shareLoadingDialog.dismiss();
                    }
                    shareLoadingDialog = new LoadingDialog(AppContextHolder.getContext());
                    if (itemData != null) {
                        // The share image is the article's first image, as the favourite keeps it.
                        ArticleLink imageLink = itemData.article instanceof Article ? Article.getFirstImage(((Article) itemData.article).getInfo()) : null;
                        String str = imageLink == null ? null : imageLink.url;
                        // With an image URL, the share waits for ShareImageHelper, whose listener
                        // shares and dismisses the dialog; without one, it shares at once with an
                        // empty path and the dialog is never shown.
                        if (!TextUtils.isEmpty(str)) {
                            ShareImageHelper.getInstance().loadImage(str, new ShareImageListener(this, shareItem));
                        } else {
                            shareToPlatform(itemData.title, itemData.url, "", shareItem);
                            if (shareLoadingDialog != null) {
                                shareLoadingDialog.dismiss();
                            }
                        }
                    }
                }

                if("favo".equalsIgnoreCase(tag.label)) {
                    toggleFavorite();
                } else if ("nointereset".equalsIgnoreCase(tag.label)) {
                    // The dislike popup anchors to the VIEW value in the params rebuilt from
                    // itemData, so nothing opens when the item has no view.
                    if (itemData.view != null) {
                        ActionParams readActionParams = ArticleViewItem.toParams(itemData);
                        if (readActionParams != null){
                            View contentView = (View) readActionParams.get(ParamKeys.VIEW);
                            if (contentView != null) {
                                // The old popup's listener is removed before it is dismissed, so
                                // its dismissal does not reach this controller after the new
                                // handler is assigned.
                                if (dislikeHandler != null) {
                                    dislikeHandler.setListener(null);
                                    dislikeHandler.dismiss();
                                }
                                AbsDislikeHandler.DislikeConfig dislikeParams = new AbsDislikeHandler.DislikeConfig(mContext);
                                dislikeParams.observer = uiObserver;
                                dislikeParams.anchorView = contentView;
                                dislikeParams.cardInfo = ArticleItem.fromParams(readActionParams);
                                dislikeParams.mType = 3;
                                dislikeParams.sourceType = 5;
                                dislikeHandler = DislikeHandlerFactory.create(dislikeParams);
                                dislikeHandler.setListener(new DislikeDismissListener(ArticleMenuController.this));
                                dislikeHandler.show();
                            }
                        }
                        readActionParams.recycle();
                    }
                } else if ("gif_danmu".equalsIgnoreCase(tag.label)) {
                    // on holds the old value and defaults to true. When it was on, the flag
                    // becomes false, the close tip shows, 0 is reported and action 551 goes to
                    // uiObserver; when it was off, the flag becomes true, the open tip shows and 1
                    // is reported.
                    boolean on = DeviceStore.getBoolean("E281D1972AFB8A1617E0704885BAE79F", true);
                    DeviceStore.setBoolean("E281D1972AFB8A1617E0704885BAE79F", !on);
                    ToastManager.getInstance().showText(ResTools.getUCString(on ? R.string.close_gif_danmu_tips : R.string.open_gif_danmu_tips), 0);
                    //埋点
                    WaStatTracker.getInstance().reportDanmakuSwitch(on ? 0 : 1);
                    if (on && uiObserver != null) {
                        uiObserver.handleAction(551, null, null);
                    }
                }
            }
            panelManager.hideCachedPanel(202);
        }
    }

    /**
     * Builds a ShareIntent from the title, URL and image path, targets it at shareItem.id, stores
     * it on the item and sends MSG_SHARE_TO_PLATFORM with no delay; a null shareItem is ignored.
     */
    final void shareToPlatform(String title, String url, String path, ShareItem shareItem) {
        if(shareItem!=null) {
            ShareIntent shareIntent = ChannelMessageFactory.buildShareData(title, url, path);
            shareIntent.target = shareItem.id;
            shareItem.intent = shareIntent.toIntent();
            Message message = Message.obtain();
            message.what = MessageIds.MSG_SHARE_TO_PLATFORM;
            message.obj = shareItem;
            msgDispatcher.sendMessage(message, 0L);
        }
    }

    /**
     * Returns false only when it opened the login window, and true when it did nothing for a
     * missing, non-Article or empty-id item. With an account, it removes an existing favourite or
     * saves a new one, and the result arrives later in FavoriteDeleteCallback or
     * FavoriteAddCallback.
     */
    private boolean toggleFavorite() {
        boolean result = true;
        if (itemData != null && itemData.article instanceof Article && !TextUtils.isEmpty(itemData.article.getId())) {
            if (!AccountManager2.getInstance().hasAccount()) {
                MediaPlayerManager.getInstance().pausePlayback();
                WaStatTracker.getInstance().reportLoginAppear(1);
                StatReporter.LoginStatHolder.getInstance().mFrom = 1;
                MessageDispatcher.getInstance().sendEmptyMessage(MessageIds.MSG_OPEN_LOGIN_WINDOW);
                waitingForLogin = true;
                result = false;
            } else {
                waitingForLogin = false;
                Article article = (Article)itemData.article;
                FavoriteModel.getInstance();
                boolean isFavorited = FavoriteModel.isFavoriteId(article.getId());
                if (shareLoadingDialog != null) {
                    shareLoadingDialog.dismiss();
                }
                if (isFavorited) {
                    FavoriteModel.getInstance().queryFavorite(article.getId(), new FavoriteDeleteCallback(ArticleMenuController.this));
                } else {
                    // The second argument is 2 for the sourceType 1 menu and 1 for every other
                    // variant.
                    FavoriteItem item = FavoriteItem.create(1, sourceType == 1 ? 2 : 1, article.getUrl(), article.getSecondaryInfo().title, article.getInfo().sourceName, article.getInfo().extraText, article.getInfo().summary);
                    item.setOrder(article.getInfo().order);
                    ArticleLink link = Article.getFirstImage(article.getInfo());
                    // The summary field carries the first image's URL, or an empty string when the
                    // article has none.
                    item.setSummary(link == null?"":link.url);
                    item.setArticleId(article.getId());
                    FavoriteModel.getInstance().saveFavorite(item, new FavoriteAddCallback(ArticleMenuController.this));
                }
            }
        }
        return result;
    }

    /** Called when the dislike popup has been dismissed: the controller forgets its handler. */
    static void clearDislikeHandler(ArticleMenuController controller) {
        controller.dislikeHandler = null;
    }

    /**
     * Linear search that returns the first ShareItem whose id equals str exactly; it returns null
     * for a null list, an empty str or no match, and casts each element to ShareItem.
     */
    static ShareItem findPlatform(List list, String str) {
        if (list == null || TextUtils.isEmpty(str)) {
            return null;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ShareItem shareItem = (ShareItem) it.next();
            if (str.equals(shareItem.id)) {
                return shareItem;
            }
        }
        return null;
    }
}
