/*
 * Vertical pop-up view with a one-line title and up to two summary lines, padded to start below
 * the status bar and colored by onThemeChanged. It holds the message it displays, which the queue
 * sets before showing. Touches on the title are tested against its right padding strip: a release
 * there calls the ignore listener, which the controller sets to itself.
 */
package com.uc.base.push.innerpop;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.push.PushMessage;
import com.uc.base.system.SystemHelper;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class InnerPopPanel extends LinearLayout implements View.OnTouchListener {

	TextView titleView;
	TextView summaryView;
	PushMessage pushMessage;
	OnIgnoreClickListener ignoreListener;

	public InnerPopPanel(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		int topLeftPadding = ResTools.dpToPxI(12.0f);
		// The status bar height is added because the window sits at the top of the screen.
		int topPadding = ResTools.dpToPxI(10.0f) + SystemHelper.getStatusBarHeight();
		setPadding(topLeftPadding, topPadding, topLeftPadding, ResTools.dpToPxI(16.0f));

		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.commen_textsize_14dp));
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
    	titleView.setGravity(Gravity.CENTER_VERTICAL);
		// The title gets a fixed 32 dp row; the summary below wraps its content.
		addView(titleView, new LayoutParams(-1, ResTools.dpToPxI(32.0f)));

		summaryView = new TextView(context);
		summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.commen_textsize_15dp));
        summaryView.setMaxLines(2);
        summaryView.setEllipsize(TextUtils.TruncateAt.END);
    	summaryView.setGravity(Gravity.CENTER_VERTICAL);

        addView(summaryView, new LayoutParams(-1, -2));
        titleView.setOnTouchListener(this);
		onThemeChanged();
	}

	/**
	 * 主要用于判断忽略按钮是否被点击
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Coordinates are relative to titleView, the only view this listener is attached to here;
		// e.g. width 300 with 40 px total right padding makes x >= 260 the ignore area.
		int action = event.getAction();
		float xInPanel = event.getX();
		boolean inIgnoreArea = xInPanel >= titleView.getWidth() - titleView.getTotalPaddingRight();
		switch (action) {
		case MotionEvent.ACTION_UP: {
			// An ACTION_UP whose x within the title is at or past the title's width minus its total
			// right padding counts as an ignore click.
			if (inIgnoreArea) {
				if(ignoreListener != null) {
					ignoreListener.onIgnoreClick();
				}
			}
		} break;
		}
		// Only touches in the ignore area are consumed; others reach the panel's click and fling
		// handling.
		return inIgnoreArea;
	}

	interface OnIgnoreClickListener {
		void onIgnoreClick();
	}

	/**
	 * Runs at construction and on each theme change, rebuilding the marker so it takes the current
	 * color.
	 */
	public void onThemeChanged() {
		ShapeDrawable wordShape = new ShapeDrawable(new RectShape());
		wordShape.getPaint().setColor(ResTools.getColor("constant_yellow"));
		// Bounds must be set because setCompoundDrawables draws with them as given: a bar 3 dp
		// wide and as tall as the title text size.
		wordShape.setBounds(0, 0, ResTools.dpToPxI(3.0f), ResTools.getDimenInt(R.dimen.commen_textsize_14dp));
		titleView.setCompoundDrawables(wordShape, null, null, null);
        titleView.setCompoundDrawablePadding(ResTools.dpToPxI(3.0f));
		titleView.setTextColor(ResTools.getColor("constant_yellow"));
		summaryView.setTextColor(ResTools.getColor("constant_white"));
		setBackgroundColor(ResTools.getColor("default_dark"));
	}
}
