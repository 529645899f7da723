/*
 * Full-screen picture viewer window. It puts a RecycleViewPager of picture tabs under a bottom
 * info bar, and adds a download animation layer and a custom swipe helper. Pager callbacks track
 * the highest page read and whether the last or related page was reached; on drag they feed a
 * lazily created ChannelSwipeLayout overlay and the page indicator. Action 292 flips the bars and
 * the picture fill mode, and actions 293 and 294 drive the download animation. Share menu clicks
 * become share actions sent to uiObserver. When the window state changes from 7, two stat events
 * are recorded once and the pager is released.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractPanel;
import com.uc.framework.PanelManager;
import com.uc.framework.SlotLayout;
import com.uc.framework.TransitionState;
import com.uc.framework.UICallBacks;
import com.uc.framework.WindowSwipeHelper;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.fade.interpolator.EaseInOutQuartInterpolator;
import com.uc.framework.ui.fade.interpolator.EaseOutQuartInterpolator;
import com.uc.framework.ui.widget.RecycleViewPager;
import com.uc.framework.ui.widget.TabPagerListener;
import com.uc.framework.ui.widget.TabPagerOverScrollListener;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.picview.infoflow.AnimateLayerUpdateListener;
import com.uc.infoflow.qiqu.business.picview.infoflow.DownloadAnimatorListener;
import com.uc.infoflow.qiqu.business.picview.infoflow.DownloadAnimatorListener2;
import com.uc.infoflow.qiqu.business.picview.infoflow.PicContainer;
import com.uc.infoflow.qiqu.business.picview.infoflow.PicDownloadAnimateLayer;
import com.uc.infoflow.qiqu.business.picview.infoflow.PicPagerAdapter;
import com.uc.infoflow.qiqu.business.picview.infoflow.PicViewChromeWindow;
import com.uc.infoflow.qiqu.business.picview.infoflow.PictureInfo;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelSwipeLayout;
import com.uc.infoflow.qiqu.webcontent.webwindow.ImageSaveManager;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowMenuView;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemTag;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuPanel;
import com.uc.infoflow.qiqu.webcontent.webwindow.SaveImageTask;
import com.uc.util.base.thread.ThreadManager;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

import java.util.List;

public class PicViewHostWindow extends PicViewChromeWindow implements TabPagerListener,
		TabPagerOverScrollListener, IUiObserver, PicDownloadAnimateLayer.IPicDownloadCallback {

	public IUiObserver uiObserver;
	public RecycleViewPager tabPager;
	public PicPagerAdapter picDataSource;

	private ChannelSwipeLayout channelOverlay;
	/**
	 * Opaque black in ARGB, used as the swipe overlay background.
	 */
	private int overlayBackgroundColor = 0xff000000;


	/**
	 * Pager scrollX captured when a drag begins; onTabSliding measures slide progress against it.
	 */
	public int scrollOffset;

	/**
	 * Static, so it is shared by every window; each constructor resets it to true and
	 * applyPictureFillMode overwrites it.
	 */
	public static boolean picFillMode;

	public int picType = 0;
	/** How the viewer was opened (the open message's arg1); mode 4 reports the first interaction. */
	public int visitMode;
	/** The window's own enter and exit transitions (TransitionState.NORMAL, ZOOM_FROM_RECT, EXIT_*). */
	public int enterTransition = TransitionState.NORMAL;
	public int exitTransition = TransitionState.EXIT_DEFAULT;
	/**
	 * Highest 1-based page shown so far, capped at the data source's tab count and reported as
	 * pic_read.
	 */
	public int maxReadPage = 0;
	/**
	 * Set once a tab at or past the last picture is shown; reported as to_last.
	 */
	public boolean reachedLastPage = false;
	/**
	 * Set only when a tab index beyond the data source's count is shown; reported as relate_show.
	 */
	protected boolean hasRelatedShown = false;
	protected boolean isToolbarHidden;
	public PicContainer bottomBar;

	private PicDownloadAnimateLayer downloadAnimateLayer;

	/**
	 * Guards onWindowStateChange so the stat events are recorded at most once per window.
	 */
	private boolean statsSent = false;

	/**
	 * Shared by every animation createAnimation builds with the custom interpolator requested.
	 */
	private final Interpolator interpolator = new PicViewInterpolator(this);

	/** Whether the top bar has an animation that has already started. */
	static boolean isTopBarAnimating(PicViewHostWindow window) {
		// An animation that is set but not yet started counts as not animating.
		return window.titleBar.getAnimation() != null && window.titleBar.getAnimation().hasStarted();
	}

	public PicViewHostWindow(Context context, UICallBacks uiCallbacks, PanelManager panelManager, IUiObserver ui) {
		super(context, uiCallbacks, panelManager);
		uiObserver = ui;
		final Theme theme = ThemeManager.getInstance().currentTheme;
		tabPager = new RecycleViewPager(getContext());
		tabPager.setTabPagerListener(this);
		tabPager.overScrollListener = this;
		tabPager.slideOutDivisor = 3;
		tabPager.setEdgeEffectDrawables(theme.getDrawable("tab_shadow_left.png"), theme.getDrawable("tab_shadow_left.png"));
		tabPager.setPageGap(ResTools.getDimenInt(R.dimen.infoflow_item_padding));
		tabPager.passTouchToSelfOnMiss = true;
		// Starts at edge mode 0; setPagerScrollMode later switches between 4 and 0 by swipe
		// direction.
		tabPager.edgeMode = 0;
		tabPager.baseScrollDuration = ChannelSwipeLayout.animDuration;
		// The pager fills the whole window; the bars added after it lie over the pictures.
		contentLayer.addView(tabPager, createDefaultParams());

		bottomBar = new PicContainer(getContext());
		// The layer lives in mTopLayer, above the content, so the download animation covers the
		// pictures.
		downloadAnimateLayer = new PicDownloadAnimateLayer(this, mTopLayer);
		WindowSwipeHelper helper = new PicViewSwipeHelper(this, this, mCallBacks);
		helper.swipeDirections = 3;
		mSwipeHelper = helper;
		// Resets the shared static flag each time a window is built.
		picFillMode = true;
	}

	private View getTabViewAt(int tab) {
		// After release tabPager is null, so this and the index/view getters return null or -1
		// instead of failing.
		return tabPager != null ? tabPager.getTabViewOrNull(tab) : null;
	}

	public final void setEnterTransition(int transition) {
		enterTransition = transition;
	}

	public final void setExitTransition(int transition) {
		exitTransition = transition;
	}

	public final int getCurrentTabIndex() {
		return tabPager != null ? tabPager.getCurrentTab() : -1;
	}

	public final View getCurrentTabView() {
		return tabPager == null ? null : tabPager.getCurrentTabView();
	}

	public final void addTitleBarToLayout(boolean isSwipeTab) {
		final Theme theme = ThemeManager.getInstance().currentTheme;
		// A view can have only one parent, so the bar is detached before being added again;
		// re-adding without this would throw.
		if (bottomBar.getParent() != null) {
			((ViewGroup) bottomBar.getParent()).removeView(bottomBar);
		}
		SlotLayout.SlotLayoutParams lp = new SlotLayout.SlotLayoutParams(-1);
		if (!isSwipeTab) {
			// Outside swipe-tab mode the bar is lifted by the toolbar height so the toolbar does
			// not cover it.
			lp.bottomMargin = (int) Theme.getDimen(R.dimen.toolbar_height);
		}
		lp.type = 0;
		contentLayer.addView(bottomBar, lp);
	}

	public final void setTitle(String title) {
		bottomBar.titleView.setText(title);
	}

	public final void updatePageInfo(String pageTitle, int tab) {
		// The title is parsed as HTML. When it renders to empty text the content line is hidden,
		// otherwise it is shown.
		Spanned spanned = Html.fromHtml(pageTitle);
		if (!TextUtils.isEmpty(spanned)) {
			if (bottomBar.contentView.getVisibility() == View.GONE) {
				bottomBar.contentView.setVisibility(View.VISIBLE);
			}
		} else if (bottomBar.contentView.getVisibility() == View.VISIBLE) {
			bottomBar.contentView.setVisibility(View.GONE);
		}
		bottomBar.contentView.setText(spanned);
		// Pages are 1-based. For example, tab 4 of 5 gives page 5, which equals the count, so the
		// guide is shown.
		int page = tab + 1;
		int pageCount = picDataSource.getTabCount();
		bottomBar.pageBar.setCurrentPage(page);
		bottomBar.pageBar.setTotalPages(pageCount);
		if (page == pageCount) {
			bottomBar.guide.show(null);
		}
		// The bar stays hidden when the title bar is hidden or there is at most one tab.
		if (getTitleBarVisibility() == View.VISIBLE && picDataSource.getTabCount() > 1) {
			bottomBar.setVisibility(View.VISIBLE);
			bottomBar.scrollView.scrollTo(0, 0);
		} else {
			bottomBar.setVisibility(View.GONE);
		}
	}

	public final void setPagerScrollMode(boolean moveLeft) {
		// Pagers with fewer than two children keep their current edge mode.
		if (tabPager != null && tabPager.getChildCount() > 1) {
			int mode = moveLeft ? 4 : 0;
			tabPager.edgeMode = mode;
		}
	}

	public final Animation createAnimation(int animationResId, boolean applyCustomInterpolator) {
		Animation animation = AnimationUtils.loadAnimation(getContext(), animationResId);
		// The fixed 400 ms overrides whatever duration the animation resource declares.
		animation.setDuration(400L);
		if (applyCustomInterpolator) {
			animation.setInterpolator(interpolator);
		}
		return animation;
	}

	public final void showSharePanel(int panelId) {
		// A cached panel is preferred; the panel is configured and shown only when it turns out to
		// be a MenuPanel.
		AbstractPanel panel = windowHost.getCachedPanel(panelId);
		if (panel == null) {
			panel = windowHost.getOrCreatePanel(panelId);
		}
		if (panel != null && panel instanceof MenuPanel) {
			MenuPanel menuPanel = (MenuPanel) panel;
			menuPanel.switchToHolder();
			menuPanel.setItemClickListener(new ShareMenuClickListener());

			// Hook for subclasses to adjust the menu after the click listener is set and before
			// the panel is shown.
			onSharePanelReady(menuPanel);

			windowHost.showPanel(panelId);
			menuPanel.setHolderBackgroundColor(ResTools.getColor("constant_black50"));
		}
	}

	public void onSharePanelReady(MenuPanel menuPanel) {

	}

	/**
	 * Sends the current picture, the platform name, the tab's bitmap and optional platform data as
	 * one action. The current tab view must implement IPicViewTab for the cast to succeed. The
	 * params object is recycled right after handleAction returns, so receivers must copy anything
	 * they need. Nothing is sent when the current index has no PictureInfo.
	 */
	private void sendShareAction(int actionId, String platform, Object platformData) {
		View tabView = getCurrentTabView();
		PictureInfo pictureInfo = picDataSource.getTab(getCurrentTabIndex());
		if (pictureInfo != null) {
			ActionParams params = ActionParams.obtain();
			params.put(ParamKeys.KEY_PRIMARY, pictureInfo);
			params.put(ParamKeys.KEY_SECONDARY, platform);
			Bitmap bitmap = ((IPicViewTab) tabView).getImageDrawableBitmap();
			params.put(ParamKeys.KEY_BITMAP, bitmap);
			if (platformData != null) {
				params.put(ParamKeys.KEY_EXTRA, platformData);
			}
			uiObserver.handleAction(actionId, params, null);
			params.recycle();
		}
	}

	public void onShareItemClick(String tag, Object obj) {
		// Tags are matched case-insensitively to an action id and platform name. nightmode sends
		// 306 without params, save_pic saves locally, and unknown tags are ignored.
		if ("qq_share".equalsIgnoreCase(tag)) {
			sendShareAction(307, "QQ", obj);
		} else if ("weibo_share".equalsIgnoreCase(tag)) {
			sendShareAction(311, "SinaWeibo", obj);
		} else if ("qzone_share".equalsIgnoreCase(tag)) {
			sendShareAction(310, "Qzone", obj);
		} else if ("wechat_share".equalsIgnoreCase(tag)) {
			sendShareAction(308, "WechatFriends", obj);
		} else if ("wechatlines_share".equalsIgnoreCase(tag)) {
			sendShareAction(309, "WechatTimeline", obj);
		} else if ("more".equalsIgnoreCase(tag)) {
			sendShareAction(312, "more_share_platform", obj);
		} else if ("nightmode".equalsIgnoreCase(tag)) {
			uiObserver.handleAction(306, null, null);
		} else if ("save_pic".equalsIgnoreCase(tag)) {
			onPicSave();
		} else if ("dingding_share".equalsIgnoreCase(tag)) {
			sendShareAction(527, "DingDing", obj);
		}
	}

	public final void applyPictureFillMode(boolean enable) {
		picFillMode = enable;
		View currentTab = getCurrentTabView();
		// Only the visible tab animates its offset change, and a recommend page is left as it is.
		if (!picDataSource.isRecommendPage(getCurrentTabIndex()) && (currentTab instanceof PicViewPictureTab)) {
			((PicViewPictureTab) currentTab).setOffsetEnabled(enable, true);
		}

		// Other attached pages switch without animation, so they already match the new mode when
		// paged into view.
		for (int i = 0; i < tabPager.getChildCount(); i++) {
			View child = tabPager.getChildAt(i);
			if ((child instanceof PicViewPictureTab) && child != currentTab) {
				((PicViewPictureTab) child).setOffsetEnabled(enable, false);
			}
		}
	}

	public void showToolbars(boolean applyAnimation) {
		super.hideBars();
	}

	public void hideToolbars(boolean applyAnimation) {
		super.showBars();
	}

	@Override
	public boolean handleAction(int actionType, ActionParams args, ActionParams reply) {
		// Returns true for actions 292, 293 and 294, including 293 with null args, and false for
		// every other id.
		boolean handled = false;
		switch (actionType) {
		case 292:
			// A visible title bar means the bars are currently shown. This branch hides them and
			// turns fill mode off; the else branch brings the bars back and turns fill mode on.
			if (getTitleBarVisibility() == View.VISIBLE) {
				showToolbars(true);
				isToolbarHidden = true;
				applyPictureFillMode(false);
			} else {
				hideToolbars(true);
				isToolbarHidden = false;
				applyPictureFillMode(true);
			}
			handled = true;
			break;
		case 293:
			if (args != null) {
				int x = (Integer) args.get(ParamKeys.KEY_PRIMARY);
				int y = (Integer) args.get(ParamKeys.KEY_SECONDARY);
				View infoFlowItem = (View) args.get(ParamKeys.KEY_VIEW);
				PictureInfo pictureInfo = picDataSource.getTab(getCurrentTabIndex());
				if (pictureInfo != null) {
					PicDownloadAnimateLayer animateLayer = downloadAnimateLayer;
					// The progress view is a square with sides of downloadViewWidth, centred on
					// (x, y). For example, with a width of 100 and x = 300, leftMargin is 250.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(animateLayer.downloadViewWidth, animateLayer.downloadViewWidth);
					lp.leftMargin = x - animateLayer.downloadViewWidth / 2;
					lp.topMargin = y - animateLayer.downloadViewWidth / 2;
					// Detaching first lets a second download reuse the same progress view without
					// a double-parent error.
					if (animateLayer.progressView.getParent() != null) {
						animateLayer.container.removeView(animateLayer.progressView);
					}
					animateLayer.container.addView(animateLayer.progressView, lp);
					animateLayer.container.setBackgroundColor(ResTools.getColor("constant_black50"));

					// The dimmed container fades in over 200 ms while the progress view scales
					// from 0 to full size over 300 ms.
					ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(animateLayer.container, "alpha", 0.0f, 1.0f);
					alphaAnimator.setDuration(200L);
					alphaAnimator.start();

					ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(animateLayer.progressView, "scaleX", 0.0f, 1.0f);
					ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(animateLayer.progressView, "scaleY", 0.0f, 1.0f);
					AnimatorSet set = new AnimatorSet();
					set.setDuration(300L);
					set.setInterpolator(new EaseOutQuartInterpolator());
					set.playTogether(scaleXAnimator, scaleYAnimator);
					set.start();

					animateLayer.progressAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
					animateLayer.progressAnimator.setInterpolator(new EaseInOutQuartInterpolator());
					animateLayer.progressAnimator.setDuration(1000L);
					animateLayer.progressAnimator.addUpdateListener(new AnimateLayerUpdateListener(animateLayer));
					animateLayer.progressAnimator.addListener(new DownloadAnimatorListener(animateLayer, infoFlowItem));

					animateLayer.resultAnimator = ObjectAnimator.ofFloat(animateLayer.resultView, "alpha", 1.0f, 0.0f);
					animateLayer.resultAnimator.setDuration(500L);
					animateLayer.resultAnimator.addListener(new DownloadAnimatorListener2(animateLayer));
					// Progress runs 1000 ms. The result fade-out is delayed by 1000 ms, so it
					// starts as progress ends and runs a further 500 ms.
					animateLayer.progressAnimator.start();
					animateLayer.resultAnimator.setStartDelay(1000L);
					animateLayer.resultAnimator.start();
				}
				handled = true;
				break;
			}
			handled = true;
			break;
		case 294:
			PicDownloadAnimateLayer animateLayer = downloadAnimateLayer;
			// The layer is cancelled only when a result animator exists and is not running; a
			// missing or running fade is left alone.
			if (animateLayer.resultAnimator != null && !animateLayer.resultAnimator.isRunning()) {
				animateLayer.cancel();
			}
			handled = true;
			break;
		}
		return handled;
	}

	@Override
	public void onBeginDragged() {
		int currentTab = tabPager.getCurrentTab();
		// The neighbour indices may be -1 or past the last tab; they are passed through unchanged.
		int previousTab = currentTab - 1;
		int nextTab = currentTab + 1;
		// The overlay is created once, on the first drag, and inserted at child index 1 of
		// contentLayer; later drags reuse it.
		if (channelOverlay == null) {
			channelOverlay = new ChannelSwipeLayout(getContext());
			channelOverlay.setBackgroundColor(overlayBackgroundColor);
			SlotLayout.SlotLayoutParams lp = new SlotLayout.SlotLayoutParams(-1);
			contentLayer.addView(channelOverlay, 1, lp);
		}

		// While the overlay is active, a new drag neither re-captures the scroll origin nor
		// replaces its views.
		if (!channelOverlay.mActive) {
			if (tabPager != null) {
				scrollOffset = tabPager.getScrollX();
			}
			channelOverlay.setContentViews(getTabViewAt(previousTab), getTabViewAt(currentTab), getTabViewAt(nextTab));
		}
	}

	@Override
	public void onTabChangeStart(int oldTab, int newTab) {
		// Moving to a lower or equal index passes true, which selects edge mode 4; moving forward
		// selects 0.
		setPagerScrollMode(oldTab >= newTab);
	}

	@Override
	public void onTabChanged(int newTab, int oldTab) {
		if (channelOverlay != null) {
			channelOverlay.detach();
		}
		// Keeps the maximum of pages seen. For example, with 5 pictures, tab 4 gives 5 and sets
		// reachedLastPage. Tab 5, past the pictures, would give 6, which is capped to 5 and also
		// sets hasRelatedShown.
		if (newTab + 1 > maxReadPage) {
			maxReadPage = newTab + 1;
		}
		if (maxReadPage > picDataSource.getTabCount()) {
			maxReadPage = picDataSource.getTabCount();
		}
		if (picDataSource.getTabCount() <= newTab + 1) {
			reachedLastPage = true;
		}
		if (picDataSource.getTabCount() < newTab + 1) {
			hasRelatedShown = true;
		}
	}

	@Override
	public void onTabSliding(int oldTab, int newTab) {
		// Before measurement the width is 0, and skipping then avoids dividing by zero.
		int width = getMeasuredWidth();
		if (oldTab >= 0 && width != 0) {
			if (channelOverlay != null && channelOverlay.mViewsReady && width > 0 && channelOverlay != null) {
				// The first argument is used as a pixel scroll position. For example, 1620 with a
				// captured offset of 1080 on a 1080 px window gives 0.5.
				float percent = (float) (oldTab - scrollOffset) / width;
				channelOverlay.setSwipeOffset(percent);
			}
			float offset = (float) (oldTab - scrollOffset) / width;
			bottomBar.pageBar.setScrollOffset(offset);
		}
	}

	@Override
	public boolean onTabSlideOut() {
		return false;
	}

	@Override
	public void onLeftOverScroll() {
	}

	@Override
	public void onRightOverScroll() {
	}

	@Override
	public void onCustomEdgeEffectAnimationEnd(int mode) {
	}

	@Override
	public void onPicSave() {
		View tabView = getCurrentTabView();
		// Saving needs a picture tab on a non-recommend page with PictureInfo. The file name is
		// the MD5 of the picture URL, so saving the same URL again reuses the name.
		if (!picDataSource.isRecommendPage(getCurrentTabIndex()) && (tabView instanceof IPicViewTab)) {
			Bitmap bitmap = ((IPicViewTab) tabView).getImageDrawableBitmap();
			PictureInfo pictureInfo = picDataSource.getTab(getCurrentTabIndex());
			if (pictureInfo != null) {
				String fileName = Md5Utils.encode(pictureInfo.url);
				ImageSaveManager saveManager = ImageSaveManager.getInstance();
				saveManager.mode = 1;
				SaveImageTask task = new SaveImageTask(saveManager, bitmap, fileName);
				// The save runs as a task posted to thread 1 rather than on the calling thread.
				ThreadManager.post(1, task);
				WaStatTracker.getInstance();
				WaStatTracker.reportFunction(1, 4);
			}
		}
	}

	public void setArticleData(List articles, Article article) {
	}

	/**
	 * Reacts only to items tagged with a MenuItemTag, and only while the current tab is an
	 * IPicViewTab, which sendShareAction's cast requires. The platform data passed on is always
	 * null.
	 */
	private final class ShareMenuClickListener implements InfoFlowMenuView.OnMenuItemOnclickListener {
		@Override
		public final void onMenuItemOnclick(View view) {
			if ((view.getTag() != null) && (view.getTag() instanceof MenuItemTag)) {
				MenuItemTag menuTag = (MenuItemTag) view.getTag();
				if (getCurrentTabView() instanceof IPicViewTab) {
					onShareItemClick(menuTag.label, null);
				}
			}
		}
	}

	@Override
	public void onReturnBtnClick(View view) {
		super.onReturnBtnClick(view);
		// Marks the exit as coming from the return button; onWindowStateChange reports it in the
		// exit parameter.
		exitSource = "0";
	}

	@Override
	public void onWindowStateChange(byte oldState) {
		super.onWindowStateChange(oldState);
		// The stats are recorded once, guarded by statsSent, and the window is released each time
		// the previous state is 7.
		if (oldState == 7) {
			if (!statsSent) {
				WaEntry.recordStat(
						"hometab",
						new WaEntryBuilder().addParam("ev_ct", "article").addParam("ev_ac", "pic_mode")
								.addParam("pic_num", String.valueOf(picDataSource.getTabCount()))
								.addParam("pic_read", String.valueOf(maxReadPage))
								.addParam("to_last", reachedLastPage ? "0" : "1")
								.addParam("pic_type", String.valueOf(picType)).addParam("exit", exitSource)
								.incrementEventCountDeprecated(),
						new String[0]);
				WaEntry.recordStat(
						"hometab",
						new WaEntryBuilder().addParam("ev_ct", "article").addParam("ev_ac", "pic_relate")
								.addParam("relate_show", hasRelatedShown ? "1" : "0").incrementEventCountDeprecated(),
						new String[0]);
				statsSent = true;
			}
			release();
		}
	}

	@Override
	public final void release() {
		super.release();
		if (tabPager != null) {
			// Clearing the adapter and nulling tabPager makes the null-checking getters return
			// null or -1 afterwards.
			tabPager.setAdapter((RecycleViewPager.RecyclePageAdapter) null);
			tabPager = null;
		}
	}
}
