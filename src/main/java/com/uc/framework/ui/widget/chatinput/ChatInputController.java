/*
 * Puts a native comment input panel on top of a window and takes it down again, driven by async
 * messages from web pages, sync queries from the window layer and stat actions from the panel. The
 * async show request maps a web id to a window, rebuilds or reuses the panel, and always replies
 * with a JS_API_RESULT_CALLBACK message, except when no window is found. The panel lives in a
 * FrameLayout tagged 1002 in the window's mTopLayer, and every lookup finds it by that tag. A
 * single shared draft (window id, text, reply id) and lastSendContent/lastSendReCommentId prefill
 * the panel when it is shown again. They also restore the text after a failed send.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.articlemodel.Response;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.base.util.temp.Utilities;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.SlotLayout;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.infoflow.qiqu.business.weex.WeexAppDef;
import com.uc.infoflow.qiqu.business.weex.WeexPageWindow;
import com.uc.infoflow.qiqu.webcontent.bizcustom.CommentStats;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.infoflow.qiqu.webcontent.webwindow.BaseWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.WebView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息板控制器
 */
public final class ChatInputController extends BaseController implements IUiObserver {

    public ChatInputController(ControllerContext env) {
        super(env);
    }

    public interface IExtWebWindow {
        WebView getIWebView();
    }

    public interface ChatInputCancelListener {
        void onCancalInput();
    }

    /**
     * 评论中记录的评论内容
     */
    String lastSendContent;
    /**
     * Reply id that belongs to lastSendContent. A cached text is reused only when its reply id
     * matches the one requested, both being empty for a top-level comment. This class only reads
     * these two fields and resets them to "" after a successful send.
     */
    String lastSendReCommentId;

