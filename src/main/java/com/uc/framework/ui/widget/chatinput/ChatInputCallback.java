/*
 * Connects one chat input view to its controller and host window. Each instance is built with the
 * window, the container layout and its params, and flags that choose between comment sending and
 * delivery to the web page. onInputFinished is the send path: a logged-in user's text is either
 * posted through CommentSender or passed to the page as a javascript call, and a logged-out user
 * is sent to the login window instead. The remove, hide and update methods save the unsent text
 * and reply id through controller.setCommentTarget first, so the draft survives the view going
 * away.
 */
package com.uc.framework.ui.widget.chatinput;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.stat.HomeCommentStat;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.webcontent.bizcustom.CommentStats;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

final class ChatInputCallback implements ChatInputView.ChatInputViewCallback {
    final int flag;
    final AbstractWindow window;
    final RelativeLayout.LayoutParams inputLayoutParams;
    final FrameLayout inputLayout;
    final boolean useCommentMode;
    final ChatInputController controller;
    final boolean needsRefresh;
    final int sourceType;

    ChatInputCallback(ChatInputController chatInputController, AbstractWindow abstractWindow, FrameLayout frameLayout, RelativeLayout.LayoutParams layoutParams, boolean useCommentMode, int sourceType, boolean needsRefresh, int flag) {
        this.controller = chatInputController;
        this.window = abstractWindow;
        this.inputLayout = frameLayout;
        this.inputLayoutParams = layoutParams;
        this.useCommentMode = useCommentMode;
        this.sourceType = sourceType;
        this.needsRefresh = needsRefresh;
        this.flag = flag;
    }

    @Override
    public final boolean isCurrentWindow(int windowId) {
        // The windowId argument is not used; the check is whether the controller's current window
        // is the very window this callback was built for.
        return this.controller.windowManager.getCurrentWindow() == this.window;
    }

    @Override
    public final void onInputViewHide() {
        // The layout is detached only when it has a parent. Afterwards the margin is recomputed
        // and the window's tag is cleared.
        if (this.inputLayout.getParent() != null) {
            ((ViewGroup) this.inputLayout.getParent()).removeView(this.inputLayout);
        }
        onLayoutChange();
        this.window.setTag(null);
    }

    @Override
    public final void hideToolBar() {
        if (this.window instanceof InfoFlowWebWindow) {
            this.inputLayoutParams.bottomMargin = 0;
            // Reapplying the params is what makes the zero margin take effect in the layout.
            this.inputLayout.setLayoutParams(this.inputLayoutParams);
        }
    }

    @Override
    public final void restoreToolBar() {
        if (this.window instanceof InfoFlowWebWindow) {
            onLayoutChange();
        }
    }

