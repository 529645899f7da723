/*
 * Sends a comment from whatever window hosts the chat input, over one of two paths. sendComment
 * first resolves the page URL and the account, then asks getContentType for the window's content
 * type. Types 1, 2, 3 and 123456 post the comment to the server through PostCommentRequest, and
 * the result arrives later in CommentSendListener. Every other type, including -1 when none is
 * found, hands a signed JSON payload to the page's JavaScript. Both paths, and
 * notifyThirdPartyCommentSent, reach the page through loadUrlInWindow as javascript: URLs. One
 * eagerly built instance is shared through getInstance.
 */
package com.uc.framework.ui.widget.chatinput;

import android.text.TextUtils;

import com.uc.application.infoflow.model.articlemodel.Response;
import com.uc.application.infoflow.model.bean.ArticleInfo;
import com.uc.application.infoflow.model.network.NetworkRequestBuilder;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.api.ApiRequest;
import com.uc.application.infoflow.model.network.request.PostCommentRequest;
import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.HomeCommentStat;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.webcontent.webclient.IWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidget;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.util.base.endecode.EndecodeUtil;
import com.uc.webview.export.WebView;

import org.json.JSONObject;

/**
 * 发送评论的工具类
 */
public final class CommentSender {

    /**
     * Created at class load and returned by getInstance; the private constructor prevents other
     * instances.
     */
    private static CommentSender instance = new CommentSender();

