/*
 * Horizontal row with an icon on the left and a single-line bold white label, over a translucent
 * dark background. The constructor adds both children with createIconParams and createLabelParams,
 * which subclasses override. Those hooks therefore run inside this constructor, before a
 * subclass's own field initialisers.
 */
package com.uc.apollo.default_shell;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <p>
 * Title: 图标加文本视图
 * </p>
 * <p/>
 */
class IconTextView extends LinearLayout {

	private Context context;
	
	private ImageView icon;
	
	private TextView label;
	
	public IconTextView(Context context) {
		super(context);
		this.context = context;
		
		this.setOrientation(HORIZONTAL);
		
		icon = new ImageView(this.context);
		
		TextView view = new TextView(this.context);
		view.setGravity(Gravity.CENTER);
		// The 25dp size is converted and set in pixels, so it does not follow the user's font
		// scale as sp would.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ShellUtils.dpToPx(getContext(), 25));
		view.setTextColor(0xFFFFFFFF);
		view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		view.setSingleLine();
		label = view;

		addView(icon, createIconParams());
		addView(label, createLabelParams());
		
		setBackgroundColor(0xB2191919);
	}

	public final void setIcon(Drawable drawable) {
		icon.setImageDrawable(drawable);
	}

	public final void setText(CharSequence text) {
		label.setText(text);
	}
	
	/**
	 * size is in pixels, not sp.
	 */
	public final void setTextSize(float size) {
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/**
	 * Square 40dp icon with 14dp margins on both sides, centred in the row.
	 */
	protected LayoutParams createIconParams() {
		int margin = ShellUtils.dpToPx(getContext(), 14);
		int size = ShellUtils.dpToPx(getContext(), 40);
		
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(size, size);
		p.setMargins(margin, 0, margin, 0);
		p.gravity = Gravity.CENTER;
		
		return p;
	}
	
	protected LayoutParams createLabelParams() {
		int margin = ShellUtils.dpToPx(getContext(), 14);

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER;
		p.setMargins(0, 0, margin, 0);
		
		return p;
	}
}