    @Override
    public final boolean onInputFinished(String content, boolean isToShowProgress, String bizItemId, String bizSource, String reCommentId) {
        // When progress is shown, a "2" comment stat is logged with the start time fetched
        // synchronously from the dispatcher.
        if (isToShowProgress) {
            long longValue = ((Long) this.controller.dispatcher.sendMessageSync(MessageIds.MSG_GET_COMMENT_START_TIME)).longValue();
            HomeCommentStat.InstanceHolder.getInstance().logComment("2", longValue);
        }
        if (AccountManager2.getInstance().hasAccount()) {
            // The text is escaped, URI-encoded, and then every single quote is replaced by %27.
            // This is needed because Uri.encode leaves ' unchanged and the result is placed inside
            // a single-quoted javascript string. For example, escaped text it's becomes it%27s.
            String encodedInput = Uri.encode(StringUtils.escapeSequence(content)).replace("'", "%27");
            // The controller keeps these as the last sent content and reply id.
            this.controller.lastSendContent = content;
            this.controller.lastSendReCommentId = reCommentId;
            String script = "";
            if (this.useCommentMode) {
                this.controller.setCommentTarget(this.sourceType, content, reCommentId);
                // Comment mode leaves script empty, so nothing is loaded into the web view below;
                // the outcome arrives through CommentSendCallback.
                CommentSender.getInstance().sendComment(this.window, content, reCommentId, new CommentSendCallback(this), ((Long) this.controller.dispatcher.sendMessageSync(MessageIds.MSG_GET_COMMENT_START_TIME)).longValue());
            } else {
                JSONObject payload = new JSONObject();
                try {
                    // A placeholder goes into the JSON so the already encoded text can be spliced
                    // into toString's output without JSONObject escaping it again. For the example
                    // above, the script reads
                    // javascript:window.notifyChatInput('{"inputString":"it%27s"}').
                    payload.put("inputString", "<input>");
                } catch (JSONException e) {
                    ExceptionHandler.processSilentException(e);
                }
                script = "javascript:window.notifyChatInput('" + payload.toString().replace("<input>", encodedInput) + "')";
            }
            // Runs in both modes, after the send has been started.
            if (this.needsRefresh) {
                ChatInputController.removeChatInputView(this.window);
            }
            if (!StringUtils.isEmpty(script)) {
                WebView webView = null;
                // Only these two window types expose a web view; for any other host the script is
                // dropped.
                if (this.window instanceof InfoFlowWebWindow) {
                    webView = ((InfoFlowWebWindow) this.window).webWidget.webCore;
                } else if (this.window instanceof ChatInputController.IExtWebWindow) {
                    webView = ((ChatInputController.IExtWebWindow) this.window).getIWebView();
                }
                if (webView != null) {
                    webView.loadUrl(script);
                }
            }
            if (isToShowProgress) {
                CommentStats.reportSend(bizItemId, bizSource, "succ", "");
            }
            // Returning true tells InputFinishTask to clear the input field and the stored reply
            // id.
            return true;
        }
        // With no account, the send is reported as needing login and the login window is opened.
        // False is returned so the typed text stays in the input.
        if (isToShowProgress) {
            CommentStats.reportSend(bizItemId, bizSource, "login", "");
        }
        WaStatTracker.getInstance();
        WaStatTracker.reportLoginAppear(2);
        StatReporter.LoginStatHolder.getInstance().mFrom = 2;
        this.controller.sendMessage(MessageIds.MSG_OPEN_LOGIN_WINDOW, 0, 5, null);
        long startTime = ((Long) this.controller.dispatcher.sendMessageSync(MessageIds.MSG_GET_COMMENT_START_TIME)).longValue();
        HomeCommentStat.InstanceHolder.getInstance().logComment("3", startTime);
        return false;
    }

    @Override
    public final void onLayoutChange() {
        // The margin is reset only while the input layout is attached to a parent.
        boolean titleBarVisible = false;
        if (this.window instanceof InfoFlowWebWindow) {
            titleBarVisible = ((InfoFlowWebWindow) this.window).isTitleBarVisible();
        }
        if (titleBarVisible) {
            if (this.inputLayout.getParent() != null) {
                this.inputLayoutParams.bottomMargin = 0;
            }
        } else if (this.inputLayout.getParent() != null) {
            this.inputLayoutParams.bottomMargin = 0;
        }
    }

    @Override
    public final void needTouchEvent(boolean needTouch) {
    }

    @Override
    public final void removeInput(String content, String reCommentId) {
        // Stores the unsent text and reply id under this callback's sourceType before removing the
        // view.
        this.controller.setCommentTarget(this.sourceType, content, reCommentId);
        ChatInputController.removeChatInputView(this.window);
    }

    @Override
    public final void hideInput(String content, String reCommentId) {
        this.controller.setCommentTarget(this.sourceType, content, reCommentId);
        ChatInputController.hideChatInputContainer(this.window);
    }

    @Override
    public final void showInput() {
        ChatInputController.showChatInputContainer(this.window);
    }

    @Override
    public final void updateHistoryInputContent(int type, String content, String reCommentId) {
        // Unlike removeInput and hideInput, this uses the type passed in rather than sourceType.
        this.controller.setCommentTarget(type, content, reCommentId);
    }
}
