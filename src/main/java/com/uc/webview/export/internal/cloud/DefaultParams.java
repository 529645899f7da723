/*
 * Seeds the shared parameter map with version, prd and pfi entries from Build.
 */
package com.uc.webview.export.internal.cloud;

import com.uc.webview.export.Build;

import java.util.HashMap;

/**
 * 默认参数类
 */
final class DefaultParams extends HashMap {
	DefaultParams(){
		put("ves", Build.Version.NAME);
		put("prd", Build.SDK_PRD);
		put("pfi", Build.SDK_PROFILE_ID);
	}
}