    /**
     * Branches on msg.what. The two page-driven branches parse the "method_args" JSON from the
     * bundle and always build a JSApiResult that goes back through MessageDispatcher. The other
     * branches act on views directly and send no reply.
     */
    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == MessageIds.MSG_SHOW_COMMENT_INPUT) {
            Bundle bundle = msg.getData();
            String nativeToJsMode = "";
            String callbackId = "";
            JSApiResult result;
            // Starts at -1 so that the error result built in the catch block still carries a
            // window id when the failure happens before the lookup.
            int rawWindowId = -1;
            try {
                String methodArgs = bundle.getString("method_args");
                JSONObject param = new JSONObject(methodArgs);
                nativeToJsMode = bundle.getString("nativeToJsMode");
                callbackId = bundle.getString("callbackId");
                int windowIdArg = bundle.getInt("windowId");
                try {
                    rawWindowId = (Integer) MessageDispatcher.getInstance().sendMessageSync(MessageIds.GET_WINDOW_ID_BY_WEB_ID, windowIdArg, windowIdArg);
                } catch (Exception ignored) {
                    // 转换失败时窗口 id 保持为 -1
                }

                AbstractWindow webWindow = findWindowById(rawWindowId);

                if (webWindow == null) {
                    // Returns before the result message is built, so no callback is sent for an
                    // unknown window.
                    return;
                }

                boolean isShow = param.optBoolean("isVisible");
                // isShowBar defaults to true, so a request without that key is handled in non-JSDK
                // mode.
                boolean isJsdkMode = !(param.optBoolean("isShowBar", true));
                String hint = param.optString("placeholder");
                boolean autoPopupKeyboard = param.optBoolean("showInputPanel");
                // optInt yields 0 when the key is absent, and showChatInput applies a length
                // filter only for values above 0.
                int wordlimit = param.optInt("wordLimit");
                String reCommentId = param.optString("reCommentId");
                String initContent = param.optString("initContent");
                String ucidSign = param.optString("ucidSign");
                int needEmotion = param.optInt("needEmotion");
                int jumpEmotion = param.optInt("jumpEmotion");
                int themeType = 0;
                try {
                    // optString returns "" for a missing key, Integer.valueOf("") throws
                    // NumberFormatException, and the theme stays 0. The exception is reported
                    // silently and does not abort the request.
                    themeType = Integer.valueOf(param.optString("themeType"));
                } catch (NumberFormatException ex) {
                    ExceptionHandler.processSilentException(ex);
                }

                // Blocks replies to the user's own comment. When the reply target's signature
                // equals the MD5 of the logged-in uid (case-insensitive), the page gets status "1"
                // with a message, and no panel is shown or changed. This check runs only when both
                // reCommentId and ucidSign are present and an account exists.
                if (!StringUtils.isEmpty(reCommentId) && !StringUtils.isEmpty(ucidSign)) {
                    AccountInfo account = AccountManager2.getInstance().getAccount(false);
                    if (account != null) {
                        String uid_MD5 = Md5Utils.getMD5(account.mUid);
                        if (!StringUtils.isEmpty(uid_MD5)) {
                            if (StringUtils.equalsIgnoreCase(ucidSign, uid_MD5)) {
                                JSONObject json = new JSONObject();
                                json.put("status", "1");
                                json.put("msg", "replay your own comment.");
                                result = new JSApiResult(JSApiResult.JsResultStatus.OK, json, nativeToJsMode, callbackId, rawWindowId);
                                Message jsmessage = Message.obtain();
                                jsmessage.what = MessageIds.JS_API_RESULT_CALLBACK;
                                jsmessage.obj = result;
                                MessageDispatcher.getInstance().sendMessage(jsmessage);
                                return;
                            }
                        }
                    }
                }

                // Captured before the show/hide logic. The draft step below reads this reference
                // even if the view is removed in between.
                ChatInputView chatInputView = getChatInputView(webWindow);

                if (isShow) {
                    boolean inputVisible = false;
                    if (chatInputView != null) {
                        View chatInputContainer = getChatInputContainer(webWindow);
                        if (chatInputContainer != null && chatInputContainer.getVisibility() == View.VISIBLE) {
                            // 输入界面展开状态
                            inputVisible = true;
                        } else {
                            // A container that exists but is hidden is torn down here. Without
                            // this, showChatInput would return early because it refuses to build a
                            // second container.
                            removeChatInputView(webWindow);
                        }
                    }

                    // 恢复未发送成功或正在编辑的内容
                    if (TextUtils.isEmpty(initContent) && rawWindowId == commentWindowId) {
                        if (!TextUtils.isEmpty(lastSendContent)) {
                            if (TextUtils.isEmpty(reCommentId) && TextUtils.isEmpty(lastSendReCommentId)) {
                                initContent = lastSendContent;
                            } else if (!TextUtils.isEmpty(reCommentId) && (!TextUtils.isEmpty(lastSendReCommentId) && reCommentId.equals(lastSendReCommentId))) {
                                initContent = lastSendContent;
                            }
                        }
                        if (!TextUtils.isEmpty(commentContent)) {
                            if (TextUtils.isEmpty(reCommentId) && TextUtils.isEmpty(commentReCommentId)) {
                                initContent = commentContent;
                            } else if (!TextUtils.isEmpty(reCommentId) && (!TextUtils.isEmpty(commentReCommentId) && reCommentId.equals(commentReCommentId))) {
                                initContent = commentContent;
                            }
                        }
                    }

                    // Reuses a panel that is already visible instead of rebuilding it. Given text
                    // is written in. The XOR catches a switch between a top-level comment and a
                    // reply, and the next test catches two different reply targets; both clear the
                    // field. When the reply ids match and there is no text, the existing text is
                    // left alone.
                    if (inputVisible && autoPopupKeyboard) {
                        if (!TextUtils.isEmpty(initContent)) {
                            chatInputView.setInputContent(initContent, reCommentId);
                        } else if (TextUtils.isEmpty(reCommentId) ^ TextUtils.isEmpty(commentReCommentId)) {
                            chatInputView.setInputContent("", reCommentId);
                        } else if (!TextUtils.isEmpty(reCommentId) && (!TextUtils.isEmpty(commentReCommentId) && !reCommentId.equals(commentReCommentId))) {
                            chatInputView.setInputContent("", reCommentId);
                        }
                        chatInputView.statPosition = "web";
                        chatInputView.onShowInputMethod();

                        if (!TextUtils.isEmpty(reCommentId)) {
                            // Here inputContent holds the reply target id, as it does after
                            // showChatInput.
                            chatInputView.inputContent = reCommentId;
                        }
                        if (!TextUtils.isEmpty(hint)) {
                            // The second argument is true only for a top-level comment, that is,
                            // when no reply id is given.
                            chatInputView.setHintText(hint, StringUtils.isEmpty(reCommentId));
                        }
                    } else {
                        showChatInput(rawWindowId, webWindow, hint, autoPopupKeyboard, themeType, wordlimit, true, isJsdkMode, initContent, reCommentId, needEmotion, jumpEmotion);
                    }
                } else {
                    removeChatInputView(webWindow);
                }

                // Saves the editor text as the draft for rawWindowId. Because chatInputView was
                // taken before any removal, the text of a view that was just removed is kept as
                // well. When no view existed, the previous draft stays unchanged.
                if (chatInputView != null) {
                    setCommentTarget(rawWindowId, chatInputView.inputEditText.getText().toString(), reCommentId);
                }

                result = new JSApiResult(JSApiResult.JsResultStatus.OK, "", nativeToJsMode, callbackId, rawWindowId);
            } catch (Exception e) {
                result = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "", nativeToJsMode, callbackId, rawWindowId);
                ExceptionHandler.processSilentException(e);
            }

            Message jsmessage = Message.obtain();
            jsmessage.what = MessageIds.JS_API_RESULT_CALLBACK;
            jsmessage.obj = result;
            MessageDispatcher.getInstance().sendMessage(jsmessage);
        } else if (msg.what == MessageIds.MSG_COMMENT_NOTIFY_SEND_RESULT) {
            String nativeToJsMode = "";
            String callbackId = "";
            JSApiResult result;
            int rawWindowId = -1;
            try {

                Bundle bundle = msg.getData();
                String methodArgs = bundle.getString("method_args");
                JSONObject json = new JSONObject(methodArgs);

                nativeToJsMode = bundle.getString("nativeToJsMode");
                callbackId = bundle.getString("callbackId");

                String callerUrl = bundle.getString("callerUrl");
                json.optString("id");
                int status = json.optInt("status");
                String aid = json.optString("aid");
                int windowIdArg = bundle.getInt("windowId");
                try {
                    rawWindowId = (Integer) MessageDispatcher.getInstance().sendMessageSync(MessageIds.GET_WINDOW_ID_BY_WEB_ID, windowIdArg, windowIdArg);
                } catch (Exception ignored) {
                    // 转换失败时窗口 id 保持为 -1
                }
                findWindowById(rawWindowId);
                // Passes null data, so the commentSent notification carries no "dataStr" or
                // "parent" for sends reported this way.
                handleCommentSendResult(rawWindowId, status, aid, callerUrl, null);

                result = new JSApiResult(JSApiResult.JsResultStatus.OK, "", nativeToJsMode, callbackId, rawWindowId);
            } catch (Exception e) {
                result = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "", nativeToJsMode, callbackId, rawWindowId);
                ExceptionHandler.processSilentException(e);
            }

            Message jsmessage = Message.obtain();
            jsmessage.what = MessageIds.JS_API_RESULT_CALLBACK;
            jsmessage.obj = result;
            MessageDispatcher.getInstance().sendMessage(jsmessage);
        } else if (msg.what == MessageIds.commandId165) {
            // commandId165 asks the chat input of the given window to schedule a refresh. A window
            // without a panel is ignored.
            AbstractWindow window = (AbstractWindow) msg.obj;
            if (window != null) {
                ChatInputView chatInputView = getChatInputView(window);
                if (chatInputView != null) {
                    chatInputView.scheduleRefresh();
                }
            }
        } else if (msg.what == MessageIds.MSG_ADD_FAVORITE_EMOTION) {
            // Adds an image id to the persisted favourite list and shows a toast for "full",
            // "added" or "already added". Whatever the outcome, the image data is then forwarded
            // to the topmost panel as command 20, even when imageID is empty.
            QiquChannelUtil channelUtil = QiquChannelUtil.getInstance();
            Bundle data = msg.getData();
            String imageId = (String) data.get("imageID");

            if (!StringUtils.isEmpty(imageId)) {
                // Adding is refused once the list holds more than 100 entries. The list is checked
                // before the duplicate test.
                if (channelUtil.getTags().size() > 100) {
                    ToastManager.getInstance().showWithType((byte) 5,
                            ResTools.getUCString(R.string.qiqu_favo_max), 1000, ResTools.getColor("default_grayblue"));
                } else if (!channelUtil.getTags().contains(imageId)) {
                    channelUtil.getTags().add(imageId);
                    String tags = channelUtil.joinTags();
                    // The whole list is joined and written back under the fixed preference name
                    // and key each time an id is added.
                    SharedPreferencesUtil.putStringValue(AppContextHolder.getContext(),
                            "E1607425ADD24D230788C8C6905883FD", "B2A604513F4EE6FDA3F8C46036E8682C",
                            tags);
                    ToastManager.getInstance().showWithType((byte) 5,
                            ResTools.getUCString(R.string.qiqu_favo_add_success), 1000, ResTools.getColor("default_grayblue"));
                } else {
                    ToastManager.getInstance().showWithType((byte) 5,
                            ResTools.getUCString(R.string.qiqu_favo_has_added), 1000, ResTools.getColor("default_grayblue"));
                }
            }

            ChatInputView view = getTopChatInputView();
            if (view != null) {
                data = msg.getData();
                // Pooled params are recycled right after processCommand returns, so the view must
                // not keep this object.
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.imageData, data);
                view.processCommand(20, params, null);
                params.recycle();
            }
        } else if (msg.what == MessageIds.commandId452) {
            // 选择gif图片
            ChatInputView view = getTopChatInputView();
            if (view != null) {
                Bundle data = msg.getData();
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.imageSrc, data.get("imageSrc"));

                view.processCommand(21, params, null);
                params.recycle();

                // Brings the window that holds the panel back to the front, popping any windows
                // stacked above it.
                AbstractWindow window = findWindowWithChatInput();
                if (window != null) mWindowManager.popToWindow(window);
            }
        }
    }

    /**
     * Walks only the current stack, starting from the current window and going back. It returns
     * the first window whose container holds a ChatInputView, or null.
     */
    private AbstractWindow findWindowWithChatInput() {
        AbstractWindow window = mWindowManager.getCurrentWindow();
        while (window != null) {
            if (getChatInputView(window) != null) {
                return window;
            }
            window = mWindowManager.getPreviousWindow(window);
        }
        return null;
    }

    private ChatInputView getTopChatInputView() {
        AbstractWindow window = findWindowWithChatInput();
        return window != null ? getChatInputView(window) : null;
    }
    
    /**
     * Returns "0" or "1" (String) for a show request, a Boolean for the key, container and back
     * queries, and null for any other message.
     */
    @Override
    public final Object handleMessageSync(Message msg) {
        Object result = null;
        if (msg.what == MessageIds.MSG_SHOW_COMMENT_INPUT) {
            result = "0";
            // arg1 is the window id. A negative value skips the lookup, and the result stays "0".
            if (msg.arg1 >= 0) {
                AbstractWindow window = null;
                // For a registered app id, each stack is scanned from layer 0, top window first,
                // until a WeexPageWindow is found, and the labelled break leaves both loops. If
                // none exists, each inner loop ends on null, so window stays null.
                if (WeexAppDef.containsAppId(msg.arg1)) {
                    int windowCount = mWindowManager.getStackCount();
                    loop:
                    for (int layer = 0; layer < windowCount; ++layer) {
                        window = mWindowManager.getTopWindowAt(layer);
                        while (window != null) {
                            if (window instanceof WeexPageWindow) {
                                break loop;
                            }
                            window = mWindowManager.getPreviousWindow(window);
                        }
                    }
                } else {
                    window = findWindowById(msg.arg1);
                }
                // Unlike the async path, these flags arrive as strings, and only "1"
                // (case-insensitive) counts as true.
                if (msg.obj instanceof String && window != null) {
                    String jsParamString = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(jsParamString);
                        String flag = json.optString("show");
                        String hint = json.optString("hintString");
                        String autoPop = json.optString("showInputMethod");
                        int needEmotion = json.optInt("needEmotion");
                        String hide = json.optString("shouldHideOnLostFocus");
                        String jsdk = json.optString("isJsdkMode");
                        int wordLimit = json.optInt("wordLimit");
                        String reCommentId = json.optString("reCommentId");
                        int jumpEmotion = json.optInt("jumpEmotion");
                        int themeType = 0;
                        try {
                            themeType = Integer.valueOf(json.optString("theme"));
                        } catch (NumberFormatException ex) {
                            ExceptionHandler.processSilentException(ex);
                        }

                        // 恢复未发送成功或正在编辑的内容
                        String initText = "";
                        // This path compares the unmapped arg1 with commentWindowId. The later
                        // draft check overrides the sent-text check in the same way as in
                        // handleMessage.
                        if (msg.arg1 == commentWindowId) {
                            if (!TextUtils.isEmpty(lastSendContent)) {
                                if (TextUtils.isEmpty(reCommentId) && TextUtils.isEmpty(lastSendReCommentId)) {
                                    initText = lastSendContent;
                                } else if (!TextUtils.isEmpty(reCommentId) && !TextUtils.isEmpty(lastSendReCommentId) && reCommentId.equals(lastSendReCommentId)) {
                                    initText = lastSendContent;
                                }
                            }
                            if (!TextUtils.isEmpty(commentContent)) {
                                if (TextUtils.isEmpty(reCommentId) && TextUtils.isEmpty(commentReCommentId)) {
                                    initText = commentContent;
                                } else if (!TextUtils.isEmpty(reCommentId) && !TextUtils.isEmpty(commentReCommentId) && reCommentId.equals(commentReCommentId)) {
                                    initText = commentContent;
                                }
                            }
                        }

                        // Any existing panel is always removed first. show "1" then builds a fresh
                        // one, and any other value leaves the window without a panel.
                        removeChatInputView(window);
                        if ("1".equalsIgnoreCase(flag)) {
                            boolean popupInputMethod = "1".equalsIgnoreCase(autoPop);
                            boolean isJsdkMode = "1".equalsIgnoreCase(jsdk);
                            boolean shouldHideOnLostFocus = "1".equalsIgnoreCase(hide);
                            showChatInput(msg.arg1, window, hint, popupInputMethod, themeType, wordLimit, isJsdkMode, shouldHideOnLostFocus, initText, reCommentId, needEmotion, jumpEmotion);
                        }
                        // "1" means the JSON parsed. It does not mean a panel was built, because
                        // showChatInput can still return early.
                        result = "1";
                    } catch (JSONException ex) {
                        ExceptionHandler.processSilentException(ex);
                    }
                }
            }
        } else if (msg.what == MessageIds.commandId169) {
            // commandId169 passes a key action in arg1 and a key code in arg2. Releasing Back or
            // Menu while the input is showing hides the panel and returns true so the key is
            // consumed.
            result = false;
            if (msg.obj instanceof AbstractWindow) {
                int action = msg.arg1;
                int keyCode = msg.arg2;
                Object target = msg.obj;
                if (target instanceof AbstractWindow && action == KeyEvent.ACTION_UP
                        && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
                    ChatInputView chatInputView = getChatInputView((AbstractWindow) target);
                    if (chatInputView != null && chatInputView.isInputShowing()) {
                        chatInputView.hideInputPanel();
                        result = true;
                    }
                }
            }
        } else if (msg.what == MessageIds.commandId163) {
            // True whenever the tagged container is attached, whether or not it is visible.
            AbstractWindow window = (AbstractWindow) msg.obj;
            if (window != null && getChatInputContainer(window) != null) {
                result = true;
            } else {
                result = false;
            }
        } else if (msg.what == MessageIds.MSG_QIQU_BACK_PRESSED) {
            // Back is consumed only while the emotion panel is visible; otherwise false lets other
            // handlers deal with it.
            result = false;
            if (msg.obj instanceof AbstractWindow) {
                ChatInputView chatInputView = getChatInputView((AbstractWindow) msg.obj);
                boolean chatInputVisible = (chatInputView != null && (chatInputView.emotionPanel != null)
                        && (chatInputView.emotionPanel.getVisibility() == View.VISIBLE));
                if (chatInputVisible) {
                    chatInputView.hideInputPanel();
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * One draft is shared across all windows. Each setCommentTarget call replaces the window id,
     * text and reply id together, so opening a panel in another window discards the previous
     * window's draft.
     */
    private int commentWindowId;
    private String commentContent;
    private String commentReCommentId;

    final void setCommentTarget(int windowId, String comment, String reCommentId) {
        commentWindowId = windowId;
        commentContent = comment;
        commentReCommentId = reCommentId;
    }

    public interface ICommentSentCallback {
        /**
         * 评论发送异步回调结果
         * @param resultStatus 异步返回的结果
         */
        void onCommentSendResult(int windowId, String newsId, int resultStatus, String callerUrl, String excInfo, Response.Result data);
    }

    /**
     * Success is status 1 only. On success the draft is cleared, a commentSent notification is
     * posted, and the cached sent text is reset. On failure only a "fail" stat is reported, and
     * the sent text is put back into the panel if the window still has one.
     */
    final void handleCommentSendResult(int windowId, int resultStatus, String msgId, String callerUrl, Response.Result data) {
        AbstractWindow targetWindow = findWindowById(windowId);
        boolean success = resultStatus == 1;
        if (success) {

            setCommentTarget(windowId, "", null);
            Bundle b = new Bundle();
            b.putString("aid", msgId);
            b.putInt("count", -1);
            b.putInt("windowId", windowId);
            b.putString("callerUrl", callerUrl);

            if (data != null) {
                if (data.extraData != null) {
                    b.putString("dataStr", data.extraData.toString());
                }
                b.putString("parent", data.parent);
            }

            // Added before the reset below, so listeners receive the text that was just sent.
            b.putString("lastSendContent", lastSendContent);

            NotificationCenter.getInstance().notify(new NotificationEvent(NotificationIds.commentSent, b));
            // sourceId and sourceType come from the most recent showChatInput call in any window,
            // not necessarily this one.
            CommentStats.reportPublish(sourceId, sourceType, "succ", "");

            lastSendContent = "";
            lastSendReCommentId = "";
        } else {
            CommentStats.reportPublish(sourceId, sourceType, "fail", "");
        }

        // findWindowById returns null for -1 or a closed window, and then no view is touched.
        ChatInputView chatInputView = targetWindow != null ? getChatInputView(targetWindow) : null;
        if (chatInputView != null) {
            if (success) {
                // After a successful send the stored hint is shown again on the input field.
                if (!StringUtils.isEmpty(chatInputView.hintText)) {
                    chatInputView.inputEditText.setHint(chatInputView.hintText);
                }
            } else {
                // 恢复输入框
                chatInputView.setInputContent(lastSendContent, lastSendReCommentId);
            }
        }
    }

    /**
     * Returns the first direct child of the tagged container that is a ChatInputView.
     * showChatInput adds the touch view first, so the panel is not at index 0.
     */
    private static ChatInputView getChatInputView(AbstractWindow window) {
        View container = getChatInputContainer(window);
        if (container instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container;
            for (int pos = 0; pos < group.getChildCount(); ++pos) {
                View child = group.getChildAt(pos);
                if (child instanceof ChatInputView) {
                    return (ChatInputView) child;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Scans only the direct children of window.mTopLayer for an Integer tag equal to 1002 and
     * returns the first match. It returns null when the layer is null or holds no such child.
     */
    private static View getChatInputContainer(AbstractWindow window) {
        View container = null;
        ViewGroup extLayer = window.mTopLayer;
        if (extLayer != null) {
            Object tag;
            for (int pos = 0; pos < extLayer.getChildCount(); ++pos) {
                View child = extLayer.getChildAt(pos);
                tag = child.getTag();
                if (tag instanceof Integer && (Integer) tag == 1002) {
                    container = child;
                    break;
                }
            }
        }
        return container;
    }

    /**
     * Detaches the container from its parent and clears the 1001 tag that showChatInput put on the
     * window. A window without a container is left as it is.
     */
    static void removeChatInputView(AbstractWindow window) {
        View chatInputContainer = getChatInputContainer(window);
        if (chatInputContainer != null) {
            if (chatInputContainer.getParent() != null) {
                ((ViewGroup) chatInputContainer.getParent()).removeView(chatInputContainer);
            }
            window.setTag(null);
        }
    }

    /**
     * Hides without detaching, so the panel and its text survive. A later show request from a page
     * treats a hidden container as stale and rebuilds it.
     */
    static void hideChatInputContainer(AbstractWindow window) {
        View chatInputContainer = getChatInputContainer(window);
        if (chatInputContainer != null) {
            chatInputContainer.setVisibility(View.GONE);
        }
    }

    static void showChatInputContainer(AbstractWindow window) {
        View chatInputContainer = getChatInputContainer(window);
        if (chatInputContainer != null) {
            chatInputContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Searches every stack from its top window backward. An InfoFlowWebWindow is matched on mId,
     * and every other window on getWindowUniqueId(). Returns null when nothing matches, including for
     * -1.
     */
    private AbstractWindow findWindowById(int id) {
        AbstractWindow target = null;
        int windowGroupCount = mWindowManager.getStackCount();
        loop:
        for (int layer = 0; layer < windowGroupCount; ++layer) {
            AbstractWindow window = mWindowManager.getTopWindowAt(layer);
            while (window != null) {
                if ((window instanceof InfoFlowWebWindow ? ((InfoFlowWebWindow) window).mId : window.getWindowUniqueId()) == id) {
                    target = window;
                    break loop;
                }
                window = mWindowManager.getPreviousWindow(window);
            }
        }
        return target;
    }

    /**
     * 处理操作事件
     */
    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams result) {
        boolean handled = false;
        // Both ids open the URL from the "qiqu_emotion_shop" parameter in a topmost window. The
        // action is reported as 2 for 501 and 5 for 502.
        if (actionId == 501 || actionId == 502) { // 打开表情商城
            WindowLoadParams windowParams = new WindowLoadParams();
            windowParams.isTopmost = true;
            windowParams.url = UcParamService.getInstance().getUcParam("qiqu_emotion_shop");
            Message message = Message.obtain();
            message.obj = windowParams;
            message.what = MessageIds.MSG_OPEN_URL;
            sendMessage(message);

            if (actionId == 501) {
                WaStatTracker.getInstance();
                WaStatTracker.reportQiquAction(2);
            } else {
                WaStatTracker.getInstance();
                WaStatTracker.reportQiquAction(5);
            }
        } else if (actionId == 503) {
            // Nothing is reported unless contentId is present as an Integer.
            if (params != null && params.get(ParamKeys.contentId) instanceof Integer) {
                int qiquContentId = (Integer) params.get(ParamKeys.contentId);
                WaStatTracker.getInstance();
                WaStatTracker.reportQiquAction(qiquContentId);
            }
        } else if (actionId == 504) {
            if (params != null && params.get(ParamKeys.contentId) instanceof Integer) {
                int qiquContentId = (Integer) params.get(ParamKeys.contentId);
                WaStatTracker.getInstance();
                WaStatTracker.reportQiquSend(qiquContentId);
            }
        } else if (actionId == 498 || actionId == 496 || actionId == 497) {
            if (params != null && params.get(ParamKeys.contentId) instanceof Integer) {
                int qiquContentId = (Integer) params.get(ParamKeys.contentId);

                int hasTags = 0;
                int tagCount = 0;
                List tagList = QiquChannelUtil.getInstance().getTags();
                if (tagList != null && !tagList.isEmpty()) {
                    tagCount = tagList.size();
                    hasTags = 1;
                }

                WaStatTracker.getInstance();
                WaStatTracker.reportQiquTab(qiquContentId, hasTags, tagCount);
            }
        }

        return handled;
    }

    /**
     * 显示消息板
     */
    private void showChatInput(
    		int webWindowId, final AbstractWindow window, String hintText, 
    		boolean openKeyboard, final int themeType, int wordLimit, boolean setWordLimit, final boolean isJsdkMode, 
    		String initText, String reCommentId, int needEmotion, int jumpEmotion) {
        // Only these three window types are supported. For any other type the call returns before
        // anything is built.
        if (!(window instanceof AbstractWindow2 
        		|| window instanceof BaseWindow
        		|| window instanceof InfoFlowWebWindow)) {
            return;
        }
        if (getChatInputContainer(window) != null) { // 已经显示，或者正在显示
            return;
        }
        View c = null;
        InfoFlowWebWindow flowWindow = null;
        // The view that gets the bottom margin differs by type: the web widget's parent for
        // InfoFlowWebWindow, contentView for AbstractWindow2 and getContent() for BaseWindow.
        if (window instanceof InfoFlowWebWindow) { // 信息流webwindow
        	InfoFlowWebWindow webWindow = (InfoFlowWebWindow) window;
        	if (webWindow != null && webWindow.getWebWidget() != null) {
        		c = (ViewGroup) (webWindow.getWebWidget().getParent());
        	}
            flowWindow = (InfoFlowWebWindow) window;
        } else if (window instanceof AbstractWindow2) {
            c = ((AbstractWindow2) window).contentView;
        } else if (window instanceof BaseWindow) {
        	c = ((BaseWindow) window).getContent();
        }

        // The view must sit directly in window.mBaseLayer, because its layout params are cast to
        // SlotLayout.SlotLayoutParams next.
        if (c == null || c.getParent() != window.mBaseLayer) {
            return;
        }

        SlotLayout.SlotLayoutParams slp = (SlotLayout.SlotLayoutParams) c.getLayoutParams();
        // Theme 1 reserves 52dp below the content only for InfoFlowWebWindow when not in no-image
        // mode, which is about 156 pixels at a density of 3. The margin is never reset here.
        if (themeType == 1 && flowWindow != null && !flowWindow.isNoImage()) {
            // 为输入栏预留底部空间
            slp.bottomMargin = (int) Utilities.convertDipToPixels(window.getContext(), 52f);
        }
        c.setLayoutParams(slp);

        // The article id comes from a synchronous dispatcher query and is passed to the new panel.
        long articleId = (Long) mDispatcher.sendMessageSync(MessageIds.commandId316);
        // The 1002 tag is what getChatInputContainer looks for. The full-width TouchInterceptView
        // is added first, so the bottom-aligned ChatInputView is drawn above it.
        FrameLayout container = new FrameLayout(this.mContext);
        container.setTag(Integer.valueOf(1002));
        ChatInputView chatInputView = new ChatInputView(this.mContext, this, themeType, isJsdkMode, needEmotion, articleId);
        TouchInterceptView touchInterceptView = new TouchInterceptView(this.mContext, chatInputView);
        container.addView(touchInterceptView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.BOTTOM;
        container.addView(chatInputView, linearLayoutParams);

		// Empty text leaves the new field as it is, so only a non-empty restored draft or
		// initContent is written in.
		if (!TextUtils.isEmpty(initText)) {
			chatInputView.setInputContent(initText, reCommentId);
		}

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 0;
        final RelativeLayout.LayoutParams containerLayoutParams = layoutParams;
        // Marks the window while it carries a panel; removeChatInputView sets the tag back to
        // null.
        window.setTag(Integer.valueOf(1001));

        // 透明的辅助输入框
        chatInputView.transparentEditText = new EditText(chatInputView.getContext());
        // The panel's parent is the container at this point, so this 350-pixel transparent
        // EditText becomes a third child of the container, not of the panel.
        chatInputView.transparentEditText.setTag(Integer.valueOf(1001));
        chatInputView.transparentEditText.setBackgroundColor(Color.TRANSPARENT);
        ViewGroup.LayoutParams editTextParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 350);
        ((ViewGroup) chatInputView.getParent()).addView(chatInputView.transparentEditText, editTextParams);

        chatInputView.windowId = webWindowId;

        // The LengthFilter replaces any filters on the field and counts chars. For example, a
        // limit of 140 allows at most 140 chars, and 0 or a negative value adds no filter.
        if (chatInputView.inputEditText != null && wordLimit > 0) {
            InputFilter lengthfilter = new InputFilter.LengthFilter(wordLimit);
            chatInputView.maxLength = wordLimit;
            chatInputView.inputEditText.setFilters(new InputFilter[]{lengthfilter});
        }

        chatInputView.inputContent = reCommentId;

        chatInputView.setHintText(hintText, StringUtils.isEmpty(reCommentId));

        String bizConfigCid = "";
        if (window instanceof InfoFlowWebWindow) {
            InfoFlowWebWindow webFlowWindow = (InfoFlowWebWindow) window;
            BizCustomConfig bizCustomConfig = webFlowWindow.config;
            if (bizCustomConfig != null) {
                bizConfigCid = bizCustomConfig.key;
            }
        }
        // These values are stored in controller fields shared by all windows, so
        // handleCommentSendResult reports against whichever panel was opened last.
        sourceId = bizConfigCid;
        sourceType = "web";
        
        chatInputView.statPosition = "web";
        chatInputView.statPage = bizConfigCid;

        // The callback holds the window, the container and its layout params together with the
        // mode flags.
        chatInputView.callback = new ChatInputCallback(this, window, container, containerLayoutParams, setWordLimit, webWindowId, 
        		isJsdkMode, themeType);

        // The container is attached last. Only from this point does getChatInputContainer find it
        // and block another build.
        window.mTopLayer.addView(container, containerLayoutParams);
        
        // The keyboard opens directly only when no emotion jump is requested.
        if (openKeyboard && jumpEmotion == 0) {
        	chatInputView.onShowInputMethod();
        }

        if (jumpEmotion != 0) {
            // When the stored device value is non-zero, the emotion panel is shown at once.
            // Otherwise the keyboard may open first and DelayedShowTask runs 300 ms later.
            if (DeviceStore.getIntValue("B2F6E6F41C36E913308536C48D619618", 0) != 0) {
                chatInputView.showEmotionPanel(false);
            } else {
            	if (openKeyboard) {
                    chatInputView.onShowInputMethod();
                }
            	ThreadManager.postDelayed(2, new DelayedShowTask(this, chatInputView), 300L);
            }
        }
    }

    /**
     * Shared stat source, written by showChatInput and read by handleCommentSendResult.
     */
    private String sourceType = "";
    private String sourceId = "";

    /**
     * Covers the window area behind the panel. While the input is showing, the first ACTION_DOWN
     * on it hides the panel, clears focus and consumes the event. Any other event passes through
     * the normal dispatch.
     */
    private final class TouchInterceptView extends View {

        public TouchInterceptView(Context context, ChatInputView chatInput) {
            super(context);
            this.chatInput = chatInput;
        }

        private ChatInputView chatInput;

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (chatInput != null && chatInput.isInputShowing() && ev.getAction() == MotionEvent.ACTION_DOWN) {
                chatInput.hideInputPanel();
                chatInput.setInputFocused(false);
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }
    }
}
