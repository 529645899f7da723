/*
 * A title bar with a back item on the left, the title text to its right and a right-aligned
 * container for extra items. The bar is the click listener for items its owner adds to that
 * container and to titleItems. It marks each clicked item's tip read before handing it to
 * INovelTitleItemListener, while the back item uses its own listener.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;

public final class NovelTitleBar extends RelativeLayout implements View.OnClickListener{	
	public interface INovelTitleItemListener{
		void onNovelTitleBarItemClick(CatalogItemView item);
		void onNovelTitleBack();
	}

	INovelTitleItemListener titleItemListener;	
	/**
	 * An untyped list that the owner fills; NovelCatalogWindow walks it as CatalogItemView when it
	 * applies the theme.
	 */
	ArrayList titleItems = new ArrayList();
	Theme theme = ThemeManager.getInstance().theme;
	CatalogItemView backButton;
	TextView titleText;
	LinearLayout rightContainer;

	public NovelTitleBar(Context context) {
		super(context);
		// The id 100001 is also the anchor that the title text is placed to the right of.
		backButton = new CatalogItemView(getContext(), 100001);
		backButton.setId(100001);
		backButton.setOnClickListener(new TitleBarBackListener(this));
		RelativeLayout.LayoutParams lpBackButton = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);		
		addView(backButton, lpBackButton);
		
		titleText = new TextView(getContext());
		titleText.setTextSize(0, Theme.getDimen(R.dimen.novel_titlebar_text_size));
		RelativeLayout.LayoutParams lpTitleText = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpTitleText.addRule(RelativeLayout.CENTER_VERTICAL);
		lpTitleText.addRule(RelativeLayout.RIGHT_OF, 100001);		
		addView(titleText, lpTitleText);
		
		rightContainer = new LinearLayout(getContext());
		RelativeLayout.LayoutParams lpRightContainer = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);				
		lpRightContainer.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpRightContainer.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(rightContainer, lpRightContainer);
	}

	/**
	 * When the back item is hidden, the title gets the common left padding so it does not touch
	 * the edge. When the back item is shown, the padding is removed because the title sits to its
	 * right.
	 */
	public final void setBackVisible(boolean isVisible) {
		if(isVisible) {
			backButton.setVisibility(View.VISIBLE);
			titleText.setPadding(0, 0, 0, 0);
		} else {
			backButton.setVisibility(View.GONE);
			titleText.setPadding((int)Theme.getDimen(R.dimen.novel_common_padding), 0, 0, 0);
		}				
	}

	@Override
	public final void onClick(View v) {
		if(titleItemListener != null) {
			CatalogItemView item = (CatalogItemView)v;
			item.markTipRead();
			titleItemListener.onNovelTitleBarItemClick(item);
		}
	}	
}
