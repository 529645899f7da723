/*
 * Resolves one named theme color and caches it per theme name. Each getColor call reads the
 * current theme from ThemeManager and fills a ThemeInfo from it. It fetches the color again only
 * when that theme's name differs from the one seen last.
 */
package com.uc.framework.auto.theme;

import android.text.TextUtils;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.resources.ThemeUtils;

/**
 * 主题颜色解析器
 */
public final class ThemeColorResolver {
	
	  private String lastThemeName;
	  private String colorName;
	  private int color;

	  public ThemeColorResolver(String colorName){
	    this.colorName = colorName;
	  }
	
	public final int getColor(){
		Theme curTheme = ThemeManager.getInstance().currentTheme;
		final String themeName = curTheme.path;
	    
	    Theme.ThemeInfo themeInfo = new Theme.ThemeInfo();

	    themeInfo.lastModifyTime = curTheme.getConfigLastModified(curTheme.path);
	    themeInfo.author = curTheme.getAuthor();

	    String downloadUrl = curTheme.resolveUrl(curTheme.downloadUrlKey);
	    // If the theme resolves no url for its own download key, the default key is tried instead.
	    if (TextUtils.isEmpty(downloadUrl)) {
	      downloadUrl = curTheme.resolveUrl(ThemeUtils.DEFAULT_DOWNLOAD_URL_KEY);
	    }
	    themeInfo.downloadURL = downloadUrl;

	    themeInfo.isCurrentTheme = curTheme.path.equals(themeName);
	    themeInfo.mName = curTheme.getName();
	    themeInfo.path = curTheme.path;
	    themeInfo.mVersion = curTheme.properties.getProperty("version", "");
	    themeInfo.isDownloading = false;
	    themeInfo.isDownloaded = true;
	
	    if (ThemeUtils.isBuiltInTheme(curTheme.path)) {
	      themeInfo.isBuiltInTheme = true;
	    }
	
	    themeInfo.themeType = curTheme.themeType;
	    String name = themeInfo.mName;
	    // 主题名变化时才重新取色
	    if (StringUtils.isEmpty(lastThemeName) || !lastThemeName.equals(name)) {
	      lastThemeName = name;
	      color = ResTools.getColor(colorName);
	    }
	    return color;
	}
}
