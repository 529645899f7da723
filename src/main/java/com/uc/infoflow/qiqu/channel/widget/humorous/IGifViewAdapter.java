/*
 * Shows a GIF from a URL and file, with size and view access.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

import java.io.File;

/**
 * gif加载接口
 */
public interface IGifViewAdapter {
    public void setGifViewSize(int width, int height);

    public View getView();

    public void setGifResource(String url, File file);
}
