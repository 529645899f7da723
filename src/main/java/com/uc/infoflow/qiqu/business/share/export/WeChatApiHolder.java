/*
 * Single entry point for getting a WeChat IWXAPI. Each call creates a new instance through
 * WXAPIFactory with a null app id.
 */
package com.uc.infoflow.qiqu.business.share.export;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信接口的创建入口
 */
public final class WeChatApiHolder {
	private static Class wxApiClass = null;

	/**
	 * 创建微信接口
	 *
	 * @param context
	 * @return IWXAPI
	 */
	public static IWXAPI createWxApi(Context context) {
		return WXAPIFactory.createWXAPI(context, null);
	}

}
