/*
 * A vertically scrolling tab that hosts a PicGridLayout of recommendation items. The constructor
 * sizes the grid from theme dimensions and pads its top by the toolbar height. Touch dispatch lets
 * only mostly vertical drags reach the scroll view. The measure overrides pass the parent's height
 * spec to the grid, so its fitting and reserved-bottom logic can run.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.R;

public final class PicViewRecommendTab extends ScrollView implements TabPager.ScrollableChildView {
    PicGridLayout content	;
    RecommendTabCallback callback	;
    int tabIndex			;
    private int moveY		;
    private int downX;
    private int downY;
    private int moveX		;
	private int touchSlop;
	
    public PicViewRecommendTab(Context context, RecommendTabCallback paramGalleryRecommendTabCallback) {
        super(context);
        this.content = null;
        this.callback = paramGalleryRecommendTabCallback;
        setVerticalScrollBarEnabled(false);
        Theme localTheme = ThemeManager.getInstance().theme;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.content = new PicGridLayout(context);
        // The grid must exist before updateSpacing, which writes its spacing fields.
        updateSpacing();
        this.content.maxItemHeight = ((int)Theme.getDimen(R.dimen.infoflow_gallery_recommend_image_max_h));
        this.content.maxItemWidth = ((int)Theme.getDimen(R.dimen.infoflow_gallery_recommend_image_max_w));
        // The grid reserves the toolbar height at the bottom, and through the top padding below it
        // also clears the toolbar at the top.
        this.content.reservedBottom = ((int)Theme.getDimen(R.dimen.toolbar_height));
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        this.content.setPadding(0, (int)Theme.getDimen(R.dimen.infoflow_gallery_recommend_margin_t) + (int)Theme.getDimen(R.dimen.toolbar_height), 0, 0);
        addView(this.content, localLayoutParams);
    }

    /**
     * With orientation value 1, both spacings equal the theme space; otherwise rows are spaced
     * twice as far apart.
     */
    final void updateSpacing() {
        Theme localTheme = ThemeManager.getInstance().theme;
        int space = (int)Theme.getDimen(R.dimen.infoflow_gallery_recommend_space);
        int screenOrientation = Utilities.getScreenOrientation();
        if (screenOrientation == 1) {
            this.content.verticalSpacing = space;
            this.content.horizontalSpacing = space;
            return;
        }
        this.content.verticalSpacing = (space * 2);
        this.content.horizontalSpacing = space;
    }

    /**
     * ScrollView normally measures its child with an unspecified height; this passes the parent's
     * height spec through, so a match-parent grid under an exact parent gets an exact height.
     */
    @Override
	protected final void measureChild(View view, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        view.measure(ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width), ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
    }

    @Override
	protected final void measureChildWithMargins(View view, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        view.measure(ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width), ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height));
    }

    @Override
	public final boolean determineTouchEventPriority(MotionEvent event) {
        return true;
    }

    @Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Action 0 is DOWN and 1 is UP; both reset the start point and are always forwarded.
        if ((event.getAction() == 0) || (1 == event.getAction())) {
        	this.downX = (int)event.getX();
        	this.downY = (int)event.getY();
            handled = super.dispatchTouchEvent(event);
        } else if (event.getAction() == 2) {
        	this.moveX = (int)event.getX();
        	this.moveY = (int)event.getY();
            float dx = Math.abs(this.moveX - this.downX);
            float dy = Math.abs(this.moveY - this.downY);
            // A move is forwarded only once it passes the touch slop vertically and is more
            // vertical than horizontal; with a slop of 16 from (100,100), a move to (130,112) is
            // dropped and one to (105,140) is forwarded. Any other action, cancel included, is not
            // forwarded and reports false.
            if ((dy > this.touchSlop) && (dy > dx)) {
                handled = super.dispatchTouchEvent(event);
            }
        }
        return handled;
    }

    @Override
	public final int getTabIndex() {
        return this.tabIndex;
    }
    
    public static abstract interface RecommendTabCallback{
    	abstract void onItemClick(Article article);
    }
}
