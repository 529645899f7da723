/*
 * Routes requests to open a we-media account's pages and its private message panel, and answers UI
 * actions sent by the windows it spawns. openConversation picks the target page from the cached
 * profile: followed or default accounts go to the article list and others to personal info; with
 * no profile yet, the info's authType decides and a load is started. The child controllers and the
 * private message page are built lazily with this controller as their observer, so their actions
 * come back through handleAction. handleAction forwards whatever it leaves unhandled to its own
 * observer. pendingUid and pendingSource park a private message request while the user has no
 * account.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.action;

import android.content.Context;
import android.view.View;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.PanelManager;
import com.uc.framework.database.ColumnDef;
import com.uc.framework.ui.dialog.DialogManager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.wemedia.bean.ChatMessage;
import com.uc.infoflow.qiqu.business.wemedia.bean.Conversation;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaProfile;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.PrivateMessageTable;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.SubscriberTable;
import com.uc.infoflow.qiqu.business.wemedia.follow.SubscribeModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.HomepageModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.LoadStateItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.cache.MessageModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.WeMediaInfo;
import com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage.PrivateMessageAdapter;
import com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage.PrivateMessageModel;
import com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage.PrivateMessagePage;
import com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage.PrivateMessageView;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.HomepageSubscriberWindow;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget.PrivateMessageWindow;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;
import com.uc.infoflow.qiqu.business.wemedia.stats.FollowStat;
import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;
import com.uc.infoflow.qiqu.business.wemedia.subscription.WeMediaSubscriptionModel;
import com.uc.infoflow.qiqu.business.wemedia.window.ParamKeys;
import com.uc.infoflow.qiqu.business.wemedia.window.WeMediaBaseWindow;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public final class HomepageController extends WeMediaBaseWindow {
    private MessageActionHandler messageActionHandler;
    private ArticleListController messageHandler;
    private PersonalInfoController conversationHandler;
    public final HomepageModel homepageModel;
    private final MessageModel conversationStore;
    private final SubscribeModel messageCenter;
    private PrivateMessagePage privateMessagePanel;
    /**
     * Id and stats of a private message request (action 27) made without an account; cleared by
     * action 37 or whenever tryClosePanel closes a panel.
     */
    public String pendingUid;
    public FollowStat pendingSource;

    /**
     * All three models come from the shared facade; conversationStore gets a link to
     * homepageModel, and homepageModel is registered as an observer of messageCenter so its
     * updates reach the homepage cache.
     */
    public HomepageController(Context context, IUiObserver iUiObserver, BaseWindowManager baseWindowManager, PanelManager panelManager, DialogManager dialogManager) {
        super(context, iUiObserver, baseWindowManager, panelManager, dialogManager);
        this.homepageModel = WeMediaModel.WeMediaModelFacade.getInstance().getInfoModel();
        this.conversationStore = WeMediaModel.WeMediaModelFacade.getInstance().getNotifyModel();
        this.conversationStore.homepageModel = this.homepageModel;
        this.messageCenter = WeMediaModel.WeMediaModelFacade.getInstance().getFeedModel();
        this.messageCenter.addObserver(this.homepageModel);
    }

    /**
     * Does nothing when the info or its wmId is missing; pos is passed on unchanged to whichever
     * page is shown.
     */
    public final void openConversation(WeMediaInfo userInfo, int pos) {
        if (userInfo != null && !StringUtils.isEmpty(userInfo.wmId)) {
            // With the switch on, the whole request goes to the observer as action 303 and no
            // local window opens.
            if (FeatureSwitch.enabled) {
                ActionParams obtain = ActionParams.obtain();
                // The params are recycled right after the call, so the observer must not keep
                // them.
                obtain.put(ParamKeys.MESSAGE_ID_21, userInfo);
                this.observer.handleAction(303, obtain, null);
                obtain.recycle();
                return;
            }
            WemediaProfile profile = getProfile(userInfo.wmId);
            // No cached profile yet: authType picks the page (0 personal info, 1 article list, 2 a
            // waiting window), loadItems starts fetching the profile, and any other value does
            // nothing.
            if (profile == null) {
                switch (userInfo.authType) {
                    case 0:
                        FollowStat followStat = new FollowStat(userInfo.pageSource, false, userInfo.nickname);
                        // The page is shown first and loadItems then fetches its data by wmId.
                        getConversationHandler().showPersonalInfo(userInfo, true, followStat, pos);
                        this.homepageModel.loadItems(userInfo.wmId);
                        return;
                    case 1:
                        FollowStat followStat2 = new FollowStat(userInfo.pageSource, true, userInfo.nickname);
                        getMessageHandler().showHomepage(userInfo, true, followStat2, pos);
                        this.homepageModel.loadItems(userInfo.wmId);
                        return;
                    case 2:
                        // Created on first use with this controller as its observer, so actions it
                        // forwards land in handleAction here.
                        if (this.messageActionHandler == null) {
                            this.messageActionHandler = new MessageActionHandler(mContext, this, this.windowController, this.panelManager, this.dialogManager);
                        }
                        MessageActionHandler messageActionHandler = this.messageActionHandler;
                        if (!(userInfo == null || StringUtils.isEmpty(userInfo.wmId))) {
                            HomepageSubscriberWindow homepageSubscriberWindow = new HomepageSubscriberWindow(messageActionHandler.mContext, messageActionHandler, userInfo, messageActionHandler);
                            // The waiting window goes with action 51, which shows it.
                            ActionParams showParams = ActionParams.obtain();
                            showParams.put(ParamKeys.MESSAGE_ID_14, homepageSubscriberWindow);
                            messageActionHandler.observer.handleAction(51, showParams, null);
                            showParams.recycle();
                            // The window listens to the model while it loads; MessageActionHandler
                            // later removes it on action 12 and unregisters it on action 49.
                            messageActionHandler.homepageModel.addObserver(homepageSubscriberWindow);
                            messageActionHandler.homepageModel.loadItems(userInfo.wmId);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
            // With a cached profile, its follow state and name fill the stats, and the page is
            // chosen by the same rule as action 36.
            FollowStat followStat3 = new FollowStat(userInfo.pageSource, profile.isFollowed(), profile.wmName);
            if (profile.isFollowed() || profile.isDefault()) {
                ArticleListController messageHandler = getMessageHandler();
                String nickname = userInfo.wmId;
                // A fresh info carrying only the id is passed; its last argument 1 is the same
                // authType value that case 1 sends to showHomepage.
                messageHandler.showHomepage(new WeMediaInfo(nickname, null, null, 1), true, followStat3, pos);
                return;
            }
            PersonalInfoController conversationHandler = getConversationHandler();
            String nickname2 = userInfo.wmId;
            // Last argument 0 here, matching the authType that case 0 sends to showPersonalInfo.
            conversationHandler.showPersonalInfo(new WeMediaInfo(nickname2, null, null, 0), true, followStat3, pos);
        }
    }

    /**
     * Every use of the panel goes through this getter, which builds it on the first call, so one
     * panel and its one PrivateMessageView are shared by all windows.
     */
    private PrivateMessagePage getPrivateMessagePanel() {
        if (this.privateMessagePanel == null) {
            this.privateMessagePanel = new PrivateMessagePage(this.mContext, this, this.windowController, this.panelManager, this.dialogManager);
        }
        return this.privateMessagePanel;
    }

    /**
     * Same lazy pattern for the article list controller; its windowRefs map of weak window
     * references per id is read by action 49, tryClosePanel and openPrivateMessage.
     */
    private ArticleListController getMessageHandler() {
        if (this.messageHandler == null) {
            this.messageHandler = new ArticleListController(this.mContext, this, this.windowController, this.panelManager, this.dialogManager);
        }
        return this.messageHandler;
    }

    /**
     * Public lazy getter for the personal info controller; its windowRefs is also checked by
     * action 49.
     */
    public final PersonalInfoController getConversationHandler() {
        if (this.conversationHandler == null) {
            this.conversationHandler = new PersonalInfoController(this.mContext, this, this.windowController, this.panelManager, this.dialogManager);
        }
        return this.conversationHandler;
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams resultParams) {
        WemediaProfile wemediaProfile;
        FollowStat followStat;
        FollowStat followStat2;
        boolean handled = true;
        switch (actionId) {
            case 13:
                String wmId = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                AbstractWindow abstractWindow = (AbstractWindow) actionParams.get(ParamKeys.MESSAGE_ID_14);
                // Only the top window may trigger this; from any other window the action is
                // dropped yet still counted as handled.
                if (abstractWindow != this.windowController.getTopWindow()) {
                    break;
                }
                // When the profile is cached, the conversation list gets a new entry at index 0,
                // is published, and the homepage opens with source 4; with no profile only the
                // window removal below runs.
                WemediaProfile profile = getProfile(wmId);
                MessageModel messageModel = this.conversationStore;
                if (profile != null) {
                    List<ChatMessage> orCreateList = messageModel.getOrCreateList(profile.wmId);
                    Iterator it = orCreateList.iterator();
                    // only the first placeholder entry is replaced
                    while (it.hasNext()) {
                        if (((ChatMessage) it.next()).msgType == -10000) {
                            it.remove();
                            break;
                        }
                    }
                    // The flag is true when other messages remain after the removal; a list
                    // holding only the placeholder gives false.
                    orCreateList.add(0, MessageModel.buildEntry(profile, !orCreateList.isEmpty()));
                    messageModel.publishMessages(profile.wmId, true);
                    getMessageHandler().openHomepage(wmId, true, new FollowStat(4, profile.isFollowed(), profile.wmName));
                }
                // Runs whether or not a profile was found, so the top window is closed in both
                // cases.
                this.windowController.removeWindow(abstractWindow, false);
                break;
            case 17:
                String wmId2 = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                // Nothing opens when the profile is not cached; otherwise the homepage opens with
                // source 5.
                wemediaProfile = getProfile(wmId2);
                if (wemediaProfile != null) {
                    followStat = new FollowStat(5, wemediaProfile.isFollowed(), wemediaProfile.wmName);
                    getMessageHandler().openHomepage(wmId2, true, followStat);
                    break;
                }
                break;
            case 23:
                String wmId3 = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                WemediaProfile profile2 = getProfile(wmId3);
                if (profile2 != null) {
                    // When the article list for this id is ready, the shared input's soft keyboard
                    // is hidden before the personal page opens.
                    if (getMessageHandler().isReady(wmId3)) {
                        NotificationWindowManager.hideSoftInput(getPrivateMessagePanel().mContext, getPrivateMessagePanel().listController);
                    }
                    // MESSAGE_ID_22 must hold an Integer here; unboxing a missing value throws.
                    getConversationHandler().openPersonalInfo(wmId3, true, new FollowStat(((Integer) actionParams.get(ParamKeys.MESSAGE_ID_22)).intValue(), profile2.isFollowed(), profile2.wmName));
                    break;
                }
                break;
            case 26:
                // Closes the panel for the given id without force; whether it closed is ignored.
                tryClosePanel((String) actionParams.get(ParamKeys.MESSAGE_ID_15), false);
                break;
            case 27:
                String wmId4 = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                FollowStat followStat3 = (FollowStat) actionParams.get(ParamKeys.MESSAGE_ID_19);
                if (!AccountManager2.getInstance().hasAccount()) {
                    // remember the request until the user has logged in
                    this.pendingUid = wmId4;
                    this.pendingSource = followStat3;
                    // Action 30 goes to the observer, and with handled false the original 27 is
                    // forwarded to it as well.
                    this.observer.handleAction(30, null, null);
                    handled = false;
                    break;
                }
                // With an account the panel opens at once, without the animate flag.
                openPrivateMessage(wmId4, false, followStat3);
                break;
            case 28:
                // Same padding call as action 29, but with false and 0.
                getMessageHandler().applyPadding((String) actionParams.get(ParamKeys.MESSAGE_ID_15), false, 0);
                break;
            case 29:
                // Null params are tolerated here, unlike the other cases; when present,
                // MESSAGE_ID_12 must hold an Integer.
                if (!(actionParams == null)) {
                    int intValue = ((Integer) actionParams.get(ParamKeys.MESSAGE_ID_12)).intValue();
                    String wmId5 = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                    getMessageHandler().applyPadding(wmId5, true, intValue);
                }
                handled = true;
                break;
            case 35:
                String wmId6 = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                // Focus moves to the shared input only when the article list for this id is ready.
                boolean isReady = getMessageHandler().isReady(wmId6);
                if (isReady) {
                    getPrivateMessagePanel().listController.requestInputFocus();
                    break;
                }
                break;
            case 36:
                LoadStateItem loadStateItem = (LoadStateItem) actionParams.get(ParamKeys.MESSAGE_ID_13);
                // A missing source becomes -1 in the stats.
                int intValue2 = actionParams.get(ParamKeys.MESSAGE_ID_22) != null ? ((Integer) actionParams.get(ParamKeys.MESSAGE_ID_22)).intValue() : -1;
                wemediaProfile = getProfile(loadStateItem.sourceId);
                if (wemediaProfile != null) {
                    followStat2 = new FollowStat(intValue2, wemediaProfile.isFollowed(), wemediaProfile.wmName);
                    // Followed or default accounts go to the article list, all others to personal
                    // info; both calls pass false where actions 17 and 23 pass true.
                    if (!wemediaProfile.isFollowed() && !wemediaProfile.isDefault()) {
                        getConversationHandler().openPersonalInfo(loadStateItem.sourceId, false, followStat2);
                        break;
                    } else {
                        getMessageHandler().openHomepage(loadStateItem.sourceId, false, followStat2);
                        break;
                    }
                }
                break;
            case 37:
                // Drops the parked request without opening anything.
                this.pendingUid = null;
                this.pendingSource = null;
                break;
            case 39:
                // Resets the shared panel: id and stats are cleared and pushed to the message
                // manager, pending handler messages with what 2 are removed, the input text is
                // emptied and the list header hidden.
                PrivateMessagePage privateMessagePage = getPrivateMessagePanel();
                privateMessagePage.currentUserId = null;
                privateMessagePage.statPage = null;
                privateMessagePage.messageManager.setWemediaId(privateMessagePage.currentUserId, privateMessagePage.statPage);
                privateMessagePage.inputBar.updateHandler.removeMessages(2);
                PrivateMessageView privateMessageView = privateMessagePage.listController;
                privateMessageView.inputEditText.setText("");
                privateMessageView.listView.setHeaderShown(false);
                break;
            case 49:
                String wmId7 = (String) actionParams.get(ParamKeys.MESSAGE_ID_15);
                ArticleListController messageHandler = getMessageHandler();
                // A window counts only while its weak reference still holds it, so a collected
                // window reads as absent even though its key remains.
                boolean hasMessageWindow = messageHandler.windowRefs.containsKey(wmId7) && ((WeakReference) messageHandler.windowRefs.get(wmId7)).get() != null;
                PersonalInfoController conversationHandler = getConversationHandler();
                boolean hasPersonalWindow = conversationHandler.windowRefs.containsKey(wmId7) && ((WeakReference) conversationHandler.windowRefs.get(wmId7)).get() != null;
                // drop cached data once no window shows this account anymore
                if (!hasMessageWindow && !hasPersonalWindow) {
                    // The cached profile, messages and last load time for the id are removed
                    // together, so the next open loads afresh.
                    this.homepageModel.itemsById.remove(wmId7);
                    MessageModel messageModel2 = this.conversationStore;
                    messageModel2.messagesByUser.remove(wmId7);
                    messageModel2.lastLoadTimes.remove(wmId7);
                }
                break;
            default:
                handled = false;
                break;
        }
        // Only unhandled actions reach the observer, and its answer becomes the result.
        if (handled) {
            return true;
        }
        return this.observer.handleAction(actionId, actionParams, resultParams);
    }

    /**
     * Looks up the article list window for wmId; returns false when none is registered or it was
     * collected, otherwise what exitPrivateMessage(force) reports.
     */
    private boolean tryClosePanel(String wmId, boolean force) {
        PrivateMessageWindow privateMessageWindow;
        boolean closed = false;
        ArticleListController messageHandler = getMessageHandler();
        boolean exitPrivateMessage = (!messageHandler.windowRefs.containsKey(wmId) || (privateMessageWindow = (PrivateMessageWindow) ((WeakReference) messageHandler.windowRefs.get(wmId)).get()) == null) ? false : privateMessageWindow.exitPrivateMessage(force);
        // A successful close also drops any parked request, whichever id it was for.
        if (exitPrivateMessage) {
            closed = exitPrivateMessage;
            this.pendingUid = null;
            this.pendingSource = null;
        }
        return closed;
    }

    /**
     * Casts whatever the model holds for the id; callers treat null as a profile that is not
     * cached yet.
     */
    public final WemediaProfile getProfile(String wmId) {
        return (WemediaProfile) this.homepageModel.getItemData(wmId).getData();
    }

    /**
     * Moves the shared private message view into the article list window for wmId and rebinds the
     * panel to that account.
     */
    public void openPrivateMessage(String wmId, boolean animate, FollowStat followStat) {
        String currentUserId = getPrivateMessagePanel().currentUserId;
        // If the panel is bound to a user, that user's panel must close with force first, and
        // nothing else happens when it will not; with no bound user it goes straight on.
        boolean tryClosePanel = StringUtils.isNotEmpty(currentUserId) ? tryClosePanel(currentUserId, true) : true;
        if (tryClosePanel) {
            WemediaProfile profile = getProfile(wmId);
            // The avatar is null when no profile is cached.
            String avatarUrl = profile == null ? null : profile.avatarUrl;
            ArticleListController messageHandler = getMessageHandler();
            // Focus is requested on the shared input before any move, even when no window is
            // registered for wmId.
            getPrivateMessagePanel().listController.requestInputFocus();
            PrivateMessageView privateMessageView = getPrivateMessagePanel().listController;
            // Only a registered window for wmId gets the unread reset and the view move.
            if (messageHandler.windowRefs.containsKey(wmId)) {
                Conversation conversation = messageHandler.subscriptionManager.findById(wmId);
                // A positive unread count is set to 0 in memory and in the table row for wmId,
                // then list observers are told; a missing conversation or a count of 0 skips this.
                if (!(conversation == null || conversation.unreadLetterCount <= 0)) {
                    conversation.unreadLetterCount = 0;
                    WeMediaSubscriptionModel weMediaSubscriptionModel = messageHandler.subscriptionManager;
                    weMediaSubscriptionModel.dbTable.update(new ColumnDef[]{SubscriberTable.unreadLetterCountColumn}, new String[]{"0"}, wmId);
                    weMediaSubscriptionModel.onListChanged((NotifyItem) null);
                }
                PrivateMessageWindow privateMessageWindow = (PrivateMessageWindow) ((WeakReference) messageHandler.windowRefs.get(wmId)).get();
                // The view moves only when the window is still alive and its switch panel is not
                // animating.
                if (!(privateMessageWindow == null || !privateMessageWindow.getSwitchPanel().isNotAnimating())) {
                    // The shared view may still sit in another window, and an Android view can
                    // have only one parent, so it is detached before being handed over.
                    PrivateMessageWindow.removeFromParent(privateMessageView);
                    privateMessageWindow.privateMessageView = (PrivateMessageView) privateMessageView;
                    privateMessageWindow.showPrivateMessage(true);
                    // This hides the content under the private message view.
                    privateMessageWindow.contentView.setVisibility(View.INVISIBLE);
                    privateMessageWindow.isPrivateClosed = false;
                    Stats.Holder.getInstance();
                    // Reported only when the view was actually moved into a live window.
                    Stats.reportHomePrivate(privateMessageWindow.trackInfo, "private_enter");
                }
            }
            PrivateMessagePage privateMessagePanel = getPrivateMessagePanel();
            // Rebinding runs only for a new, non-empty id; reopening the current user keeps its
            // loaded messages and adapter state.
            if (!StringUtils.isEmpty(wmId) && !StringUtils.equals(wmId, privateMessagePanel.currentUserId)) {
                privateMessagePanel.currentUserId = wmId;
                privateMessagePanel.statPage = followStat;
                PrivateMessageAdapter privateMessageAdapter = privateMessagePanel.adapter;
                String accountId = PrivateMessagePage.getAccountId();
                privateMessageAdapter.selfAvatarUrl = avatarUrl;
                privateMessageAdapter.otherAvatarUrl = accountId;
                privateMessageAdapter.notifyDataSetChanged();
                privateMessagePanel.messageManager.setWemediaId(privateMessagePanel.currentUserId, privateMessagePanel.statPage);
                PrivateMessageModel privateMessageModel = privateMessagePanel.messageManager;
                // An empty message list is filled by a database query on the wemedia id, reported
                // to dbObserver; otherwise loadMore continues from what is already loaded.
                if (privateMessageModel.messages.isEmpty()) {
                    privateMessageModel.database.query(new ColumnDef[]{PrivateMessageTable.wmId}, new String[]{privateMessageModel.wemediaId}, privateMessageModel.dbObserver);
                } else {
                    privateMessageModel.loadMore();
                }
                PrivateMessageView privateMessageView2 = privateMessagePanel.listController;
                privateMessageView2.listView.setAdapter(privateMessageView2.adapter);
                // Runs last, after the message manager is bound to the new id.
                privateMessagePanel.inputBar.refreshChatUpdate();
            }
        }
    }
}
