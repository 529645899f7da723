package com.uc.apollo.default_shell;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The compact top bar shown outside full screen: only the little-window button (id 2), at the
 * right.
 */
final class DefaultTopToolbar extends LinearLayout {

	DefaultTopToolbar(Context context, View.OnClickListener listener) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		int size = ShellUtils.dpToPx(context, 33.33f);
		addView(newLittleWinButton(context, listener), new LayoutParams(size, size));
	}

	/** The little-window button (id 2), shared with the full-screen bar. */
	static ImageButton newLittleWinButton(Context context, View.OnClickListener listener) {
		ImageButton littleWin = new ImageButton(context);
		littleWin.setId(2);
		littleWin.setBackgroundDrawable(DrawableLoader.getInstance().toDrawable(ShellImageKeys.LITTLE_WIN_ICON));
		littleWin.setOnClickListener(listener);
		return littleWin;
	}
}
