/*
 * Block button whose background and text colour strings can be replaced per instance. The
 * overridden getters hand customTitle and customSubtitle to the superclass in place of its
 * defaults.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.ui.widget.AbstractFeedbackWrapperView;
import com.uc.framework.ui.widget.BlockButtonView;

final class PrimaryFeedbackView extends BlockButtonView {
	final PanelDialogBuilder owner;

	final String customTitle;
	final String customSubtitle;

	PrimaryFeedbackView(PanelDialogBuilder owner, Context context,
			AbstractFeedbackWrapperView.FeedbackCallback callback, String customTitle, String customSubtitle) {
		// The superclass constructor runs before both custom fields are assigned, so any getter
		// call it makes sees them as null.
		super(context, callback);
		this.owner = owner;
		// Both custom fields hold the given arguments. When they are empty, the getters
		// return the superclass defaults.
		this.customTitle = customTitle;
		this.customSubtitle = customSubtitle;
	}

	@Override
	public final String getDefaultBackgroundColor() {
		return StringUtils.isEmpty(customTitle) ? super
				.getDefaultBackgroundColor() : customTitle;
	}

	@Override
	public final String getDefaultTextColor() {
		return StringUtils.isEmpty(customSubtitle) ? super
				.getDefaultTextColor() : customSubtitle;
	}
}
