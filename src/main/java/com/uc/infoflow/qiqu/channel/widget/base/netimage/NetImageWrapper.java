/*
 * Frame layout that shows a network image with overlays describing an article: a label for image
 * sets, an audio or video icon, and, for videos with a known length, a centred play button and a
 * duration text. Loading is delegated to an INetImageViewManager created in the constructor, which
 * reports success back through onSuccess to an optional ILoadImageStatus. setArticle picks the
 * overlay type. onThemeChange reapplies colours, overlay visibility and the placeholder drawables;
 * the placeholders exist only after it has run.
 */
package com.uc.infoflow.qiqu.channel.widget.base.netimage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.util.NetworkUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.customview.widget.BoundedImageView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.TimeTextView;
import com.uc.infoflow.qiqu.channel.widget.video.VideoPlayButton;

public class NetImageWrapper extends FrameLayout implements INetImageStateCallback {
	public INetImageViewManager imageManager;
	public NetImageWrapper.ILoadImageStatus loadImageStatus;
	private ImageView audioIcon;

	private Article.ArticlePropertyType propertyType;
	private TextView imageLabel;
	private TimeTextView videoProgress;
	private VideoPlayButton loadingView;

	private boolean compactMode;
	private ImageView backgroundImage;
	private int videoLength;

	public NetImageWrapper(Context context) {
		this(context, true);
	}

	/**
	 * Uses a BoundedImageView in non-compact mode.
	 */
	public NetImageWrapper(Context context, boolean useDefaultLayoutParam) {
		this(context, new BoundedImageView(context, useDefaultLayoutParam),
				false);
	}