    /**
     * 将第三方评论的发送结果回传给网页
     */
    static void notifyThirdPartyCommentSent(CommentSender sender, AbstractWindow window, Response.CommentResult result, String reCommentId) {
        // Builds the result payload from the current account and the server result. If filling it
        // throws, the exception is swallowed and whatever keys were already put are still sent.
        AccountInfo accountInfo = AccountManager2.getInstance().getAccount(false);
        JSONObject data = new JSONObject();
        try {
            data.put("commentId", result.commentId);
            data.put("content", result.mContent);
            // Here the uid is sent as its MD5 hash, whereas the JavaScript path in sendComment
            // sends the raw uid.
            data.put("uid", Md5Utils.getMD5(accountInfo.mUid));
            data.put("userIcon", accountInfo.avatarUrl == null ? "" : accountInfo.avatarUrl);
            data.put("userNickName", accountInfo.nickname == null ? "" : accountInfo.nickname);
            // reCommentId is added only when non-empty, so a top-level comment carries no such
            // key.
            if (!TextUtils.isEmpty(reCommentId)) {
                data.put("reCommentId", reCommentId);
            }
            data.put("statusCode", result.mStatusCode);
            data.put("statusMessage", result.statusMessage);
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
        // Windows that are neither IWebWindow nor IExtWebWindow silently drop this call.
        loadUrlInWindow(window, "javascript:ucapi.comment.onSendComment3rd(" + data.toString() + ")");
    }

    public static CommentSender getInstance(){
        return instance;
    }

    private CommentSender(){

    }

    /**
     * 发送文章的评论
     */
    public final boolean sendComment(AbstractWindow window, String content, String replayId, ChatInputController.ICommentSentCallback commitListent, long tag) {

        // A true result only means one of the two send paths was started, not that the comment was
        // delivered.
        if (StringUtils.isEmpty(content) || window == null) {
            return false;
        }

        String webUrl = "";

        // The page URL is looked up in this order: IWebWindow's WebWidget, then IExtWebWindow's
        // WebView, then IChatInputWindow.
        if (window instanceof IWebWindow) {
            WebWidget webWidget = ((IWebWindow) window).getWebWidget();
            if (webWidget != null) {
                webUrl = webWidget.currentUrl;
            }
        }else if(window instanceof ChatInputController.IExtWebWindow){
            WebView wv = ((ChatInputController.IExtWebWindow)window).getIWebView();
            if(wv != null){
                webUrl = wv.getUrl();
            }
        }else if(window instanceof IChatInputWindow){
            webUrl = ((IChatInputWindow) window).getCurrentUrl();
        }

        // Without a page URL neither path can run, so nothing is sent.
        if (StringUtils.isEmpty(webUrl)) {
            return false;
        }

        AccountInfo accountInfo = AccountManager2.getInstance().getAccount(false);
        if (accountInfo == null) {
            return false;
        }

        // getContentType returns -1 when nothing is known, which sends the comment down the
        // JavaScript branch.
        int daoliu = getContentType(window, webUrl);
        if (!(daoliu == 3 || daoliu == 2 || daoliu == 1 || daoliu == 123456)) {
            // The same millisecond timestamp is hashed into id and also sent as timestamp, so the
            // page receives both values.
            String time = String.valueOf(System.currentTimeMillis());

            String id = "";
            try {
                // id is the lowercase MD5 of the lowercase MD5 of the UTF-8 content joined with
                // the timestamp string. If encoding fails, id stays empty.
                id = EndecodeUtil.MD5((EndecodeUtil.MD5(content.getBytes("UTF-8")).toLowerCase() + time).getBytes("UTF-8"));
                id = id.toLowerCase();
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
            }

            // ssign is id encrypted with the AES128 method of EncryptHelper.
            String sign = EncryptHelper.encrypt(id, EncryptMethod.SECURE_AES128);
            JSONObject data = new JSONObject();
            try {
                data.put("content", content);
                data.put("uid", accountInfo.mUid);
                data.put("userIcon", accountInfo.avatarUrl == null ? "" : accountInfo.avatarUrl);
                data.put("userNickName", accountInfo.nickname == null ? "" : accountInfo.nickname);
                data.put("id", id);
                if (!TextUtils.isEmpty(replayId)) {
                    data.put("reCommentId", replayId);
                }
                data.put("timestamp", time);
                data.put("ssign", sign);
            } catch (Exception e2) {
                ExceptionHandler.processSilentException(e2);
            }
            String script = "javascript:ucapi.comment.onSendComment(" + data.toString() + ")";
            // 发送评论的统计
            HomeCommentStat.InstanceHolder.getInstance().logComment("4", tag);
            // The comment is handed to the page's ucapi.comment.onSendComment function rather than
            // to the server.
            loadUrlInWindow(window, script);
        } else {
            // The article id comes from the InfoFlowWebWindow's article data first, then from the
            // URL when it carries sm_article_id, or from IChatInputWindow.
            String articleId="";
            if (window instanceof InfoFlowWebWindow) {
                ArticleInfo currentArticle = (ArticleInfo) ((InfoFlowWebWindow) window).getData(webUrl, "infoflow_info");
                if (currentArticle != null) {
                    articleId = currentArticle.id;
                } else if (webUrl.contains("sm_article_id")) {
                    articleId = InfoFlowUtils.getArticleIdFromUrl(webUrl);
                }
            }else if(window instanceof IChatInputWindow){
                articleId = ((IChatInputWindow) window).getArticleId();
            }

            // A missing article id only shows a toast, and the method still returns true.
            if (StringUtils.isEmpty(articleId)) {
                ToastManager.getInstance().showText(ResTools.getUCString(R.string.comment_send_fail_not_support), 1);
            } else if (accountInfo != null) {
                ApiRequest apiRequest = new ApiRequest();
                // An empty parent value marks a top-level comment when replayId is null.
                apiRequest.addParam("parent", replayId != null ? replayId : "");
                apiRequest.addParam("faceimg", accountInfo.avatarUrl);
                apiRequest.addParam("username", accountInfo.nickname);
                String uid = accountInfo.mUid;
                // CommentSendListener receives the full send context, including the callback, tag
                // and URL, so it can report the server result asynchronously after submit.
                PostCommentRequest postCommentRequest = PostCommentRequest.createPostComment(articleId, content, uid, NetworkRequestBuilder.defaultIfNull(apiRequest), new CommentSendListener(this, articleId, content, replayId, daoliu, window, tag, commitListent, webUrl));
                NetworkRequestQueue.getInstance().submit(postCommentRequest);
            }
        }

        return true;
    }

    /**
     * Uses the same lookup order as the article id: the window's article data first, then the dl
     * type in the URL, then IChatInputWindow.
     */
    private static int getContentType(AbstractWindow window, String url) {
        int type = -1;

        if (window instanceof InfoFlowWebWindow) {
            ArticleInfo currentArticle = (ArticleInfo) ((InfoFlowWebWindow) window).getData(url, "infoflow_info");
            if (currentArticle != null) {
                type = currentArticle.daoliuType;
            } else if (url.contains("sm_article_id")) {
                String dlType = InfoFlowUtils.getDlTypeFromUrl(url);
                if (!StringUtils.isEmpty(dlType)) {
                    try {
                        // A non-numeric dl type is ignored and leaves the result at -1.
                        type = Integer.parseInt(dlType);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        } else if (window instanceof IChatInputWindow) {
            type = ((IChatInputWindow) window).getDaoliuType();
        }

        return type;
    }


    /**
     * 在窗口中载入指定的url地址。
     */
    static void loadUrlInWindow(AbstractWindow window, String url) {
        // Only the two web window kinds can run a URL. Other windows, IChatInputWindow included,
        // ignore the call.
        if (window instanceof IWebWindow) {
            WebWidget webWidget = ((IWebWindow) window).getWebWidget();
            if (webWidget != null) {
                webWidget.loadUrl(url);
            }
        }else if(window instanceof ChatInputController.IExtWebWindow){
            WebView wv = ((ChatInputController.IExtWebWindow)window).getIWebView();
            if(wv != null){
                wv.loadUrl(url);
            }
        }
    }
}
