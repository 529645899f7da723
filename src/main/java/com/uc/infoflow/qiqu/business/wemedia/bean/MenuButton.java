package com.uc.infoflow.qiqu.business.wemedia.bean;

import java.util.List;

public final class MenuButton {
	public String name;
	public String type;
	public String url;
	public List subMenuList;
	public int index=0;
	public int level=0;
	public String menuId;
	/** Index and name of the menu this button sits in, when it is a sub menu item. */
	public int parentIndex;
	public String parentName;

	public MenuButton() {
	}

	@Override
	public final String toString() {
		// index, level and menuId are left out of this text.
		return "MenuInfo{"
				+ "name='" + name + '\''
				+ ", type='"+ type + '\''
				+ ", url='"+ url + '\''
				+ ", subMenuList="+ subMenuList
				+ '}';
	}

	/**
	 * False for both a null and an empty subMenuList, so callers need no separate null check.
	 */
	public final boolean hasSubMenus() {
		boolean ret=false;
		if (subMenuList != null && !subMenuList.isEmpty()) {
			ret=true;
		}
		return ret;
	}
}