	/**
	 * Children are added in drawing order, later ones on top. In non-compact mode a full-size
	 * backgroundImage is added after the label and icon; compact mode omits it, so the theme code
	 * checks the mode before touching it.
	 */
	public NetImageWrapper(Context context, ImageView imageView, boolean compactMode) {
		super(context);
		this.compactMode = compactMode;
		imageManager = new NetImageViewManagerImpl(imageView);
		imageManager.setStateCallback(this);
		
		// Default target size is the small item image size; callers may override it with
		// setBitmapSize before loading.
		int imageWidth = ResTools.getDimenInt(R.dimen.infoflow_item_small_image_width);
		int imageHeight = ResTools.getDimenInt(R.dimen.infoflow_item_small_image_height);
		imageManager.setBitmapSize(imageWidth, imageHeight);
		if (imageManager.getImageView() != null) {
			imageManager.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(imageManager.getImageView(), new FrameLayout.LayoutParams(-1, -1, 16));
		}

		audioIcon = new ImageView(context);
		audioIcon.setVisibility(View.GONE);
		// Wraps its content and sits in the bottom-right corner, inset by the property margin.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, 85);
		params.rightMargin = ResTools
				.getDimenInt(R.dimen.infoflow_property_image_margin);
		params.bottomMargin = ResTools
				.getDimenInt(R.dimen.infoflow_property_image_margin);
		addView(audioIcon, params);

		imageLabel = new TextView(context);
		imageLabel.setVisibility(View.GONE);
		imageLabel.setMaxLines(1);
		imageLabel.setEllipsize(TextUtils.TruncateAt.END);
		// Unit 0 is pixels, matching the pixel value that getDimen returns.
		imageLabel.setTextSize(0, ResTools
				.getDimen(R.dimen.infoflow_property_text_size));

		int textHeight = ResTools
				.getDimenInt(R.dimen.infoflow_property_text_height);
		int textWidth = ResTools
				.getDimenInt(R.dimen.infoflow_property_text_width);
		params = new FrameLayout.LayoutParams(textWidth, textHeight, 85);
		params.rightMargin = ResTools
				.getDimenInt(R.dimen.infoflow_property_text_margin);
		params.bottomMargin = ResTools
				.getDimenInt(R.dimen.infoflow_property_text_margin);
		imageLabel.setText(ResTools
				.getUCString(R.string.infoflow_property_image_text));
		// Centres the text inside its fixed-size box.
		imageLabel.setGravity(17);
		addView(imageLabel, params);
		
		if (!compactMode) {
			backgroundImage = new ImageView(context);
			addView(backgroundImage, new FrameLayout.LayoutParams(-1, -1, 16));
		}

		videoProgress = new TimeTextView(getContext());
		videoProgress.setVisibility(View.GONE);
		// Bottom-centred, 11 dp above the bottom edge.
		params = new FrameLayout.LayoutParams(-2, -2, 81);
		params.setMargins(0, 0, 0, ResTools.dpToPxI(11));
		addView(videoProgress, params);

		loadingView = new VideoPlayButton(getContext(),
				ResTools.dpToPxI(20), ResTools.dpToPxF(0.5F));
		// A 30 dp square in the centre, hidden until a video with a known length is set.
		addView(loadingView, new FrameLayout.LayoutParams(
				ResTools.dpToPxI(30), ResTools.dpToPxI(30), 17));
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Builds three separate gray ColorDrawables of the same colour, one per placeholder state, and
	 * applies them through the overload below.
	 */
	public void onThemeChange() {
		Article.ArticlePropertyType type = Article.ArticlePropertyType.TYPE_VEDIO;
		imageLabel.setBackgroundColor(ResTools.getColor("default_gray50"));
		imageLabel.setTextColor(ResTools.getColor("default_white"));
		videoProgress.onThemeChanged();
		loadingView.onThemeChanged();

		INetImageViewManager.ThemeDrawables themeDrawables = new INetImageViewManager.ThemeDrawables();
		themeDrawables.initDrawable = new ColorDrawable(ResTools.getColor("default_gray10"));
		themeDrawables.loadingDrawable = new ColorDrawable(ResTools.getColor("default_gray10"));
		themeDrawables.errorDrawable = new ColorDrawable(ResTools.getColor("default_gray10"));
		onThemeChange(themeDrawables);
	}

	/**
	 * Refreshes overlay visibility, which reloads the audio or video icon for the current theme.
	 * Then it passes the placeholders to the manager, which may redraw the current state at once.
	 */
	public final void onThemeChange(INetImageViewManager.ThemeDrawables themeDrawables) {
		if (!compactMode) {
			backgroundImage.setImageDrawable(new ColorDrawable(ResTools.getColor("constant_white_transparent")));
		}
		updateVisibility();
		imageManager.onThemeChange(themeDrawables);
	}

	/**
	 * A null article leaves the previous overlays in place. Precedence: image style 1 off Wi-Fi
	 * gives image set; then data source 6 or any audio gives audio; then source 30 gives video;
	 * otherwise none. For example, image style 1 on Wi-Fi with source 30 gives video.
	 */
	public final void setArticle(Article article) {
		if (article != null) {
			int dataSource = article.getSecondaryInfo().itemType;

			propertyType = ((article.getInfo().imageStyle == 1) && (!NetworkUtil
					.isWifi())) ? Article.ArticlePropertyType.TYPE_IMAGES
					: ((6 == dataSource)
							|| ((article.getInfo().audios != null) && (!article
									.getInfo().audios.isEmpty()))) ? Article.ArticlePropertyType.TYPE_AUDIO
							: (30 == dataSource) ? Article.ArticlePropertyType.TYPE_VEDIO
									: Article.ArticlePropertyType.TYPE_NONE;

			// Reset to -1 so a previous article's length cannot carry over; only the first video's
			// length is read.
			videoLength = -1;
			if ((propertyType == Article.ArticlePropertyType.TYPE_VEDIO)
					&& (article.getInfo().videos != null)
					&& (article.getInfo().videos.size() > 0)
					&& (article.getInfo().videos.get(0) != null)) {
				videoLength = ((VideoItem) article.getInfo().videos.get(0)).length;
			}
			updateVisibility();
		}
	}

	/**
	 * Hides every overlay first, then shows those for propertyType; before any article is set,
	 * propertyType is null and nothing is shown.
	 */
	private void updateVisibility() {
		audioIcon.setVisibility(View.GONE);
		imageLabel.setVisibility(View.GONE);

		videoProgress.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);

		if (Article.ArticlePropertyType.TYPE_IMAGES == propertyType) {
			imageLabel.setVisibility(View.VISIBLE);
		} else if (Article.ArticlePropertyType.TYPE_AUDIO == propertyType) {
			audioIcon.setVisibility(View.VISIBLE);
			audioIcon.setImageDrawable(ResTools
					.getDrawableSmart("infoflow_property_audio.png"));
		} else if (Article.ArticlePropertyType.TYPE_VEDIO == propertyType) {
			// A video with a length of 0 or less, such as the -1 set when there are no videos,
			// falls back to the video icon in the audio icon's slot.
			if (videoLength > 0) {
				loadingView.setVisibility(View.VISIBLE);

				videoProgress.setVisibility(View.VISIBLE);
				videoProgress.setTimeMillis(videoLength);
			} else {
				audioIcon.setVisibility(View.VISIBLE);
				audioIcon.setImageDrawable(ResTools
						.getDrawableSmart("infoflow_property_video.png"));
			}
		}
	}

	/**
	 * Priority 1 means that, for the same URL already shown, NetBitmapProxy checks the preview
	 * variant whenever WebP is supported.
	 */
	public void setImageUrl(String url) {
		setImageUrl(url, 1);
	}

	public final void setImageUrl(String url, int priority) {
		imageManager.setImageUrl(url, priority);
	}

	public final void setBitmapSize(int width, int height) {
		imageManager.setBitmapSize(width, height);
	}

	public final void setShowBackgroundDrawable(boolean show) {
		imageManager.setShowBackgroundDrawable(show);
	}

	@Override
	public void onSuccess(Drawable drawable) {
		if (loadImageStatus != null) {
			loadImageStatus.onLoadSuccess(drawable);
		}
	}

	public final ImageView getImageView() {
		return imageManager.getImageView();
	}

	public final void setScaleType(ImageView.ScaleType scaleType) {
		imageManager.getImageView().setScaleType(scaleType);
	}

	public final void setImageObserver(INetImageObserver observer) {
		imageManager.setImageObserver(observer);
	}

	public static abstract interface ILoadImageStatus {
		public abstract void onLoadSuccess(Drawable drawable);
	}

}
