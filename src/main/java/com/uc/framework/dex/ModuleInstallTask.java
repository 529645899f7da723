/*
 * Background step that installs a module file already on disk or, if none is usable, requests a
 * download. It scans the helper's download directory for the first file whose length equals the
 * registry size, whose name starts with the module name and whose MD5 matches. A found file is
 * installed through ModuleManager, and a successful install is followed by cleanup of that
 * module's files. With no match, a download is submitted only when allowDownload is set and the
 * network is available; otherwise step 7 is reported.
 */
package com.uc.framework.dex;

import com.uc.base.download.DownloadManagerServiceProxy;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.file.FileUtils;
import com.uc.framework.aerie.ModuleManager;
import com.uc.framework.dex.ModuleRegistry.ModuleInfo;
import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.util.base.log.Log;

import java.io.File;

final class ModuleInstallTask implements Runnable {
	final ModuleInfo info;
	final int moduleId;
	/**
	 * False only when updateObserver starts the task after a finished download, and true on the
	 * MODULE_INSTALL_READY path.
	 */
	final boolean allowDownload;
	final ModuleInitHelper helper;
	ModuleInstallTask(ModuleInitHelper helper, ModuleInfo info,
			int moduleId, boolean allowDownload) {
		this.helper = helper;
		this.info = info;
		this.moduleId = moduleId;
		this.allowDownload = allowDownload;
	}

	@Override
	public final void run() {
		File downloadDir = new File(this.helper.mModuleDownloadPath);
		File fileResult = null;
		long time = System.currentTimeMillis();
		if (downloadDir.exists()) {
			File[] moduleFiles = downloadDir.listFiles();
			if (moduleFiles != null && moduleFiles.length > 0) {
				String name = info.name;
				int index = 0;
				while (true) {
					if (index >= moduleFiles.length) {
						break;
					}
					File moduleFile = moduleFiles[index];
					// Because && stops at the first false test, the MD5 check runs only for files
					// whose size and name already match.
					if (moduleFile.length() == info.fileSize
							&& moduleFile.getName().startsWith(name)
							&& FileUtils.checkFileMd5(moduleFile, info.md5, 1000)) {
						fileResult = moduleFile;
						break;
					}
					index++;
				}
			}
		}
		long val = System.currentTimeMillis();
		Log.i("dexDev", "ModuleInitHelper : " + info.name + "组件查找耗时:"
				+ (val - time));
		if (fileResult == null || !fileResult.exists()) {
			Log.i("dexDev", "ModuleInitHelper : " + info.name + "组件查找失败");
			if (allowDownload) {
				if (NetworkUtil.isNetworkAvailable()) {
					Log.i("dexDev", "ModuleInitHelper : " + info.name + "组件开始下载");
					DownloadTask downloadTask = DownloadTask.DownloadRequestFactory.create(
							info.downloadUrl, helper.mModuleDownloadPath, info.name, 1004);
					DownloadManagerServiceProxy.InstanceHolder.getInstance().submitTask(downloadTask.taskInfo);
					WaStatTracker.getInstance();
					WaStatTracker.reportModuleStep(moduleId, 6, info.version.toString());
				} else {
					WaStatTracker.getInstance();
					WaStatTracker.reportModuleStep(moduleId, 7, info.version.toString());
				}
			}
		} else {
			WaStatTracker.getInstance();
			WaStatTracker.reportModuleStep(moduleId, 4, info.version.toString());
			Log.i("dexDev", "ModuleInitHelper : " + info.name + "组件开始安装");
			ModuleManager moduleManager = ModuleManager.get();
			boolean installed = moduleManager.installModule(fileResult);
			Log.i("dexDev", "ModuleInitHelper : " + info.name + "组件安装"
					+ (installed ? "成功" : "失败"));
			if (installed) {
				WaStatTracker.getInstance();
				WaStatTracker.reportModuleStep(moduleId, 5, info.version.toString());
				// If the installed version now matches the registry, this removes every file with
				// the module's name prefix, including the one just installed; otherwise it only
				// prunes expired files.
				helper.clearUnusedModuleFile(moduleId);
			}
		}
	}
}
