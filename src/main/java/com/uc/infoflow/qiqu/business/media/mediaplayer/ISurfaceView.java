/*
 * Abstracts the view that video renders into, with setters for size, layout, visibility and an
 * is-top flag. The two init overloads let an implementation be set up with either a SurfaceHolder
 * callback or a TextureView surface listener.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

public interface ISurfaceView {
	void init(SurfaceHolder.Callback cb);

	void layout(int l, int t, int r, int b);

	void setIsTop(boolean isTop);

	void setVideoViewSize(int w, int h);

	void setVisibility(int visibility);

	View getView();

	int getMeasuredHeight();

	int getMeasuredWidth();

    void init(TextureView.SurfaceTextureListener listener);
}
