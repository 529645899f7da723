package com.uc.base.aerie;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.uc.base.aerie.log.Logger;

import java.io.File;

final class LoadedModuleAdapter implements HostedModule {
	static final Logger logger = LoggerFactory.newLogger("LoadedModuleAdapter");
	final ModuleInfo module;
	public LoadedModuleAdapter(Framework2 framework, ModuleInfo module) {
		this.module = module;
		moduleFile = framework.storageFactory.getStorage(module.id);
	}

	final DataStorage moduleFile;

	/**
	 * This method loads or starts the module as a side effect and always returns true.
	 */
	@Override
	public final boolean isDebuggable() {
		// A lazy module is loaded; otherwise its activator is started directly.
		if (module.lazy) {
			module.load();
		} else {
			module.activator.start();
		}
		return true;
	}

	@Override
	public final boolean isInstalled() {
		return module.isStarted();
	}

	@Override
	public final String getModuleName() {
		return module.name;
	}

	@Override
	public final String getModuleVersion() {
		// Returns the absolute path of a "lib" directory, not a version string, and null when
		// neither branch applies.
		File frameworkDir = null;

		if (module.source != null) {
			frameworkDir = module.source.getFile("lib");
		} else if (module.activator instanceof SystemModule) {
			Context androidContext = module.host.androidContext;
			ApplicationInfo applicationInfo = androidContext.getApplicationInfo();
			frameworkDir = new File(applicationInfo.dataDir, "lib");
		}
		return frameworkDir != null ? frameworkDir.getAbsolutePath() : null;
	}

	@Override
	public final String getModuleFileName() {
		return module.getFileName();
	}

	@Override
	public final String getModuleDescription() {
		return module.description;
	}

	@Override
	public final String getProcessName() {
			// Returns the path of the module's storage, not a process name.
			return moduleFile.getAbsolutePath();
	}

	@Override
	public final ClassLoader getClassLoader() {
		return module.classLoader;
	}

	@Override
	public final PackageInfo getPackageInfo() {
		PackageInfo packageInfo = null;
		try {
			if (module.source != null) {
				packageInfo = module.source.getPackageInfo();
			} else if (module.activator instanceof SystemModule) {
				PackageManager packageManager =
					module.host.androidContext.getPackageManager();
				if (packageManager != null) {
					packageInfo = packageManager.getPackageInfo(
										module.host.packageName,
										PackageManager.GET_ACTIVITIES);
				}
			}
		} catch (Throwable e) {
			logger.e("getPackageInfo failed!" + module, e);
		}
		return packageInfo;
	}

	@Override
	public final String toString() {
		return module.toString();
	}
}
