/*
 * Routes share requests from the message dispatcher, web pages and a local broadcast to the share
 * platform window and then to the chosen platform. A web share starts in handleShareJsRequest,
 * which schedules a timeout, records the token and asks the page for share info. A later
 * MSG_PREPARE_SHARE either hands the page's parameters to JsCommonHelper or falls through to
 * MSG_START_SHARE and the platform window. Picking a platform ends in shareToPlatform, which
 * rewrites the URL, may shorten it and then sends, copies or reports the share. Pending token,
 * bitmap and JS parameters are shared fields that the prepare step consumes or clears.
 */
package com.uc.infoflow.qiqu.business.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.JsCommonHelper;
import com.uc.framework.core.AbstractController;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.jsinject.JsApiJsInvoker;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;
import com.uc.infoflow.qiqu.business.share.send.WemediaShareResultContent;
import com.uc.infoflow.qiqu.webcontent.webclient.IWebWindow;
import com.uc.model.SettingModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareController extends AbstractController implements SharePlatformWindow.IPlatformWindowListener {

	/**
	 * Caller-supplied listener for the window currently shown; it receives forwarded pop and
	 * selection events and is replaced on every show and cleared on pop.
	 */
	private SharePlatformWindow.IPlatformWindowListener platformListener;

	/**
	 * Attached as the "file" extra to the next non-type-2 share that has an intent, then cleared
	 * so it is used once.
	 */
	private String pendingFilePath;
	/**
	 * Created lazily by showPlatformWindow, reused while open, and set to null when the window
	 * pops so the next show builds a fresh one.
	 */
	private SharePlatformWindow platformWindow;
	/**
	 * Taken from the "entrance_type" extra of each intent passed to startShare; stays -1 when the
	 * extra is absent.
	 */
	private int entranceType = -1;

	/**
	 * IShareResultListener objects told the outcome of bucket shares and of failed
	 * MSG_SHARE_RESULT reports.
	 */
	private ArrayList mListeners = new ArrayList();

	private HashMap callbackMap = new HashMap(1);
	/**
	 * Registered in the constructor for "action_local_share" broadcasts, which handleLocalShare
	 * processes.
	 */
	private BroadcastReceiver localShareReceiver = new LocalShareReceiver(this);

	/**
	 * The local share broadcast (action_local_share): the result of a share sent "by bucket" to
	 * several platforms goes to the share result listeners.
	 */
	static void handleLocalShare(ShareController controller, Intent intent) {
		// Intents without an "action" extra, or with any action other than "send_by_bucket", are
		// ignored.
		String action = intent.getStringExtra("action");
		if (action == null) {
			return;
		}

		if (action.equals("send_by_bucket")) {
			IShareResultListener listener;
			// A missing "flag" extra defaults to true, so such a broadcast counts as fully
			// completed.
			if (intent.getBooleanExtra("flag", true)) {
				for (int index = 0; index < controller.mListeners.size(); ++index) {
					listener = (IShareResultListener) controller.mListeners.get(index);
					listener.onCompleted();
				}
			} else {
				ArrayList results = intent.getParcelableArrayListExtra("content");
				WemediaShareResultContent content;
				// With the flag false, a missing "content" list is reported as a plain failure to
				// every listener.
				if (results == null) {
					for (int index = 0; index < controller.mListeners.size(); ++index) {
						listener = (IShareResultListener) controller.mListeners.get(index);
						listener.onFailed();
					}
				} else {
					// Gathers the results marked unsuccessful; null entries are skipped. Example:
					// three results with one failure give a list of one, so listeners get
					// onPartialFailed; with no failures they get onCompleted.
					ArrayList errorList = new ArrayList();
					for (int index = 0; index < results.size(); ++index) {
						content = (WemediaShareResultContent) results.get(index);
						if (content != null && !content.isSuccess) {
							errorList.add(content);
						}
					}
					if (errorList.size() > 0) {
						for (int index = 0; index < controller.mListeners.size(); ++index) {
							listener = (IShareResultListener) controller.mListeners.get(index);
							listener.onPartialFailed(errorList);
						}
					} else {
						for (int index = 0; index < controller.mListeners.size(); ++index) {
							listener = (IShareResultListener) controller.mListeners.get(index);
							listener.onCompleted();
						}
					}
				}
			}
		}
	}

	/**
	 * Token of the web share in progress, set by MSG_SET_SHARE_TOKEN and matched against the
	 * intent's "token" extra in MSG_PREPARE_SHARE.
	 */
	private String pendingToken = null;

	/**
	 * Latest non-null bitmap from MSG_SET_SHARE_BITMAP; MSG_PREPARE_SHARE saves it when the tokens
	 * match, and startShare saves and clears it for image source type 5.
	 */
	private Bitmap mBitmap = null;

	/**
	 * jsToken and jsShareParams form a pair: MSG_GET_JS_SHARE_PARAMS hands out the parameters only
	 * for a matching token, and MSG_PREPARE_SHARE uses them on a match and clears both otherwise.
	 */
	String jsToken = null;
	JSONObject jsShareParams = null;

	private SharePlatformList platformList = new SharePlatformList();
	/**
	 * Intent held during MSG_PREPARE_SHARE; cleared on the fallback path.
	 */
	private Intent shareIntent;
	/**
	 * Performs the asynchronous short-URL requests made in shareToPlatform.
	 */
	private ShareUrlShortener shortUrlRequester;

	public ShareController(ControllerContext context) {
		super(context);
		// The filter matches the local share action with any MIME type.
		IntentFilter filter = new IntentFilter("action_local_share");
		try {
			filter.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			ExceptionHandler.processFatalException(e);
		}
		// If registration throws, the receiver is unregistered and registered again with a new
		// filter; each failure is reported and construction still goes on.
		try {
			mContext.registerReceiver(localShareReceiver, filter);
		} catch (Exception e) {
			ExceptionHandler.processFatalException(e);
			try {
				mContext.unregisterReceiver(localShareReceiver);
			} catch (Exception e1) {
				ExceptionHandler.processFatalException(e1);
			}

			IntentFilter retryFilter = new IntentFilter("action_local_share");
			try {
				retryFilter.addDataType("*/*");
			} catch (IntentFilter.MalformedMimeTypeException e1) {
				ExceptionHandler.processFatalException(e1);
			}
			try {
				mContext.registerReceiver(localShareReceiver, retryFilter);
			} catch (Exception e1) {
				ExceptionHandler.processFatalException(e1);
			}
		}

		shortUrlRequester = new ShareUrlShortener(mContext);
	}

	@Override
	public final Object handleMessageSync(Message message) {
		// A web share request is handled the same way as in handleMessage, but here the caller
		// waits for it.
		if (message.what == MessageIds.MSG_REQUEST_WEB_SHARE) {
			handleShareJsRequest(message);
		} else if (message.what == MessageIds.MSG_GET_JS_SHARE_PARAMS) {
			// Example: obj "abc" with jsToken "abc" returns the stored parameters; a different
			// token or a null obj returns null.
			return message.obj != null && ((String) message.obj).equals(jsToken) ? jsShareParams : null;
		}

		return null;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == MessageIds.MSG_SHOW_SHARE_PLATFORM_WINDOW) {
			if (message.obj instanceof Intent) {
				// arg1 carries the event id, which becomes the window's share source.
				showPlatformWindow((Intent) message.obj, message.arg1, null);
			}

		} else if (message.what == MessageIds.MSG_SET_SHARE_TOKEN) {
			pendingToken = (String) message.obj;
		} else if (message.what == MessageIds.MSG_SET_SHARE_BITMAP) {
			Bitmap bitmap = (Bitmap) message.obj;
			if (bitmap != null) {
				mBitmap = bitmap;
			}
		} else {
			if (message.what == MessageIds.MSG_PREPARE_SHARE) {
				if (message.obj instanceof Intent) {
					Intent intent = (Intent) message.obj;
					int eventId = message.arg1;
					// Prepare step: attaches a screenshot if one belongs to this token, then
					// either starts a normal share or lets the page's parameters drive it.
					shareIntent = intent;

					String token = shareIntent.getStringExtra("token");
					String filePath = null;
					// The bitmap is written only when the intent's token equals the pending one,
					// so a screenshot from another share is not attached.
					if (mBitmap != null && StringUtils.equals(token, pendingToken)) {
						// Save the Bitmap and get its file path
						filePath = SystemUtil.saveBitmapToFile(mBitmap, false);
						shareIntent.putExtra("file", filePath);
					}

					Message finalMsg = Message.obtain();
					finalMsg.what = MessageIds.MSG_START_SHARE;
					finalMsg.obj = shareIntent;
					finalMsg.arg1 = eventId;

					// Without JS parameters for this token, all pending state is reset and
					// MSG_START_SHARE is posted; finalMsg still holds the intent, already carrying
					// any "file" extra, so clearing shareIntent does not lose it.
					if (jsShareParams == null || !StringUtils.equals(token, jsToken)) {

						jsToken = null;
						jsShareParams = null;
						mBitmap = null;
						pendingToken = null;
						shareIntent = null;
						mDispatcher.sendMessage(finalMsg, 0L);
					} else {
						// On a token match the pending fields are left as they are, and the saved
						// file is passed on only when the parameters name no "share_rect".
						JSONObject jsParams = jsShareParams;
						if (jsParams != null) {
							String[] args = buildShareArgs(jsParams);
							if (StringUtils.isEmpty(jsParams.optString("share_rect")) && StringUtils.isNotEmpty(filePath)) {
								JsCommonHelper.getInstance().handleShare(args, filePath);
							} else {
								JsCommonHelper.getInstance().handleShare(args);
							}
						}
					}
				}
			} else if (message.what == MessageIds.MSG_START_SHARE) {
				if (message.obj instanceof Intent) {
					startShare((Intent) message.obj, message.arg1, null);
				}
			} else if (message.what == MessageIds.MSG_START_SHARE_WITH_CALLBACK) {
				// The map must hold an Intent under "intent" and a listener under "callback";
				// otherwise the message is dropped.
				if (message.obj instanceof HashMap && ((HashMap) message.obj).get("intent") instanceof Intent && ((HashMap) message.obj).get("callback") instanceof SharePlatformWindow.IPlatformWindowListener) {
					startShare((Intent) ((HashMap) message.obj).get("intent"), message.arg1, (SharePlatformWindow.IPlatformWindowListener) ((HashMap) message.obj).get("callback"));
				}
			} else if (message.what == MessageIds.MSG_SHARE_RESULT) {
				if (message.obj instanceof WemediaShareResultContent) {
					WemediaShareResultContent result = (WemediaShareResultContent) message.obj;
					// Only failures are forwarded here; a successful result triggers no listener
					// call.
					if (result != null && !result.isSuccess) {
						int index = 0;
						while (index < mListeners.size()) {
							IShareResultListener listener = (IShareResultListener) mListeners.get(index);
							listener.onFailed();
							++index;
						}
					}
				}

			} else if (message.what == MessageIds.MSG_SHARE_TO_TARGET) {
				if (message.obj instanceof Intent) {
					Intent intent = (Intent) message.obj;
					// An empty target or one that matches no platform id leaves item null, and
					// nothing is shared.
					String target = ShareIntent.getTarget(intent);
					ShareItem item = null;
					if (!TextUtils.isEmpty(target)) {
						// Pick the first platform whose id matches the requested target
						Iterator iterator = getSharePlatformInfoList().iterator();
						while (true) {
							if (iterator.hasNext()) {
								ShareItem info = (ShareItem) iterator.next();
								if (info.id != null && info.id.equals(target)) {
									item = info;
									break;
								}
								continue;
							}
							break;
						}
					}
					if (item != null) {
						String filePath = ShareIntent.getFile(intent);
						if (TextUtils.isEmpty(filePath)) {
							intent.putExtra("mine_type", "text/plain");
						} else {
							intent.putExtra("mine_type", "image/*");
							intent.putExtra("file", filePath);
						}
						item.intent = intent;
						shareToPlatform(item);
					}
				}
			} else if (message.what == MessageIds.MSG_SHARE_TO_PLATFORM) {
				if (message.obj instanceof ShareItem) {
					shareToPlatform((ShareItem) message.obj);
				}
			} else if (message.what == MessageIds.MSG_REQUEST_WEB_SHARE) {
				handleShareJsRequest(message);
			}
		}
	}

	/**
	 * Each call repopulates the window from the intent and replaces the listener; the view is
	 * added and animated only when its root layout has no parent, so a window already showing is
	 * refreshed in place.
	 */
	private void showPlatformWindow(Intent intent, int eventId, SharePlatformWindow.IPlatformWindowListener listener) {
		if (platformWindow == null) {
			platformWindow = new SharePlatformWindow(mContext);
			platformWindow.platformListener = this;
		}

		platformListener = listener;
		platformWindow.populatePlatforms(intent);
		platformWindow.shareSource = eventId;
		SharePlatformWindow window = platformWindow;
		if (window.rootLayout.getParent() == null) {
			if (window.isPortrait()) {
				window.windowParams.windowAnimations = R.style.SharePlatformPortAnim;
			} else {
				window.windowParams.windowAnimations = R.style.SharePlatformLandAnim;
			}
			// Any hide task already posted is removed before a new one is posted 250 ms later, so
			// at most one is pending.
			window.rootLayout.removeCallbacks(window.hideWindowTask);
			window.rootLayout.postDelayed(window.hideWindowTask, 250L);
			NotificationWindowManager.addView(window.mContext, window.rootLayout, window.windowParams);
		}
	}

	@Override
	public final void onWindowExitEvent(boolean flag) {
	}

	@Override
	public final void onPlatformWindowPop() {
		// The listener is told before the fields are cleared, because clearing would drop the
		// reference.
		if (platformListener != null) {
			platformListener.onPlatformWindowPop();
		}

		platformWindow = null;
		platformListener = null;
	}

	final void startShare(Intent intent, int eventId, SharePlatformWindow.IPlatformWindowListener listener) {
		// For image source type 5 the bitmap is saved and the "file" extra is set only if the file
		// exists; the bitmap is cleared even when saving fails.
		if (intent.getIntExtra("image_source_type", -1) == 5 && mBitmap != null) {
			String path = SystemUtil.saveShareBitmap(mBitmap);
			if (!StringUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists()) {
					intent.putExtra("file", file.getAbsolutePath());
				}
			}
			mBitmap = null;
		}

		entranceType = intent.getIntExtra("entrance_type", -1);

		// The action is set to SEND and "isUCM" is marked before the window reads the intent.
		intent.setAction("android.intent.action.SEND");
		intent.putExtra("isUCM", "true");
		showPlatformWindow(intent, eventId, listener);
	}

	private static boolean needsShortUrl(Intent intent, String url) {
		String shareUrl = ShareIntent.getUrl(intent);
		// True only with a non-empty original URL, a connected network, a URL not excluded by
		// ShareUrlShortener, and a non-empty rewritten URL that differs from it. Example: if the
		// rewrite returns the same string, no shortening is requested.
		return !StringUtils.isEmpty(shareUrl) && NetworkUtil.isNetworkConnected() && !ShareUrlShortener.isExcludedUrl(shareUrl) && !StringUtils.isEmpty(url) && !shareUrl.equals(url);
	}

	@Override
	public final void onDoodleClick(Intent intent) {
	}

	@Override
	public final void onSharePlatformSeleted(ShareItem item) {
		// The listener is told of the selection, then the window is dismissed, then the share
		// proceeds.
		if (platformListener != null) {
			platformListener.onSharePlatformSeleted(item);
		}
		if (platformWindow != null) {
			platformWindow.dismiss();
		}
		shareToPlatform(item);
	}

	private void shareToPlatform(ShareItem item) {
		if (item != null) {
			// Type-2 items share a text message built from a copy of the intent and completed by
			// SmsShareCallback.
			if (item.type == 2 ? true : false) {
				Intent intent = item.intent;
				if (intent != null) {
					Theme theme = ThemeManager.getInstance().currentTheme;
					Intent cloneIntent = ShareIntent.toShareIntent(intent);
					// Unless the source type is 2, the stream extra is removed and the copy is
					// forced to plain text.
					if (ShareIntent.getSourceType(cloneIntent) != 2) {
						cloneIntent.removeExtra("android.intent.extra.STREAM");
						cloneIntent.setType("text/plain");
						cloneIntent.putExtra("mine_type", "text/plain");
					}

					String text = cloneIntent.getStringExtra("content");
					String url = cloneIntent.getStringExtra("url");
					String source = cloneIntent.getStringExtra("share_source_from");
					if (TextUtils.isEmpty(source)) {
						source = Theme.getString(R.string.share_from_uc);
					}

					// A trailing source suffix is removed from the text. Example: "Story" followed
					// by the source string gives "Story"; a null text becomes "".
					if (text != null) {
						if (text.endsWith(source)) {
							text = text.substring(0, text.length() - source.length());
						}
					} else {
						text = "";
					}

					String sourcePkg = null;
					ComponentName component = cloneIntent.getComponent();
					if (component != null) {
						sourcePkg = component.getPackageName();
					}
					if (sourcePkg == null) {
						sourcePkg = "";
					}

					String transcodedUrl = null;
					if (url != null) {
						// The package of the copy's component, or "" when it has none, is passed
						// as both the item and tag arguments of the URL rewrite.
						transcodedUrl = ShareUrlShortener.transcodeShareUrl(url, sourcePkg, sourcePkg);
					}

					boolean needsShort = needsShortUrl(intent, transcodedUrl);
					ShareUrlShortener.ShortUrlCallback smsCallback = new SmsShareCallback(this, text, cloneIntent);
					// Without a short URL the callback runs at once with the original, not the
					// rewritten, URL.
					if (needsShort) {
						shortUrlRequester.requestShortUrl(smsCallback, transcodedUrl, true);
					} else {
						smsCallback.onShortUrlResult(false, null, url);
					}
				}
			} else {
				Object o = sendMessageSync(MessageIds.MSG_QUERY_SHARE_CONTEXT);
				if (o != null) {
					o.toString();
				}

				JSONObject json = null;
				try {
					// Tells the current web page which target was chosen, as type 2 with the item
					// id, before the share is sent.
					json = new JSONObject("{type:2,target:\"" + item.id + "\"}");
				} catch (JSONException e) {
					ExceptionHandler.processSilentException(e);
				}
				if (json != null && mWindowManager.getCurrentWindow() instanceof IWebWindow) {
					IWebWindow webWindow = (IWebWindow) mWindowManager.getCurrentWindow();
					if (webWindow != null && webWindow.getWebWidget() != null) {
						JsApiJsInvoker.Holder.getInstance().invoke("biz.onShare", json, webWindow.getWebWidget().mId, null);
					}
				}

				// pendingFilePath is attached before the intent is converted, so the converted
				// intent carries it.
				if (StringUtils.isNotEmpty(pendingFilePath) && item.intent != null) {
					item.intent.putExtra("file", pendingFilePath);
					pendingFilePath = null;
				}

				Intent shareIntent = ShareIntent.toShareIntent(item.intent);
				// Clipboard items copy the shared URL or, failing that, the current page URL; with
				// neither, a refusal toast is shown and nothing is copied.
				if (ShareItem.isClipBoard(item.id)) {
					String url = ShareIntent.getUrl(shareIntent);
					if (StringUtils.isEmpty(url)) {
						Message msg = Message.obtain();
						msg.what = MessageIds.MSG_GET_CURRENT_PAGE_URL;
						url = (String) mDispatcher.sendMessageSync(msg);
						if (StringUtils.isEmpty(url)) {
							ToastManager tm = ToastManager.getInstance();
							Theme theme = ThemeManager.getInstance().currentTheme;
							tm.showText(Theme.getString(R.string.share_link_copy_prohibit), 0);
							return;
						}
					}

					ClipboardHelper.getInstance();
					ClipboardHelper.copyToClipboard(url);
					ToastManager tm = ToastManager.getInstance();
					Theme theme = ThemeManager.getInstance().currentTheme;
					tm.showText(Theme.getString(R.string.share_link_copied_to_clipboard), 0);
				} else {
					String url = shareIntent.getStringExtra("url");
					String transcodedUrl = null;
					if (StringUtils.isNotEmpty(url)) {
						String tid = null;
						// The tag passed to the rewrite is a fixed string for ids recognised by
						// the ShareItem platform checks, and null for all other ids.
						if (ShareItem.isSinaWeibo(item.id)) {
							tid = "webweibo";
						} else if (ShareItem.isWechatFriends(item.id) || ShareItem.isWechatTimeline(item.id)) {
							tid = "com.tencent.mm";
						}
						transcodedUrl = ShareUrlShortener.transcodeShareUrl(url, item.id, tid);
					}

					boolean needsShort = needsShortUrl(item.intent, transcodedUrl);
					ShareUrlShortener.ShortUrlCallback shareCallback = new ShareResultHandler(this, shareIntent, item);
					if (needsShort) {
						// The third argument is false only for ids passing isSinaWeibo and true
						// for every other id.
						boolean smsCallback = !ShareItem.isSinaWeibo(item.id);
						shortUrlRequester.requestShortUrl(shareCallback, transcodedUrl, smsCallback);
					} else {
						shareCallback.onShortUrlResult(false, null, url);
					}
				}
			}
		}
	}

	@Override
	public final ArrayList getSharePlatformInfoList() {
		// The list is rebuilt by SharePlatformList on each call.
		return platformList.buildPlatformList();
	}

	@Override
	public final void notify(NotificationEvent event) {
		if (event.id == NotificationIds.ORIENTATION_CHANGE) {
			if (platformWindow != null) {
				SharePlatformWindow window = platformWindow;
				boolean portrait = window.isPortrait();
				// When the "AnimationIsOpen" setting is off, animations are disabled; otherwise
				// the style follows the new orientation, and the layout is rebuilt and refilled
				// from the window's stored intent.
				if (!SettingModel.getBoolean("AnimationIsOpen", false)) {
					window.windowParams.windowAnimations = 0;
				} else if (portrait) {
					window.windowParams.windowAnimations = R.style.SharePlatformPortAnim;
				} else {
					window.windowParams.windowAnimations = R.style.SharePlatformLandAnim;
				}
				window.buildLayout();
				window.populatePlatforms(window.shareIntent);
			}

			// The panel manager is told of every orientation change, whether or not a share window
			// is open.
			mPanelManager.onOrientationChanged();
		} else if (event.id == NotificationIds.THEME_CHANGE && platformWindow != null) {
			platformWindow.onThemeChange();
		}
	}

	private void handleShareJsRequest(Message msg) {
		// Ignored unless the current window is a web window.
		if (msg == null || !(mWindowManager.getCurrentWindow() instanceof IWebWindow)) return;

		String token = (String) msg.obj;
		Message timeoutMsg = Message.obtain();
		timeoutMsg.what = MessageIds.MSG_SHARE_REQUEST_TIMEOUT;
		timeoutMsg.obj = token;
		timeoutMsg.arg1 = msg.arg1;
		// The timeout message with this token and arg1 is queued 500 ms ahead, and the token
		// message is posted at once so pendingToken is set before any prepare step that comes
		// later.
		mDispatcher.sendMessage(timeoutMsg, 500L);

		Message tokenMsg = Message.obtain();
		tokenMsg.what = MessageIds.MSG_SET_SHARE_TOKEN;
		tokenMsg.obj = token;
		mDispatcher.sendMessage(tokenMsg, 0L);

		IWebWindow webWindow = (IWebWindow) mWindowManager.getCurrentWindow();
		if (webWindow == null || webWindow.getWebWidget() == null) return;

		String url = webWindow.getWebWidget().currentUrl;
		if (url == null || !url.startsWith("file://")) {
			JsApiJsInvoker.Holder.getInstance();
			JSONObject json = null;
			try {
				json = new JSONObject("{type:1}");
			} catch (JSONException e) {
				ExceptionHandler.processSilentException(e);
			}
			JsApiJsInvoker.Holder.getInstance().invoke("biz.onShare", json, webWindow.getWebWidget().mId, new ShareInfoJsCallback(this, token));
		}
	}

	private static String[] buildShareArgs(JSONObject jsonObj) {
		try {
			// The passed object is modified in place: page field names are copied into the keys
			// the share helper reads, and absent fields become "" through optString.
			jsonObj.put("share_rect", jsonObj.optString("screenshotRect"));
			jsonObj.put("url", jsonObj.optString("sourceUrl"));
			jsonObj.put("invisible_platforms", jsonObj.optString("disableTarget"));
			jsonObj.put("share_source_from", jsonObj.optString("source"));
		} catch (JSONException e) {
			ExceptionHandler.processFatalException(e);
		}
		// Returns a one-element array holding the whole modified object as a JSON string.
		return new String[]{jsonObj.toString()};
	}
}
