/*
 * IconTextView variant that switches icon size and margins on a flag given at construction. With
 * aspectFit true it uses a 40dp icon with 14dp and 9dp side margins; otherwise it uses a 22dp
 * icon, 10dp margins and a 20dp label.
 */
package com.uc.apollo.default_shell;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 紧凑型图标文本视图
 */
final class CompactIconTextView extends IconTextView {

	/**
	 * The super constructor calls createIconParams and createLabelParams before this initialiser
	 * runs, so during those calls compact is still false; the constructor sets both params again
	 * once compact holds aspectFit.
	 */
	private boolean compact = true;
	
	public CompactIconTextView(Context context, boolean aspectFit) {
		super(context);
		this.compact = aspectFit;
		// Relies on the base constructor having added the icon as child 0 and the label as child
		// 1.
		getChildAt(0).setLayoutParams(createIconParams());
		getChildAt(1).setLayoutParams(createLabelParams());

		if (!aspectFit) {
			// The converted value is in pixels, matching setTextSize, which uses COMPLEX_UNIT_PX.
			this.setTextSize(ShellUtils.dpToPx(getContext(), 20));
		}
	}

	@Override
	protected final LayoutParams createIconParams() {
		int marginLeft = 0;
		int marginRight = 0;
		int imageWidth = 0;

		if (compact) {
			marginLeft = ShellUtils.dpToPx(getContext(), 14);
			marginRight = ShellUtils.dpToPx(getContext(), 9);
			imageWidth = ShellUtils.dpToPx(getContext(), 40);
		} else {
			marginLeft = ShellUtils.dpToPx(getContext(), 10);
			marginRight = ShellUtils.dpToPx(getContext(), 9);
			imageWidth = ShellUtils.dpToPx(getContext(), 22);
		}

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(imageWidth, imageWidth);
		p.setMargins(marginLeft, 0, marginRight, 0);
		p.gravity = Gravity.CENTER;

		return p;
	}

	@Override
	protected final LayoutParams createLabelParams() {
		// Only the right margin varies; the label has no left margin because the icon's right
		// margin already separates the two.
		int marginRight = 0;

		if (compact) {
			marginRight = ShellUtils.dpToPx(getContext(), 14);
		} else {
			marginRight = ShellUtils.dpToPx(getContext(), 10);
		}

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER;
		p.setMargins(0, 0, marginRight, 0);

		return p;
	}
}
