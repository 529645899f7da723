/*
 * Holds reader options as public, mutable fields with their starting values, and fetches the page
 * direction settings from the device store.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import com.uc.model.DeviceStore;

public final class ReaderSettings {
	
	/**
	 * Twenty values in descending order from 120 down to 3, so a larger index gives a smaller
	 * value; entry 8 is 55.
	 */
	public static final float[] fontSizes = new float[]{120, 100, 90, 80, 75, 70, 65, 60, 55, 50, 45, 40, 35, 30, 20, 16, 13, 10, 6, 3};
    
	//默认选中汉字大小角标
	public int fontSizeIndex = 8;
    
	//默认选中行间距角标
	public int lineSpacingIndex = 2;
    
	//默认选中段间距角标
	public int paragraphSpacingIndex = 5;
    
	//默认选中边距角标
	public int marginIndex = 2;
    
    //默认选中翻页角标
	public int pageTurnIndex = 1;
    
	//默认风格角标
	public int themeIndex = 0;
    
	//默认选中屏幕亮度角标
	public int brightnessLevel = 9;
    
	//自动滚动速度默认值
	public int autoScrollSpeed = 4;
    
	//是否显示标题
	public boolean showTitleFlag = true;
    
	public boolean nightModeFlag = false;
    
	//是否开启音量键
	public boolean volumeKeyFlag = true;
    
	public boolean fullScreenFlag = false;
    
	public boolean keepScreenOnFlag = false;
    
	public boolean autoBuyFlag = false;
    
	public boolean verticalLayoutFlag = false;
    
	//默认字体
	public int fontTypeIndex = 1;
    
	public int pageModeIndex = 0;

	//背景, 预读章节数
	public int backGround = 0;
	public int prereadChapterCount = 1;

	//系统状态栏、导航栏, 屏幕休眠, 屏幕方向
	public boolean sysStatusbar = false;
	public boolean sysNavibar = false;
	public int readerScreenSleep = 1;
	public int readerOrientation = 1;

	//目录优先, 目录正序, 自动加入书架
	public boolean catalogPriority = false;
	public boolean catalogOrder = true;
	public boolean autoAddBookshelf = false;

    /**
     * Loads a PageDirectionConfig from DeviceStore on every call; this class keeps no copy of it.
     */
    public static PageDirectionConfig getPageConfig() {
        return DeviceStore.loadReaderSettings();
    }
}
