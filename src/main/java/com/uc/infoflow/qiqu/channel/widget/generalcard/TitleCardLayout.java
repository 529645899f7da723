/*
 * Vertical title card with, in order, a title line, a bottom bar, an empty FrameLayout container,
 * a 1px top divider and a bottom divider whose height comes from a dimension. setTitle stores the
 * highlight flag and colors the title. bindContent and setBottomClickListener pass data and a
 * delete click handler to the bottom bar. onThemeChanged recolors the dividers, title and bar.
 * Both dividers show until one of the divider methods picks at most one of them.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewInfo;

/**
 * 标题的卡片
 */
public final class TitleCardLayout extends LinearLayout {
	
	/**
	 * Package-visible FrameLayout placed below the bottom bar and above the dividers; nothing is
	 * added to it here.
	 */
	FrameLayout container;
	
	private ArticleBottomBar bottomBar;
	
	private View topDivider;
	
	/**
	 * 标题是否高亮
	 */
	private boolean highlighted;

	private InfoFlowTextView titleView;
	
	private View bottomDivider;
	
	private int textMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
	
	private int itemPadding = ResTools.getDimenInt(R.dimen.infoflow_item_padding);

	

	public TitleCardLayout(Context context) {
		super(context);
		
		// itemPadding is overwritten with textMargin before any use, so the title margins and bar
		// padding use infoflow_item_text_margin_12, while the top divider's side margins still
		// read infoflow_item_padding directly.
		itemPadding = textMargin;
		
		setOrientation(VERTICAL);
		
		titleView = new InfoFlowTextView(context);
        titleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_title_line_spacing), 1.0f);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleViewParams.setMargins(itemPadding, ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), itemPadding, 0);
		addView(titleView, titleViewParams);
		
		bottomBar = new TitleCardBottomBar(this, context);
		LinearLayout.LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		barParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_item_subline_top_margin_6);
		barParams.bottomMargin = textMargin;
		bottomBar.setPadding(itemPadding, 0, itemPadding, 0);
		
		addView(bottomBar, barParams);
		
		container = new FrameLayout(context);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 灰色分割线
		int line_color =  ResTools.getColor("default_gray10");
		topDivider = new View(context);
		LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		line_params.leftMargin = line_params.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_padding);
		topDivider.setBackgroundColor(line_color);
		addView(topDivider, line_params);
		
		bottomDivider = new View(context);
		LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
		        ResTools.getDimenInt(R.dimen.infoflow_three_pic_card_bottom_line_height));
		bottomDivider.setBackgroundColor(line_color);
		addView(bottomDivider, divider_params);
		
	}
	
	/**
	 * Shows the top divider and hides the bottom one; the visibility checks skip calls when a view
	 * is already in the wanted state.
	 */
	public final void showTopDivider() {
        if (topDivider != null && topDivider.getVisibility() != View.VISIBLE) {
            topDivider.setVisibility(View.VISIBLE);
        }
        
        if (bottomDivider != null && bottomDivider.getVisibility() != View.GONE) {
            bottomDivider.setVisibility(View.GONE);
        }
    }
    
    /**
     * The mirror of showTopDivider: shows the bottom divider and hides the top one.
     */
    public final void showBottomDivider() {
        if (bottomDivider != null && bottomDivider.getVisibility() != View.VISIBLE) {
            bottomDivider.setVisibility(View.VISIBLE);
        }
        
        if (topDivider != null && topDivider.getVisibility() != View.GONE) {
            topDivider.setVisibility(View.GONE);
        }
    }
    
    public final void hideDividers() {
        if (topDivider != null) {
            topDivider.setVisibility(View.GONE);
        }
        
        if (bottomDivider != null) {
            bottomDivider.setVisibility(View.GONE);
        }
    }
	
	public final void setTitle(String title, boolean isHighlighted) {
        
        highlighted = isHighlighted;       
		// A null or empty title becomes INVISIBLE, which keeps its space and leaves the previous
		// text and color in place. highlighted is still stored for the next onThemeChanged.
		if (StringUtils.isNotEmpty(title)) {
		    titleView.setVisibility(View.VISIBLE);
		    titleView.setText(title);
		    titleView.setTextColor(ResTools.getColor(highlighted ? "default_gray75" : "default_grayblue"));
		} else {
		    titleView.setVisibility(View.INVISIBLE);
		}
	}
	

	public final void bindContent(ArticleViewInfo bindItem) {
        bottomBar.bindData(bindItem);
	}
	
	/**
	 * Does nothing when there is no bottom bar; otherwise the listener is stored in the bar's
	 * deleteClickListener field.
	 */
	public final void setBottomClickListener(View.OnClickListener clickListener) {
		if (bottomBar != null) {
			bottomBar.deleteClickListener = clickListener;
		}
	}
	
	public final void onThemeChanged() {
        int line_color = ResTools.getColor("default_gray10");
        topDivider.setBackgroundColor(line_color);
        bottomDivider.setBackgroundColor(line_color);
        titleView.setTextColor(ResTools.getColor(highlighted ? "default_gray75" : "default_grayblue"));
		bottomBar.onThemeChanged();
	}
}
