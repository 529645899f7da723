/*
 * Centred overlay that shows one state indicator at a time, chosen by an int StateType. The
 * indicator is either an icon-with-text view or an image view with a percentage. showType maps the
 * type through SwitchMap, sets the matching icon, makes that child visible and hides every other
 * child; repeating the same type just re-shows the current child. setProgressPercent and setText
 * update the visible text and widen their view for 100 percent or for text longer than five
 * characters.
 */
package com.uc.apollo.default_shell;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class ShellStateView extends FrameLayout {

	private CompactIconTextView textView;
	private IconTextView imageView;
	private View currentView;
	private ViewGroup.LayoutParams imageParams;
	private ViewGroup.LayoutParams textParams;

	/**
	 * Zero until the first showType call, so the first call always goes through the switch.
	 */
	private int currentType;
	private Context context;
	private int normalWidth;
	private int fullWidth;
	private int shortTextWidth;
	private int longTextWidth;
	/**
	 * Always true in this code; it selects the 150 by 53 dp text view size over the 118 by 42 dp
	 * one.
	 */
	private boolean largeLayout = true;

	// State types are passed around as ints starting at 1.
	public static final class StateType {
		public static final int TEXT_SMALL = 1;
		public static final int TEXT_LARGE = 2;
		public static final int IMAGE_SMALL = 3;
		public static final int IMAGE_LARGE = 4;
		public static final int TYPE_EXTRA = 5;
		public static final int TYPE_FIRST = 6;
		public static final int TYPE_SECOND = 7;
		/**
		 * The order follows the numeric values, so values()[n - 1] is type n; values hands out a
		 * copy, so callers cannot change this table.
		 */
		private static final int[] VALUES = {TEXT_SMALL, TEXT_LARGE, IMAGE_SMALL, IMAGE_LARGE, TYPE_EXTRA, TYPE_FIRST, TYPE_SECOND};

		protected StateType() {
		}

		public static int[] values() {
			return VALUES.clone();
		}
	}
	
	public ShellStateView(Context context) {
		super(context);
		this.context = context;
		largeLayout = true;
		normalWidth = ShellUtils.dpToPx(context, 145);
		fullWidth = ShellUtils.dpToPx(context, 150);
		shortTextWidth = ShellUtils.dpToPx(context, 150);
		longTextWidth = ShellUtils.dpToPx(context, 190);

		int internalWidth = 0 ;
		int internalHeight = 0 ;

		if (largeLayout) {
			internalWidth = ShellUtils.dpToPx(context, 150);
			internalHeight = ShellUtils.dpToPx(context, 53);
		} else {
			internalWidth = ShellUtils.dpToPx(context, 118);
			internalHeight = ShellUtils.dpToPx(context, 42);
		}

		FrameLayout.LayoutParams text_params = new FrameLayout.LayoutParams(internalWidth, internalHeight);
		text_params.gravity=Gravity.CENTER;
		textView = new CompactIconTextView(context,true);
		textView.setVisibility(View.GONE);
		addView(textView,text_params );

		imageView =new IconTextView(this.context);
		imageView.setVisibility(View.GONE);

		internalWidth = ShellUtils.dpToPx(getContext(), 145);
		internalHeight = ShellUtils.dpToPx(getContext(), 53);

		FrameLayout.LayoutParams img_params = new FrameLayout.LayoutParams(internalWidth, internalHeight);
		img_params.gravity = Gravity.CENTER;

		addView(imageView,img_params );
	}

	public void showType(int type) {
		// Type 0 is rejected because the lookup index type - 1 would be -1.
		if (type == 0) {
			throw new NullPointerException("type should not be null!");
		}

		setVisibility(View.VISIBLE);

		if (currentType == type && currentView != null) {
			currentView.setVisibility(View.VISIBLE);
		} else {
			// SwitchMap: 1 = TYPE_SECOND, 2 = TYPE_FIRST, 3 = IMAGE_LARGE, 4 = TYPE_EXTRA
			switch (SwitchMap.switchMap[type - 1]) {
			// IMAGE_LARGE and TYPE_EXTRA show the image view; the inner switch picks TYPE_EXTRA's
			// icon and otherwise IMAGE_LARGE's.
			case 3:
			case 4:
				byte[] image = null;
				switch (SwitchMap.switchMap[type - 1]) {
				case 4:
					image = ShellImageKeys.TYPE_EXTRA_ICON;
					break;
				default:
					image = ShellImageKeys.IMAGE_LARGE_ICON;
					break;
				}
				imageView.setIcon(DrawableLoader.getInstance().toDrawable(image));
				currentView = imageView;
				imageView.setVisibility(View.VISIBLE);
				break;
			// TYPE_SECOND and TYPE_FIRST show the text view, each with its own icon.
			case 1:
			case 2:
				byte[] text = null;
				if (textView == null) {
					textView = new CompactIconTextView(context,largeLayout);
				}
				switch (SwitchMap.switchMap[type - 1]) {
				case 2:
					text = ShellImageKeys.TYPE_FIRST_ICON;
					break;
				default:
					text = ShellImageKeys.TYPE_SECOND_ICON;
					break;
				}
				textView.setIcon(DrawableLoader.getInstance().toDrawable(text));
				currentView = textView;
				textView.setVisibility(View.VISIBLE);
				break;
			// TEXT_SMALL, TEXT_LARGE and IMAGE_SMALL map to 0 and land here. No view is chosen and
			// currentView keeps its previous value, so the loop below hides every child except
			// that previous one.
			default:
				break;
			}
			currentType = type;
			int count = getChildCount();
			// Hides every child except the chosen one, so only one indicator shows.
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child != null) {
					if (child != currentView) {
						child.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	public boolean isVisibleState() {
		return this.getVisibility() == View.VISIBLE;
	}

	public void setProgressPercent(int left_percent) {
		imageParams = imageView.getLayoutParams();
		// For example, 100 widens the image view to 150 dp, while any other value, such as 42,
		// uses 145 dp and shows "42%".
		if (left_percent == 100 && imageParams.width != fullWidth) {
			imageParams.width = fullWidth;
		} else if (left_percent != 100
				&& imageParams.width != normalWidth) {
			imageParams.width = normalWidth;
		}
		imageView.setText(String.valueOf(left_percent) + "%");
	}

	public void setText(CharSequence text) {
		textParams = textView.getLayoutParams();
		// For example, "Loading" (seven characters) gets the 190 dp width, while "Wait" gets 150
		// dp.
		if (text.length() > 5 && textParams.width != longTextWidth) {
			textParams.width = longTextWidth;
		} else if (text.length() <= 5
				&& textParams.width != shortTextWidth) {
			textParams.width = shortTextWidth;
		}
		textView.setText(text);
	}

}
