/*
 * RadioButton that applies one class-wide typeface when it is built, and again on each typeface
 * change notification. Each instance registers with the notification center at most once.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

public class RadioButton extends android.widget.RadioButton implements INotify {
	public RadioButton(Context context) {
		super(context);
		init();
	}

	public RadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		applyTypeface();
		// useTypeface is already true here because field initializers run before the rest of the
		// constructor body.
		if (!registered && useTypeface) {
			NotificationCenter.getInstance().register(this, NotificationIds.TYPEFACE_CHANGED);
			registered = true;
		}
	}

	private void applyTypeface() {
		if (useTypeface) {
			setTypeface(typeface);
		} else {
			// A null typeface lets the widget fall back to its default.
			setTypeface(null);
		}
	}

	@Override
	public void notify(NotificationEvent event) {
		if (event.id == NotificationIds.TYPEFACE_CHANGED) {
			applyTypeface();
		}
	}

	private boolean useTypeface = true;
	private boolean registered = false;


	/**
	 * Shared by every instance; while it is null, applyTypeface sets null as well.
	 */
	private static Typeface typeface;

}
