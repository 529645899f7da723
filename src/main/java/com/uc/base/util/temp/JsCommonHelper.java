/*
 * Connects JavaScript commands from web pages to native actions. Most of the work is done by
 * posting Messages through the MessageDispatcher singleton. executeJsCommand handles commands by
 * name and sends results back by injecting a javascript: callback, while syncExecuteJsCommand
 * returns a string directly for the names in SYNC_JS_LIST; isSyncJs lets the caller pick the path.
 * Share requests come in two forms: handleShare takes a JSON argument and handleShareOld takes
 * positional arguments. Each form first loads an image through ShareImageHelper, then builds a
 * ShareIntent and sends it. isCallFromWebpage is shared state: executeJsCommand sets it before
 * either share and the share builders clear it after their message is sent.
 */
package com.uc.base.util.temp;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageIds;
import com.uc.framework.MessageDispatcher;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.account.service.TaoBaoPlugService;
import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.share.ShareStatistics;
import com.uc.infoflow.qiqu.business.share.export.ShareAccount;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebCoreController;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidget;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reached as one shared instance through getInstance, although the constructor stays public and
 * other instances would have their own isCallFromWebpage flag.
 */
public class JsCommonHelper
{
	/**
	 * Used only by the log line at the end of executeJsCommand.
	 */
	private static final String TAG = com.uc.base.util.temp.JsCommonHelper.class.getName();
	/**
	 * Routed to handleShareOld, which reads positional string arguments instead of the JSON object
	 * used by JS_CMD_SHARE.
	 */
	@Deprecated
	public static final String JS_CMD_PAGE_SHARE = "shell.page_share";
	public static final String JS_CMD_SHARE = "shell.share";
	public static final String JS_CMD_ACCOUNT_GETLOGININFO = "shell.account.getLoginInfo";
	public static final String JS_CMD_ACCOUNT_OPENLOGINPANEL = "shell.account.openLoginPanel";
	public static final String JS_CMD_ACCOUNT_OPENLOGOUTPANEL = "shell.account.openLogoutPanel";
	public static final String JS_CMD_OFFLINE_NEED_SHOW_TIPS = "shell.offline.needshowTips";
	public static final String JS_CMD_JSDK_BRIDGE = "shell.jsdk.bridge";
	public static final String JS_CMD_COMMENTS_GET_TOKEN = "shell.comments.getToken";
    public static final String JS_CMD_BIMG_CLICKED = "shell.jsdk.bimg.clicked";
    public static final String JS_CMD_BIMG_ON_MORE = "shell.jsdk.bimg.onmore";
    public static final String JS_CMD_BIMG_ON_MORE_FINISH = "shell.jsdk.bimg.onmore.finish";
    public static final String JS_CMD_BIMG_RESULT = "shell.jsdk.bimg.result";
	public static final String JS_CMD_COMMENTS_ACCOUNT_EXIT = "shell.comments.accountExit";
    public static final String JS_CMD_TAOBAO_ISLOGINED = "shell.taobao.isLogined";
    public static final String JS_CMD_TAOBAO_GET_LOGININFO = "shell.taobao.getLoginInfo";
    public static final String JS_CMD_TAOBAO_SET_LOGININFO = "shell.taobao.setLoginInfo";
    public static final String JS_CMD_TAOBAO_VERIFY_WG = "shell.taobao.clientVerifyWG";
    public static final String JS_CMD_OFFLINE_OPEN = "shell.offline.open";
    public static final String JS_CMD_NOVEL_ADD_TO_BOOKSHELF = "shell.novelAddToBookshelf";
    public static final String JS_CMD_NOVEL_NOVELHISTORYBYBOOK = "shell.novelHistoryByBook";
    public static final String JS_CMD_NOVEL_HANDLECATALOG = "shell.novelHandleCatalog";
    public static final String JS_CMD_NOVEL_OPENREADINGWINDOW = "shell.novelOpenReadingWindow";//打开阅读器调用
    public static final String JS_CMD_NOVEL_DOWNLOADBOOK = "shell.novelDownloadBook";//小说下载
    public static final String JS_CMD_NOVEL_GETSTATUS = "shell.novelGetStatus";//获取阅读书籍的状态
    /**
     * Names listed here are answered by syncExecuteJsCommand with a return value; isSyncJs checks
     * membership. The array is public and not final, so replacing it changes what isSyncJs
     * reports.
     */
    public static String[] SYNC_JS_LIST = new String[]
                                                     {
            										  JS_CMD_COMMENTS_GET_TOKEN,
            										  JS_CMD_TAOBAO_ISLOGINED,
            										  JS_CMD_TAOBAO_VERIFY_WG
                                                     };
    
