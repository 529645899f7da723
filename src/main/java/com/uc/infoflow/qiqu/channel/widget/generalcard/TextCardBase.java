/*
 * Vertical text-only card with a title of up to two lines, a subtitle that starts hidden, and a
 * bottom bar. During measurement, once the title needs more than one line, the subtitle is hidden
 * and the layout is measured again. subtitleVisible caches the applied state, so visibility
 * changes and remeasuring happen only when that state actually flips.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;

public abstract class TextCardBase extends LinearLayout {

	InfoFlowTextView titleView;

	TextView subtitleView;

	/**
	 * 标题是否高亮
	 */
	boolean highlighted;

	String extraText;

	ArticleBottomBar bottomBar;

	/**
	 * Mirrors the subtitle's visibility; it starts false, matching the GONE set in the
	 * constructor.
	 */
	private boolean subtitleVisible;

	protected abstract ViewParent getParentView();

	public TextCardBase(Context context) {
		super(context);
		this.setOrientation(VERTICAL);

		titleView = new InfoFlowTextView(getContext());
		titleView.setMaxLines(2);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setLineSpacing(
		        ResTools.getDimen(R.dimen.infoflow_item_title_title_line_spacing),
				1.0f);
		LinearLayout.LayoutParams titleViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(titleView, titleViewParams);

		subtitleView = new TextView(context);
		subtitleView.setVisibility(GONE);
		subtitleView.setMaxLines(2);
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		subtitleView.setLineSpacing(
		        ResTools.getDimen(R.dimen.infoflow_item_title_subtitle_line_spacing),
				1.0f);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools
				.getDimen(R.dimen.infoflow_item_title_subtitle_size));
		LinearLayout.LayoutParams subtitleParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subtitleParams.topMargin = ResTools.dpToPxI(5);
		addView(subtitleView, subtitleParams);

		// The bottom bar gets this layout as its owner plus a true flag. It is created before the
		// onThemeChanged call at the end of the constructor, which calls into it.
		bottomBar = new OwnerCardWidget(this, context, true);
		LinearLayout.LayoutParams bottomBarParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomBarParams.topMargin = 
		        ResTools.getDimenInt(R.dimen.infoflow_text_item_bottom_bar_margin_top);
		addView(bottomBar, bottomBarParams);

		onThemeChanged();
	}

	/**
	 * Returns true only when the visibility actually changed, which lets onMeasure skip a second
	 * pass otherwise.
	 */
	final boolean setSubtitleVisible(boolean visible) {
		if (visible != subtitleVisible) {
			subtitleVisible = visible;
			if (subtitleVisible) {
				subtitleView.setVisibility(VISIBLE);
			} else {
				subtitleView.setVisibility(GONE);
			}
			return true;
		}
		return false;
	}

	public final void onThemeChanged() {
		titleView.setTextColor(ResTools.getColor(highlighted ? "default_gray75" : "default_grayblue"));
		subtitleView.setTextColor(ResTools.getColor("default_gray50"));
		bottomBar.onThemeChanged();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int layoutCount = titleView.getLineCount();
		if (layoutCount > 1) {
			boolean changed = setSubtitleVisible(false);
			if (changed) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

}
