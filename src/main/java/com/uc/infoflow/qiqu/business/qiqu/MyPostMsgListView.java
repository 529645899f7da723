/*
 * List view with a status footer that drives paged loading: the footer text mirrors a four-value
 * state, and entering LOADING asks the observer for more data through action 454. Footer clicks go
 * through handleFooterClick, and a scroll listener is attached for loading more. NO_MORE_DATA is
 * terminal, and after it setState ignores every request. Colours are reapplied by onThemeChange.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class MyPostMsgListView extends ListViewEx {
	public enum State {
		IDLE, LOADING, NETWORK_ERROR, NO_MORE_DATA
	}

    /**
     * Starts as IDLE, but the constructor moves it straight to LOADING.
     */
    State state = State.IDLE;
	private LinearLayout footerLayout;
	private TextView footerText;
	protected IUiObserver observer;

	// A footer click starts loading again only when idle or after a network error
	static void handleFooterClick(MyPostMsgListView view) {
		switch (view.state) {
		case IDLE:
		case NETWORK_ERROR:
			view.setState(State.LOADING);
			break;
		default:
			break;
		}
	}

	public MyPostMsgListView(Context context, IUiObserver p) {
		super(context);
		observer=p;

		footerLayout = new LinearLayout(getContext());
		footerLayout.setOrientation(LinearLayout.HORIZONTAL);
		footerLayout.setBackgroundColor(Color.TRANSPARENT);
		footerLayout.setGravity(Gravity.CENTER);
		footerLayout.setOnClickListener(new ListViewClickListener(this));
		int footerHeight = ResTools.getDimenInt(R.dimen.infoflow_bottom_statebar_height);
		footerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, footerHeight));
		addFooterView(footerLayout);
		
		footerText = new TextView(getContext());
		footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_bottom_statebar_text_size));
		footerLayout.addView(footerText);
		// Set directly rather than through setState, so construction shows the loading text
		// without firing action 454 to the observer.
		state = State.LOADING;
		footerText.setText(ResTools.getUCString(R.string.infoflow_loading));

		setOnScrollListener(new LoadMoreScrollListener(this));

		// Runs last because it colours footerText, which must already exist.
		onThemeChange();
	}
	
	/**
	 * Ignores null, an unchanged state, and any change once NO_MORE_DATA is reached; e.g. LOADING
	 * to IDLE updates the text, but NO_MORE_DATA to LOADING is dropped.
	 */
	public void setState(State newState) {
		if (newState != null 
				&& state != newState 
				&& State.NO_MORE_DATA != state) {
			state = newState;
			switch (state) {
			case IDLE:
				footerText.setText(ResTools.getUCString(R.string.infoflow_load_more));
				break;
			case LOADING:
				footerText.setText(ResTools.getUCString(R.string.infoflow_loading));
				// Only the LOADING transition reaches the observer; with a null observer, only the
				// text changes.
				if(observer!=null)
					observer.handleAction(454, null, null);
				break;
			case NETWORK_ERROR:
				footerText.setText(ResTools.getUCString(R.string.infoflow_network_error));
				break;
			case NO_MORE_DATA:
				footerText.setText(ResTools.getUCString(R.string.infoflow_load_no_data));
				break;
			}
		}
	}

	public void onThemeChange() {
		Utilities.setScrollbarVerticalThumbDrawable(this, ResTools.getDrawable("scrollbar_thumb.9.png"));
		setBackgroundColor(ResTools.getColor("default_white"));
		setCacheColorHint(ResTools.getColor("constant_white_transparent"));
		setDivider(null);
		setSelector(CustomizedUiUtils.getPressStateListDrawable(0, ResTools.getColor("default_gray10")));
		footerText.setTextColor(ResTools.getColor("default_gray50"));
	}

}