    public static JsCommonHelper getInstance()
    {
        return mJsCommonHelper;
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static JsCommonHelper mJsCommonHelper = new JsCommonHelper();
    
    public static final String PLATFORM_TYPE_WEIBO = "weibo";
    public static final String PLATFORM_NO_AUTH = "noauth";

	private Handler mHandler;

    public JsCommonHelper()
	{
        // Bound to the main looper explicitly, so constructing the helper does not depend on the
        // calling thread having a looper.
        mHandler = new Handler(Looper.getMainLooper());
	}

    /**
     * Builds the JSON string handed to pages that ask for login info. A null argument falls back
     * to the current account from AccountManager2. With an account the result is
     * {"status":1,"data":{"uid","st","nickname","avatarUrl"}}; without one it is {"status":0}. If
     * building the JSON throws, the exception is reported and an empty string is returned.
     */
    public String getWebJsLoginInfo(AccountInfo account)
    {
        String account_login_info = "";
        if (account == null)
        {
            account = AccountManager2.getInstance().getAccount(false);
        }

        if (account != null)
        {
            try
            {
                JSONObject login_info_obj = new JSONObject();
                login_info_obj.put("status", 1);

                JSONObject account_info_obj = new JSONObject();
                account_info_obj.put("uid", account.mUid);

                // The service ticket is passed through Utilities.encodeAccountInfo. If encoding
                // yields null or no bytes, the raw ticket is sent instead, and an empty ticket is
                // sent unchanged.
                String encryptTokenKey = account.serviceTicket;
                if (!StringUtils.isEmpty(encryptTokenKey)) {
                    byte[] encryptToken = Utilities.encodeAccountInfo(encryptTokenKey.getBytes());
                    if (encryptToken != null && encryptToken.length > 0) {
                        encryptTokenKey = new String(encryptToken);
                    }
                }
                account_info_obj.put("st", encryptTokenKey);

                account_info_obj.put("nickname", account.nickname);
                account_info_obj.put("avatarUrl", account.avatarUrl);

                login_info_obj.put("data", account_info_obj);
                account_login_info = login_info_obj.toString();
            }
            catch (Exception e)
            {
                ExceptionHandler.processFatalException(e);
            }
        }
        else
        {
            try
            {
                JSONObject login_info_obj = new JSONObject();
                login_info_obj.put("status", 0);
                account_login_info = login_info_obj.toString();
            }
            catch (Exception e)
            {
                ExceptionHandler.processFatalException(e);
            }
        }
        
        return account_login_info;
    }
    
    /**
     * Acts only when the first parameter is exactly "weibo"; in every other case it returns "". A
     * second parameter of "noauth" turns token refresh off. For example, {"weibo","noauth"} leads
     * to getWeiboAuth(url, false). The result can be null when no token is available.
     */
    public static String handleWeiboLogin(String[] params, String callbackUrl)
    {
        String token = "";
        if (params != null && params.length > 0 && StringUtils.isNotEmpty(params[0]) && params[0].equals(PLATFORM_TYPE_WEIBO))
        {
            // result unused; fails fast on a null callback url
            callbackUrl.contains(PLATFORM_TYPE_WEIBO);
            boolean bRefreshToken = true;
            if (params.length > 1 && PLATFORM_NO_AUTH.equals(params[1]))
            {
                bRefreshToken = false;
            }

            token = getWeiboAuth(callbackUrl, bRefreshToken);
        }
        return token;
    }

    /**
     * Asks for the share account synchronously with commandId73 and arg1 0. When an access token
     * is present, it returns the encoded token and resets sWeiboState. Otherwise it sends
     * commandId88 and returns null, so callers must accept a null token.
     */
    private static String getWeiboAuth(String callbackUrl, boolean refreshToken)
    {
        String encryptToken = null;
        Message msg = Message.obtain();
        msg.what = MessageIds.commandId73;
        msg.arg1 = 0;
        ShareAccount account = (ShareAccount) MessageDispatcher.getInstance().sendMessageSync(msg);
        if (account != null && account.getAccessToken() != null)
        {
            // result unused; fails fast on a null callback url
            callbackUrl.contains(PLATFORM_TYPE_WEIBO);
            
            byte[] encryptTokenBytes = Utilities.encodeAccountInfo(account.getAccessToken().getBytes());
            resetWeiboState();
            encryptToken = new String(encryptTokenBytes);
        }
        else
        {
            MessageDispatcher.getInstance().sendCommand(MessageIds.commandId88);
        }
        return encryptToken;
    }

    /**
     * Sends commandId76 with both args 0 when the first parameter is "weibo"; it returns "" in
     * every case.
     */
    public static String handleWeiboLogout(String[] params)
    {
        String token = "";
        if (params != null && !TextUtils.isEmpty(params[0]) && params[0].equals(PLATFORM_TYPE_WEIBO))
        {
            MessageDispatcher.getInstance().sendCommandWithArgs(MessageIds.commandId76, 0, 0);
        }
        return token;
    }

    /**
     * Reads iconUrl from the JSON in params[0]; a missing key gives null. ShareImageHelper then
     * loads the image. On success the share continues with the loaded image path. On failure it
     * continues with a null resource, so a text-only share is still sent.
     */
    public void handleShare(final String[] params)
    {
        if (params != null && params.length != 0)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(params[0]);
                String imgUrl = getValueFromJson(jsonObject, "iconUrl");

                ShareImageHelper.getInstance().loadImage(imgUrl, new ShareImageHelper.ImageListener()
                {
                    @Override
                    public void startHandleImage()
                    {
                    }

                    @Override
                    public void handleImageSuccess(String path)
                    {
                        handleShare(params, path);
                    }

                    @Override
                    public void handleImageFail(String path)
                    {
                        handleShare(params, null);
                    }
                });

            }
            catch (Exception e)
            {
                // Unparseable JSON in params[0] ends the request here: no share is sent and
                // isCallFromWebpage stays as it was.
                ExceptionHandler.processHarmlessException(e);
            }

        }

    }

    /**
     * Set to true by executeJsCommand for both share commands. When no target is given, it makes
     * the share message carry arg1 4002. It is reset only after a share message has actually been
     * sent, so a request that stops early leaves it set for the next share.
     */
    private boolean isCallFromWebpage = false;

    /**
     * Every field is read through getValueFromJson, so missing keys become null instead of
     * aborting the share. The ShareIntent always gets entranceType 5 and imageSourceType 3 on this
     * path; sourceType and the message id depend on type and target.
     */
    public void handleShare(String[] params, String resource)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(params[0]);

            String title = getValueFromJson(jsonObject, "title");
            String content = getValueFromJson(jsonObject, "content");
            String url = getValueFromJson(jsonObject, "url");
            String target = getValueFromJson(jsonObject, "target");
            String invisible = getValueFromJson(jsonObject, "invisible_platforms");
            String visible = getValueFromJson(jsonObject, "visible_platforms");
            String from = getValueFromJson(jsonObject, "share_source_from");
            String rect = getValueFromJson(jsonObject, "share_rect");
            String type = getValueFromJson(jsonObject, "type");

            ShareIntent shareInfo = ShareIntent.create();
            shareInfo.url = url;
            shareInfo.mTitle = title;
            shareInfo.mContent = content;
            shareInfo.invisiblePlatforms = invisible;
            shareInfo.visiblePlatforms = visible;
            shareInfo.sourceFrom = from;
            shareInfo.entranceType = 5;
            shareInfo.shareRect = rect;
            shareInfo.imageSourceType = 3;
            shareInfo.mimeType = "text/plain";

            // For "img", the picture URL comes from commandId117, and commandId118 supplies text
            // when content is empty. defaultText joins the two with a space, e.g. content "Nice"
            // and picture "p" give "Nice p"; empty content gives just "p".
            if ("img".equals(type)) {
                String pic_url = (String) MessageDispatcher.getInstance().getData(MessageIds.commandId117);
                if (StringUtils.isEmpty(content)) {
                    content = (String) MessageDispatcher.getInstance().getData(MessageIds.commandId118);
                }
                shareInfo.sourceType = 2;
                shareInfo.useWebUrl = true;
                shareInfo.defaultText = !StringUtils.isEmpty(content) ? (content + " " + pic_url) : pic_url;
            } else if ("video".equals(type)) {
                shareInfo.sourceType = 4;
            } else {
                shareInfo.sourceType = 0;
            }
            
            // A non-empty resource is the local path of the loaded image, so the share switches
            // from plain text to an image attachment.
            if (StringUtils.isNotEmpty(resource))
            {
                shareInfo.mimeType = "image/*";
                shareInfo.file = resource;
            }
            
            // Doodle is always off on this path, unlike handleShareOld, which decides it with
            // enableShareDoodle.
            shareInfo.doodle = false;

            Message msg = Message.obtain();

            // With no target the generic share panel message is used. arg1 is 4002 for a page call
            // and is checked first, then 4001 for a video page, else 0.
            if (StringUtils.isEmpty(target))
            {
                msg.what = MessageIds.MSG_SHARE;
                msg.obj = shareInfo.toIntent();
                
                if (isCallFromWebpage) {
                    msg.arg1 = 4002;
                } else if (isFromVideoPage()) {
                    msg.arg1 = 4001;
                } else {
                    msg.arg1 = 0;
                }
            }
            else
            {
                // The match is case-insensitive: "WEIBO" becomes target "SinaWeibo", "doodle" uses
                // commandId71, and any other value goes to MSG_SHARE_TO_TARGET unchanged. target
                // is assigned to the ShareIntent only after this rewrite.
                if (target.equalsIgnoreCase("weibo"))
                {
                    target = "SinaWeibo";
                    msg.what = MessageIds.MSG_SHARE_TO_TARGET;
                }
                else if (target.equalsIgnoreCase("doodle"))
                {
                    msg.what = MessageIds.commandId71;
                }
                else {
                    msg.what = MessageIds.MSG_SHARE_TO_TARGET;
                }
                
                shareInfo.target = target;
                msg.obj = shareInfo.toIntent();
                
                // The pre-share statistic is recorded with 4001 for a video page or 0 otherwise,
                // together with the final target.
                if (isFromVideoPage()) {
                    ShareStatistics.getInstance().recordSharePre(4001, target, 2);
                } else {
                    ShareStatistics.getInstance().recordSharePre(0, target, 2);
                }
            }

            MessageDispatcher.getInstance().sendMessage(msg);

            isCallFromWebpage = false;

        }
        catch (Exception e)
        {
            ExceptionHandler.processHarmlessException(e);
        }
    }
    
    /**
     * Queries the dispatcher with commandId275. It returns true only when the reply is a WebWidget
     * whose mFrom is 0; a null reply or any other type gives false.
     */
    private boolean isFromVideoPage() {
        boolean result = false;
        Object object = MessageDispatcher.getInstance().getData(MessageIds.commandId275);
        if (object instanceof WebWidget) {
            result = ((WebWidget) object).mFrom == 0;
        } else {
            result = false;
        }
        return result;
    }


    /**
     * Compares functionName with each command constant in turn. Unknown names fall through and are
     * only logged, and the method always returns null. Commands that answer the page do so through
     * injectCallback, with arg[0] as the JavaScript function name.
     */
    public String executeJsCommand(String functionName, String[] arg, String callbackUrl, int callbackType) {
        if (JS_CMD_PAGE_SHARE.equals(functionName)) {
            isCallFromWebpage = true;
            handleShareOld(arg);
        } else if (JS_CMD_SHARE.equals(functionName)) {
            isCallFromWebpage = true;
            handleShare(arg);
        } else if (JS_CMD_ACCOUNT_GETLOGININFO.equals(functionName)) {
            // Passing null makes getWebJsLoginInfo use the current account.
            String loginInfo = getWebJsLoginInfo(null);
            injectCallback(arg[0], loginInfo, callbackUrl, callbackType);
        }
        else if (JS_CMD_OFFLINE_NEED_SHOW_TIPS.equals(functionName)) {
            // The dispatcher reply is cast and unboxed as a Boolean, so this branch expects
            // MSG_HAS_OFFLINE_CONTENT to return a non-null Boolean.
            Object obj = MessageDispatcher.getInstance().getData(MessageIds.MSG_HAS_OFFLINE_CONTENT);
            boolean needShow = (Boolean) (obj);

            if (needShow) {
                WaStatTracker.getInstance().reportOfflineGuide(1);
            }

            //如果是true，则H5显示提示
            String ret = "0";
            if (needShow) {
                ret = "1";
            }
            injectCallback(arg[0], ret, callbackUrl, callbackType);
        }
        else if (JS_CMD_ACCOUNT_OPENLOGINPANEL.equals(functionName)) {
            // The login window opens only when no account exists; with an account the page gets no
            // response. The Bundle carries the caller URL and window id, and the message carries
            // arg1 -2 and arg2 3. Source 3 is also recorded in both statistics holders before the
            // message is sent.
            AccountManager2 aMgr2 = AccountManager2.getInstance();
            boolean exist = aMgr2.hasAccount();
            if (!exist) {
                int listeningCommandId = -2;
                Message msg = Message.obtain();
                msg.what = MessageIds.MSG_OPEN_LOGIN_WINDOW;
                msg.arg1 = listeningCommandId;
                msg.arg2 = 3;

                Bundle data = new Bundle();
                data.putString("url", callbackUrl);
                data.putInt("windowId", callbackType);
                msg.setData(data);

                WaStatTracker.getInstance().reportLoginAppear(3);
                StatReporter.LoginStatHolder.getInstance().mFrom = 3;
                MessageDispatcher.getInstance().sendMessage(msg);
            }
        }
        else if (JS_CMD_ACCOUNT_OPENLOGOUTPANEL.equals(functionName)) {
            MessageDispatcher.getInstance().sendCommand(MessageIds.commandId93);
        }
        else if (JS_CMD_BIMG_CLICKED.equals(functionName)) {
            handleBImgClicked(arg, callbackType);
        }
        else if (JS_CMD_BIMG_RESULT.equals(functionName)) {
            handleBImgResult(arg, callbackType);
        }
        else if (JS_CMD_BIMG_ON_MORE.equals(functionName)) {
            handleBimgMore();
        }
        else if (JS_CMD_BIMG_ON_MORE_FINISH.equals(functionName)) {
            handleBimgMoreFinish();
        }else if (JS_CMD_TAOBAO_GET_LOGININFO.equals(functionName)) {
            handleGetTaobaoLoginInfo(arg, callbackUrl, callbackType);
        }else if (JS_CMD_TAOBAO_SET_LOGININFO.equals(functionName)) {
            // commandId366 is sent before TaoBaoPlugService parses the page arguments, so whatever
            // handles that command runs ahead of the parse in dispatch order.
            MessageDispatcher.getInstance().sendCommand(MessageIds.commandId366);
            TaoBaoPlugService.getInstance().parseCallbackParams(arg);
        }else if (JS_CMD_OFFLINE_OPEN.equals(functionName)) {
        	// The offline window message is sent only when WebCoreController reports a core type
        	// other than 2; otherwise the command does nothing.
        	if(WebCoreController.getCoreType() != 2){
        		//下载离线包
        		Message message = Message.obtain();
                message.what = MessageIds.MSG_OPEN_OFFLINE_WINDOW;
                message.arg1 = 1;
                MessageDispatcher.getInstance().sendMessage(message);
        	}
        }else if (isNovelIs(functionName)) {
        	// Novel commands are not handled here. The function name, arguments, caller URL and
        	// window id are bundled under commandId397 so another handler can run them and answer
        	// the page.
        	Message message = Message.obtain();
        	message.what = MessageIds.commandId397;
        	Bundle data = new Bundle();
        	data.putString("function", functionName);
        	data.putStringArray("argument", arg);
        	data.putString("caller", callbackUrl);
        	data.putInt("windowId", callbackType);
        	
        	message.obj = data;
        	MessageDispatcher.getInstance().sendMessage(message);
        }
        // Every command is logged, including names that matched nothing.
        Log.i(TAG, "function " + functionName);
        return null;
    }
    
    /**
     * Returns true for the six novel command names and false for anything else, including null.
     */
    private boolean isNovelIs(String functionName){
    	if(JS_CMD_NOVEL_ADD_TO_BOOKSHELF.equals(functionName)){
    		return true;
    	}else if(JS_CMD_NOVEL_NOVELHISTORYBYBOOK.equals(functionName)){
    		return true;
    	}else if(JS_CMD_NOVEL_HANDLECATALOG.equals(functionName)){
    		return true;
    	}else if(JS_CMD_NOVEL_OPENREADINGWINDOW.equals(functionName)){
    		return true;
    	}else if(JS_CMD_NOVEL_DOWNLOADBOOK.equals(functionName)){
    		return true;
    	}else if(JS_CMD_NOVEL_GETSTATUS.equals(functionName)){
    		return true;
    	}
    	return false;
    }

    /**
     * Requires exactly two parameters: a verification code and the JavaScript callback name. Any
     * other count is ignored without a reply. The caller type is fixed at 1, and the page's window
     * id travels under "windowID".
     */
    private void handleGetTaobaoLoginInfo(String[] params, String callUrl, int winId){
    	if(params != null && params.length == 2){
    		Bundle bundle = new Bundle();
    		bundle.putString("key_taobao_login_verificatoin_code", params[0]);
    		bundle.putString("key_taobao_login_js_callback_func", params[1]);
    		bundle.putString("key_taobao_login_js_caller_url", callUrl);
    		bundle.putInt("key_taobao_login_js_caller_type", 1);
    		bundle.putInt("windowID", winId);

            Message msg = Message.obtain();
            msg.what = MessageIds.commandId360;
            msg.obj = bundle;
            MessageDispatcher.getInstance().sendMessage(msg);
    	}
    }
    /**
     * Queries commandId359 synchronously and returns "true" only for a Boolean true reply; a null,
     * false or non-Boolean reply gives "false".
     */
    private String handleTaobaoIsLogined(String[] arg){
		Message msg = Message.obtain();
		msg.what = MessageIds.commandId359;
		Object obj = MessageDispatcher.getInstance().sendMessageSync(msg);

		if ((obj instanceof Boolean) && (Boolean)obj)
			return "true";
		else
			return "false";
    }

    /**
     * Returns its answer straight to the caller instead of injecting a callback. It returns null
     * for names outside SYNC_JS_LIST and for a token request whose first argument is not "weibo".
     * A token request can also return null when getWeiboAuth finds no access token.
     */
    public String syncExecuteJsCommand(String functionName, String[] arg, String callbackUrl)
	{
		if (JS_CMD_COMMENTS_GET_TOKEN.equals(functionName)) 
		{
			if (arg != null && !TextUtils.isEmpty(arg[0]) && arg[0].equals(PLATFORM_TYPE_WEIBO)) 
			{
				// Refresh is off only when a second argument equals "noauth": {"weibo"} gives
				// true, {"weibo","noauth"} gives false, and {"weibo","x"} gives true.
				boolean refresh = (arg.length <= 1 || !PLATFORM_NO_AUTH.equals(arg[1])) ? true : false;
				return getWeiboAuth(callbackUrl,refresh);
			}
		}
		else if (JS_CMD_TAOBAO_ISLOGINED.equals(functionName)) {
			return handleTaobaoIsLogined(arg); 
		}else if (JS_CMD_TAOBAO_VERIFY_WG.equals(functionName)) {

			// An empty argument array returns "" instead of asking TaoBaoPlugService to encrypt a
			// user id.
			if(arg.length > 0)
			{
				String userId = arg[0];
				return TaoBaoPlugService.getInstance().encryptUserId(userId);
			}
			else
			{
				return "";
			}
		}
		return null;
	}

    private static final byte WEIBO_STATS_DEFAULT = 0;
    private static final byte WEIBO_STATS_LOADING = 1;

    /**
     * Static, so it is shared by every instance. resetWeiboState puts it back to the default,
     * which getWeiboAuth does each time it obtains a token.
     */
    private static byte sWeiboState = WEIBO_STATS_DEFAULT;

    public static void resetWeiboState()
    {
        sWeiboState = WEIBO_STATS_DEFAULT;
    }

    /**
     * The image URL is read from params[6] only when at least seven arguments are given; "null"
     * text becomes null. The share continues only when the image loads. On failure nothing is sent
     * and isCallFromWebpage stays set.
     */
    @Deprecated
    public void handleShareOld(final String[] params)
    {
        String shareImageUrl = null;
        if (params.length >= 7) {
            shareImageUrl = trimJsArgString(params[6]);
        }

        ShareImageHelper.getInstance().loadImage(shareImageUrl, new ShareImageHelper.ImageListener()
        {
            @Override
            public void startHandleImage()
            {

            }

            @Override
            public void handleImageSuccess(String path)
            {
                handleShareOld(params, path);
            }

            @Override
            public void handleImageFail(String path)
            {
            }
        });
    }
    
    /**
     * Maps null, the empty string and the literal "null" in any letter case to null, so a page
     * passing null as text is treated like a missing argument.
     */
    private String trimJsArgString(String source) {
        String result;
        if (source == null || source.length() == 0 || "null".equalsIgnoreCase(source)) {
            result = null;
        } else {
            result = source;
        }
        return result;
    }

    /**
     * Reads positional arguments and returns without sending when there are fewer than four. The
     * optional arguments are read by count: index 4 needs five arguments, indexes 5 and 6 need
     * seven, and index 7 needs eight. With exactly six arguments, index 5 is therefore ignored.
     */
    @Deprecated
    public void handleShareOld(String[] params, String resource)
    {
        if (params == null) {
            return;
        }

        if (params.length < 4) {
            return;
        }

        String title = trimJsArgString(params[0]);//参数0，标题
        String content = trimJsArgString(params[1]);//参数1，文字内容
        String url = trimJsArgString(params[2]);//参数2，分享链接
        String target = trimJsArgString(params[3]);//参数3，指定平台
        String invisible = null;//参数4，不显示的平台
        String from = null;//参数5，分享来源
        String rect = null;//参数6，分享区域大小
        String type = null;//参数7,分享消息类型
        if (params.length >= 5) {
            invisible = trimJsArgString(params[4]);
        }
        if (params.length >= 7) {
            from = trimJsArgString(params[5]);
            rect = trimJsArgString(params[6]);
        }
        if (params.length >= 8) {
            type = trimJsArgString(params[7]);
        }

        ShareIntent shareInfo = ShareIntent.create();
        shareInfo.url = url;
        shareInfo.mTitle = title;
        shareInfo.mContent = content;
        // Optional fields overwrite the ShareIntent defaults only when the page supplied them.
        if (invisible != null) {
            shareInfo.invisiblePlatforms = invisible;
        }
        if (from != null) {
            shareInfo.sourceFrom = from;
        }
        if (rect != null) {
            shareInfo.shareRect = rect;
        }
        shareInfo.mimeType = "text/plain";

        // Unlike handleShare, an "img" share with an empty picture URL falls back to sourceType 0
        // instead of sending a picture share without a URL.
        if ("img".equals(type)) {
            String pic_url = (String) MessageDispatcher.getInstance().getData(MessageIds.commandId117);
            if (StringUtils.isEmpty(content)) {
                content = (String) MessageDispatcher.getInstance().getData(MessageIds.commandId118);
            }
            if (!StringUtils.isEmpty(pic_url)) {
                shareInfo.sourceType = 2;
                shareInfo.useWebUrl = true;
                shareInfo.defaultText = !StringUtils.isEmpty(content) ? (content + " " + pic_url) : pic_url;
            } else {
                shareInfo.sourceType = 0;
            }
        } else if ("video".equals(type)) {
            shareInfo.sourceType = 4;
        } else {
            shareInfo.sourceType = 0;
        }
        if (StringUtils.isNotEmpty(resource)) {
            shareInfo.mimeType = "image/*";
            shareInfo.file = resource;
        }
        
        // Runs after sourceType and file are set, because enableShareDoodle decides from both.
        shareInfo.doodle = enableShareDoodle(shareInfo);

        Message msg = Message.obtain();
        // A whitespace-only target counts as empty here. On this branch only, entranceType 5 and
        // imageSourceType 3 are set. On the target branch, "weibo" and "doodle" keep the
        // ShareIntent defaults and other targets get entranceType 8.
        if (StringUtils.isEmpty(target) || target.trim().length() == 0)
        {
            shareInfo.entranceType = 5;
            shareInfo.imageSourceType = 3;
            msg.what = MessageIds.MSG_SHARE;
            msg.obj = shareInfo.toIntent();
            if (isCallFromWebpage) {
                msg.arg1 = 4002;
            } else if (isFromVideoPage()) {
                msg.arg1 = 4001;
            } else {
                msg.arg1 = 0;
            }
        }
        else
        {
            if (target.equalsIgnoreCase("weibo"))
            {
                target = "SinaWeibo";
                msg.what = MessageIds.MSG_SHARE_TO_TARGET;
            }
            else if (target.equalsIgnoreCase("doodle"))
            {
                msg.what = MessageIds.commandId71;
            }
            else {
                shareInfo.entranceType = 8;
                msg.what = MessageIds.MSG_SHARE_TO_TARGET;
            }
            shareInfo.target = target;
            msg.obj = shareInfo.toIntent();
            if (isFromVideoPage()) {
                ShareStatistics.getInstance().recordSharePre(4001, target, 2);
            } else {
                ShareStatistics.getInstance().recordSharePre(0, target, 2);
            }
        }

        MessageDispatcher.getInstance().sendMessage(msg);

        isCallFromWebpage = false;
    }
    
    /**
     * Returns true only for a sourceType 0 share in portrait with an attached file whose size,
     * from ImageUtil, reaches three quarters of the window in both dimensions. For a 1080x1920
     * window the integer thresholds are 810 and 1440. A 900x1500 image qualifies; an 800x1500
     * image does not.
     */
    private boolean enableShareDoodle(ShareIntent intent) {
        boolean result = false;

        int sourceType = intent.sourceType;
        boolean isPortrait = AppContextHolder.getContext().getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        String file = intent.file;

        if (sourceType == 0 && isPortrait && (file != null)) {
            int[] imageSize = ImageUtil.getImageSize(file);
            if (imageSize != null && imageSize.length == 2) {
                boolean widthTooSmall = imageSize[0] < 3*HardwareUtil.windowWidth/4 ? true : false;
                boolean heightTooSmall = imageSize[1] < 3*HardwareUtil.windowHeight/4 ? true : false;
                if (!widthTooSmall & !heightTooSmall) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * A missing key, or a null jsonObj, makes the lookup throw. The exception is reported as
     * harmless and null is returned, so every caller sees an absent field as null.
     */
    public static String getValueFromJson(JSONObject jsonObj, String key)
    {
        String result = null;
        try
        {
            result = jsonObj.getString(key);
        }
        catch (Exception e)
        {
            result = null;
            ExceptionHandler.processHarmlessException(e);
        }
        return result;
    }

    /**
     * Builds a javascript: URL that calls funcName with one quoted string argument. It is posted
     * as EXECUTE_JAVASCRIPT together with the caller URL and window id, so the script runs in the
     * page that asked. For example, "cb" with "it's" gives javascript:cb('it\'s'). A null value
     * becomes the text 'null'.
     */
    private void injectCallback(String funcName, String retValue, String callbackUrl, int callbackType) {

        HashMap paramMap = new HashMap();
        // escape the value so it stays a single JS string literal
        String escapedValue = retValue == null ? null : retValue.replace("\\", "\\\\").replace("'", "\\'");
        String url = "javascript:" + funcName + "('" + escapedValue + "')";
        paramMap.put("js", url);
        paramMap.put("url", callbackUrl);
        paramMap.put("windowID", callbackType);
        
        Message msg = Message.obtain();
        msg.what = MessageIds.EXECUTE_JAVASCRIPT;
        msg.obj = paramMap;
        
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    /**
     * Expects params[0] to be JSON with "src" and a four-integer "rect" array. Parse errors are
     * swallowed. If src was read but the rect step failed, the picture is still shown with an
     * empty Rect. An empty src sends nothing.
     */
    private void handleBImgClicked(String[] params, int webwidgetId) {
        String strSrc = "";
        Rect rect = new Rect();
        try {
          //将js回调函数中的string字符串转换成JSONObject
          JSONObject object = new JSONObject(params[0]);
          strSrc = object.getString("src");
          JSONArray array = object.optJSONArray("rect");
          rect.set(JsonHelper.getInt(array, 0),JsonHelper.getInt(array, 1),JsonHelper.getInt(array, 2),JsonHelper.getInt(array, 3));
          
        } catch (Exception e) {
        }
        
        if(!TextUtils.isEmpty(strSrc)){
            HashMap map = new HashMap();
            map.put("webId", webwidgetId);
            map.put("src", strSrc);
            map.put("rect", rect);
            
            Message msg = Message.obtain();
            msg.obj = map;
            msg.what = MessageIds.SHOW_PICTURE;
            MessageDispatcher.getInstance().sendMessage(msg);
        }
    }

    /**
     * Collects the "src" of each object in the "data" array of params[0]; params[1] decides
     * whether the list is an update. Any parse error, a missing params[1] or an empty list sends
     * nothing. For example, data [{"src":"a"}] with "true" sends ["a"] with update true.
     */
    private void handleBImgResult(String[] params, int webwidgetId) {

        String[] stringSrc = null;
        int flag = -1;
        try
        {
        	 JSONObject jsonObject = new JSONObject(params[0]);
             JSONArray array = jsonObject.getJSONArray("data");
           
             stringSrc = new String[array.length()];
             for(int i = 0; i < array.length(); i++){
                 JSONObject object = array.getJSONObject(i);
                 String strUrl = object.getString("src");
                 stringSrc[i] = strUrl;
             }
			
			// Boolean.parseBoolean accepts "true" in any letter case; every other value, including
			// null, maps to 1 and later to update false.
			flag = Boolean.parseBoolean(params[1])? 0 : 1;
        }
        catch (Exception e)
        {
			flag = -1;
        }
        
        if(flag == -1 || stringSrc == null || stringSrc.length <= 0)
        {
            return ;
        }
        
        HashMap map = new HashMap();
        ArrayList<String> src = new ArrayList<String>(stringSrc.length);
        for(int i = 0; i < stringSrc.length; i++){
            src.add(stringSrc[i]);
        }
        map.put("src", src);                        //信息流图片的url
        map.put("webId", webwidgetId);                          //打开的web窗口的id
		map.put("update", flag == 0? true : false);
        
        Message msg = Message.obtain();
        msg.obj = map;
        msg.what = MessageIds.SHOW_PICTURE_LIST;
        MessageDispatcher.getInstance().sendMessage(msg);
    }

	/**
	 * 高清图下载更多
	 */
    private void handleBimgMore(){
        Message msg = Message.obtain();
        msg.what = MessageIds.commandId179;
        MessageDispatcher.getInstance().sendMessage(msg);
    }
    
    /**
     * 高清图加载更多结束
     */
    private void handleBimgMoreFinish(){
        Message msg = Message.obtain();
        msg.what = MessageIds.RESET_PICTURE_LOADING;
        MessageDispatcher.getInstance().sendMessage(msg);
    }

	/**
	 * Scans the whole list with StringUtils.equals and keeps looping after a match; the answer is
	 * the same either way.
	 */
	public static boolean isSyncJs(String functionName)
	{
		boolean isSyncJs = false;
		for (String jsName : SYNC_JS_LIST)
		{
			if (StringUtils.equals(jsName, functionName))
			{
				isSyncJs = true;
			}
		}
		return isSyncJs;
	}

}
