/*
 * A recommendation cell: a network image filling the frame, with a two-line description strip over
 * its bottom. setData shows the text at once but only stores the image URL; the image is requested
 * once the view first gets a positive size.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class RecommendItemView extends FrameLayout {
	private ThemedImageView imageView;
	private TextView descView;
	private boolean imageLoaded;
	private String mImageUrl;
	private Theme theme;
	public RecommendItemView(Context context) {
		super(context);
		this.theme = ThemeManager.getInstance().theme;
		this.imageView = new ThemedImageView(context);
		this.addView(this.imageView, new ViewGroup.LayoutParams(-1, -1));
		int descHeight = (int) Theme.getDimen(R.dimen.infoflow_gallery_recommend_desc_h);
		int padding = (int) Theme.getDimen(R.dimen.infoflow_gallery_recommend_desc_padding);
		this.descView = new TextView(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, descHeight);
		// 83 is BOTTOM | LEFT, pinning the strip to the bottom edge; the text gravity 16 below is
		// CENTER_VERTICAL.
		layoutParams.gravity = 83;
		this.descView.setPadding(padding, 0, padding, 0);
		this.descView.setGravity(16);
		this.descView.setBackgroundColor(theme.getColor("default_gray50"));
		this.descView.setTextSize(0, Theme.getDimen(R.dimen.infoflow_gallery_recommend_text_size));
		this.descView.setTextColor(theme.getColor("default_white"));
		this.descView.setMaxLines(2);
		this.descView.setEllipsize(TextUtils.TruncateAt.END);
		this.descView.setLineSpacing(Theme.getDimen(R.dimen.infoflow_gallery_description_space), 1.0F);
		this.addView(this.descView, layoutParams);
	}

	public final void setData(String desc, String imgUrl) {
        this.descView.setText(desc);
        this.mImageUrl = imgUrl;
    }

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Loads at most once: the new size is handed to the image manager so the bitmap is fetched
		// at cell size, and later size changes or setData calls do not start another load.
		if (this.imageLoaded || w <= 0 || h <= 0 || StringUtils.isEmpty(this.mImageUrl)) {
			return;
		}
		ThemedImageView themedImageView = this.imageView;
		String imageUrl = this.mImageUrl;
		themedImageView.netImageManager.setBitmapSize(w, h);
		themedImageView.netImageManager.setImageUrl(imageUrl, 2);
		this.imageLoaded = true;
	}
}
