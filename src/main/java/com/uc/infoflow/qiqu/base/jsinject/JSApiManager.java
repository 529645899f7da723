package com.uc.infoflow.qiqu.base.jsinject;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.base.jsinject.jsapi.AccountJsHandler;
import com.uc.infoflow.qiqu.base.jsinject.jsapi.ActivityHandler;
import com.uc.infoflow.qiqu.base.jsinject.jsapi.BaseHandler;
import com.uc.infoflow.qiqu.base.jsinject.jsapi.BizHandler;
import com.uc.infoflow.qiqu.base.jsinject.jsapi.CommentJsHandler;
import com.uc.infoflow.qiqu.base.jsinject.jsapi.DeviceHandler;
import com.uc.infoflow.qiqu.base.jsinject.jsapi.FreeflowHandler;
import com.uc.infoflow.qiqu.base.jsinject.jsapi.InfoFlowJsHandler;
import com.uc.infoflow.qiqu.base.jsinject.jsapi.MsgBoxJsHandler;
import com.uc.infoflow.qiqu.base.jsinject.jsapi.NovelJsHandler;
import com.uc.infoflow.qiqu.base.jsinject.jsapi.QiquHandler;
import com.uc.infoflow.qiqu.base.jsinject.jsapi.SpamHandler;
import com.uc.infoflow.qiqu.base.jsinject.jsapi.VideoHandler;
import com.uc.util.base.thread.ThreadManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JSApiManager
{
  BundleHandler uiHandler = new BundleHandler(Looper.getMainLooper());
  private JsBridgeInjector cacheHelper = new JsBridgeInjector();
  private HandlerRegistry handlerRegistry;
  private InstanceHolder apiConfig;
  private JsApiWhitelist methodRegistry = new JsApiWhitelist();
  private ResultQueue resultQueue = new ResultQueue();

  public JSApiManager()
  {
    this.apiConfig = InstanceHolder.Holder.getInstance();
    this.handlerRegistry = new HandlerRegistry(this.methodRegistry, this.apiConfig);
  }

  public final String dispatchCall(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt, String paramString5)
  {
    String str = "";
    // The page polls queued results (mode "1") synchronously
    if (paramString1.equals("__polling_result__"))
    {
      str = this.resultQueue.pollResults();
      return str;
    }
    Message localMessage = new Message();
    Bundle localBundle = new Bundle();
    localBundle.putString("method", paramString1);
    localBundle.putString("method_args", paramString2);
    localBundle.putString("callbackId", paramString3);
    localBundle.putString("nativeToJsMode", paramString4);
    localBundle.putInt("windowId", paramInt);
    localBundle.putString("callerUrl", paramString5);
    localMessage.obj = localBundle;
    this.uiHandler.sendMessage(localMessage);
    return str;
  }

  public final String processCall(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt, String paramString5)
  {
    if (TextUtils.isEmpty(paramString1) || TextUtils.isEmpty(paramString3))
      return "";

    if (!this.methodRegistry.isApiAllowed(paramString1))
    {
      sendResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_METHOD, "", paramString4, paramString3, paramInt));
      return "";
    }
    JSONObject localJSONObject;
    if (TextUtils.isEmpty(paramString2))
    {
      localJSONObject = new JSONObject();
    }
    else
    {
      try
      {
        localJSONObject = new JSONObject(paramString2);
      }
      catch (JSONException localJSONException)
      {
        sendResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "", paramString4, paramString3, paramInt));
        ExceptionHandler.processSilentException(localJSONException);
        return "";
      }
    }
    boolean bool = false;
    boolean dispatchedDirectly = false;
    Bundle localBundle = new Bundle();
    localBundle.putString("method_args", localJSONObject.toString());
    localBundle.putString("callbackId", paramString3);
    localBundle.putString("nativeToJsMode", paramString4);
    localBundle.putInt("windowId", paramInt);
    localBundle.putString("callerUrl", paramString5);
    localBundle.putString("method", paramString1);
    Message localMessage = Message.obtain();
    localMessage.setData(localBundle);
    // Some methods are handled by framework messages instead of a JS SDK handler
    if ("theme.setEnableSwipeGesture".equals(paramString1))
    {
      localMessage.what = MessageIds.MSG_SET_ENABLE_SWIPE_GESTURE;
      bool = true;
    }
    else if ("theme.applySkin".equals(paramString1))
    {
      localMessage.what = MessageIds.MSG_APPLY_SKIN;
      bool = true;
    }
    else if ("theme.onlineSkinPreview".equals(paramString1))
    {
      localMessage.what = MessageIds.MSG_ONLINE_SKIN_PREVIEW;
      bool = true;
    }
    else if (paramString1.equals("biz.checkUpdate"))
    {
      localMessage.what = MessageIds.MSG_CHECK_UPDATE;
      bool = true;
    }
    else if (paramString1.equals("video.getFollowedVideos"))
    {
      localMessage.what = MessageIds.MSG_GET_FOLLOWED_VIDEOS;
      bool = true;
    }
    else if (paramString1.equals("biz.openWindow"))
    {
      localMessage.what = MessageIds.MSG_OPEN_WINDOW;
      bool = true;
    }
    else if (paramString1.equals("biz.quickDownload"))
    {
      localMessage.what = MessageIds.MSG_QUICK_DOWNLOAD;
      bool = true;
    }
    else if (paramString1.equals("biz.customBar"))
    {
      localMessage.what = MessageIds.MSG_CUSTOM_BAR;
      bool = true;
    }
    else if (paramString1.equals("biz.setStatusBarBgColor"))
    {
      localMessage.what = MessageIds.MSG_SET_STATUS_BAR_BG_COLOR;
      bool = true;
    }
    else if (paramString1.equals("comment.configInput"))
    {
      localMessage.what = MessageIds.MSG_COMMENT_CONFIG_INPUT;
      bool = true;
      // Mode "2" is dispatched synchronously with the raw arguments
      if (StringUtils.equals(paramString4, "2"))
      {
        localMessage.arg1 = paramInt;
        localMessage.obj = localJSONObject.toString();
        MessageDispatcher.getInstance().dispatch(localMessage);
        dispatchedDirectly = true;
      }
    }
    else if (paramString1.equals("comment.notifySendResult"))
    {
      localMessage.what = MessageIds.MSG_COMMENT_NOTIFY_SEND_RESULT;
      bool = true;
    }
    else if (paramString1.equals("infoflow.openChannelWindowWithToken"))
    {
      localMessage.what = MessageIds.MSG_OPEN_CHANNEL_WINDOW_WITH_TOKEN;
      bool = true;
    }
    else if (("novel.getUserInfo".equals(paramString1)) || ("novel.openRechargePanel".equals(paramString1)))
    {
      localMessage.what = MessageIds.MSG_NOVEL_JS_API;
      bool = true;
    }
    else if ("infoflow.switchSearch".equals(paramString1))
    {
      localMessage.what = MessageIds.MSG_SWITCH_SEARCH;
      bool = true;
    }
    else if ("activity.playGameNotify".equals(paramString1))
    {
      localMessage.what = MessageIds.MSG_PLAY_GAME_NOTIFY;
      localMessage.obj = new JSApiParams(paramString1, localJSONObject, paramInt, paramString5, paramString3, paramString4);
      bool = true;
    }
    else if ("activity.onPlayGameCallback".equals(paramString1))
    {
      localMessage.what = MessageIds.MSG_PLAY_GAME_CALLBACK;
      bool = true;
    }
    else if ("wemedia.followWemedia".equals(paramString1))
    {
      localMessage.what = MessageIds.MSG_FOLLOW_WEMEDIA;
      localMessage.obj = new JSApiParams(paramString1, localJSONObject, paramInt, paramString5, paramString3, paramString4);
      bool = true;
    }
    else if ("freeflow.activePackage".equals(paramString1))
    {
      FreeflowHandler.sendVerifyInfo(localJSONObject, paramInt, paramString3, paramString4);
      bool = true;
      dispatchedDirectly = true;
    }
    else if ("biz.favoStatusChange".equals(paramString1))
    {
      localMessage.what = MessageIds.MSG_FAVO_STATUS_CHANGE;
      localMessage.obj = new JSApiParams(paramString1, localJSONObject, paramInt, paramString5, paramString3, paramString4);
      bool = true;
    }
    else if ("qiqu.loadMoreArticles".equals(paramString1))
    {
      localMessage.what = MessageIds.MSG_LOAD_MORE_ARTICLES;
      localMessage.obj = new JSApiParams(paramString1, localJSONObject, paramInt, paramString5, paramString3, paramString4);
      bool = true;
    }
    if (bool && !dispatchedDirectly)
      MessageDispatcher.getInstance().sendMessage(localMessage);

    if (!bool)
    {
      HandlerRegistry localHandlerRegistry = this.handlerRegistry;
      IJsSdkHandler localIJsSdkHandler = (IJsSdkHandler)localHandlerRegistry.handlerCache.get(paramString1);
      if (localIJsSdkHandler == null)
      {
        // Pick the handler by the namespace before the first dot
        String[] arrayOfString = paramString1.split("\\.");
        if ((arrayOfString.length > 0) && (!TextUtils.isEmpty(arrayOfString[0])))
        {
          String str3 = arrayOfString[0];
          if ("base".equals(str3))
            localIJsSdkHandler = new BaseHandler(localHandlerRegistry.methodRegistry, localHandlerRegistry.apiConfig);
          else if ("device".equals(str3))
            localIJsSdkHandler = new DeviceHandler();
          else if ("biz".equals(str3))
            localIJsSdkHandler = new BizHandler(localHandlerRegistry.apiConfig);
          else if ("infoflow".equals(str3))
            localIJsSdkHandler = new InfoFlowJsHandler();
          else if ("comment".equals(str3))
            localIJsSdkHandler = new CommentJsHandler();
          else if ("account".equals(str3))
            localIJsSdkHandler = new AccountJsHandler();
          else if ("video".equals(str3))
            localIJsSdkHandler = new VideoHandler();
          else if ("wemedia".equals(str3))
            localIJsSdkHandler = new JsApiWeMediaHandler();
          else if ("notification".equals(str3))
            localIJsSdkHandler = new MsgBoxJsHandler();
          else if ("spam".equals(str3))
            localIJsSdkHandler = new SpamHandler();
          else if ("activity".equals(str3))
            localIJsSdkHandler = new ActivityHandler();
          else if ("freeflow".equals(str3))
            localIJsSdkHandler = new FreeflowHandler();
          else if ("qiqu".equals(str3))
            localIJsSdkHandler = new QiquHandler();
          else if ("novel".equals(str3))
            localIJsSdkHandler = new NovelJsHandler();
        }
        localHandlerRegistry.handlerCache.put(paramString1, localIJsSdkHandler);
      }
      if (localIJsSdkHandler != null)
      {
        if (localIJsSdkHandler.shouldInvokeInMainThread(paramString1))
        {
          JSApiResult localJSApiResult = localIJsSdkHandler.execute(paramString1, localJSONObject, paramInt, paramString5);
          sendResultWithMode(localJSApiResult == null ? new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "") : localJSApiResult, paramString4, paramString3, paramInt);
        }
        else
        {
          ThreadManager.execute(new JsApiRunnable(this, localIJsSdkHandler, paramString1, localJSONObject, paramInt, paramString5, paramString4, paramString3));
        }
      }
      else
      {
        sendResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_METHOD, "", paramString4, paramString3, paramInt));
      }
    }
    return "";
  }

  public final String getCachedValue()
  {
    if (JsBridgeInjector.isInjectSwitchOn())
      return JsBridgeInjector.getBridgeScript();
    return null;
  }

  public final void sendResult(JSApiResult paramJSApiResult)
  {
    ResultQueue localResultQueue = this.resultQueue;
    if (paramJSApiResult == null)
      return;
    // Mode "2": notify natively; mode "1": queue for polling; otherwise call back into the page
    if ((paramJSApiResult.nativeToJsMode != null) && (paramJSApiResult.nativeToJsMode.equals("2")))
    {
      Bundle localBundle = new Bundle();
      localBundle.putString("callbackId", paramJSApiResult.callbackId);
      localBundle.putInt("status", paramJSApiResult.status.ordinal());
      localBundle.putString("resultStr", paramJSApiResult.resultStr);
      localBundle.putInt("windowId", paramJSApiResult.windowId);
      ThreadManager.post(2, new ResultNotifier(localResultQueue, localBundle));
    }
    else if ((paramJSApiResult.nativeToJsMode != null) && (paramJSApiResult.nativeToJsMode.equals("1")))
    {
      localResultQueue.results.add(paramJSApiResult);
    }
    else if (!TextUtils.isEmpty(paramJSApiResult.callbackId))
    {
      String str1 = paramJSApiResult.callbackId;
      int i = paramJSApiResult.status.ordinal();
      String str2 = paramJSApiResult.resultStr;
      int j = paramJSApiResult.windowId;
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("javascript:UCShellJava.sdkCallback(");
      localStringBuilder.append(JSONObject.quote(str1).replace("%", "\\u0025"));
      localStringBuilder.append(",");
      localStringBuilder.append(i);
      localStringBuilder.append(",'");
      try
      {
        localStringBuilder.append(URLEncoder.encode(str2, "UTF-8").replace("+", "%20"));
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
      }
      localStringBuilder.append("');");
      HashMap localHashMap = new HashMap();
      localHashMap.put("js", localStringBuilder.toString());
      localHashMap.put("url", "");
      localHashMap.put("windowID", j);
      Message localMessage = Message.obtain();
      localMessage.what = MessageIds.MSG_EXECUTE_JS;
      localMessage.obj = localHashMap;
      MessageDispatcher.getInstance().sendMessage(localMessage);
    }
  }

  final void sendResultWithMode(JSApiResult paramJSApiResult, String paramString1, String paramString2, int paramInt)
  {
    paramJSApiResult.callbackId = paramString2;
    paramJSApiResult.windowId = paramInt;
    paramJSApiResult.nativeToJsMode = paramString1;
    sendResult(paramJSApiResult);
  }

  public static abstract interface IJsSdkHandler
  {
    public static final JSApiResult ACCESS_DENY = new JSApiResult(JSApiResult.JsResultStatus.ACCESS_DENY, "");
    public static final JSApiResult INVALID = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "");
    public static final JSApiResult UNKNOWN_ERROR = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");

    public abstract JSApiResult execute(String paramString, JSONObject paramJSONObject, int paramInt, String paramString1);

    public abstract boolean shouldInvokeInMainThread(String paramString);
  }

  private final class BundleHandler extends Handler
  {
    BundleHandler(Looper paramLooper)
    {
      super(paramLooper);
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
      Bundle localBundle = (Bundle)paramMessage.obj;
      String str1 = localBundle.getString("method");
      String str2 = localBundle.getString("method_args");
      String str3 = localBundle.getString("callbackId");
      String str4 = localBundle.getString("nativeToJsMode");
      int i = localBundle.getInt("windowId");
      String str5 = localBundle.getString("callerUrl");
      JSApiManager.this.processCall(str1, str2, str3, str4, i, str5);
    }
  }
}
