/*
 * Builds the main info-flow window: a RelativeLayout in the base layer holds a ChannelTabSwitcher,
 * to which the brand title is added and attachWindow later adds the scrollable content window. The
 * window listens to that content's list scrolling so it can scroll the switcher back to offset 0
 * when an upward fling reaches the first item. It handles action 545 itself and passes any other
 * action to the observer given at construction. Key events are offered to the bar layer and
 * switcher children before the default dispatch.
 */
package com.uc.infoflow.qiqu.main;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.NotificationIds;
import com.uc.framework.ObservableFrameLayout;
import com.uc.framework.SlotLayout;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabSwitcher;
import com.uc.infoflow.qiqu.channel.widget.channel.tabbar.TopActivityEntranceView;

public class InfoFlowWindow extends AbstractWindow2 implements AbsListView.OnScrollListener, IUiObserver {
	public ObservableFrameLayout contentWindow;
	/** Holds the tab switcher, and the top and bottom bars that the main window controller adds. */
	public RelativeLayout contentLayout;
	public InfoFlowChannelBottomView bottomView;
	BrandTitleView brandTitle;
	ChannelTabSwitcher tabSwitcher;
	View contentView5;
	/**
	 * Brand title height, read once in the constructor and used for the switcher and getTopInset.
	 */
	private int channelBarHeight;
	/**
	 * First visible position from the previous onScroll call, used to tell upward from downward
	 * scrolling.
	 */
	private int lastFirstVisibleItem;
	/**
	 * Last state from onScrollStateChanged; 2 is AbsListView's SCROLL_STATE_FLING.
	 */
	private int scrollState;
	private boolean active = true;
	private IUiObserver observer;
	/**
	 * True while action 545 reports a progress other than exactly 1.0; only then does dispatchDraw
	 * paint the status bar strip.
	 */
	private boolean fadingTint;

	public InfoFlowWindow(Context context, IDefaultWindowCallBacks defaultWindowCallBacks, IUiObserver iUiObserver) {
		super(context, defaultWindowCallBacks, AbstractWindow.WindowLayerType.USE_BASE_AND_BAR_LAYER);
		setSwipeEnabled(false);
		observer = iUiObserver;
		channelBarHeight = BrandTitleView.getTitleHeight();
		tabSwitcher = new ChannelTabSwitcher(getContext(), channelBarHeight);
		SlotLayout.SlotLayoutParams params = createContentViewParams();
		// In immersive mode the content starts below the status bar, the same offset getTopInset
		// adds.
		if (Settings2.isImmersive()) {
			params.topMargin = SystemUtil.getStatusBarHeight(getContext());
		}
		contentLayout = new RelativeLayout(getContext());
		mBaseLayer.addView(contentLayout, params);
		contentLayout.addView(tabSwitcher, new RelativeLayout.LayoutParams(-1, -1));
		tabSwitcher.stickyListener = new StickyScrollListener(this);
		brandTitle = new BrandTitleView(getContext(), this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, BrandTitleView.getTitleHeight());
		tabSwitcher.addView(brandTitle, layoutParams);
	}

	/**
    * Lets the children of the bar layer and of the tab switcher consume the key event first.
    */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (mTopLayer != null) {
			for (int i = 0; i < mTopLayer.getChildCount(); i++) {
				// Short-circuit: once one child consumes the event, the later children are not
				// offered it.
				handled = handled || mTopLayer.getChildAt(i).dispatchKeyEvent(event);
			}
			if (handled) {
				return true;
			}
		}
		if (tabSwitcher != null) {
			for (int i = 0; i < tabSwitcher.getChildCount(); i++) {
				handled = handled || tabSwitcher.getChildAt(i).dispatchKeyEvent(event);
			}
			if (handled) {
				return true;
			}
		}
		// Default dispatch runs only when no bar-layer or switcher child consumed the event.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Height above the content: the title, and the status bar in immersive mode.
	 */
	public final int getTopInset() {
		// For example, a 48 px title with a 24 px status bar gives 72 in immersive mode and 48
		// otherwise.
		return channelBarHeight + (Settings2.isImmersive() ? SystemUtil.getStatusBarHeight(getContext()) : 0);
	}

	/** Lays the content out again after a tab or theme change. */
	public final void refreshLayout() {
		contentLayout.requestLayout();
		contentLayout.invalidate();
	}

