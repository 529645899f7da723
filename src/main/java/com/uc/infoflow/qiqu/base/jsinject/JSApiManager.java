/*
 * Routes JS SDK calls from web pages to native code and returns each result to the page.
 * dispatchCall answers a polling request at once; any other call it posts to BundleHandler on the
 * main looper, which runs processCall. processCall checks the whitelist and parses the arguments.
 * It then either sends a framework message for special-case methods or runs a namespace handler
 * inline or on a worker thread. Results go back through sendResult, which picks a delivery path by
 * nativeToJsMode. The result queue is filled by sendResult for mode "1" and drained by
 * dispatchCall's polling branch.
 */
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
  /**
   * Bound to the main looper, so every call posted by dispatchCall is processed on the UI thread
   * in the order posted.
   */
  BundleHandler uiHandler = new BundleHandler(Looper.getMainLooper());
  private JsBridgeInjector cacheHelper = new JsBridgeInjector();
  private HandlerRegistry handlerRegistry;
  private InstanceHolder apiConfig;
  /**
   * Consulted for every call before routing, and also handed to BaseHandler through the registry.
   */
  private JsApiWhitelist methodRegistry = new JsApiWhitelist();
  /**
   * Holds mode "1" results until the page polls for them.
   */
  private ResultQueue resultQueue = new ResultQueue();

  public JSApiManager()
  {
    this.apiConfig = InstanceHolder.Holder.getInstance();
    // The registry shares this manager's whitelist and the singleton config, so every handler it
    // creates sees the same objects.
    this.handlerRegistry = new HandlerRegistry(this.methodRegistry, this.apiConfig);
  }

  /**
   * Returns the polled JSON only for __polling_result__. For every other method it returns an
   * empty string at once, and the real result arrives later through sendResult.
   */
  public final String dispatchCall(String method, String methodArgs, String callbackId, String nativeToJsMode, int windowId, String callerUrl)
  {
    String result = "";
    // The page polls queued results (mode "1") synchronously
    if (method.equals("__polling_result__"))
    {
      result = this.resultQueue.pollResults();
      return result;
    }
    // The call travels in message.obj as a Bundle, and BundleHandler reads it back by the same
    // keys, so the key names must match on both sides.
    Message message = new Message();
    Bundle bundle = new Bundle();
    bundle.putString("method", method);
    bundle.putString("method_args", methodArgs);
    bundle.putString("callbackId", callbackId);
    bundle.putString("nativeToJsMode", nativeToJsMode);
    bundle.putInt("windowId", windowId);
    bundle.putString("callerUrl", callerUrl);
    message.obj = bundle;
    this.uiHandler.sendMessage(message);
    return result;
  }

  /**
   * Returns an empty string on every path, because replies go through sendResult. An empty method
   * or callbackId is dropped with no reply at all.
   */
  public final String processCall(String method, String methodArgs, String callbackId, String nativeToJsMode, int windowId, String callerUrl)
  {
    if (TextUtils.isEmpty(method) || TextUtils.isEmpty(callbackId))
      return "";

    // A method outside the whitelist gets INVALID_METHOD before its arguments are even parsed.
    if (!this.methodRegistry.isApiAllowed(method))
    {
      sendResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_METHOD, "", nativeToJsMode, callbackId, windowId));
      return "";
    }
    JSONObject args;
    // Missing arguments become an empty object. Malformed JSON is answered with INVALID_PARAM and
    // logged silently.
    if (TextUtils.isEmpty(methodArgs))
    {
      args = new JSONObject();
    }
    else
    {
      try
      {
        args = new JSONObject(methodArgs);
      }
      catch (JSONException e)
      {
        sendResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "", nativeToJsMode, callbackId, windowId));
        ExceptionHandler.processSilentException(e);
        return "";
      }
    }
    boolean handledByMessage = false;
    boolean dispatchedDirectly = false;
    Bundle bundle = new Bundle();
    // The arguments are re-serialised, so method_args always holds valid JSON text, for example
    // "{}" when the page sent nothing.
    bundle.putString("method_args", args.toString());
    bundle.putString("callbackId", callbackId);
    bundle.putString("nativeToJsMode", nativeToJsMode);
    bundle.putInt("windowId", windowId);
    bundle.putString("callerUrl", callerUrl);
    bundle.putString("method", method);
    Message message = Message.obtain();
    message.setData(bundle);
    // Some methods are handled by framework messages instead of a JS SDK handler
    if ("theme.setEnableSwipeGesture".equals(method))
    {
      message.what = MessageIds.MSG_SET_ENABLE_SWIPE_GESTURE;
      handledByMessage = true;
    }
    else if ("theme.applySkin".equals(method))
    {
      message.what = MessageIds.MSG_APPLY_SKIN;
      handledByMessage = true;
    }
    else if ("theme.onlineSkinPreview".equals(method))
    {
      message.what = MessageIds.MSG_ONLINE_SKIN_PREVIEW;
      handledByMessage = true;
    }
    else if (method.equals("biz.checkUpdate"))
    {
      message.what = MessageIds.MSG_CHECK_UPDATE;
      handledByMessage = true;
    }
    else if (method.equals("video.getFollowedVideos"))
    {
      message.what = MessageIds.MSG_GET_FOLLOWED_VIDEOS;
      handledByMessage = true;
    }
    else if (method.equals("biz.openWindow"))
    {
      message.what = MessageIds.MSG_OPEN_WINDOW;
      handledByMessage = true;
    }
    else if (method.equals("biz.quickDownload"))
    {
      message.what = MessageIds.MSG_QUICK_DOWNLOAD;
      handledByMessage = true;
    }
    else if (method.equals("biz.customBar"))
    {
      message.what = MessageIds.MSG_CUSTOM_BAR;
      handledByMessage = true;
    }
    else if (method.equals("biz.setStatusBarBgColor"))
    {
      message.what = MessageIds.MSG_SET_STATUS_BAR_BG_COLOR;
      handledByMessage = true;
    }
    else if (method.equals("comment.configInput"))
    {
      message.what = MessageIds.MSG_COMMENT_CONFIG_INPUT;
      handledByMessage = true;
      // Mode "2" is dispatched synchronously with the raw arguments
      if (StringUtils.equals(nativeToJsMode, "2"))
      {
        // In this form the window id goes in arg1 and the argument text in obj, instead of only
        // the bundle used for other modes.
        message.arg1 = windowId;
        message.obj = args.toString();
        MessageDispatcher.getInstance().dispatch(message);
        dispatchedDirectly = true;
      }
    }
    else if (method.equals("comment.notifySendResult"))
    {
      message.what = MessageIds.MSG_COMMENT_NOTIFY_SEND_RESULT;
      handledByMessage = true;
    }
    else if (method.equals("infoflow.openChannelWindowWithToken"))
    {
      message.what = MessageIds.MSG_OPEN_CHANNEL_WINDOW_WITH_TOKEN;
      handledByMessage = true;
    }
    else if (("novel.getUserInfo".equals(method)) || ("novel.openRechargePanel".equals(method)))
    {
      message.what = MessageIds.MSG_NOVEL_JS_API;
      handledByMessage = true;
    }
    else if ("infoflow.switchSearch".equals(method))
    {
      message.what = MessageIds.MSG_SWITCH_SEARCH;
      handledByMessage = true;
    }
    else if ("activity.playGameNotify".equals(method))
    {
      message.what = MessageIds.MSG_PLAY_GAME_NOTIFY;
      // Four methods also attach a JSApiParams as obj: playGameNotify, followWemedia,
      // favoStatusChange and loadMoreArticles. The receiver then gets the parsed arguments
      // directly.
      message.obj = new JSApiParams(method, args, windowId, callerUrl, callbackId, nativeToJsMode);
      handledByMessage = true;
    }
    else if ("activity.onPlayGameCallback".equals(method))
    {
      message.what = MessageIds.MSG_PLAY_GAME_CALLBACK;
      handledByMessage = true;
    }
    else if ("wemedia.followWemedia".equals(method))
    {
      message.what = MessageIds.MSG_FOLLOW_WEMEDIA;
      message.obj = new JSApiParams(method, args, windowId, callerUrl, callbackId, nativeToJsMode);
      handledByMessage = true;
    }
    else if ("freeflow.activePackage".equals(method))
    {
      // Handled by a direct static call rather than a message, so both flags are set and nothing
      // is sent below.
      FreeflowHandler.sendVerifyInfo(args, windowId, callbackId, nativeToJsMode);
      handledByMessage = true;
      dispatchedDirectly = true;
    }
    else if ("biz.favoStatusChange".equals(method))
    {
      message.what = MessageIds.MSG_FAVO_STATUS_CHANGE;
      message.obj = new JSApiParams(method, args, windowId, callerUrl, callbackId, nativeToJsMode);
      handledByMessage = true;
    }
    else if ("qiqu.loadMoreArticles".equals(method))
    {
      message.what = MessageIds.MSG_LOAD_MORE_ARTICLES;
      message.obj = new JSApiParams(method, args, windowId, callerUrl, callbackId, nativeToJsMode);
      handledByMessage = true;
    }
    // A message is sent here once for each special-case method, except those already marked as
    // dispatched directly.
    if (handledByMessage && !dispatchedDirectly)
      MessageDispatcher.getInstance().sendMessage(message);

    if (!handledByMessage)
    {
      HandlerRegistry registry = this.handlerRegistry;
      // Handlers are cached by full method name, so two methods in one namespace get separate
      // handler instances, each created on first use.
      IJsSdkHandler handler = (IJsSdkHandler)registry.handlerCache.get(method);
      if (handler == null)
      {
        // Pick the handler by the namespace before the first dot
        String[] arrayOfString = method.split("\\.");
        // For a name such as "device.getInfo" the split gives ["device", "getInfo"] and
        // DeviceHandler is chosen. A name with no dot uses the whole name as namespace. A leading
        // dot gives an empty first part, so no handler is found.
        if ((arrayOfString.length > 0) && (!TextUtils.isEmpty(arrayOfString[0])))
        {
          String namespace = arrayOfString[0];
          if ("base".equals(namespace))
            handler = new BaseHandler(registry.methodRegistry, registry.apiConfig);
          else if ("device".equals(namespace))
            handler = new DeviceHandler();
          else if ("biz".equals(namespace))
            handler = new BizHandler(registry.apiConfig);
          else if ("infoflow".equals(namespace))
            handler = new InfoFlowJsHandler();
          else if ("comment".equals(namespace))
            handler = new CommentJsHandler();
          else if ("account".equals(namespace))
            handler = new AccountJsHandler();
          else if ("video".equals(namespace))
            handler = new VideoHandler();
          else if ("wemedia".equals(namespace))
            handler = new JsApiWeMediaHandler();
          else if ("notification".equals(namespace))
            handler = new MsgBoxJsHandler();
          else if ("spam".equals(namespace))
            handler = new SpamHandler();
          else if ("activity".equals(namespace))
            handler = new ActivityHandler();
          else if ("freeflow".equals(namespace))
            handler = new FreeflowHandler();
          else if ("qiqu".equals(namespace))
            handler = new QiquHandler();
          else if ("novel".equals(namespace))
            handler = new NovelJsHandler();
        }
        // An unknown namespace stores null, and get cannot tell that from a missing key, so the
        // lookup repeats on the next call with that name.
        registry.handlerCache.put(method, handler);
      }
      if (handler != null)
      {
        // When reached through BundleHandler this already runs on the main thread, so the handler
        // runs inline. A null result is replaced by UNKNOWN_ERROR.
        if (handler.shouldInvokeInMainThread(method))
        {
          JSApiResult result = handler.execute(method, args, windowId, callerUrl);
          sendResultWithMode(result == null ? new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "") : result, nativeToJsMode, callbackId, windowId);
        }
        else
        {
          // Other handlers run on a ThreadManager worker. JsApiRunnable is given this manager and
          // the routing data needed for the reply.
          ThreadManager.execute(new JsApiRunnable(this, handler, method, args, windowId, callerUrl, nativeToJsMode, callbackId));
        }
      }
      else
      {
        // No handler exists for the namespace, so the call gets INVALID_METHOD even though the
        // whitelist allowed the name.
        sendResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_METHOD, "", nativeToJsMode, callbackId, windowId));
      }
    }
    return "";
  }

  /**
   * Returns the bridge script to inject only while the inject switch is on, otherwise null.
   */
  public final String getCachedValue()
  {
    if (JsBridgeInjector.isInjectSwitchOn())
      return JsBridgeInjector.getBridgeScript();
    return null;
  }

  /**
   * A null result is ignored. Mode "2" sends the status as its ordinal, and mode "1" only appends
   * to the queue. Any other mode needs a non-empty callbackId, otherwise the result is silently
   * dropped.
   */
  public final void sendResult(JSApiResult result)
  {
    ResultQueue queue = this.resultQueue;
    if (result == null)
      return;
    // Mode "2": notify natively; mode "1": queue for polling; otherwise call back into the page
    if ((result.nativeToJsMode != null) && (result.nativeToJsMode.equals("2")))
    {
      Bundle bundle = new Bundle();
      bundle.putString("callbackId", result.callbackId);
      bundle.putInt("status", result.status.ordinal());
      bundle.putString("resultStr", result.resultStr);
      bundle.putInt("windowId", result.windowId);
      ThreadManager.post(2, new ResultNotifier(queue, bundle));
    }
    else if ((result.nativeToJsMode != null) && (result.nativeToJsMode.equals("1")))
    {
      queue.results.add(result);
    }
    else if (!TextUtils.isEmpty(result.callbackId))
    {
      String callbackId = result.callbackId;
      int status = result.status.ordinal();
      String resultStr = result.resultStr;
      int windowId = result.windowId;
      // For callbackId "cb1", status OK and resultStr {"a":1} the script is
      // javascript:UCShellJava.sdkCallback("cb1",0,'%7B%22a%22%3A1%7D'). Percent-encoding keeps
      // quotes and line breaks in the result from breaking the single-quoted literal.
      StringBuilder script = new StringBuilder();
      script.append("javascript:UCShellJava.sdkCallback(");
      script.append(JSONObject.quote(callbackId).replace("%", "\\u0025"));
      script.append(",");
      script.append(status);
      script.append(",'");
      try
      {
        // URLEncoder writes spaces as "+", which plain percent-decoding keeps, so they are turned
        // into %20. A null resultStr throws here.
        script.append(URLEncoder.encode(resultStr, "UTF-8").replace("+", "%20"));
      }
      catch (UnsupportedEncodingException e)
      {
      }
      script.append("');");
      // The map gives the MSG_EXECUTE_JS receiver the script and the target window id, with an
      // empty url.
      HashMap jsParams = new HashMap();
      jsParams.put("js", script.toString());
      jsParams.put("url", "");
      jsParams.put("windowID", windowId);
      Message message = Message.obtain();
      message.what = MessageIds.MSG_EXECUTE_JS;
      message.obj = jsParams;
      MessageDispatcher.getInstance().sendMessage(message);
    }
  }

  /**
   * Copies the routing data into a result built by a handler, which carries none, then delivers
   * it. The result is changed in place and must not be null.
   */
  final void sendResultWithMode(JSApiResult result, String nativeToJsMode, String callbackId, int windowId)
  {
    result.callbackId = callbackId;
    result.windowId = windowId;
    result.nativeToJsMode = nativeToJsMode;
    sendResult(result);
  }

  /**
   * Contract for a namespace handler. execute returns one call's result, and
   * shouldInvokeInMainThread decides per method whether processCall runs it inline or on a worker.
   * The constants are ready-made results for common failures.
   */
  public static abstract interface IJsSdkHandler
  {
    public static final JSApiResult ACCESS_DENY = new JSApiResult(JSApiResult.JsResultStatus.ACCESS_DENY, "");
    public static final JSApiResult INVALID = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "");
    public static final JSApiResult UNKNOWN_ERROR = new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, "");

    public abstract JSApiResult execute(String method, JSONObject args, int windowId, String callerUrl);

    public abstract boolean shouldInvokeInMainThread(String method);
  }

  private final class BundleHandler extends Handler
  {
    BundleHandler(Looper paramLooper)
    {
      super(paramLooper);
    }

    @Override
    public final void handleMessage(Message msg)
    {
      Bundle bundle = (Bundle)msg.obj;
      String method = bundle.getString("method");
      String methodArgs = bundle.getString("method_args");
      String callbackId = bundle.getString("callbackId");
      String nativeToJsMode = bundle.getString("nativeToJsMode");
      int windowId = bundle.getInt("windowId");
      String callerUrl = bundle.getString("callerUrl");
      JSApiManager.this.processCall(method, methodArgs, callbackId, nativeToJsMode, windowId, callerUrl);
    }
  }
}
