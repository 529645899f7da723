/*
 * Builds the second step of the subscribe guide: a fixed-size card with a background image, the
 * album cover, its title and intro, placed above the title, subtitle and button the base class
 * supplies. The constructor lays out every child with absolute margins inside a FrameLayout, then
 * passes the bean to bindAudio and fills the shared texts from string resources. Only a tap on the
 * base class's action button does anything, raising action 492 through the observer.
 */
package com.uc.infoflow.qiqu.business.audios.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.image.ResourceManager;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class SubscribeGuideStep2View extends
		SubscribeGuideBase {

	private FrameLayout container;
	private NetImageWrapper coverImage;
	private TextView titleView3;
	private TextView subtitleView2;

	public SubscribeGuideStep2View(Context context,
			IUiObserver uiObserver, AudioBase bean) {
		super(context, uiObserver);

		setOrientation(LinearLayout.VERTICAL);

		container = new FrameLayout(getContext());
		container.setBackgroundDrawable(ResourceManager.getInstance()
				.getDrawableOrDefault("audio_guide_step2.png",
						"constant_dark"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ResTools.dpToPxI(330), ResTools.dpToPxI(250));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// The negative bottom margin pulls the next child up by 65dp, so it overlaps the lower
		// part of the 330 by 250dp card.
		params.bottomMargin = -ResTools.dpToPxI(65);
		addView(container, params);

		coverImage = new NetImageWrapper(getContext());
		int coverSize = ResTools.dpToPxI(64);
		coverImage.setBitmapSize(coverSize, coverSize);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(coverSize,
				coverSize);
		params2.leftMargin = ResTools.dpToPxI(17);
		params2.topMargin = ResTools.dpToPxI(52);
		container.addView(coverImage, params2);
		// bean must be non-null; its cover URL, title and intro are read directly.
		coverImage.setImageUrl(bean.getCoverUrl());
		coverImage.onThemeChange();

		titleView3 = new TextView(getContext());
		titleView3.setText(bean.getTitle());
		titleView3.setSingleLine();
		titleView3.setEllipsize(TextUtils.TruncateAt.END);
		titleView3.setTextColor(ResTools.getColor("constant_white"));
		// Text size unit 0 is pixels, so the dimension resource is used as an already converted
		// pixel value.
		titleView3
				.setTextSize(0, ResTools.getDimenInt(R.dimen.commen_textsize_12dp));
		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(
				ResTools.dpToPxI(90), ViewGroup.LayoutParams.WRAP_CONTENT);
		// The text starts right of the cover: the 17dp margin plus the 64dp cover plus a 10dp gap,
		// 91dp in all; the 90dp width caps the title before it is ellipsized.
		params3.leftMargin = ResTools.dpToPxI(17) + coverSize
				+ ResTools.dpToPxI(10);
		params3.topMargin = ResTools.dpToPxI(70);
		container.addView(titleView3, params3);

		subtitleView2 = new TextView(getContext());
		subtitleView2.setText(bean.getIntro());
		subtitleView2.setSingleLine();
		subtitleView2.setEllipsize(TextUtils.TruncateAt.END);
		subtitleView2.setTextColor(ResTools.getColor("default_gray50"));
		subtitleView2
				.setTextSize(0, ResTools.getDimenInt(R.dimen.commen_textsize_10dp));
		FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Same 91dp left edge as the title; with wrap-content width the intro is only cut off when
		// it reaches the card's edge.
		params4.leftMargin = coverSize + ResTools.dpToPxI(17)
				+ ResTools.dpToPxI(10);
		params4.topMargin = ResTools.dpToPxI(90);
		container.addView(subtitleView2, params4);

		bindAudio(bean);
		setTitle(ResTools
				.getUCString(R.string.audio_subscribe_guide_step2_title));
		setSubtitle(ResTools
				.getUCString(R.string.audio_subscribe_guide_step2_subtitle));
		setButtonText(ResTools
				.getUCString(R.string.audio_subscribe_guide_step2_btn));
	}

	@Override
	public final void onClick(View v) {
		// Clicks on any view other than the base class's action button are ignored.
		if (this.actionButton == v) {
			ActionParams params = ActionParams.obtain();
			this.observer.handleAction(492, params, null);
			// The pooled params are recycled as soon as handleAction returns, so the observer must
			// not keep them.
			params.recycle();
		}
	}
}
