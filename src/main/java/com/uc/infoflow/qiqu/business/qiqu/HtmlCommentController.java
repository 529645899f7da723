/*
 * Runs comment features for article windows and for the reply window it opens. It shows the
 * comment input, loads comment pages through QiquChannelUtil with per-article or per-comment
 * cursors, caches each article's load state for comment views that register later, and records
 * likes. Window state changes decide what is tracked: an article window that becomes current is
 * kept as commentListener and starts observing COMMENT_SEND_RESULT, and removing it clears every
 * cache and stops that observation. When a send result arrives, the posted window id is looked up,
 * and the parsed comment is stored in CommentModel and passed to whichever tracked window matches.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.BaseWindowController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.html.article.ArticleState;
import com.uc.framework.html.article.CommentData;
import com.uc.framework.html.widget.comment.CommentView;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.HomeCommentStat;
import com.uc.infoflow.qiqu.business.comment.CommentModel;
import com.uc.infoflow.qiqu.business.comment.CommentParser;
import com.uc.infoflow.qiqu.channel.widget.model.WemediaNotifyItem;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.request.CommentFeedbackRequest;
import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.result.NetworkError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HtmlCommentController extends BaseWindowController implements IDefaultWindowCallBacks, INotify, IUiObserver {

    /**
     * The reply window opened by action 435; it is null before that and again once it is removed.
     */
    private MyPostMsgCommentWindow inputWindow;
    /**
     * The article window that last became current; after a send it receives the new-comment state.
     */
    ArticleDetailWindow2 commentListener;
    IUiObserver uiObserver;
    boolean commentWindowPending;
    /**
     * olderCursors and newerCursors are keyed by article id. latestCursors and hotCursors are
     * keyed by comment id and are cleared whenever the reply window opens or closes.
     */
    HashMap olderCursors = new HashMap();
    HashMap newerCursors = new HashMap();
    HashMap latestCursors = new HashMap();
    HashMap hotCursors = new HashMap();
    /**
     * Holds the CommentView for each article id, as registered by action 440.
     */
    HashMap commentViews = new HashMap();
    /**
     * Holds the load state for each article id; each loadComments call replaces it, and action 440
     * reads it.
     */
    private HashMap requestStates = new HashMap();

    /**
     * isRequesting and isLoaded decide whether result may be applied to a view that registers
     * later.
     */
    final class CommentRequestState {
        boolean isRequesting;
        boolean isLoaded;
        ArticleState result;

        private CommentRequestState() {
        }

        /**
         * The byte argument is ignored and only reaches the private constructor.
         */
        CommentRequestState(byte b) {
            this();
        }
    }

    interface ICommentRequestCallback {
        void onSuccess(ArticleState articleState);

        void onError(NetworkError networkError);
    }

    /**
     * Sends action 439 to uiObserver with null params, but only when an observer is set.
     */
    static void notifyCommentObserver(HtmlCommentController controller) {
        if (controller.uiObserver != null) {
            ActionParams params = ActionParams.obtain();
            controller.uiObserver.handleAction(439, null, null);
            params.recycle();
        }
    }

    /**
     * Resets the flag that state 6 sets, and always returns false.
     */
    static boolean clearCommentWindowPending(HtmlCommentController controller) {
        controller.commentWindowPending = false;
        return false;
    }

    public HtmlCommentController(ControllerContext controllerContext, IUiObserver iUiObserver) {
        super(controllerContext);
        uiObserver = iUiObserver;
    }

    /**
     * States 1 and 2: when the reply window is both current and top, its comments are refreshed;
     * otherwise an article window starts listening for send results. State 6 marks a pending
     * comment window. State 7 tears down the window being removed. The reply window drops only
     * the reply cursors, while the article window drops all cached state and stops listening.
     */
    @Override
    public final void onWindowStateChange(AbstractWindow abstractWindow, byte state) {
        switch (state) {
            case 1:
            case 2:
                // True unless the reply window is both the current and the top window.
                if (adManager.getCurrentWindow() != inputWindow || adManager.getTopWindow() != inputWindow) {
                    if (adManager.getCurrentWindow() instanceof ArticleDetailWindow2) {
                        commentListener = (ArticleDetailWindow2) adManager.getCurrentWindow();
                        NotificationCenter.getInstance().addObserver(this, NotificationIds.COMMENT_SEND_RESULT);
                        return;
                    }
                    return;
                }
                // Here the reply window requests with true; after a send, notify requests with
                // false.
                inputWindow.requestComments(true);
                return;
            case 6:
                if (adManager.getCurrentWindow() instanceof ArticleDetailWindow2) {
                    // Set only while an article window is current; clearCommentWindowPending
                    // resets it.
                    commentWindowPending = true;
                    return;
                }
                return;
            case 7:
                if (abstractWindow == inputWindow) {
                    inputWindow = null;
                    latestCursors.clear();
                    hotCursors.clear();
                    if (commentListener != null) {
                        commentListener.setHtmlHelper(null);
                    }
                } else if (abstractWindow instanceof ArticleDetailWindow2) {
                    inputWindow = null;
                    commentListener = null;
                    latestCursors.clear();
                    hotCursors.clear();
                    olderCursors.clear();
                    newerCursors.clear();
                    latestCursors.clear();
                    hotCursors.clear();
                    commentViews.clear();
                    requestStates.clear();
                    NotificationCenter.getInstance().removeObserver(this, NotificationIds.COMMENT_SEND_RESULT);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams results) {
        switch (actionId) {
            // Opens the comment input with the keyboard shown and hidden on focus loss, and sets
            // the stat source to "0".
            case 250:
                showCommentInput(true, true, null);
                HomeCommentStat.InstanceHolder.getInstance().from = "0";
                break;
            case 434:
                if (params != null && (params.get(ParamKeys.KEY_TARGET) instanceof CommentView) && (params.get(ParamKeys.ARTICLE_ID) instanceof String) && (params.get(ParamKeys.IS_REFRESH) instanceof Boolean)) {
                    // The view is held weakly, so the pending request does not keep it from being
                    // collected.
                    WeakReference weakReference = new WeakReference((CommentView) params.get(ParamKeys.KEY_TARGET));
                    String articleId = (String) params.get(ParamKeys.ARTICLE_ID);
                    boolean isRefresh = ((Boolean) params.get(ParamKeys.IS_REFRESH)).booleanValue();
                    requestCommentList(articleId, isRefresh, new CommentRequestCallback(this, weakReference));
                }
                break;
            case 435:
                if (params != null && (params.get(ParamKeys.ITEM_DATA) instanceof CommentData)) {
                    CommentData commentData = (CommentData) params.get(ParamKeys.ITEM_DATA);
                    // A reply window opens only for a comment with a non-empty id. Its reply
                    // cursors are cleared first, so its replies are requested with the "-1"
                    // cursor.
                    if (commentData != null && !TextUtils.isEmpty(commentData.id)) {
                        latestCursors.clear();
                        hotCursors.clear();
                        inputWindow = new MyPostMsgCommentWindow(mContext, this, this, commentData);
                        adManager.pushWindow(inputWindow, true);
                        HomeCommentStat.InstanceHolder.getInstance().from = "2";
                    }
                }
                break;
            case 436:
                if (params != null && (params.get(ParamKeys.KEY_TARGET) instanceof MyPostMsgCommentWindow) && (params.get(ParamKeys.COMMENT) instanceof CommentData) && (params.get(ParamKeys.FORCE_UPDATE) instanceof Boolean)) {
                    WeakReference weakReference = new WeakReference((MyPostMsgCommentWindow) params.get(ParamKeys.KEY_TARGET));
                    CommentData commentData = (CommentData) params.get(ParamKeys.COMMENT);
                    boolean forceUpdate = ((Boolean) params.get(ParamKeys.FORCE_UPDATE)).booleanValue();
                    // forceUpdate reads the hot cursor, otherwise the latest cursor, keyed by
                    // comment id; a missing or empty cursor becomes "-1".
                    String cursor = (String) (forceUpdate ? hotCursors : latestCursors).get(commentData.id);
                    if (TextUtils.isEmpty(cursor)) {
                        cursor = "-1";
                    }
                    QiquChannelUtil.getInstance();
                    QiquChannelUtil.requestWithExtra(commentData.id, commentData.articleId, cursor, new CommentResponseListener2(this, weakReference, commentData, cursor));
                }
                break;
            case 437:
                if (params != null && (params.get(ParamKeys.COMMENT) instanceof String)) {
                    // Opens the re-comment input without forcing the keyboard and without hiding
                    // on focus loss, passing the given id as reCommentId.
                    showCommentInput(false, false, (String) params.get(ParamKeys.COMMENT));
                }
                break;
            case 440:
                if (params != null && (params.get(ParamKeys.KEY_TARGET) instanceof CommentView) && (params.get(ParamKeys.ARTICLE_ID) instanceof String)) {
                    String articleId = (String) params.get(ParamKeys.ARTICLE_ID);
                    CommentView commentView = (CommentView) params.get(ParamKeys.KEY_TARGET);
                    commentViews.put(articleId, commentView);
                    CommentRequestState commentRequestState = (CommentRequestState) requestStates.get(articleId);
                    // A cached result is applied at once only when its load has finished and no
                    // request is running; otherwise the view is just registered.
                    if (commentRequestState != null && !commentRequestState.isRequesting && commentRequestState.isLoaded) {
                        commentView.applyModel(commentRequestState.result);
                    }
                }
                break;
            case 444:
                if (params != null && (params.get(ParamKeys.KEY_TARGET) instanceof CommentData)) {
                    likeComment((CommentData) params.get(ParamKeys.KEY_TARGET));
                }
                break;
            case 505:
                // Forwarded unchanged to uiObserver, with the same params and results.
                uiObserver.handleAction(505, params, results);
                break;
            default:
                break;
        }
        // Every action id, handled or not, returns false.
        return false;
    }

    /**
     * Marks the comment liked locally first: likeCount 4 becomes 5, favorite is set, the comment
     * is written to the comment table and the in-memory list, and listeners are notified. Only
     * after that is the feedback request submitted to the network queue.
     */
    public static void likeComment(CommentData commentData) {
        if (commentData != null) {
            commentData.likeCount++;
            commentData.favorite = true;
            CommentModel commentModel = CommentModel.ModelHolder.getInstance();
            if (commentData != null) {
                commentModel.commentLoader.insertAsync(commentData);
            }
            if (commentModel.comments != null) {
                // The liked comment goes to the front of the loaded list.
                commentModel.comments.add(0, commentData);
            }
            commentModel.dispatchNotify(new WemediaNotifyItem());
            CommentFeedbackRequest request = CommentFeedbackRequest.createFeedbacks(commentData.articleId,
                    commentData.id,
                    NetworkRequestBuilder.defaultIfNull(ApiRequest.getInstance()),
                    null);
            NetworkRequestQueue.getInstance().submit(request);
        }
    }

    /** Stores a comment that changed elsewhere (MSG_QIQU_COMMENT_DATA) in the comment table. */
    static void handleCommentData(CommentData commentData) {
        CommentModel.ModelHolder.getInstance().commentLoader.insertAsync(commentData);
    }

    /**
     * Builds the options of MSG_SHOW_COMMENT_INPUT for the top window; every flag is sent as the
     * string "1" or "0".
     */
    private void showCommentInput(boolean showInputMethod, boolean hideOnLostFocus, String reCommentId) {
        Message obtain = Message.obtain();
        obtain.what = MessageIds.MSG_SHOW_COMMENT_INPUT;
        obtain.arg1 = adManager.getTopWindow().getWindowUniqueId();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("show", "1");
            Theme theme = ThemeManager.getInstance().theme;
            jSONObject.put("hintString", Theme.getString(R.string.chat_inputview_comment_hint));
            jSONObject.put("showInputMethod", showInputMethod ? "1" : "0");
            jSONObject.put("shouldHideOnLostFocus", hideOnLostFocus ? "1" : "0");
            jSONObject.put("theme", "1");
            jSONObject.put("needEmotion", "1");
            jSONObject.put("isJsdkMode", "1");
            jSONObject.put("wordLimit", "500");
            // As with org.json put, a null reCommentId removes the key, so action 250 sends no
            // reCommentId at all.
            jSONObject.put("reCommentId", reCommentId);
        } catch (JSONException e) {
            // A failed put is swallowed, and the message still goes out with the keys added so
            // far.
            ExceptionHandler.processSilentException(e);
        }
        obtain.obj = jSONObject.toString();
        // The comment input reads the window id and the JSON on its synchronous path; its queued
        // path takes the page script's bundle.
        msgDispatcher.sendMessageSync(obtain);
    }

    @Override
    public final void onMenuItemClick(MenuItem menuItem) {
    }

    @Override
    public final void onGoBackClicked() {
        adManager.popWindow(true);
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        super.notify(notificationEvent);
        if (NotificationIds.COMMENT_SEND_RESULT == notificationEvent.id) {
            Bundle bundle = (Bundle) notificationEvent.extObj;
            int windowId = bundle.getInt("windowId");
            int index = 0;
            AbstractWindow abstractWindow = null;
            // look up the window whose id was posted, following each stack's parent chain
            search:
            while (index < adManager.getWindowCount()) {
                abstractWindow = adManager.getTopWindowAt(index);
                while (abstractWindow != null) {
                    // InfoFlowWebWindow is matched by mId rather than getWindowUniqueId().
                    if ((abstractWindow instanceof InfoFlowWebWindow
                            ? ((InfoFlowWebWindow) abstractWindow).mId : abstractWindow.getWindowUniqueId()) == windowId) {
                        break search;
                    }
                    abstractWindow = adManager.getPreviousWindow(abstractWindow);
                }
                index++;
            }

            String dataStr = bundle.getString("dataStr");
            String lastSendContent = bundle.getString("lastSendContent", "");
            String articleId = bundle.getString("aid");
            List newComments;
            // Any parse failure, including a missing dataStr, leaves newComments null. The windows
            // are still refreshed, just without the new comment.
            try {
                CommentData commentData = CommentParser.parseComment(new JSONObject(dataStr), articleId);
                if (commentData != null) {
                    // The stored comment takes the text just sent and the parent from the bundle.
                    // It is marked read before it goes to the comment table and to the front of
                    // the in-memory list.
                    commentData.read = true;
                    commentData.content = lastSendContent;
                    commentData.source = bundle.getString("parent", "");
                    newComments = new ArrayList(1);
                    newComments.add(commentData);
                    CommentModel commentModel = CommentModel.ModelHolder.getInstance();
                    commentModel.commentLoader.insertListAsync(newComments);
                    if (commentModel.comments != null) {
                        commentModel.comments.addAll(0, newComments);
                    }
                } else {
                    newComments = null;
                }
            } catch (Exception e) {
                newComments = null;
            }
            // abstractWindow is null when no window matched, so neither branch runs then; a
            // matched window that is neither tracked window is also ignored.
            if (commentListener != null && abstractWindow == commentListener) {
                if (newComments != null) {
                    // The article window first gets the new comment as a loading ArticleState,
                    // then setHtmlHelper(null) follows whether or not a comment was parsed.
                    ArticleState articleState = new ArticleState();
                    articleState.loading = true;
                    articleState.loaded = newComments;
                    ((CommentData) newComments.get(0)).read = true;
                    commentListener.setHtmlHelper(articleState);
                }
                commentListener.setHtmlHelper(null);
            } else if (inputWindow != null && abstractWindow == inputWindow) {
                if (newComments != null) {
                    // The reply window shows the new comment first, then requests its comments
                    // with false.
                    inputWindow.showCommentList(newComments, true, true, false);
                }
                inputWindow.requestComments(false);
            }
        }
    }

    public final void loadComments(String articleId) {
        if (!TextUtils.isEmpty(articleId)) {
            // Each call replaces the article's previous state with a fresh one that is neither
            // requesting nor loaded, then requests the newer page.
            CommentRequestState commentRequestState = new CommentRequestState((byte) 0);
            requestStates.put(articleId, commentRequestState);
            commentRequestState.isLoaded = false;
            commentRequestState.isRequesting = false;
            requestCommentList(articleId, true, new CommentRequestCallback2(this, commentRequestState, articleId));
        }
    }

    /**
     * newer selects newerCursors, otherwise olderCursors, keyed by id.
     */
    private void requestCommentList(String articleId, boolean newer, ICommentRequestCallback callback) {
        String cursor = (String) (newer ? newerCursors : olderCursors).get(articleId);
        // An article with no stored cursor, or with an empty one, is requested with "-1".
        if (TextUtils.isEmpty(cursor)) {
            cursor = "-1";
        }
        QiquChannelUtil.getInstance();
        QiquChannelUtil.requestWithAccount(articleId, cursor, new CommentResponseListener(this, articleId, cursor, callback));
    }
}
