/*
 * A taller title bar that shows a background image, an avatar above the title, a back button and a
 * follow button. updateByHeight reads the bar's current layout height and turns it into a collapse
 * progress between a large height and a small one. It then interpolates from that progress: the
 * background veil, the tint of the icons and text, the avatar size, fade and margin, and the title
 * margin. Finally it reports the progress to the ui observer. The progress is stored so that
 * onThemeChange can reapply it; loadAvatar starts an avatar load at most once per instance.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel.WeMediaModelFacade;

public final class BigTitleBar extends WemediaTitleBar implements DataObserver {
    /**
     * Becomes true after the first load request for a non-empty URL; later loadAvatar calls are
     * ignored, even with a different URL.
     */
    private boolean loaded = false;
    /**
     * Last value computed by updateByHeight: 0 when fully expanded, 1 when collapsed.
     * onThemeChange reuses it.
     */
    float progress;
    /**
     * When non-null, applyProgress tints this bitmap; when null, a flat ColorDrawable is used
     * instead.
     */
    BitmapDrawable bgDrawable;
    /**
     * ARGB black with alpha 0x7f, about half opacity; used as the background veil at progress 0.
     */
    static final int MASK_COLOR = 0x7f000000;
    private final int maskColor = MASK_COLOR;

    public BigTitleBar(Context context, IUiObserver ui) {
		super(context, ui);
        // Registration runs after the superclass constructor, which has already built, laid out
        // and themed the views.
        WeMediaModelFacade.getInstance().getFeedModel().addObserver(this);
	}
    
    @Override
    protected void initViews() {
        // The superclass creates the views first; the lines below then restyle them. bgImage
        // starts hidden in TitleBar and is shown here.
        super.initViews();
        bgImage.setVisibility(View.VISIBLE);
        followText.setTextColor(ResTools.getColor("constant_white"));
        followContainer.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("constant_white"), 255, ResTools.dpToPxI(1)));
        avatarView.setVisibility(View.VISIBLE);
	}
    
    @Override
    protected void addTitleView(){
        // Stacks the avatar above the title, with the column centred in the bar; updateByHeight
        // later resizes both through these LinearLayout params.
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.setLayoutParams(params);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_titlebar_icon_width), ResTools.getDimenInt(R.dimen.infoflow_titlebar_icon_height));
        lp.topMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_icon_topmargin);
        lp.gravity = Gravity.CENTER;
        titleLayout.addView(avatarView, lp);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_title_topmargin);
        lp.gravity = Gravity.CENTER;
        titleLayout.addView(titleView,lp);
    }
    
    @Override
    protected void addFollowContainer(){
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width), ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_height));
    	params.addRule(ALIGN_PARENT_LEFT);
    	params.addRule(ALIGN_PARENT_TOP);
    	// Status bar height plus half of the space the toolbar has left over, which centres the
    	// item in the toolbar strip below the status bar. For example, 24 + (48 − 40) / 2 = 28.
    	params.topMargin = SystemUtil.getStatusBarHeight(getContext()) +(ResTools.getDimenInt(R.dimen.titlebar_height) - ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_height))/2;
    	params.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_left_margin);
    	// backButton is not added here; only its params are replaced, pinning it to the top strip
    	// instead of the bar's vertical centre.
    	backButton.setLayoutParams(params);
		
    	params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ResTools.getDimenInt(R.dimen.infoflow_titlebar_follow_height));
    	params.addRule(ALIGN_PARENT_TOP);
    	params.addRule(ALIGN_PARENT_RIGHT);
    	params.topMargin = SystemUtil.getStatusBarHeight(getContext()) +(ResTools.getDimenInt(R.dimen.titlebar_height) - ResTools.getDimenInt(R.dimen.infoflow_titlebar_follow_height))/2;
    	params.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_right_margin);
    	addView(followContainer,params);
		
    	// Runs after followContainer is added, so the follow text is laid out into a container
    	// that is already attached.
    	layoutFollowText();
    }
    
    public final void loadAvatar(String avatar){
        if(!StringUtils.isEmpty(avatar) && !loaded){
        	// The image is requested at screen width, and the loaded flag is set as soon as the
        	// request starts, not when it finishes.
        	imageLoader.load(avatar, new ImageLoadListener(this), HardwareUtil.screenWidth);
        	loaded = true;
        }
    }
    
    @Override
    public final void onThemeChange(){
    	super.onThemeChange();
    	// Without a bitmap, the flat veil colour is used and the stored progress is ignored; with
    	// one, the current progress is reapplied.
    	if(bgDrawable == null){
    		bgImage.setImageDrawable(new ColorDrawable(maskColor));
    	}else{
        	applyProgress(progress);
    	}
    	if(avatarView != null) ResTools.setImageViewDrawable(avatarView, avatarView.getDrawable());
    	if(followContainer != null) followContainer.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("constant_white"), 255, ResTools.dpToPxI(1)));
    	if(followText != null) followText.setTextColor(ResTools.getColor("constant_white"));
    	if(titleView != null) titleView.setTextColor(ResTools.getColor("constant_white"));
    	if(backButton != null) setBackTint(ResTools.getColor("constant_white"));
    }

	/**
	 * Requires non-null layout params holding the current height. Example: big 300, small 48 + 24
	 * = 72, height 186 gives (300 − 186) / 228 = 0.5. A height of 300 gives 0, and any height at
	 * or below small gives 1. A height above big gives a negative progress, which is used as it
	 * is.
	 */
	public final void updateByHeight(){
		ViewGroup.LayoutParams params  = getLayoutParams();
		int v = params.height;
		int big = ResTools.getDimenInt(R.dimen.wemedia_big_titlebar_height);
		int small = ResTools.getDimenInt(R.dimen.titlebar_height) + SystemUtil.getStatusBarHeight(getContext());
		float relativeProgress = (float)(big - v) / (float)(big - small);
		float progressToUse = v <= small ? 1.0f : relativeProgress;
		progress = progressToUse;
		applyProgress(progressToUse);
		// Theme type 1 keeps these items white at every progress; other themes blend them from
		// white toward default_grayblue.
		switch (ThemeManager.getInstance().currentTheme.themeType) {
			case 1:
				followContainer.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("constant_white"), 255, ResTools.dpToPxI(1)));
				followText.setTextColor(ResTools.getColor("constant_white"));
				setBackTint(ResTools.getColor("constant_white"));
				break;

			default:
				int cc = blendColor(ResTools.getColor("constant_white"), ResTools.getColor("default_grayblue"), progressToUse);
				followContainer.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(cc, 255, ResTools.dpToPxI(1)));
				followText.setTextColor(cc);
				setBackTint(cc);
				break;
		}
		
		ViewGroup.LayoutParams lp = avatarView.getLayoutParams();
		// The cast only applies once addTitleView has put the avatar into the LinearLayout title
		// column.
		if(lp instanceof LinearLayout.LayoutParams){
			int size = ResTools.getDimenInt(R.dimen.infoflow_titlebar_icon_width);
			// The size shrinks linearly to half. Example: size 80 at progress 0.5 gives minSize
			// 40, delta 20 and size 60; the top margin and alpha both scale by 1 − progress.
			int minSize = (int) (size * 0.5);
			int delta = (int) ((size - minSize) * progressToUse);
			size = size - delta;
			int marginTop = ResTools.getDimenInt(R.dimen.infoflow_titlebar_icon_topmargin);
			((LinearLayout.LayoutParams) lp).topMargin = (int) (marginTop * (1 -progressToUse));
			lp.width = size;
			lp.height = size;
			avatarView.setLayoutParams(lp);
			avatarView.setAlpha(1 - progressToUse);
		}
		
		lp = titleView.getLayoutParams();
		if(lp instanceof LinearLayout.LayoutParams){
			int titleMarginTop = ResTools.getDimenInt(R.dimen.infoflow_titlebar_title_topmargin);
			// Target margin when collapsed: the title is centred in the toolbar strip, less half
			// the icon width. It depends on the title's measured height, which is 0 before the
			// first measure pass.
			int smallTop = SystemUtil.getStatusBarHeight(getContext()) + (int) ((ResTools.getDimenInt(R.dimen.titlebar_height) - titleView.getMeasuredHeight()) * 0.5) 
					- (int) (ResTools.getDimenInt(R.dimen.infoflow_titlebar_icon_width) * 0.5);
			// Moves linearly from the expanded margin (progress 0) to smallTop (progress 1); for
			// example, 40 and 10 at 0.5 give 25.
			titleMarginTop = titleMarginTop - (int) ((titleMarginTop - smallTop) * progressToUse);
			((LinearLayout.LayoutParams) lp).topMargin = titleMarginTop;
			titleView.setLayoutParams(lp);
		}
		
		switch (ThemeManager.getInstance().currentTheme.themeType) {
			case 1:
				titleView.setTextColor(ResTools.getColor("constant_white"));
				break;

			default:
				int cc = blendColor(ResTools.getColor("constant_white"), ResTools.getColor("default_grayblue"), progressToUse);
				titleView.setTextColor(cc);
				break;
		}
		
        // The params are recycled right after handleAction returns, so an observer must read
        // SCROLL_PROGRESS during the call and not keep ap.
        ActionParams ap = ActionParams.obtain();
        ap.put(ParamKeys.SCROLL_PROGRESS, progressToUse);
		uiObserver.handleAction(354,ap,null);
        ap.recycle();
	}
	
	private void applyProgress(float progress){
    	if(bgDrawable != null){
    		// Blends the half-black veil toward default_white. The result is drawn SRC_ATOP over
    		// the bitmap, so it tints only the bitmap's opaque pixels.
    		int filter = blendColor(maskColor, ResTools.getColor("default_white"), progress);
    		bgDrawable.setColorFilter(filter, PorterDuff.Mode.SRC_ATOP);
        	bgImage.setImageDrawable(bgDrawable);
    	}else{
    		bgImage.setImageDrawable(new ColorDrawable(blendColor(maskColor, ResTools.getColor("default_white"), progress)));
    	}
	}
	
	// Linear blend per ARGB channel from color1 (ratio 0) to color2 (ratio >= 1).
	static int blendColor(int color1, int color2, float ratio) {
	    int ta = Color.alpha(color2);
	    int tr = Color.red(color2);
	    int tg = Color.green(color2);
	    int tb = Color.blue(color2);
	    int ba = Color.alpha(color1);
	    int br = Color.red(color1);
	    int bg = Color.green(color1);
	    int bb = Color.blue(color1);
		
	    // Example: blending 0x7f000000 and 0xffffffff at 0.5 gives alpha 64 + 127 = 191 and each
	    // RGB channel 127, which is 0xbf7f7f7f. Ratios of 1 or more return color2 unchanged.
	    if(ratio < 1){
	    	return Color.argb((int)((ta - ba) * ratio) + ba, (int)((tr - br) * ratio) + br, (int)((tg - bg) * ratio) + bg, (int)((tb - bb) * ratio) + bb);
	    }else{
	    	return color2;
	    }
	}
	
    /**
     * Applies the colour filter to the back button's current drawable, then sets that drawable
     * again so the ImageView shows the tint. A null drawable is passed through as null.
     */
    private void setBackTint(int color){
    	Drawable drawable = backButton.getDrawable();
    	if(drawable != null){
    		drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    	}
    	backButton.setImageDrawable(drawable);
    }
}
