/*
 * Runnable posted by onLoaded after the weex module loads; its run only calls WeexEngine.warmUp.
 */
package com.uc.framework.dex;

import com.uc.infoflow.qiqu.business.weex.WeexEngine;

final class WeexWarmupTask implements Runnable {

	final ModuleInitHelper helper;
	WeexWarmupTask(ModuleInitHelper helper1) {
		this.helper = helper1;
	}

	@Override
	public final void run() {
		WeexEngine.warmUp();
	}
}
