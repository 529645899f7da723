/*
 * Holds module id constants; the static block sets weexModuleId to 0.
 */
package com.uc.framework.dex;

public final class ModuleIds {
	public static final int weexModuleId;
	private static int flag;
	static {
		int i = 0;
		flag = 0;
		flag = 1;
		weexModuleId = i;
	}
}
