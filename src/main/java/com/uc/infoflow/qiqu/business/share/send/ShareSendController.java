/*
 * Routes share requests that arrive as framework messages to Weibo, Qzone, QQ, WeChat and
 * DingTalk. It reads the share's fields from the Intent carried in the message, and shows a
 * not-installed toast for WeChat and DingTalk when the app is missing. It also listens to the send
 * task manager: each non-null send state updates the platform data model and is queued.
 * processSendQueue then drains the queue one toast at a time, posting MSG_SHOW_SEND_STATE again a
 * second later while states remain. The queue and the time of the last toast are shared by
 * onSendState and handleMessage, and every access to the queue runs under the queue's own lock.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ImageUtil;
import com.uc.framework.MessageIds;
import com.uc.framework.core.AbstractController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.AppConfig;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.business.account.service.WeiboLoginListener;
import com.uc.infoflow.qiqu.business.account.service.WeiboPlugService;
import com.uc.infoflow.qiqu.business.share.export.ShareAccount;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.share.export.WeChatShareSender;

import java.util.LinkedList;

public final class ShareSendController extends AbstractController implements ShareSendTaskManager.ISendStateListener {
    private WeChatShareSender shareExporter;
    private SharePlatformDataModel platformDataModel;
    private ShareSendTaskManager sendTaskManager;
    private ShareDataHolder sendCallback;
    private ShareContextHolder contextHolder;
    /**
     * Send states waiting to be toasted, in arrival order. Every read and write synchronizes on
     * this list, so onSendState and processSendQueue always work on one consistent queue.
     */
    private LinkedList pendingSendStates = new LinkedList();
    /**
     * Time in milliseconds of the last toast shown from the queue. Starting at 0 lets the first
     * state show at once, because any current time is more than 1000 ms later.
     */
    private long lastSendTime = 0;
    private ShareSender qqShareHelper;
    private DingTalkShareHelper ddShareHelper;

    public ShareSendController(ControllerContext contex) {
        super(contex);
        // The data model is fetched first because the data holder built next takes it, and the
        // holder is then handed to the task manager.
        platformDataModel = SharePlatformDataModel.getInstance();
        sendCallback = new ShareDataHolder(mContext, platformDataModel);
        sendTaskManager = new ShareSendTaskManager(sendCallback);
        // Registration locks the listener list and checks it first, so this controller is added to
        // it only once.
        synchronized (sendTaskManager.sendStateListeners) {
            if (!sendTaskManager.sendStateListeners.contains(this)) {
                sendTaskManager.sendStateListeners.add(this);
            }
        }
        shareExporter = new WeChatShareSender(mContext);
        qqShareHelper = new ShareSender(mContext, mDispatcher);
        ddShareHelper = new DingTalkShareHelper(mContext);
        contextHolder = new ShareContextHolder(mContext);
        platformDataModel.loadSinaPlatformData();
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == MessageIds.MSG_SHARE_TO_WEIBO) {
            // 分享到微博
            if (msg.obj instanceof Intent) {
                Intent intent = (Intent) msg.obj;

                String imagePath = null;
                Bundle extras = intent.getExtras();
                if (extras != null && extras.get(Intent.EXTRA_STREAM) != null) {
                    imagePath = extras.get(Intent.EXTRA_STREAM).toString();
                    if (imagePath != null && imagePath.startsWith("file://")) {
                        imagePath = imagePath.substring(7);
                    }
                }

                String content = intent.getStringExtra("content");
                String shareUrl = intent.getStringExtra("url");
                String shareTitle = intent.getStringExtra("title");
                int sourceType = intent.getIntExtra("source_type", -1);
                String summary = intent.getStringExtra("summary");
                String sourceFrom = intent.getStringExtra("share_source_from");

                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                // Text is sent when the title or the url is present, with a null part replaced by
                // an empty string. A title of "News" with no url gives "News " with a trailing
                // space.
                if (StringUtils.isNotEmpty(shareTitle) || StringUtils.isNotEmpty(shareUrl)) {
                    TextObject textObject = new TextObject();
                    textObject.text = (shareTitle == null ? "" : shareTitle) + " " + (shareUrl == null ? "" : shareUrl);
                    weiboMessage.textObject = textObject;
                }

                // Without an image path the message carries text only. With neither text nor
                // image, the request is still built and sent with an empty message.
                if (StringUtils.isNotEmpty(imagePath)) {
                    ImageObject imageObject = new ImageObject();
                    imageObject.imagePath = imagePath;
                    weiboMessage.imageObject = imageObject;
                }

                WeiboPlugService weiboPlugService = WeiboPlugService.getInstance();

                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // The current time in milliseconds serves as the request's transaction id.
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;

                AuthInfo authInfo;
                authInfo = new AuthInfo(AppContextHolder.getContext(), AppConfig.getAdAppId(), "http://www.sharehost.example/",
                        null);

                Oauth2AccessToken accessToken;
                accessToken = AccessTokenKeeper.readAccessToken(AppContextHolder.getApplicationContext());

                // A missing token object and an empty token both leave token empty. That case is
                // reported to the login statistics along with whether the Weibo app is installed,
                // and the request is still sent with the empty token.
                String token = "";
                if (accessToken != null) {
                    token = accessToken.getToken();
                }
                if (StringUtils.isEmpty(token)) {
                    StatReporter.LoginStatHolder.getInstance();
                    StatReporter.statWeiboLogin(0, "",
                            weiboPlugService.isWeiboAppInstalled(), 1);
                }
                // The cast requires the context held by AppContextHolder to be an Activity; any
                // other context throws a ClassCastException here.
                weiboPlugService.weiboApi
                        .sendRequest((Activity) AppContextHolder.getContext(), request, authInfo,
                                token, new WeiboLoginListener(weiboPlugService));
            }

        } else if (msg.what == MessageIds.MSG_SHARE_TO_QZONE) {
            if (msg.obj instanceof Intent) {
                Intent intent = (Intent) msg.obj;
                // Qzone sharing is handed entirely to the QQ share helper.
                qqShareHelper.shareToQzone2(intent);
            }
        } else if (msg.what == MessageIds.MSG_SHARE_TO_QQ) {
            if (msg.obj instanceof Intent) {
                Intent intent = (Intent) msg.obj;
                ShareSender qqSender = qqShareHelper;
                // The source type picks the route. Type 3 goes through the QQ SDK, and type 2
                // builds a share URI by hand; both show a toast instead when QQ is missing or
                // older than 4.2.0. Any other type uses web sharing when QQ is missing or too old,
                // and the SDK otherwise.
                int shareType = ShareIntent.getSourceType(intent);
                if (shareType == 3) {
                    if (ShareUtils.isPackageInstalled("com.tencent.mobileqq")) {
                        if (ShareSender.isQQOlderThan("4.2.0")) {
                            ShareSender.showAppLowVersionToast();
                        } else {
                            ShareSender.shareToQQSdk(intent);
                        }
                    } else {
                        ShareSender.showAppNotInstalledToast();
                    }
                } else if (shareType == 2) {
                    if (!ShareUtils.isPackageInstalled("com.tencent.mobileqq")) {
                        ShareSender.showAppNotInstalledToast();
                    } else if (ShareSender.isQQOlderThan("4.2.0")) {
                        ShareSender.showAppLowVersionToast();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", ShareIntent.getTitle(intent));
                        String summary = ShareIntent.getSummary(intent);
                        bundle.putString("summary", summary == null ? "app share" : summary);
                        String targetUrl = ShareIntent.getUrl(intent);
                        bundle.putString("targetUrl", targetUrl == null ? "http://sharehost.example" : targetUrl);
                        String imageUrl = ShareIntent.getFile(intent);
                        bundle.putString("imageLocalUrl", imageUrl != null && imageUrl.startsWith("file://")
                                ? imageUrl.substring(7) : imageUrl);
                        // req_type is stored as 5, so the read below with default 1 always yields
                        // 5. audio_url is never stored, so audioUrl is null and its parameter is
                        // skipped.
                        bundle.putInt("req_type", 5);
                        String title = bundle.getString("title");
                        String description = bundle.getString("summary");
                        String url = bundle.getString("targetUrl");
                        String audioUrl = bundle.getString("audio_url");
                        int reqType = bundle.getInt("req_type", 1);
                        // The app name comes from the context first. It falls back to the bundle's
                        // appName, which is never set here, so the name can stay null and be left
                        // out.
                        String appName = ShareSender.getAppName(qqSender.mContext);
                        if (appName == null) {
                            appName = bundle.getString("appName");
                        }
                        String imageLocalUrl = bundle.getString("imageLocalUrl");
                        // 拼接 QQ 分享协议地址，各参数值均 Base64 编码
                        StringBuffer buffer = new StringBuffer("mqqapi://share/to_fri?src_type=app&version=1&file_type=news");
                        if (!StringUtils.isEmpty(imageLocalUrl)) {
                            buffer.append("&file_data=" + Base64.encodeToString(imageLocalUrl.getBytes(), Base64.NO_WRAP));
                        }
                        if (!StringUtils.isEmpty(title)) {
                            buffer.append("&title=" + Base64.encodeToString(title.getBytes(), Base64.NO_WRAP));
                        }
                        if (!StringUtils.isEmpty(description)) {
                            buffer.append("&description=" + Base64.encodeToString(description.getBytes(), Base64.NO_WRAP));
                        }
                        if (!StringUtils.isEmpty(AppConfig.getQqAppId())) {
                            buffer.append("&share_id=" + AppConfig.getQqAppId());
                        }
                        if (!StringUtils.isEmpty(url)) {
                            buffer.append("&url=" + Base64.encodeToString(url.getBytes(), Base64.NO_WRAP));
                        }
                        if (!StringUtils.isEmpty(appName)) {
                            // Names longer than 20 characters are cut to 20 plus "...", so a
                            // 25-character name is sent as 23 characters before encoding.
                            buffer.append("&app_name=" + Base64.encodeToString((appName.length() > 20
                                    ? appName.substring(0, 20) + "..." : appName).getBytes(), Base64.NO_WRAP));
                        }
                        if (!StringUtils.isEmpty(audioUrl)) {
                            buffer.append("&audioUrl=" + Base64.encodeToString(audioUrl.getBytes(), Base64.NO_WRAP));
                        }
                        // req_type is always the last parameter, and its value 5 encodes to
                        // "NQ==". The view intent names the QQ package explicitly. If no activity
                        // handles it, the ActivityNotFoundException is only logged silently.
                        Uri uri = Uri.parse(buffer.append("&req_type="
                                + Base64.encodeToString(String.valueOf(reqType).getBytes(), Base64.NO_WRAP)).toString());
                        Intent viewIntent = new Intent("android.intent.action.VIEW");
                        viewIntent.setPackage("com.tencent.mobileqq");
                        viewIntent.setData(uri);
                        try {
                            qqSender.mContext.startActivity(viewIntent);
                        } catch (ActivityNotFoundException e) {
                            ExceptionHandler.processSilentException(e);
                        }
                    }
                } else if (!ShareUtils.isPackageInstalled("com.tencent.mobileqq")) {
                    qqSender.shareToQQViaWeb(intent);
                } else if (ShareSender.isQQOlderThan("4.2.0")) {
                    qqSender.shareToQQViaWeb(intent);
                } else {
                    ShareSender.shareToQQSdk(intent);
                }
            }
        } else if (msg.what == MessageIds.MSG_SHARE_TO_WECHAT) {
            // A payload that is not an Intent returns without any toast. The not-installed toast
            // is shown only when WeChat is missing.
            if (!(msg.obj instanceof Intent)) {
                return;
            }
            Intent intent = (Intent) msg.obj;

            if (WeChatShareSender.isWeChatInstalled(mContext)) {
                // The second argument (not the timeline) is the only difference from the timeline
                // branch below.
                shareExporter.send(intent, false);
                return;
            }
            showNotInstalledToast();
        } else if (msg.what == MessageIds.MSG_SHARE_TO_WECHAT_TIMELINE) {
            if (!(msg.obj instanceof Intent)) {
                return;
            }
            Intent intent = (Intent) msg.obj;

            if (WeChatShareSender.isWeChatInstalled(mContext)) {
                shareExporter.send(intent, true);
                return;
            }
            showNotInstalledToast();
        } else if (msg.what == MessageIds.MSG_SHOW_SEND_STATE) {
            // The delayed message posted by processSendQueue arrives here, and each arrival may
            // show one more queued state.
            processSendQueue();
        } else if (msg.what == MessageIds.MSG_SHARE_TO_DINGTALK) {
            // The installed check runs first, so a missing DingTalk app shows the toast even when
            // the message carries no Intent. With the app installed, a payload that is not an
            // Intent returns silently.
            if (ddShareHelper.dingTalkApi.isDDAppInstalled()) {
                DingTalkShareHelper ddHelper = ddShareHelper;
                if (msg != null && msg.obj instanceof Intent) {
                    Intent intent = (Intent) msg.obj;
                    String url = intent.getStringExtra("url");
                    String title = intent.getStringExtra("title");
                    String content = intent.getStringExtra("content");
                    int sourceType = intent.getIntExtra("source_type", -1);
                    String imagePath;
                    if (intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
                        imagePath = intent.getParcelableExtra(Intent.EXTRA_STREAM).toString();
                    } else {
                        imagePath = null;
                    }
                    if (imagePath != null && imagePath.startsWith("file://")) {
                        imagePath = imagePath.substring(7);
                    }
                    // source_type selects the message kind: 0 and 1 send a web page, 2 an image
                    // and 3 plain text. Any other value, including the default -1, sends nothing,
                    // and each kind is dropped silently when its required fields are empty.
                    switch (sourceType) {
                        case 0:
                        case 1:
                            // A web page needs a url plus a title or content. A local image is
                            // also turned into a 140 by 140 thumbnail; without one the thumbnail
                            // is set to null.
                            if (!StringUtils.isEmpty(url)
                                    && (!StringUtils.isEmpty(title) || !StringUtils.isEmpty(content))) {
                                DDWebpageMessage webpageMessage = new DDWebpageMessage();
                                webpageMessage.mUrl = url;
                                DDMediaMessage mediaMessage = new DDMediaMessage();
                                mediaMessage.mMediaObject = webpageMessage;
                                mediaMessage.mTitle = title;
                                mediaMessage.mContent = content;
                                if (imagePath != null) {
                                    mediaMessage.mThumbUrl = imagePath;
                                    mediaMessage.setThumbImage(ImageUtil.createImageThumbnail(imagePath, 140, 140));
                                } else {
                                    mediaMessage.setThumbImage(null);
                                }
                                SendMessageToDD.Req req = new SendMessageToDD.Req();
                                req.mMediaMessage = mediaMessage;
                                ddHelper.dingTalkApi.sendReq(req);
                            }
                            return;
                        case 2:
                            // The web url is kept only when use_web_url is true and url is
                            // non-null. Otherwise the local image path replaces it, and when that
                            // path is also null nothing is sent.
                            if (!intent.getBooleanExtra("use_web_url", false) || url == null) {
                                url = imagePath;
                            }
                            if (!StringUtils.isEmpty(url)) {
                                DDImageMessage imageMessage = new DDImageMessage();
                                imageMessage.mImageUrl = url;
                                DDMediaMessage mediaMessage = new DDMediaMessage();
                                mediaMessage.mMediaObject = imageMessage;
                                mediaMessage.mContent = content;
                                SendMessageToDD.Req req = new SendMessageToDD.Req();
                                req.mMediaMessage = mediaMessage;
                                ddHelper.dingTalkApi.sendReq(req);
                            }
                            return;
                        case 3:
                            if (!StringUtils.isEmpty(content)) {
                                DDTextMessage textMessage = new DDTextMessage();
                                textMessage.mText = content;
                                DDMediaMessage mediaMessage = new DDMediaMessage();
                                mediaMessage.mMediaObject = textMessage;
                                SendMessageToDD.Req req = new SendMessageToDD.Req();
                                req.mMediaMessage = mediaMessage;
                                ddHelper.dingTalkApi.sendReq(req);
                            }
                            return;
                        default:
                            return;
                    }
                }
                return;
            }
            showNotInstalledToast();
        }
    }

    /**
     * Shows the not-installed string for a short duration. The WeChat, WeChat timeline and
     * DingTalk branches call it when their app is missing.
     */
    private static void showNotInstalledToast() {
        ToastManager toastManager = ToastManager.getInstance();
        Theme theme = ThemeManager.getInstance().currentTheme;
        toastManager
                .showText(Theme.getString(R.string.share_app_not_installed), Toast.LENGTH_SHORT);
    }

    /**
     * 逐条提示发送状态，两次提示间隔超过一秒
     */
    private void processSendQueue() {
        ShareSendState shareSendState = null;
        synchronized (pendingSendStates) {
            // The head is peeked rather than polled, so a state arriving within 1000 ms of the
            // previous toast stays queued for a later tick.
            shareSendState = (ShareSendState) pendingSendStates.peek();
            boolean hasElapsed = System.currentTimeMillis() - lastSendTime > 1000;
            if (shareSendState !=null){
                // Any non-empty queue schedules another check 1000 ms later, even when its head is
                // shown now; the chain stops on the first tick that finds the queue empty. For
                // example, two states queued together show the first at once and the second on a
                // later tick, once more than 1000 ms have passed. A tick landing at exactly 1000
                // ms fails the strict comparison and schedules one more tick.
                mDispatcher.sendMessageDelayed(MessageIds.MSG_SHOW_SEND_STATE, 1000L);
            }

            if (shareSendState != null && hasElapsed) {
                ShareSendState pollSendState = (ShareSendState) pendingSendStates.poll();
                if (pollSendState != null) {
                    // The time is taken when the toast is shown, so the spacing counts from
                    // display, not from arrival.
                    lastSendTime = System.currentTimeMillis();
                    Theme theme = ThemeManager.getInstance().currentTheme;
                    // The flags are tested in the order sending, success, then authorizeTimedOut,
                    // so a state with several flags set shows only the first match. A state with
                    // none set is treated as a failure.
                    if (pollSendState.sending) {
                        String string;
                        // Without a current theme, fixed English texts replace the resource
                        // strings in every branch.
                        if (theme != null) {
                            String platformName = Theme.getString(ShareAccount
                                    .getPlatformNameRes(pollSendState.getPlatformId()));
                            String tips = Theme.getString(R.string.share_send_sending_tips);
                            // The sending tip has its #platform# placeholder replaced with the
                            // platform's display name. The success and failure texts instead put
                            // the platform name before the tip.
                            string = tips.replace("#platform#", platformName);
                        } else {
                            string = "Sending...";
                        }
                        ToastManager.getInstance().showText(string, Toast.LENGTH_LONG);
                    } else if (pollSendState.success) {
                        String string;
                        if (theme != null) {
                            String tips = Theme.getString(R.string.share_send_success);
                            string = Theme.getString(ShareAccount
                                    .getPlatformNameRes(pollSendState.getPlatformId()))
                                    + tips;
                        } else {
                            string = "Share Success!";
                        }
                        ToastManager.getInstance().showText(string, Toast.LENGTH_LONG);
                    } else if (pollSendState.authorizeTimedOut) {
                        String string;
                        if (theme != null) {
                            String tips = Theme
                                    .getString(R.string.share_send_failed_authorize_timeout);
                            string = tips;
                        } else {
                            string = "Authorize Time out";
                        }
                        ToastManager.getInstance().showText(string, Toast.LENGTH_LONG);
                    } else {
                        // A failure shown here records a failure for the platform again, in
                        // addition to the record made in onSendState when the state arrived.
                        platformDataModel.recordPlatformFailure(pollSendState.getPlatformId(),
                                false);
                        String string;
                        if (theme != null) {
                            String tips = Theme
                                    .getString(R.string.share_send_failed);
                            string = Theme.getString(ShareAccount
                                    .getPlatformNameRes(pollSendState.getPlatformId()))
                                    + tips;
                        } else {
                            string = "Share falied!!";
                        }
                        ToastManager.getInstance().showText(string, Toast.LENGTH_LONG);
                    }
                }
            }
        }
    }

    /**
     * The platform model is updated before the state is queued. An authorization timeout clears
     * the platform's data; otherwise recordPlatformFailure gets true on success and false on
     * failure.
     */
    @Override
    public final void onSendState(ShareSendState shareSendState) {
        if (shareSendState != null) {
            if (shareSendState.authorizeTimedOut) {
                platformDataModel.clearPlatformData(shareSendState.getPlatformId());
            } else if (shareSendState.success) {
                platformDataModel.recordPlatformFailure(shareSendState.getPlatformId(), true);
            } else {
                platformDataModel.recordPlatformFailure(shareSendState.getPlatformId(), false);
            }
            synchronized (pendingSendStates) {
                pendingSendStates.add(shareSendState);
            }
            // Processing right away shows the state at once when the last toast was more than 1000
            // ms ago. Otherwise the state waits for a scheduled tick.
            processSendQueue();
        }
    }
}
