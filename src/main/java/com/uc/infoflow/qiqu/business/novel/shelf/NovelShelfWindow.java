/*
 * Builds the shelf screen: a three-column grid inside a container, a title bar, and a bottom
 * toolbar that stays hidden until edit mode. The presenter pushes book lists through refreshView,
 * which creates the adapter on first use, switches between the grid and an empty view, and syncs
 * the title and selection state. Title bar actions move between display and edit modes; edit mode
 * slides the toolbar in, and leaving it slides the toolbar out and hides it 250 ms later. The
 * delete toolbar item first removes the selected books from the adapter, then asks the presenter
 * to delete them from the model. On API 10 and below the adapter is set again after changes so the
 * grid redraws.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.base.imageloader.ImageLoaderConfigurator;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.NamedHandler;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.HeaderFooterGridView;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.framework.ui.widget.toolbar.ToolBarItem;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.stats.NovelEventReporter;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>[案例]</b><br>
 * 	N小说书架的View。
 */
public final class NovelShelfWindow extends AbstractWindow2 implements INovelShelfContract.INovelShelfView, NovelShelfGridAdapter.INovelShelfGridDeleteAniListener {

    /**
     * Set by the NovelShelfPresenter constructor; refreshView hands it to the adapter when the
     * adapter is created.
     */
    protected INovelShelfContract.INovelShelfPresenter presenter;
    @Override
    public final void setPresenter(Object presenter) {
        this.presenter = (INovelShelfContract.INovelShelfPresenter) presenter;
    }
	
	NovelShelfTitleBar shelfTitleBar;
	NovelShelfToolbar shelfToolbar;
	
	// 小说封面图片加载参数
	private DisplayImageOptions imageOptions = null;

	/**
	 * Raises the "empty" threshold in updateTitleState from 0 to 1 item when it is set.
	 */
	private NovelInfo pendingNovel;

	//current display mode
	DisplayMode displayMode = DisplayMode.DISPLAY;
	NovelShelfGridAdapter gridAdapter;
	
	/**
	 * Flipped by toggleSelectAll, cleared by exitEditMode, and set by the item click listener once
	 * every selectable book is chosen.
	 */
	boolean allSelected = false;

	private Animation enterEditAnimation;
	private Animation exitEditAnimation;
	
	/**
	 * Used to post the delayed adapter re-set from refreshView.
	 */
	private NamedHandler handler = new NamedHandler(getClass().getName());
	
	public NovelShelfWindow(Context context, IDefaultWindowCallBacks callBacks) {
		super(context, callBacks);
		
		//initialize image loader config.
		ImageLoaderConfigurator.init();
		// Covers are cached in memory and on disk; these options go to the adapter when
		// refreshView creates it.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		imageOptions = builder.build();
		
		Theme theme = ThemeManager.getInstance().currentTheme;
        
		//init grid view as contentview container
        gridContainer = new FrameLayout(getContext());
		gridView = new HeaderFooterGridView(getContext());

		//init gridview properties
		gridView.setNumColumns(3);
		gridView.setStretchMode(HeaderFooterGridView.STRETCH_COLUMN_WIDTH);
		gridView.setCacheColorHint(0);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setFadingEdgeLength(0);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setHorizontalSpacing(ResTools.getDimenInt(R.dimen.infoflow_common_dimen_35));
		gridView.setVerticalSpacing(ResTools.getDimenInt(R.dimen.infoflow_common_dimen_32));

        // init grid item click listener
        gridView.setOnItemClickListener(new ShelfItemClickListener(this));
        gridView.setOnItemLongClickListener(new ShelfItemLongClickListener(this));
        gridView.itemHeight = (int) theme.getDimen(R.dimen.novelshelf_grid_item_height);
        
        gridView.setPadding(ResTools.getDimenInt(R.dimen.infoflow_common_dimen_24), 
    			ResTools.getDimenInt(R.dimen.infoflow_common_dimen_24), ResTools.getDimenInt(R.dimen.infoflow_common_dimen_24), 0);
        
		//add gridview to gridContainer
		gridContainer.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // refreshView and showEmptyView hide and show this container, not the grid itself.
        baseLayer.addView(gridContainer, createContentViewParams());

        //init edit mode animation
        enterEditAnimation = NovelUtils.createSlideAnimation(1, 0);
        exitEditAnimation = NovelUtils.createSlideAnimation(0, 1);
	}

