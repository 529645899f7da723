/*
 * Static helpers that pass host events out to Weex apps and their pages, and route JS API results
 * back to stored callbacks. dispatchCallback finds the contexts whose appType equals the bundle's
 * windowId. For each one it invokes the success or pending callback registered under the bundle's
 * callbackId in that context's EncryptedJsApiManager.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.os.Bundle;

import com.uc.infoflow.qiqu.base.jsinject.JSApiParams;
import com.uc.weex.Callback;
import com.uc.weex.WeexApp;
import com.uc.weex.WeexPage;

import java.util.ArrayList;
import java.util.List;

final class WeexEventDispatcher {

	public static void notifyThemeChanged(ArrayList weexApp) {
		// The raw list is cast element by element, so any entry that is not a WeexApp throws
		// ClassCastException.
		for (WeexApp app : (ArrayList<WeexApp>) weexApp) {
			app.onSettingChanged("Theme");
		}
	}

	static void emitToPages(String type, String param, ArrayList weexApps) {
		for (final WeexApp weexApp : (ArrayList<WeexApp>) weexApps) {
			List<WeexPage> weexPages = (List<WeexPage>) weexApp.getPages();
			for (WeexPage weexPage : weexPages) {
				weexPage.emit(type, param);
			}
		}
	}

	public static void dispatchCallback(ArrayList weexContexts, Bundle bundle) {
		if (weexContexts != null && bundle != null) {
			// getInt returns 0 for a missing windowId key, which then matches contexts whose
			// appType is 0.
			int windowIdFromBundle = bundle.getInt("windowId");
			for (WeexContext weexContext : (ArrayList<WeexContext>) weexContexts) {
				if(weexContext.appType == windowIdFromBundle){
					String callbackId = bundle.getString("callbackId");
					int status = bundle.getInt("status");
					String resultStr = bundle.getString("resultStr");
					Callback peddingCallback = null;
					Callback successCallback = null;
					EncryptedJsApiManager apiManager = weexContext.callbackBridge;
					// An OK status passes the raw result to the success callback. Any other status
					// passes a built string to the pending callback; for example status 2 with
					// resultStr "x" gives "{errCode:2,ext:x}".
					if (status == JSApiParams.ResultStatus.OK.ordinal()) {
						successCallback = (Callback) apiManager.successCallbacks.get(callbackId);
						if (successCallback != null) {
							successCallback.invoke(resultStr);
						}
					} else {
						peddingCallback = (Callback) apiManager.pendingCallbacks.get(callbackId);
						if(peddingCallback != null){
							peddingCallback.invoke("{errCode:" + String.valueOf(status) + ",ext:" + resultStr + "}");
						}
					}
					// Both entries are removed whatever the outcome, so a later bundle with the
					// same callbackId finds nothing to invoke.
					apiManager.pendingCallbacks.remove(callbackId);
					apiManager.successCallbacks.remove(callbackId);
				}
			}
		}
	}
}
