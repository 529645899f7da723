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
		// Both custom fields are always null, so the superclass default colors are always used.
		this.customTitle = null;
		this.customSubtitle = null;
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