	/**
    * 初始化 内容窗口
    */
	public void attachWindow(ObservableFrameLayout observableFrameLayout, int state) {
		contentWindow = observableFrameLayout;
		// Content height is the window height minus the top bar and toolbar heights, e.g. 1920 -
		// 150 - 144 = 1626 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, HardwareUtil.windowHeight -
				Settings2.getTopBarHeight() -
				ResTools.getDimenInt(R.dimen.toolbar_height));
		tabSwitcher.addView(contentWindow, params);
		contentWindow.onWindowSwitched(1001, null, null);
		// Makes this window the list scroll listener, so onScroll and onScrollStateChanged receive
		// the content's scrolling.
		contentWindow.scrollListener = this;
		brandTitle.notifyState = state;
		// States 3, 2 and 1 each set a fixed search hint with the pixel text size; any other state
		// lets the brand title pick its own hint.
		if (state == 3) {
			// The unit is pixels, so the dimen value is used as a raw pixel
			// size.
			brandTitle.searchBox.hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.search_hint_text_size));
			brandTitle.searchBox.setHintText(ResTools.getUCString(R.string.search_audio_hint));
		} else if (state == 2) {
			brandTitle.searchBox.hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.search_hint_text_size));
			brandTitle.searchBox.setHintText(ResTools.getUCString(R.string.search_video_hint));
		} else if (state == 1) {
			brandTitle.searchBox.hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.search_hint_text_size));
			brandTitle.searchBox.setHintText(ResTools.getUCString(R.string.search_wemedia_hint));
		} else {
			brandTitle.refreshSearchHint();
		}
	}

	/**
	 * Both factory methods return null, so the window gets neither a framework title bar nor a
	 * toolbar.
	 */
	@Override
	protected final TitleBarParams createTitleBar() {
		return null;
	}

	@Override
	protected final ToolBar createToolBar() {
		return null;
	}

	@Override
	public boolean handleAction(int action, ActionParams params, ActionParams resultParams) {
		boolean result;
		switch (action) {
			case 545:
		        // Action 545 carries a state and a progress; state 1 or 2 refreshes the style for
		        // the current night mode.
		        int state = (int) params.get(ParamKeys.STATE);
		        float progress = (float) params.get(ParamKeys.PROGRESS);
		        if (state == 2 || state == 1) {
		            Settings2.updateStyle(super.isNightMode());
		        }
		        // Progress 1.0 ends the status bar tint; any other value keeps dispatchDraw
		        // painting it.
		        fadingTint = progress != 1.0f;
		        // Action 545 counts as handled either way; the paint is recoloured from the
		        // progress only in immersive mode with a status bar paint present.
		        if (!Settings2.isImmersive() || mStatusBarPaint == null) {
		            result = true;
		        } else {
		            mStatusBarPaint.setColor(ResTools.getTemporalColor(-16777216, ResTools.getColor("default_white"), progress));
		            invalidate();
		            result = true;
		        }
		        break;
			default:
				result = false;
		}
		// Any action this window did not handle goes to the observer, whose answer becomes the
		// result.
		return result ? true : this.observer.handleAction(action, params, resultParams);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The flag is cleared before notifying, so MESSAGE_44 fires once, on the first draw after
		// the flag is set.
		if (FeatureSwitch.firstDrawPending) {
			FeatureSwitch.firstDrawPending = false;
			NotificationCenter.getInstance().notify(NotificationEvent.ofId(NotificationIds.MESSAGE_44));
		}
		// Drawn after the children so the tint covers the strip from y 0 to the status bar height.
		if (fadingTint && Settings2.isImmersive() && mStatusBarPaint != null) {
			canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) SystemUtil.getStatusBarHeight(getContext()), mStatusBarPaint);
		}
	}

	/**
    * 窗口状态改变回调
    */
	@Override
	protected final void dispatchStateChange(byte state) {
		super.dispatchStateChange(state);
		// States 1 and 2 reset the status bar before the entrance bar logic runs.
		if (state == 2 || state == 1) {
			resetStatusBar();
		}
		if (brandTitle != null) {
			TopActivityEntranceView channelBar = brandTitle.channelBar;
			switch ((int) state) {
				case 1001:
				case 1:
				case 2:
					// States 1001, 1 and 2 mark the entrance bar visible and start its hint
					// animations; 4, 5 and 1002 hide it; any other state leaves it unchanged.
					channelBar.visible = true;
					channelBar.scheduleHintAnimation();
					channelBar.animateEntranceHint();
					return;
				case 4:
				case 5:
				case 1002:
					channelBar.visible = false;
					return;
				default:
			}
		}
	}

	@Override
	public final boolean isNightMode() {
		return super.isNightMode();
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scroll_state) {
		scrollState = scroll_state;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Scrolls the switcher to offset 0 when a fling moves upward onto item 0 and that item's
		// top is within 10 dp of the list top, e.g. top -6 dp passes and -12 dp does not.
		if (scrollState == 2 && firstVisibleItem == 0 && absListView.getChildAt(0) != null && absListView.getChildAt(0).getTop() > -ResTools.dpToPxI(10.0f) && firstVisibleItem < lastFirstVisibleItem) {
			tabSwitcher.animateScrollTo(0);
		}
		// Stored on every call, so the next call can compare against it.
		lastFirstVisibleItem = firstVisibleItem;
	}

	/**
    * 夜间模式切换回调
    */
	@Override
	public final void onThemeChange() {
		super.onThemeChange();
		if (brandTitle != null) {
			brandTitle.onThemeChanged();
		}
	}
}
