package com.uc.framework.ui.widget.dialog;

import android.content.Context;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.ui.widget.AbstractFeedbackWrapperView;
import com.uc.framework.ui.widget.BlockButtonView;

final class SecondaryFeedbackView extends BlockButtonView {
	final PanelDialogBuilder owner;

	final String customTitle;
	final String customSubtitle;

	SecondaryFeedbackView(PanelDialogBuilder owner, Context context,
			AbstractFeedbackWrapperView.FeedbackCallback callback, String customTitle, String customSubtitle) {
		super(context, callback);
		this.owner = owner;
		// Empty custom fields fall back to the superclass default colors.
		this.customTitle = customTitle;
		this.customSubtitle = customSubtitle;
	}

	@Override
	public final String getDefaultBackgroundColor() {
		// customTitle acts as a background color value here, and customSubtitle as a text color
		// value.
		return StringUtils.isEmpty(customTitle) ? 
				super.getDefaultBackgroundColor() : customTitle;
	}

	@Override
	public final String getDefaultTextColor() {
		return StringUtils.isEmpty(customSubtitle) ? 
				super.getDefaultTextColor() : customSubtitle;
	}
}