	@Override
	protected TitleBarParams createTitleBar() {
		// Reuses an existing title bar and gives it id 4096 before adding it to the base layer.
		if (shelfTitleBar == null)
			shelfTitleBar = new NovelShelfTitleBar(getContext(), this);
		shelfTitleBar.setId(4096);
		
		// title
		shelfTitleBar.setTitle(ResTools.getUCString(R.string.novel_my_shelf));
		
		baseLayer.addView(shelfTitleBar, createTitleBarParams());
		return shelfTitleBar;
	}
	
	@Override
	protected ToolBar createToolBar() {
		if (shelfToolbar == null)
			shelfToolbar = new NovelShelfToolbar(getContext());
		shelfToolbar.setToolBarListener(this);
		shelfToolbar.setId(4097);
		// Starts hidden; only enterEditMode makes it visible.
		shelfToolbar.setVisibility(View.GONE);
		
		baseLayer.addView(shelfToolbar, createBottomBarParams());
		return shelfToolbar;
	}
	
	@Override
    public final void onThemeChange() {
    	super.onThemeChange();
    	// Rebinding the items makes each cell pick up the new theme.
    	if(gridAdapter != null) {
    		//notify the adapter to update it items' UI
    		gridAdapter.notifyDataSetChanged();
    	}
    	
    	// The empty view exists only after the first showEmptyView, so its colours are refreshed
    	// only from then on.
    	if(emptyView != null) {
	        // refresh the empty view's colors:
			emptyImageView.setImageDrawable(InfoFlowUtils.applyNightTintFilter(ResTools.getDrawable("infoflow_webview_error.png")));
			emptyTipView.setTextColor(ResTools.getColor("default_dark"));
			emptySubTipView.setTextColor(ResTools.getColor("constant_yellow"));
    	}
    }
	
