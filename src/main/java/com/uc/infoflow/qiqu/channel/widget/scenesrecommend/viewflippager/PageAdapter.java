package com.uc.infoflow.qiqu.channel.widget.scenesrecommend.viewflippager;

import android.view.View;

/**
 * Supplies the page count and page views. The pager creates a fixed COUNT of views, not one per
 * page.
 */
public abstract class PageAdapter {

    /**
     * 页数
     *
     * @return 页数
     */
    public abstract int getCount();

    /**
     * 生成页
     *
     * @return 页面视图
     */
    public abstract View createPageView();

}
