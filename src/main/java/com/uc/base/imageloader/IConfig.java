package com.uc.base.imageloader;

import android.graphics.drawable.Drawable;

// 图像加载器的配置接口
public interface IConfig {

    // 创建通用选项
    com.nostra13.universalimageloader.core.DisplayImageOptions createOption();
    
    // 创建正常选项
    com.nostra13.universalimageloader.core.DisplayImageOptions createNormalOption();
    
    // 创建拒绝网络的选项
    com.nostra13.universalimageloader.core.DisplayImageOptions createDenyNetworkOption();
    
    // 获取加载时的 Drawable
    Drawable getLoadingDrawable();
    
    // 获取加载失败时的 Drawable
    Drawable getErrorDrawable();
    
    // 判断是否需要显示加载中的状态
    boolean needShowLoading();
    
    // 判断是否需要显示加载失败的状态
    boolean needShowError();

}
