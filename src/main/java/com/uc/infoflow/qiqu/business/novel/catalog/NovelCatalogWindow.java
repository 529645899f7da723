/*
 * Shows a novel's chapter catalog inside a window. createContentView builds the layout, user
 * actions such as reorder, refresh, back, chapter taps and download go to a presenter, and the
 * presenter's answers come back through onNotifyCatalog, onCatalogLoadError and
 * onCatalogDataStateReceived. A single viewState integer selects loading (1), error (2), list
 * shown (0), the alternate waiting text (3) or blank (4), and theme refreshes read it so an error
 * message is not overwritten. setPresenter must come before the window reaches state 6, and
 * enterCatalogView must run after createContentView because it changes views made there. Between
 * window states 6 and 7 the window listens to the download controller, and the progress it
 * receives blocks manual refreshes.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.annotation.IField;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.framework.ui.widget.ProgressButton;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDownloadUIDataListener;
import com.uc.infoflow.qiqu.business.novel.controllers.NovelDownloadController;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

import java.util.ArrayList;
import java.util.List;

public class NovelCatalogWindow extends AbstractWindow2 implements INovelCatalogContract.INovelCatalogView,NovelTitleBar.INovelTitleItemListener,INovelDownloadUIDataListener{
	interface ViewType{
		void switchViewType(int viewType);
	}
	
	public static final String TAG = NovelCatalogWindow.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance; it holds the time of the last click that
	 * isFastDoubleClick accepted, and its start value 0 lets the first check pass.
	 */
	private static long mLastClickTime=0;	
	/**
	 * Last state passed to switchLoadingState or showErrorState; it starts at 1 to match the
	 * loading panel that createContentView shows.
	 */
	private int viewState = 1;
	NovelInfo novelInfo;
	/**
	 * Raw type given to enterCatalogView; only 259 is handled differently.
	 */
	int catalogViewType;
	CatalogItemsResult catalogData;		              				
	/**
	 * createContentView sets it to an empty list, and each successful result replaces it with that
	 * result's chapters; on window open an empty list makes the window ask the presenter for the
	 * data state.
	 */
	List catalogList;					
	private RelativeLayout rootLayout;
	private NovelTitleBar novelTitleBar;
	private FrameLayout downloadContainer;
	private LinearLayout loadingView;
	private ImageView loadingIcon;
	private TextView loadingText;
	private TextView refreshButton;
	private CatalogItemView orderButton;
	private CatalogItemView refreshIconButton;
	@IField("mCatalogListView")
	ListViewEx catalogListView;
	NovelCatalogAdapter catalogAdapter;
	ProgressButton downloadButton;
	private View dividerView;
	private ImageView backButton;
	INovelCatalogContract.INovelCatalogPresenter presenter;
	private int unusedFlag = 0;
	private boolean isFirstLoad = true;
	/**
	 * Allows a single automatic refresh after an error of type 6; it is cleared each time the
	 * window opens.
	 */
	private boolean hasRetried;	
	private long openTime = 0;	
	private Animation rotateAnimation;
	
	/**
	 * Set from download progress; while it is true the refresh title item is ignored.
	 */
	boolean isDownloading = false;
	/**
	 * Position last scrolled to after a catalog result for the matching book; -1 until such a
	 * result arrives.
	 */
	int currentChapterIndex = -1;
	
	private boolean isRefreshing;	
	/**
	 * 301 for normal catalogs and 302 when enterCatalogView receives type 259.
	 */
	private int viewType = 301;
	private boolean isSpecialType = false;
	
	public NovelCatalogWindow(Context context, IDefaultWindowCallBacks callBacks) {
		super(context, callBacks, AbstractWindow.WindowLayerType.USE_BASE_AND_BAR_LAYER);
		setSwipeEnabled(false);
	}
	
	@Override
	public void setPresenter(Object presenter) {
		this.presenter = (INovelCatalogContract.INovelCatalogPresenter) presenter;
	}
	
	@Override
	public void enterCatalogView(NovelInfo novelInfo, int catalogViewType) {
		this.novelInfo = novelInfo;
		this.catalogViewType = catalogViewType;
		
		int type = this.catalogViewType;
		int novelType = this.novelInfo.novelType;
		switch (type) {
		default:
			setViewType(301);
			isSpecialType = false;
			break;
		case 259:
			setViewType(302);
			isSpecialType = true;
			break;
		
		}
		refreshIconButton.setVisibility(View.VISIBLE);
		downloadButton.setVisibility(View.VISIBLE);
		
		refreshIconButton.setVisibility(View.GONE);
		// The download button shows only for novelType 4 with payMode 3 and no offline file
		// present; every other combination hides it. The refresh item ends up hidden in all cases.
		if(novelType == 4 
				&& this.novelInfo != null 
				&& !this.novelInfo.isOfflineFileExists() 
				&& this.novelInfo.payMode == 3){
			downloadButton.setVisibility(View.VISIBLE);
		} else {
			downloadButton.setVisibility(View.GONE);
		}
		
		// Re-applies texts and colours so the loading text follows the new novelInfo's isUpdatable
		// value and the order icon matches the presenter's order.
		onThemeChange();
	}
	
	@Override
	public NovelInfo getNovelInfo() {
		return novelInfo;
	}
	
	@Override
	protected final View createContentView() {		
		rootLayout = new RelativeLayout(getContext());;
		rootLayout.setId(100);
		baseLayer.addView(rootLayout, createContentViewParams());
		
		novelTitleBar = new NovelTitleBar(getContext());
		novelTitleBar.setId(4096);
		novelTitleBar.titleItemListener = this;
		novelTitleBar.setBackVisible(false);
		novelTitleBar.titleText.setText(Theme.getString(R.string.novelreader_window_catagory));	
		// Item id 0 marks the order toggle; NovelTitleBar passes its clicks to
		// onNovelTitleBarItemClick, which switches on this id.
		orderButton = new CatalogItemView(getContext(), 0);
		novelTitleBar.titleItems.add(orderButton);
		orderButton.setOnClickListener(novelTitleBar);
		RelativeLayout.LayoutParams lpOrderButton = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		novelTitleBar.rightContainer.addView(orderButton, lpOrderButton);	
		// Item id 1 is the refresh item; its clicks reach case 1 of onNovelTitleBarItemClick, and
		// setRefreshing spins it.
		refreshIconButton = new CatalogItemView(getContext(), 1);
		baseLayer.addView(novelTitleBar, createTitleBarParams());
		
		downloadContainer = new FrameLayout(getContext());
		downloadContainer.setId(102);
		dividerView = new View(getContext());
		dividerView.setId(105);
		downloadButton = new ProgressButton(getContext());
		downloadButton.setId(104);
		downloadButton.pressable = true;		
		catalogListView = new ListViewEx(getContext());						
		catalogListView.setVerticalScrollBarEnabled(false);		
		catalogListView.setCacheColorHint(0x00000000);
		catalogListView.setId(101);
		catalogListView.setFastScrollEnabled(true);
		catalogListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		catalogListView.setDividerHeight(0);		
		// A non-null empty list, so the size check on window open asks the presenter for the data
		// state.
		catalogList = new ArrayList();
		catalogAdapter = new NovelCatalogAdapter(getContext());		
		catalogListView.setAdapter(catalogAdapter);
		
		RelativeLayout.LayoutParams lpCatalogList = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lpCatalogList.addRule(RelativeLayout.BELOW, 4096);
		lpCatalogList.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		lpCatalogList.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		lpCatalogList.addRule(RelativeLayout.ABOVE, 105);
		lpCatalogList.addRule(RelativeLayout.BELOW, 110);
		rootLayout.addView(catalogListView, lpCatalogList);
		
		RelativeLayout.LayoutParams lpDownloadContainer = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpDownloadContainer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		lpDownloadContainer.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);		
		lpDownloadContainer.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		rootLayout.addView(downloadContainer, lpDownloadContainer);
		
		FrameLayout.LayoutParams lpDownloadButton = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpDownloadButton.height = (int) Theme.getDimen(R.dimen.novel_webwindow_downloadbtn_height);
		lpDownloadButton.gravity = Gravity.CENTER;
		
		// Splits the gap between the strip height and the button height evenly above and below the
		// button to center it. For example, a 50 px strip and a 40 px button give 5 px on each
		// side, and an odd gap loses 1 px to integer division.
		int paddingSpace = ((int)Theme.getDimen(R.dimen.novel_catalog_titlebar_bottom_btn_height)) - lpDownloadButton.height;
		lpDownloadButton.topMargin = paddingSpace/2;
		lpDownloadButton.bottomMargin = paddingSpace/2;		
		downloadContainer.addView(downloadButton, lpDownloadButton);
		
		RelativeLayout.LayoutParams lpDivider = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A one-pixel line that sits directly above the download strip.
		lpDivider.height = 1;
		lpDivider.addRule(RelativeLayout.ABOVE, 102);
		rootLayout.addView(dividerView, lpDivider);
		
		// Inflated against this window only to get matching layout params; attachToRoot false
		// leaves the adding to rootLayout below.
		loadingView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.novelreader_catalog_loading_view, this, false);
		RelativeLayout.LayoutParams lpLoadingView = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lpLoadingView.addRule(RelativeLayout.BELOW, 4096);
		rootLayout.addView(loadingView, lpLoadingView);
		
		loadingIcon = (ImageView) loadingView.findViewById(R.id.novelweb_iv_loadinginfo_pic);
		loadingText = (TextView) loadingView.findViewById(R.id.novelweb_tv_loadinginfo_text);
		refreshButton = (TextView) loadingView.findViewById(R.id.novelweb_tv_loadinginfo_refreshbtn);
		refreshButton.setId(2);
						
		backButton = new ImageView(getContext());
		backButton.setId(106);
		backButton.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lpSnapshot = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpSnapshot.addRule(RelativeLayout.CENTER_VERTICAL);
		lpSnapshot.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rootLayout.addView(backButton, lpSnapshot);
		
		// Each listener receives the window itself, so clicks reach it through its package-visible
		// fields and methods.
		backButton.setOnClickListener(new CatalogWindowClickListener(this));
		catalogListView.setOnItemClickListener(new CatalogItemClickListener(this));
		downloadButton.setOnClickListener(new CatalogDownloadClickListener(this));
		refreshButton.setOnClickListener(new CatalogRetryClickListener(this));
		
		switchLoadingState(1);
		return rootLayout;
	}
	
	@Override
	public void onNovelTitleBack() {
		onTitleBackClicked();
	}
	
	@Override
	public void onNovelTitleBarItemClick(CatalogItemView itemView) {
		switch (itemView.getItemId()) {
		case 0:
			// Flips the order stored in the presenter and copies it into the adapter so rows
			// rebind. It then scrolls to position 0, and onThemeChange swaps the ascending or
			// descending icon through applyTheme.
			boolean order = !isCatalogOrder();
			presenter.setCatalogOrder(order);
			catalogAdapter.isCatalogOrder = order;
						
			catalogAdapter.notifyDataSetChanged();
			catalogListView.setSelection(0);
									
			onThemeChange();
			break;
			
		case 1:
			// Ignored while the spinner runs or a download is in progress, so this path never
			// starts a second doRefresh before the first one reports back.
			if (!isRefreshing && !isDownloading) {
				refreshCatalog();
			}
			break;			
		}
	}
	
	@Override
	protected final TitleBarParams createTitleBar() {
		return null;
	}
	
	@Override
	protected final ToolBar createToolBar() {
		return null;
	}
	
	@Override
	protected final void onWindowStateChange(byte windowState) {
		super.onWindowStateChange(windowState);
		if(6 == windowState) {
			NovelDownloadController.getInstance().addDownloadListener(this);
			openTime = System.currentTimeMillis();
			isFirstLoad = true;
			viewState = 1;
			hasRetried = false;			
			
			presenter.onCatalogWindowOpen(novelInfo);			
			if(catalogList == null || catalogList.size() <= 0) {
				presenter.onCatalogDataState(novelInfo);
			}
			
			applyTheme();			
		} else  if(7 == windowState) {
			NovelDownloadController.getInstance().removeDownloadListener(this);
			
		}
	}
	
	final boolean isCatalogOrder() {
		return presenter.isCatalogOrder();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	final void onTitleBackClicked() {
		presenter.onCatalogTitleBackClicked();		
	}
	
	/**
	 * Starts the spinner and sets isRefreshing before calling the presenter, then shows the
	 * loading panel; a later result or error calls setRefreshing(false).
	 */
	public final void refreshCatalog() {
		setRefreshing(true);
		presenter.doRefresh(novelInfo);
		switchLoadingState(1);
	}
	
	@Override
	public final void onThemeChange() {
		Theme theme = ThemeManager.getInstance().theme;
		
		if(catalogAdapter != null) {
			catalogAdapter.notifyDataSetChanged();
		}
		
		if(backButton != null) {			
			backButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme.getDrawable("novel_catalog_back.png")));
		}
		if(dividerView != null) {			
			dividerView.setBackgroundColor(theme.getColor("novel_catalog_btn_download_top_divider_color")); 
		}
		if (downloadContainer != null) {
			downloadContainer.setBackgroundColor(Color.TRANSPARENT);
			int padding = (int) Theme.getDimen(R.dimen.novel_webwindow_downloadbtn_padding);			
			downloadContainer.setPadding(padding, 0, padding, 0);
		}
		
		if (loadingView != null) {
			if (viewState == 2) {
				// The error panel keeps its current message.
			} else if (novelInfo != null && novelInfo.isUpdatable()) {
				loadingText.setText(Theme.getString(R.string.novel_pay_getting_catalog));
			} else {
				loadingText.setText(Theme.getString(R.string.novelcatalog_catalog_loading));
			}
			
			loadingText.setTextSize(0, Theme.getDimen(R.dimen.novel_search_webloading_text_size));
												
			refreshButton.setText(Theme.getString(R.string.novel_refresh));
			refreshButton.setTextSize(0, Theme.getDimen(R.dimen.novel_search_webloading_text_size));
			refreshButton.setTextColor(theme.getColor("novel_reader_content_text_color1"));
			refreshButton.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_grayblue"), 255, 1.0F));
			// Shown only while the error panel (state 2) is showing.
			refreshButton.setVisibility(viewState == 2 ? View.VISIBLE : View.GONE);
			
			loadingIcon.setImageDrawable(theme.getDrawable("novel_catalog_loading_icon.svg"));
		}
		
		applyTheme();
	}
	
	@Override
	public void updateDownloadBtnInfo(String text) {
		if (downloadButton != null && !TextUtils.isEmpty(text)) {
			downloadButton.setText(text);		
		}
	}
	
	@Override
	public void onNotifyDownloadStatus(String novelId, String str, int status, float percentage) {		
		if (!TextUtils.isEmpty(str) && novelInfo != null && StringUtils.equals(novelId, novelInfo.getNovelId())) {
			if (downloadButton != null) {
				downloadButton.setText(str);
				if (percentage >= 0) {
					// Progress animates for every status except 1005, and a negative percentage
					// leaves the progress bar as it is.
					downloadButton.setProgressAnimated(percentage,status != 1005);
				}
			}
			
			// Anything below 0.01 or above 99.99, including negative values, counts as idle. For
			// example, 50.0 marks a download in progress and blocks refresh, while 100.0 clears
			// that mark.
			if (percentage < 0.01f || percentage > 99.99f) {  
				isDownloading = false;  
			} else {
				isDownloading = true;  
			}
			
			// On status 1005 the adapter rebinds its rows.
			if (status == 1005) {
				catalogAdapter.notifyDataSetChanged();
			}
			
		}
	}
		
	@Override
	public void onNotifyCatalog(CatalogItemsResult result, CatalogItem currentItem, long updateTime) {
		if(result != null && result.chapters != null && result.chapters.size() > 0) {
			catalogData = result;								
			catalogList = catalogData.chapters;													
			
			switchLoadingState(0);						
			setRefreshing(false);
									
			// With no current item the highlight goes to position 0. A completed novel shifts by
			// one, so chapterOrder 12 becomes position 11.
			int currentChapterId = currentItem != null ? currentItem.chapterOrder : 0;
			if (novelInfo != null && novelInfo.isCompleted()) {
				currentChapterId -= 1;
			}
			
			catalogAdapter.updateTime = updateTime;
			catalogAdapter.chapters = catalogData.chapters;
			catalogAdapter.isCatalogOrder = this.isCatalogOrder();
			
			// The highlight applies when the novel is not type 2, when there is no current item,
			// or when the result's bookId equals the current item's bookId. Otherwise index -1
			// highlights no row and no scroll happens.
			boolean isMatchBook = (novelInfo != null && novelInfo.novelType != 2) 
					|| currentItem == null
					|| StringUtils.equals(catalogData.bookId,  currentItem.bookId);			
			if(isMatchBook) {
				catalogAdapter.currentIndex = currentChapterId;
			} else {
				catalogAdapter.currentIndex = -1;
			}
			
			catalogAdapter.notifyDataSetChanged();
			if(isMatchBook) {
				this.currentChapterIndex = currentChapterId;
				final int CURRENT_CHAPTER_ID = currentChapterId;
				Runnable r = new Runnable() {
					@Override
					public void run() {
						catalogListView.setSelection(CURRENT_CHAPTER_ID);
					}
				};
				// Delayed by 150 ms so the list has processed notifyDataSetChanged before
				// setSelection runs.
				catalogListView.postDelayed(r, 150);
			}
		} else {
			onCatalogLoadError(2);			
		}
		
		if (isFirstLoad) {
			isFirstLoad = false;				
		}
	}
	
	
	/** 切换加载状态显示 */
	private void switchLoadingState(int loadingState) {
		// State 1 shows the loading text chosen by isUpdatable, 2 the network error with the retry
		// button, 3 the typing string, 0 the list alone, and 4 hides both panel and list. Other
		// values only record viewState. The icon stays hidden in every state that shows the panel.
		this.viewState = loadingState;
		switch (loadingState) {
		case 1:
												
			loadingView.setVisibility(View.VISIBLE);
			loadingIcon.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			if (novelInfo != null && novelInfo.isUpdatable()) {
				loadingText.setText(Theme.getString(R.string.novel_pay_getting_catalog));
			} else {
				loadingText.setText(Theme.getString(R.string.novelcatalog_catalog_loading));
			}			
			
			catalogListView.setVisibility(View.INVISIBLE);
			break;

		case 2:
			
			loadingView.setVisibility(View.VISIBLE);
			loadingIcon.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			loadingText.setText(Theme.getString(R.string.novel_neterror));

			catalogListView.setVisibility(View.INVISIBLE);
			break;

		case 0:
									
			loadingView.setVisibility(View.INVISIBLE);	
			catalogListView.setVisibility(View.VISIBLE);			
			break;

		case 3:						
			loadingView.setVisibility(View.VISIBLE);
			loadingIcon.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			loadingText.setText(Theme.getString(R.string.novelcatalog_catalog_typing));
			
			catalogListView.setVisibility(View.INVISIBLE);
			break;

		case 4:
								
			loadingView.setVisibility(View.GONE);
			catalogListView.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}
	
	/** 显示错误信息 */
	private void showErrorState(String msg) {
		// Same layout as state 2 but with a message chosen by the caller; setting viewState to 2
		// makes onThemeChange keep that message and show the retry button.
		viewState = 2;
		
		loadingView.setVisibility(View.VISIBLE);
		loadingIcon.setVisibility(View.GONE);
		refreshButton.setVisibility(View.VISIBLE);
		loadingText.setText(msg);
		
		catalogListView.setVisibility(View.INVISIBLE);
	}
	
	private void applyTheme() {
		// Pulls every colour and drawable from the current theme and pushes them into the window
		// background, title bar, adapter, divider, download button and loading text, then asks the
		// adapter to redraw.
		Theme theme = ThemeManager.getInstance().theme;		
		int winBgColor = theme.getColor("default_lightyellow");		
		int itemNamedColor = theme.getColor("default_brown");
		int novelTextColor = theme.getColor("constant_lightbrown");				
		int titleTextColor = theme.getColor("novel_reader_title_text_color1");
		Drawable titleDownloadDrawable = InfoFlowUtils.applyNightTintFilter(theme.getDrawable("novel_reader_title_download.png"));
		
		int dividerColor = theme.getColor("novel_reader_title_text_color1");			
		int downloadTextdColor = theme.getColor("default_brown");
		
		Drawable orderAscendDrawable = InfoFlowUtils.applyNightTintFilter(theme.getDrawable("novel_catalog_order_asc.png"));
		Drawable orderDescendDrawable = InfoFlowUtils.applyNightTintFilter(theme.getDrawable("novel_catalog_order_dec.png"));
		Drawable selectedDrawable = InfoFlowUtils.applyNightTintFilter(theme.getDrawable("novel_catalog_selected.png"));
		
		baseLayer.setBackgroundColor(winBgColor);
		if (loadingView != null) {
			loadingView.setBackgroundDrawable(null);
		}
		if(novelTitleBar != null) {			
			novelTitleBar.titleText.setTextColor(novelTitleBar.theme.getColor("default_dark"));
			novelTitleBar.backButton.setDrawable(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png", "default_grayblue"));
			// Each title item first gets the image named by its own URL; the order button, which
			// is also in this list, is set again below, so that later call decides its icon.
			for (CatalogItemView item : (ArrayList<CatalogItemView>) novelTitleBar.titleItems) {
				item.setDrawable(novelTitleBar.theme.getDrawable(item.getImageUrl()));
				item.onThemeChange();
			}
			refreshIconButton.setDrawable(null);
			if (isCatalogOrder()) {
				orderButton.setDrawable(orderAscendDrawable);
			} else {
				orderButton.setDrawable(orderDescendDrawable);
			}						
		}
		
		if(catalogAdapter != null) {			
			catalogAdapter.highlightColor = itemNamedColor;			
			catalogAdapter.normalTextColor = novelTextColor;
			catalogAdapter.itemBackgroundColor = theme.getColor("constant_greenblue");
			catalogAdapter.dividerColor = dividerColor;
			catalogAdapter.selectedIcon = selectedDrawable;
			catalogAdapter.updateIcon = null;
			catalogAdapter.notifyDataSetChanged();
		}
		
		if (dividerView != null) {
			dividerView.setBackgroundColor(dividerColor);
		}
		
		// Download button styling is skipped entirely when its drawable is missing.
		if(downloadButton != null && titleDownloadDrawable != null) {
			ProgressButton.ProgressDrawView progressView = downloadButton.progressView;
			progressView.fillPaint.setColor(titleTextColor);
			progressView.strokePaint.setColor(titleTextColor);
			progressView.invalidate();
			downloadButton.setTextColors(downloadTextdColor, theme.getColor("default_brown"), 
					itemNamedColor, theme.getColor("default_brown"));
			downloadButton.iconView.setImageDrawable(titleDownloadDrawable);
			downloadButton.setTextSize(Theme.getDimen(R.dimen.novel_catalog_btn_download_text_size));
		}
		if (loadingText != null) {
			loadingText.setTextColor(novelTextColor);
		}
	}
	
	@Override
	public void onCatalogLoadError(int errorType) {
		setRefreshing(false);
		
		switch (errorType) {
		case 7:				
			showErrorState(Theme.getString(R.string.novel_catalog_error_sd_invalide));
			break;

		case 8:
			showErrorState(Theme.getString(R.string.novel_catalog_error_sd_full));
			break;

		case 4:
		case 9:	
		case 16:
		case 17:
		case 18:
		default:
			showErrorState(Theme.getString(R.string.novel_catalog_error));
			break;
			
		case 5:			
			
				switchLoadingState(4);
			break;
			
		case 6:			
			// The first type 6 error in a window session refreshes quietly; a second one shows the
			// generic error instead of looping.
			if(!hasRetried) {
				hasRetried = true;
				refreshCatalog();
			} else {
				showErrorState(Theme.getString(R.string.novel_catalog_error));
			}
			break;
			
		case 3:			
			showErrorState(Theme.getString(R.string.novel_catalog_error_net));
			break;
			
		case 1:			
			showErrorState(Theme.getString(R.string.novel_catalog_error_no_net));
			break;
		}
	}

	@Override
	public void onCatalogDataStateReceived(int catalogDataState) {
		if (viewState == 1 || viewState == 3) {
			if(catalogDataState == 2) {
				switchLoadingState(1);
			} else {
				switchLoadingState(3);
			}
		}
	}

	/**
	 * The rotation is built once and reused: one full turn about the item's centre each second,
	 * linear, repeating without end. Clearing the animation stops it.
	 */
	private void setRefreshing(boolean refreshing ) {
		if (refreshing) {
			if (rotateAnimation == null) {
				rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setDuration(1000);
				rotateAnimation.setRepeatCount(Animation.INFINITE);
				rotateAnimation.setInterpolator(new LinearInterpolator());
			}
			refreshIconButton.startAnimation(rotateAnimation);
			isRefreshing = true;
		} else {
			refreshIconButton.setAnimation(null);
			isRefreshing = false;
		}		
	}

	/**
	 * Every call shows the back item of the title bar, whatever the type.
	 */
	private void setViewType(int viewType) {
		this.viewType = viewType;
		novelTitleBar.setBackVisible(true);
	}

	/**
	 * Reports a click as a fast repeat when it comes less than 800 ms after the last accepted one,
	 * and rejected clicks do not move the mark. For example, after a click accepted at 0, a click
	 * at 500 returns true, and one at 900 returns false and becomes the new mark. A clock that
	 * steps backwards gives a gap of 0 or less, which counts as a fresh click.
	 */
	public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if ( timeD > 0 && timeD < 800) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }
}