	private TextView emptyTipView;
	private TextView emptySubTipView;
	private LinearLayout emptyView;
	private ImageView emptyImageView;
	private FrameLayout gridContainer;
	HeaderFooterGridView gridView;
	private void showEmptyView() {
		// The empty view is inflated and added to the base layer once; after that it is only made
		// visible again.
		gridContainer.setVisibility(View.GONE);
		
		if(emptyView == null) {
			emptyView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.novelshelf_empty_view, null);
	        // initialize the empty view:
			emptyImageView = (ImageView) emptyView.findViewById(R.id.empty_view_top_img);
			emptyImageView.setImageDrawable(InfoFlowUtils.applyNightTintFilter(ResTools.getDrawable("infoflow_webview_error.png")));
			emptyTipView = (TextView) emptyView.findViewById(R.id.empty_view_tip);
			emptyTipView.setTextColor(ResTools.getColor("default_dark"));
			emptySubTipView = (TextView) emptyView.findViewById(R.id.empty_view_sub_tip);
			emptySubTipView.setTextColor(ResTools.getColor("constant_yellow"));
	        
			baseLayer.addView(emptyView, createContentViewParams());
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void refreshView(final List items) {
		// A null or empty list shows the empty view and leaves the adapter untouched.
		if(items != null && items.size() > 0) {
			if(emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			gridContainer.setVisibility(View.VISIBLE);
			// On the first non-empty list the adapter gets the presenter and the delete listener
			// before it is attached and filled.
			if(gridAdapter == null) {
				gridAdapter = new NovelShelfGridAdapter(getContext(), imageOptions);
				gridAdapter.presenter = this.presenter;
				gridAdapter.deleteAniListener = this;
				gridView.setAdapter(gridAdapter);
				gridAdapter.setItems(items);
			} else {
				// The count is read before setItems so the title is redrawn only when the size
				// changes. For example, 4 to 5 books redraws it, 4 to 4 does not.
				int originCount = gridAdapter.getCount();
				gridAdapter.setItems(items);
				//unfortunately, for lower-than-3.0 device, we have to re-set this adapter to make it work after database update.
				if(Build.VERSION.SDK_INT <= 10) {
					// The re-set is posted through the handler rather than run now.
					handler.post(new AdapterRefreshRunnable(this));
				}
				updateSelectionUi(gridAdapter.selection.getSelectedCount(), gridAdapter.getCount());
				boolean needUpdateTitle = originCount != items.size();
				if(needUpdateTitle) {
					updateTitleState(items.size());
				}
				// Returning here means the unconditional title update below runs only when the
				// adapter is first created.
				return;
			}
			updateSelectionUi(gridAdapter.selection.getSelectedCount(), gridAdapter.getCount());
			updateTitleState(items.size());
			
		} else {
			showEmptyView();
		}
	}
	
	@Override
	public final void onDeleteAnimationBegin(NovelInfo novelItem) {
		if(gridView != null) {
			// Touch stays off for the whole delete animation; onDeleteAnimationEnd, called from
			// DeleteFinishRunnable, turns it back on.
			gridView.touchEnabled = false;
		}
	}
	@Override
	public final void onDeleteAnimationEnd(NovelInfo novelItem) {
		if(gridView != null) {
			gridView.touchEnabled = true;
			for (int i = 0; i < gridView.getChildCount(); i++) {
				View child = gridView.getChildAt(i);
				if(child != null) {
					child.clearAnimation();
				}
			}
		}
	}
	
	private void updateTitleState(int itemCount) {
		// update title bar edit mode
		if ( itemCount <= (pendingNovel == null ? 0 : 1)) {
			shelfTitleBar.setEditState(true, displayMode == DisplayMode.EDIT);
			showEmptyView(); //whether to show empty view depends on the count of items
		} else {
			shelfTitleBar.setEditState(false, displayMode == DisplayMode.EDIT);
		}
	}
	
	/**
	 *	On pre-3.0 devices the adapter is re-set so that the grid shows the changed selection state.
	 */
	final void resetGridAdapter() {
		if(Build.VERSION.SDK_INT <= 10 
				&& gridView != null && gridView.getFirstVisiblePosition() == 0) { // to prevent the grid view scroll to the initial position after re-set the adapter.
			gridView.setAdapter(gridAdapter);
		}
	}

	final void enterEditMode() {
		// Returns at once if already editing, so repeated edit clicks do not replay the animation.
		if (displayMode == DisplayMode.EDIT)
			return;
		
		displayMode = DisplayMode.EDIT;
		// With no adapter the mode still switches to EDIT, but the toolbar stays hidden.
		if(gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
			gridAdapter.setEditMode(true);
			resetGridAdapter();
			
			// toolbar slide animation
			shelfToolbar.setVisibility(View.VISIBLE);
			shelfToolbar.startAnimation(enterEditAnimation);
		}
	}
	
	private void exitEditMode() {
		if (displayMode == DisplayMode.DISPLAY)
			return;
		
		displayMode = DisplayMode.DISPLAY;
		if(gridAdapter != null) {
			// The title is recomputed from the current count, and allSelected is reset so the next
			// select-all selects rather than clears.
			updateTitleState(gridAdapter.getCount());
			allSelected = false;
			if(gridAdapter != null) {
				gridAdapter.setEditMode(false);
				resetGridAdapter();
			}
		}
		// toolbar slide animation
		shelfToolbar.startAnimation(exitEditAnimation);
		// trigger when slide is complete.
		postDelayed(new HideToolBarRunnable(this), 250);
	}
	
	private void toggleSelectAll() {
		if(displayMode != DisplayMode.EDIT)
			return;
		// Does nothing outside edit mode; each call alternates between selecting every book and
		// clearing the selection.
		allSelected = !allSelected;
		gridAdapter.selectAll(allSelected);
		gridAdapter.notifyDataSetChanged();
		resetGridAdapter();
		updateSelectionUi(gridAdapter.selection.getSelectedCount(), gridAdapter.getCount());
	}
	
	final void updateSelectionUi(int selectedCount, int count) {
		// dim the toolbar while nothing is selected
		if(selectedCount > 0) {
			// The toolbar is dimmed to half opacity while nothing is selected.
			shelfToolbar.setAlpha(1f);
		} else {
			shelfToolbar.setAlpha(0.5f);
		}
		
		if (displayMode == DisplayMode.EDIT) {
			// In edit mode the title becomes the shelf name followed by the selected count in
			// brackets.
			final String selectItemsString = ResTools.getUCString(R.string.novel_my_shelf)+" ("+String.format(ResTools.getUCString(R.string.checkbox_already_selected), 
					selectedCount)+")";
			shelfTitleBar.setTitle(selectItemsString);
			
			// Requiring selectedCount > 0 keeps an empty shelf (0 of 0) on the edit menu. For
			// example, 3 of 3 shows cancel-select-all, and 2 of 3 shows the edit menu.
			if (selectedCount > 0 && selectedCount == count) {
				shelfTitleBar.showCancelSelectAllMenu();
			} else {
				shelfTitleBar.showEditMenu();
			}
		} else {
			shelfTitleBar.setTitle(ResTools.getUCString(R.string.novel_my_shelf));
		}
	}
	
	@Override
    public final void onTitleBarActionItemClick(int id) {
        // Edit and done both reset the title to 0 selected; select-all and cancel-select-all both
        // go through toggleSelectAll.
        if (90023 == id) { // edit
            enterEditMode();
            updateSelectionUi(0, gridAdapter.getCount());
            NovelEventReporter.SingletonHolder.getInstance().reportBookshelfClick("edit");
        } else if (90027 == id) { // select all
            toggleSelectAll();
        } else if (90025 == id) { // done
            exitEditMode();
            updateSelectionUi(0, gridAdapter.getCount());
        } else if (90028 == id) { // cancel select all
        	toggleSelectAll();
        }
        // The base window also gets every title bar click after the shelf has handled it.
        super.onTitleBarActionItemClick(id);
    }
	
	@Override
	protected void onWindowStateChange(byte previousState) {
		super.onWindowStateChange(previousState);
		// Coming back from state 1 makes the presenter push a fresh list.
		if(previousState == 1) {
			presenter.onShelfViewShow();
		}
	}

	/**
	 * 	delete novels from the gird view.
	 * @param novels
	 */
	private void deleteNovels(List novels) {
		// The title is updated from the expected count before the data changes. For example, 5
		// books with 2 deleted gives afterItemsCount 3.
		final int freezeItemsCount = novels.size();
		final int afterItemsCount = gridAdapter.getCount() - freezeItemsCount;
		
		// update the title's UI
		updateTitleState(afterItemsCount);
		
		// One book goes through the adapter's animated delete, which DeleteFinishRunnable
		// finishes; several books are removed at once without animation.
		if(freezeItemsCount == 1) {
			gridAdapter.onDeleteOneItem((NovelInfo) novels.get(0));
		} else {
			gridAdapter.clearPositions();
			if(gridAdapter.items != null) {
				gridAdapter.items.removeAll(novels);
			}

			//unfortunately, for lower-than-3.0 device, we have to re-set this adapter to make it work after database update.
			gridAdapter.notifyDataSetChanged();
			resetGridAdapter();
		}
		
		// The selection is cleared, and edit mode ends once one book or none remains.
		gridAdapter.selectAll(false);
		if(gridAdapter.getCount() <= 1) {
			exitEditMode();
		}
		updateSelectionUi(gridAdapter.selection.getSelectedCount(), gridAdapter.getCount());
	}
	
	@Override
    public final void onToolBarItemClick(ToolBarItem item) {
        super.onToolBarItemClick(item);
        switch (item.mId) {
        case 30100: { // delete
        	// Positions are turned into NovelInfo objects first, so removing them from the adapter
        	// list does not affect the list passed to the presenter.
        	ShelfSelection selection = gridAdapter.selection;
        	List needDeleteItems = new ArrayList<NovelInfo>(selection.getSelectedCount());
        	List items = gridAdapter.items;
        	for (Integer p : (List<Integer>) selection.positions) {
        		needDeleteItems.add(items.get(p.intValue()));
        	}
        	
        	deleteNovels(needDeleteItems);
        	// The view removes the books before the presenter deletes them from the model and
        	// services.
        	presenter.onDeleteNovels(needDeleteItems);
        }
        break;
        }
    }
	
	/**
	 * N小说书架的显示模式
	 */
	static enum DisplayMode {
		DISPLAY,//正常显示模式
		EDIT//编辑模式
	}

}
