/*
 * Singleton catalogue of dex modules, built once in the constructor and read by ModuleInitHelper
 * and its tasks. Each ModuleInfo holds the expected size, MD5 and version used to check files,
 * plus the download URL. The URL is taken from the UcParamService parameter
 * weex_module_download_url at construction. Lookups by id go through the map; lookups by name or
 * URL scan the list. Both collections hold the same entries.
 */
package com.uc.framework.dex;

import android.text.TextUtils;

import com.uc.base.aerie.Version;
import com.uc.business.us.UcParamService;
import com.uc.framework.aerie.DexLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ModuleRegistry {
	/**
	 * Read once when the singleton is built; later parameter changes do not reach any
	 * ModuleInfo.downloadUrl.
	 */
	protected static String downloadUrlBase;
	protected HashMap modulesById;
	protected List moduleList;

	private ModuleRegistry() {
		this.modulesById = new HashMap();
		this.moduleList = new ArrayList();
		downloadUrlBase = UcParamService.getInstance().getUcParam("weex_module_download_url");
		ModuleInfo moduleInfo = new ModuleInfo();
		moduleInfo.id = ModuleIds.weexModuleId;
		moduleInfo.moduleType = DexLoader.MODULE.WEEX;
		moduleInfo.name = "starkwx";
		moduleInfo.fileSize = 2763162L;
		moduleInfo.md5 = "5632c610642fd4f0653d2df6dc5d0b15";
		moduleInfo.downloadUrl = downloadUrlBase;
		moduleInfo.version = new Version("2.0.0.20");
		this.modulesById.put(ModuleIds.weexModuleId, moduleInfo);
		this.moduleList.add(moduleInfo);
	}

	/**
	 * Builds a fresh list on each call, in registration order.
	 */
	public final List getModuleIds() {
		List moduleIds = new ArrayList();
		List moduleList = this.moduleList;
		Iterator iterator = moduleList.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				break;
			}
			ModuleInfo moduleInfo = (ModuleInfo) iterator.next();
			moduleIds.add(Integer.valueOf(moduleInfo.id));
		}
		return moduleIds;
	}

	public final ModuleInfo getModuleInfo(int moduleId) {
		return (ModuleInfo) this.modulesById.get(moduleId);
	}

	/**
	 * Exact string match. An empty or null url returns null, as does a URL that no module uses;
	 * updateObserver uses this to map a download result back to its module.
	 */
	public final ModuleInfo findByDownloadUrl(String url) {
		ModuleInfo moduleInfo = null;
		if (!TextUtils.isEmpty(url)) {
			Iterator iterator = this.moduleList.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}
				ModuleInfo moduleInfo2 = (ModuleInfo) iterator.next();
				if (url.equals(moduleInfo2.downloadUrl)) {
					moduleInfo = moduleInfo2;
					break;
				}
			}
		}
		return moduleInfo;
	}

	public final ModuleInfo findByName(String name) {
		ModuleInfo moduleInfo = null;
		if (!TextUtils.isEmpty(name)) {
			Iterator iterator = this.moduleList.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}
				ModuleInfo moduleInfo2 = (ModuleInfo) iterator.next();
				if (name.equals(moduleInfo2.name)) {
					moduleInfo = moduleInfo2;
					break;
				}
			}
		}
		return moduleInfo;
	}

	protected final class ModuleInfo {

		int id;
		DexLoader.MODULE moduleType;
		long fileSize;
		String downloadUrl;
		String md5;
		String name;
		Version version;
	}

	static final class ModuleRegistryHolder {
		static final ModuleRegistry instance = new ModuleRegistry((byte) 0);
	}

	ModuleRegistry(byte b) {
		this();
	}
}
