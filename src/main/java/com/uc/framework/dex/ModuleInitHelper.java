/*
 * Singleton that keeps the dex modules listed in ModuleRegistry at their registry version and
 * loads them. A successful init sets up the storage directory, registers as a download client, and
 * then, for each module, either loads the copy installed at the expected version or uninstalls a
 * mismatched copy. A MODULE_INSTALL_READY event that arrives after init posts install tasks and a
 * cleanup task. A finished download comes back through updateObserver as another install attempt.
 * A successful load of the weex module posts an engine warm-up.
 */
package com.uc.framework.dex;

import android.content.Context;
import android.text.TextUtils;

import com.uc.base.aerie.Module;
import com.uc.base.aerie.Version;
import com.uc.base.download.DownloadManagerServiceProxy;
import com.uc.base.download.IDownloadClient;
import com.uc.base.util.file.FileUtils;
import com.uc.framework.aerie.DexLoader;
import com.uc.framework.aerie.ModuleManager;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.framework.dex.ModuleRegistry.ModuleInfo;
import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.base.download.DownloadErrorCodes;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class ModuleInitHelper extends IDownloadClient.Stub implements DexLoader.Listener, INotify {

	/**
	 * One day in milliseconds: 24 × 3600 × 1000 = 86400000.
	 */
	private static final int MODULE_FILE_EXPIRE_TIME = 86400000;
	private static final String TAG = "ModuleInitHelper : ";
	/**
	 * Set only at the end of a successful init. It turns later init calls into no-ops and must be
	 * true before notify starts installs.
	 */
	private boolean mInited;
	/**
	 * The directory where module files are looked for and downloaded. After the constructor or a
	 * successful initPath it ends with "module" plus a separator; init replaces the constructor's
	 * value with a path under the app's files directory.
	 */
	String mModuleDownloadPath;

	/**
	 * Registering here delivers MODULE_INSTALL_READY to notify from the moment the singleton
	 * exists, but notify ignores it until init has finished.
	 */
	private ModuleInitHelper() {
		this.mModuleDownloadPath = InfoFlowDownloader.downloadDir + "module" + File.separator;
		NotificationCenter.getInstance().register(this, NotificationIds.MODULE_INSTALL_READY);
	}

	public static final ModuleInitHelper getInstance() {
		return ModuleInitHelperHolder.instance;
	}

	/**
	 * Does nothing after a completed init, or when initPath gets an empty path; in the second case
	 * a later call can retry. Only modules that are already installed are handled here; installing
	 * and downloading wait for MODULE_INSTALL_READY.
	 */
	public void init(Context context) {
		if (!mInited && initPath(context)) {
			WaStatTracker.getInstance();
			WaStatTracker.reportModuleStep(-1, 20, new Version("0.0.0.0").toString());
			ModuleRegistry registry = ModuleRegistry.ModuleRegistryHolder.instance;
			DownloadManagerServiceProxy.InstanceHolder.getInstance().registerClient(1004, this);
			ModuleRegistry instance = ModuleRegistry.ModuleRegistryHolder.instance;
			List moduleIds = instance.getModuleIds();
			Iterator iterator = moduleIds.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}
				Integer mi = (Integer) iterator.next();
				loadModule(mi);
			}
			mInited = true;
		}
	}

	/**
	 * Example: a files directory of /data/x/files becomes /data/x/files/module/. Returns false
	 * only when the absolute path is empty.
	 */
	private final boolean initPath(Context context) {
		this.mModuleDownloadPath = context.getFilesDir().getAbsolutePath();
		boolean result;
		if (TextUtils.isEmpty(this.mModuleDownloadPath)) {
			result = false;
		} else {
			if (this.mModuleDownloadPath.endsWith(File.separator)) {
				this.mModuleDownloadPath += "module" + File.separator;
			} else {
				this.mModuleDownloadPath += File.separator + "module"
						+ File.separator;
			}
			result = true;
		}
		return result;
	}

	/**
	 * Loads the module only when isModuleExist finds it installed at the registry version.
	 * Otherwise any module installed under that name must have a different version, so it is
	 * uninstalled. The loader reports back through onLoaded.
	 */
	private final void loadModule(int moduleId) {
		ModuleRegistry instance = ModuleRegistry.ModuleRegistryHolder.instance;
		ModuleInfo moduleInfo = instance.getModuleInfo(moduleId);
		String moduleName = moduleInfo.name;
		if (!TextUtils.isEmpty(moduleName)) {
			Version moduleVersion = isModuleExist(moduleId);
			if (moduleVersion != null) {
				Log.i("dexDev", TAG + moduleName + "组件开始加载");
				WaStatTracker.getInstance();
				WaStatTracker.reportModuleStep(moduleId, 1, moduleVersion.toString());
				ModuleRegistry instance1 = ModuleRegistry.ModuleRegistryHolder.instance;
				ModuleInfo moduleInfo1 = instance1.getModuleInfo(moduleId);
				DexLoader.loadModule(moduleInfo1.moduleType, this);
			} else {
				// An installed module with another version is removed
				Module module = ModuleManager.get().findModule(moduleName);
				if (module != null) {
					long time = System.currentTimeMillis();
					WaStatTracker.getInstance();
					WaStatTracker.reportModuleStep(moduleId, 3, module.getVersion().toString());
					ModuleManager.get();
					ModuleManager.uninstallModule(module);
					long currentTimeMillis = System.currentTimeMillis();
					Log.i("dexDev", TAG + "旧版" + moduleName + "组件卸载耗时:" + (currentTimeMillis - time));
				}
			}
		}
	}

	private final void installOrDownloadModule() {
		ModuleRegistry instance = ModuleRegistry.ModuleRegistryHolder.instance;
		List moduleIds = instance.getModuleIds();
		Iterator iterator = moduleIds.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				break;
			}
			Integer mi = (Integer) iterator.next();
			int moduleId = mi.intValue();
			installOrDownloadModule(moduleId, true);
		}
	}

	/**
	 * Posts a ModuleInstallTask only when the expected version is not installed. isFailStat
	 * becomes the task's allowDownload flag, so false limits the task to files already on disk.
	 */
	private final void installOrDownloadModule(int moduleId, boolean isFailStat) {
		ModuleRegistry instance = ModuleRegistry.ModuleRegistryHolder.instance;
		final ModuleInfo moduleInfo = instance.getModuleInfo(moduleId);
		Version moduleVersion = isModuleExist(moduleId);
		if (moduleVersion == null) {
			ModuleInstallTask moduleInstallTask = new ModuleInstallTask(this,
					moduleInfo, moduleId, isFailStat);
			ThreadManager.post(0, moduleInstallTask);
		}
	}

	private final void clearUnusedModuleFile() {
		ClearUnusedModulesTask clearUnusedModulesTask = new ClearUnusedModulesTask(
				this);
		ThreadManager.post(0, clearUnusedModulesTask);
	}

	/**
	 * Deletes files in the download directory whose names start with the module name. If the
	 * expected version is installed, every such file is deleted. Otherwise only files older than a
	 * day are examined: the first one matching the registry size and MD5 is kept, and every later
	 * match or failing file is deleted. Newer files stay. Example: expired A (bad MD5), B and C
	 * (both good) give A deleted, B kept, C deleted; listFiles order decides which file comes
	 * first.
	 */
	final void clearUnusedModuleFile(int moduleId) {
		ModuleRegistry instance = ModuleRegistry.ModuleRegistryHolder.instance;
		ModuleInfo moduleInfo = instance.getModuleInfo(moduleId);
		Version moduleVersion = isModuleExist(moduleId);
		long currentTimeMillis = System.currentTimeMillis();
		File downloadDir = new File(this.mModuleDownloadPath);
		if (downloadDir.exists()) {
			File[] moduleFiles = downloadDir.listFiles();
			if (moduleFiles != null && moduleFiles.length > 0) {
				boolean deleteOtherFiles = false;
				String name = moduleInfo.name;
				int length = moduleFiles.length;
				for (int index = 0; index < length; index++) {
					File moduleFile = moduleFiles[index];
					if (moduleFile.getName().startsWith(name)) {
						if (moduleVersion != null) {
							FileUtils.delete(moduleFile);
						} else if (currentTimeMillis - moduleFile.lastModified() > 86400000) {
							// Keep the first expired file that still matches size and md5
							if (deleteOtherFiles
									|| moduleFile.length() != moduleInfo.fileSize
									|| !FileUtils.checkFileMd5(moduleFile, moduleInfo.md5, 1000)) {
								FileUtils.delete(moduleFile);
							} else {
								deleteOtherFiles = true;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the installed version only when a module with the registry name is installed and its
	 * version compares equal to the registry version. An empty name, no installed module or a
	 * version mismatch all give null.
	 */
	private final Version isModuleExist(int moduleId) {
		Version mVersion;
		ModuleRegistry instance = ModuleRegistry.ModuleRegistryHolder.instance;
		ModuleInfo moduleInfo = instance.getModuleInfo(moduleId);
		if (!TextUtils.isEmpty(moduleInfo.name)) {
			ModuleManager moduleManager = ModuleManager.get();
			Module findModule = moduleManager.findModule(moduleInfo.name);
			if (findModule != null
					&& findModule.getVersion().compareTo(moduleInfo.version) == 0) {
				mVersion = findModule.getVersion();
				return mVersion;
			}
		}
		mVersion = null;
		return mVersion;
	}

	@Override
	public void notify(NotificationEvent event) {
		if (event.id == NotificationIds.MODULE_INSTALL_READY) {
			if (mInited) {
				installOrDownloadModule();
				clearUnusedModuleFile();
			}
		}
	}

	@Override
	public void onLoaded(boolean result, String moduleName) {
		ModuleRegistry instance = ModuleRegistry.ModuleRegistryHolder.instance;
		ModuleInfo moduleInfo = instance.findByName(moduleName);
		if (moduleInfo != null) {
			if (result) {
				if (moduleInfo.id == ModuleIds.weexModuleId) {
					ModuleManager moduleManager = ModuleManager.get();
					Module findModule = moduleManager.findModule(moduleInfo.name);
					if (findModule != null && findModule.getVersion() != null) {
						WaStatTracker.getInstance();
						WaStatTracker.reportModuleStep(ModuleIds.weexModuleId, 2, findModule.getVersion().toString());
						Log.d("dexDev", TAG + moduleName + "组件加载成功");
						WeexWarmupTask weexWarmupTask = new WeexWarmupTask(this);
						ThreadManager.post(2, weexWarmupTask);
					}
				}
			} else {
				Log.d("dexDev", TAG + moduleInfo.name + "组件加载失败");
			}
		}
	}

	@Override
	public void updateObserver(int eventType, DownloadTaskInfo downloadTaskInfo) {
		if (eventType != 1002 && eventType != 1003 || downloadTaskInfo != null) {
			int errorCodeInt = DownloadErrorCodes.toErrorCode(downloadTaskInfo.state);
			String downUrl = downloadTaskInfo.url;
			ModuleRegistry instance = ModuleRegistry.ModuleRegistryHolder.instance;
			ModuleInfo findByDownloadUrl = instance.findByDownloadUrl(downUrl);
			if (findByDownloadUrl != null) {
				if (errorCodeInt == 1005) {
					Log.d("dexDev", TAG + findByDownloadUrl.name + "组件下载成功");
					WaStatTracker.getInstance();
					WaStatTracker.reportModuleStep(findByDownloadUrl.id, 8, findByDownloadUrl.version.toString());
					installOrDownloadModule(findByDownloadUrl.id, false);
				} else if (errorCodeInt == 1006) {
					Log.d("dexDev", TAG + findByDownloadUrl.name + "组件下载失败");
					WaStatTracker.getInstance();
					WaStatTracker.reportModuleStep(findByDownloadUrl.id, 9, findByDownloadUrl.version.toString());
				}
			}
		}
	}

	@Override
	public void updateCreateTaskEvent(int type, int state, DownloadTaskInfo downloadTaskInfo) {
	}

	/**
	 * Defers creating the singleton until getInstance first touches this class; class
	 * initialization runs that creation once.
	 */
	private static final class ModuleInitHelperHolder {
		private static final ModuleInitHelper instance = new ModuleInitHelper();
	}
}
