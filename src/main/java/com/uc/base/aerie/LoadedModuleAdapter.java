/*
 * Exposes a loaded ModuleInfo through the HostedModule interface by reading its name, class
 * loader, source directory, archive header and storage path. Paths and package data come from the
 * module's archive when it has one; a SystemModule without an archive falls back to the host
 * application's data directory and its package manager. Calling isDebuggable also activates the
 * module according to its activation policy.
 */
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
		moduleFile = module.module.storage;
	}

	final DataStorage moduleFile;

	@Override
	public final boolean isDebuggable() {
		// A "lazy" policy attaches eager modules instead of starting this module; any other policy
		// starts it. The result is true on both branches.
		if ("lazy".equals(module.activationPolicy)) {
			module.attachEagerModules();
		} else {
			module.module.start();
		}
		return true;
	}

	@Override
	public final boolean isInstalled() {
		return module.module.isActive();
	}

	@Override
	public final String getModuleName() {
		return module.name;
	}

	@Override
	public final String getModuleVersion() {
		// Returns an absolute "lib" path, for example the archive's lib subdirectory or
		// dataDir/lib for a system module; any other module gives null.
		File frameworkDir = null;

		if (module.archive != null) {
			frameworkDir = module.archive.getSubDir("lib");
		} else if (module.module instanceof SystemModule) {
			Context androidContext = module.framework.application;
			ApplicationInfo applicationInfo = androidContext.getApplicationInfo();
			frameworkDir = new File(applicationInfo.dataDir, "lib");
		}
		return frameworkDir != null ? frameworkDir.getAbsolutePath() : null;
	}

	@Override
	public final String getModuleFileName() {
		return module.getSourceDir();
	}

	@Override
	public final String getModuleDescription() {
		return module.getArchiveHeader("Module-Description");
	}

	@Override
	public final String getProcessName() {
			// The storage object is captured at construction, so this path follows the module's
			// storage, not any later change to the module.
			return moduleFile.getAbsolutePath();
	}

	@Override
	public final ClassLoader getClassLoader() {
		return module.classLoader;
	}

	@Override
	public final PackageInfo getPackageInfo() {
		PackageInfo packageInfo = null;
		// Any Throwable, including the package manager's NameNotFoundException, is logged and
		// leads to null; null is also returned when there is neither an archive nor a system
		// module, or no package manager.
		try {
			if (module.archive != null) {
				packageInfo = module.archive.getPackageInfo();
			} else if (module.module instanceof SystemModule) {
				PackageManager packageManager =
					module.framework.application.getPackageManager();
				if (packageManager != null) {
					packageInfo = packageManager.getPackageInfo(
										module.framework.packageName,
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
