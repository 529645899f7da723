/*
 * Holds per-platform sharing credentials: platform id, app key, secret, redirect URL and a
 * KeyValueStore of token entries. The base class has no-op token accessors, and SinaAccount
 * overrides them to read and write string entries in tokenStore. The base constructor calls
 * initDefaults to fill the identity fields, and session validity combines the subclass token with
 * the base expiry field.
 */
package com.uc.infoflow.qiqu.business.share.export;

import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.share.send.KeyValueStore;

import java.util.HashMap;

/**
 * 账户，目前只支持一个新浪微博用户.
 */
public abstract class ShareAccount {
	protected int platformId;
	protected long expiresAt;
	protected String appKey;
	protected String appSecret;
	protected String mRedirectUrl;
	/**
	 * Each account gets its own store; SinaAccount keeps its token, expiry, uid and error count
	 * here as strings.
	 */
	protected KeyValueStore tokenStore = new KeyValueStore();

	public final String getAppKey() {
		return appKey;
	}

	public final String getAppSecret() {
		return appSecret;
	}

	public final String getRedirectUrl() {
		return mRedirectUrl;
	}


	public final int getPlatformId() {
		return platformId;
	}

	public final KeyValueStore getTokenStore() {
		return tokenStore;
	}

	public void setAccessToken(String mToken) {

	}

	public String getAccessToken() {
		return null;
	}

	public void setErrorTime(int newTime) {

	}

	public int getErrorTime() {
		return 0;
	}

	public void setExpiresAt(long expiresAt) {
		this.expiresAt = expiresAt;
	}

	/**
	 * True only when a token is present, expiresAt is non-zero and the current millisecond clock
	 * is before it, so an expiresAt of 0 always gives false.
	 */
	public final boolean isSessionValid() {
		return !TextUtils.isEmpty(getAccessToken())
				&& (expiresAt != 0 && (System.currentTimeMillis() < expiresAt));
	}

	/**
	 * Runs from the base constructor, before any subclass field initializers, so it should only
	 * assign inherited fields.
	 */
	protected abstract void initDefaults();

	public ShareAccount() {
		initDefaults();
	}

	/**
	 * Maps a platform id to a string resource id; only id 0 is registered.
	 */
	private static HashMap platformNames = new HashMap();

	static {
		platformNames.put(0, R.string.share_platform_sinaweibo);
	}

	public static int getPlatformNameRes(int platformId) {
		return (Integer) platformNames.get(platformId);
	}

	public final static class SinaAccount extends ShareAccount {
		public final void setAccessToken(String token) {
			tokenStore.add("sina_token", token);
		}

		public final String getAccessToken() {
			return tokenStore.getValue("sina_token");
		}

		/**
		 * Sets the field that isSessionValid reads and also stores the value as text in the token
		 * store.
		 */
		public final void setExpiresAt(long expiresAt) {
			super.setExpiresAt(expiresAt);
			tokenStore.add("sina_expires",
					String.valueOf(expiresAt));
		}

		public final void setUid(String newUid) {
			tokenStore.add("sina_uid", newUid);
		}

		public final void setErrorTime(int newTime) {
			tokenStore.add("sina_error_time",
					String.valueOf(newTime));
		}

		/**
		 * Returns 0 when no count is stored or the stored text is not an integer, reporting parse
		 * failures through ExceptionHandler.
		 */
		public final int getErrorTime() {
			int ret = 0;
			String vtime = tokenStore
					.getValue("sina_error_time");
			if (vtime != null) {
				try {
					ret = Integer.parseInt(vtime);
				} catch (Exception e) {
					ExceptionHandler.processFatalException(e);
					ret = 0;
				}
			}
			return ret;
		}

		protected final void initDefaults() {
			platformId = 0;
			appKey = com.uc.infoflow.qiqu.AppConfig.getAdAppId();
			appSecret = com.uc.infoflow.qiqu.AppConfig.getSigningSecret();
			mRedirectUrl = "http://www.redirect.example/";
		}
	}
}
