package com.uc.apollo.default_shell;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.apollo.media.base.Config;

/**
 * The full-screen top bar: back out of full screen (id 1), the video's title, the battery level
 * and, where supported, the little-window button (id 2). Clicks go to the shell's listener.
 */
final class TopToolbar extends LinearLayout {
	private final TextView mTitle;
	private final BatteryView mBattery;

	TopToolbar(Context context, View.OnClickListener listener) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xB2191919);
		int size = ShellUtils.dpToPx(context, 33.33f);
		ImageButton back = new ImageButton(context);
		back.setId(1);
		back.setBackgroundDrawable(DrawableLoader.getInstance().toDrawable(ShellImageKeys.EXIT_FULLSCREEN_ICON));
		back.setOnClickListener(listener);
		addView(back, new LayoutParams(size, size));
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setSingleLine();
		mTitle.setEllipsize(TextUtils.TruncateAt.END);
		addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		mBattery = new BatteryView(context);
		addView(mBattery, new LayoutParams(ShellUtils.dpToPx(context, 24), ShellUtils.dpToPx(context, 14)));
		if (Config.supportLittleWindow()) {
			addView(DefaultTopToolbar.newLittleWinButton(context, listener), new LayoutParams(size, size));
		}
	}

	void setTitle(String title) {
		mTitle.setText(title);
	}

	/** The battery level is read each time the bar shows. */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (changedView == this && visibility == VISIBLE) {
			post(new BatteryLevelUpdater(mBattery));
		}
	}
}
