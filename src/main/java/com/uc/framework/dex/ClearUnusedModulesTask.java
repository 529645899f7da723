/*
 * Background task that runs ModuleInitHelper.clearUnusedModuleFile for each id in the
 * ModuleRegistry singleton and logs the milliseconds spent.
 */
package com.uc.framework.dex;

import com.uc.util.base.log.Log;

import java.util.Iterator;
import java.util.List;

final class ClearUnusedModulesTask implements Runnable {
	final ModuleInitHelper helper;
	ClearUnusedModulesTask(ModuleInitHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void run() {
		// The timing spans all modules, so the log shows the combined cleanup cost.
		long time = System.currentTimeMillis();
		ModuleRegistry instance = ModuleRegistry.ModuleRegistryHolder.instance;
		List moduleIds = instance.getModuleIds();
		Iterator iter = moduleIds.iterator();
		while (iter.hasNext()) {
			Integer i = (Integer) iter.next();
			helper.clearUnusedModuleFile(i.intValue());
		}
		long currentTimeMillis = System.currentTimeMillis();
		Log.i("dexDev", "ModuleInitHelper : " + "清理无用组件耗时:"
				+ (currentTimeMillis - time));
	}
}
