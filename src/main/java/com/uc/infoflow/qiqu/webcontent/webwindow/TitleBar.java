/*
 * A RelativeLayout title bar with a back button, more, close and search buttons, a title column
 * and an optional background image. The constructor runs initViews, layoutViews and onThemeChange
 * in that order; subclasses override these steps and addTitleView to change the bar. The view ids
 * double as click keys: onClick maps each id to an item code for the OnItemClickListener.
 * setItemVisible can toggle the close and more buttons only while state is 1.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;

public class TitleBar extends RelativeLayout implements android.view.View.OnClickListener{
	
	/**
	 * Fixed ids from 1001 to 1006; they serve as RelativeLayout anchors and as switch cases in
	 * onClick.
	 */
	protected final int backId = 1001;
	private final int moreId = 1002;
	private final int closeId = 1003;
	private final int titleId = 1004;
	protected final int followId = 1005;
	private final int searchId = 1006;
	protected LinearLayout titleLayout;
	protected IUiObserver uiObserver;
	protected ImageView backButton,closeButton,moreButton,bgImage,searchButton;
	protected TextView titleText;
	protected OnItemClickListener itemClickListener;
	/**
	 * setItemVisible acts only while this is 1, so a subclass that changes it freezes the close
	 * and more buttons' visibility.
	 */
	protected int state = 1;
	
    public TitleBar(Context context,IUiObserver ui) {
        // This field initialiser runs before the calls below, but subclass fields are not yet
        // initialised while these overridable methods run.
        super(context);
        uiObserver = ui;
        initViews();
        layoutViews();
        onThemeChange();
    }
    
    public void setItemClickListener(OnItemClickListener listener){
    	itemClickListener = listener;
    }
    
    protected void initViews(){
    	bgImage = new ImageView(getContext());
    	// Hidden by default; subclasses that use a background show it.
    	bgImage.setVisibility(View.GONE);
    	
    	backButton = new ImageView(getContext());
    	backButton.setId(backId);
    	backButton.setImageDrawable(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png","default_grayblue"));
    	backButton.setOnClickListener(this);
    	
    	moreButton = new ImageView(getContext());
    	moreButton.setId(moreId);
    	moreButton.setImageDrawable(CustomizedUiUtils.getPressStateListDrawable(ResTools.getXxhdpiDrawable("infoflow_menu_more.png"), ResTools.getXxhdpiDrawable("infoflow_menu_more_wt.png")));
    	moreButton.setOnClickListener(this);
    	// More, close, the title column and search start hidden; setItemVisible, setTitle and
    	// showSearch reveal them.
    	moreButton.setVisibility(View.GONE);
    	
    	closeButton = new ImageView(getContext());
    	closeButton.setId(closeId);
    	closeButton.setImageDrawable(ResTools.getXxhdpiDrawable("infoflow_close.png","default_grayblue"));
    	closeButton.setOnClickListener(this);
    	closeButton.setVisibility(View.GONE);
    	
    	titleLayout = new LinearLayout(getContext());
    	titleLayout.setId(titleId);
    	titleLayout.setOnClickListener(this);
    	titleLayout.setVisibility(View.GONE);
    	
    	searchButton = new ImageView(getContext());
    	searchButton.setId(searchId);
    	searchButton.setImageDrawable(ResTools.getDrawable("wemedia_search.png"));
    	searchButton.setOnClickListener(this);
    	searchButton.setVisibility(View.GONE);
    	
    	initTitle();
    }
    
    /**
     * Called from initViews, so titleText exists before layoutViews adds it in addTitleView.
     */
    protected void initTitle(){
    	titleText = new TextView(getContext());
    	titleText.setText(ResTools.getUCString(R.string.wemedia_subscribe_list_title));
    	titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.wemedia_subscribe_list_title_text_size));
    }
    
    protected void addTitleView(){
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	layoutParams.gravity = Gravity.CENTER;
    	titleLayout.addView(titleText, layoutParams);
    	// The title stays hidden until setTitle makes it visible.
    	titleText.setVisibility(View.GONE);
    }
    
    protected void layoutViews(){
    	LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	bgImage.setScaleType(ScaleType.CENTER_CROP);
    	// Added first, so it is drawn behind every other child and fills the bar.
    	addView(bgImage, param);
    	
    	param = new LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width), ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_height));
    	param.addRule(ALIGN_PARENT_LEFT);
    	param.addRule(CENTER_VERTICAL);
    	param.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_left_margin);
    	addView(backButton, param);
    	
    	param = new LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width), ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_height));
    	param.addRule(ALIGN_PARENT_RIGHT);
    	param.addRule(CENTER_VERTICAL);
    	// More and search share the same right-aligned slot, so showing both would overlap them.
    	param.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_right_margin);
    	addView(moreButton, param);
    	
    	param = new LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width), ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_height));
    	param.addRule(RelativeLayout.RIGHT_OF, backId);
    	param.addRule(CENTER_VERTICAL);
    	param.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_left_margin);
    	addView(closeButton, param);
    	
    	param = new LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width), ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_height));
    	param.addRule(ALIGN_PARENT_RIGHT);
    	param.addRule(CENTER_VERTICAL);
    	param.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_right_margin);
    	addView(searchButton, param);
    	
    	param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    	// Placed to the right of the close button, which itself sits to the right of the back
    	// button, via the ids set in initViews.
    	param.addRule(RelativeLayout.RIGHT_OF, closeId);
    	param.addRule(CENTER_VERTICAL);
    	param.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_left_margin);
    	addView(titleLayout, param);
    	
    	// Runs after titleLayout is attached, so overrides can set params relative to the parent,
    	// as BigTitleBar does.
    	addTitleView();
    }

	@Override
	public void onClick(View v) {
		// Without a listener, clicks do nothing. Otherwise: back → 100001, more → 100002, close →
		// 100003, title column → 100004 and search → 100006, each sent with group 1000 and a null
		// argument. Ids without a case are ignored.
		if(itemClickListener != null){
			switch (v.getId()) {
				case backId:
					itemClickListener.itemOnClick(1000, 100001,null);
					break;
				case moreId:
					itemClickListener.itemOnClick(1000, 100002,null);
					break;
				case closeId:
					itemClickListener.itemOnClick(1000, 100003,null);
					break;
				case titleId:
					itemClickListener.itemOnClick(1000, 100004,null);
					break;
				case searchId:
					itemClickListener.itemOnClick(1000, 100006, null);
					break;
			}
		}
	}
    
	protected void setState(int newState){
		// Only stores the new value; it does not change any views.
		if(state != newState){
			state = newState;
		}
	}
	
    public void onThemeChange(){
    	// Guarded because a subclass initTitle may leave titleText unset.
    	if(titleText != null) titleText.setTextColor(ResTools.getColor("default_grayblue"));
    	setBackgroundColor(ResTools.getColor("default_white"));
    }
	
	public void updateVisibility(BizCustomConfig config){
		// A null config or null primaryInfo leaves visibility as it is; otherwise hideTitleBar
		// decides between GONE and VISIBLE.
		if(config == null || config.primaryInfo == null) return;
		if(config.primaryInfo.hideTitleBar){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
		}
	}
	
	public final boolean isCloseShown(){
		// True only when the close button exists and is VISIBLE; GONE and INVISIBLE both count as
		// not shown.
		return (closeButton != null && closeButton.getVisibility() == View.VISIBLE);
	}

    public final void setItemVisible(int itemType,Object obj){
    	switch (itemType) {	
			// Item 100001 toggles the close button, not the back button. Item 100002 toggles more.
			// Each requires a Boolean obj and state 1; other types and values are ignored.
			case 100001:
				if(closeButton != null && (obj instanceof Boolean) && state == 1){
					closeButton.setVisibility(((Boolean)obj).booleanValue() ? View.VISIBLE : View.GONE);
				}
				break;
			case 100002:
				if(moreButton != null && (obj instanceof Boolean) && state == 1){
					moreButton.setVisibility(((Boolean)obj).booleanValue() ? View.VISIBLE : View.GONE);
				}
				break;
		}
    }
    
    public void setTitle(String text){
    	// Shows the title column and the text together, because both start hidden.
    	if(titleText != null){
    		titleLayout.setVisibility(View.VISIBLE);
    		titleText.setVisibility(View.VISIBLE);
    		titleText.setText(text);
    	}
    }
    
    public final void showSearch(){
    	if(searchButton != null){
			searchButton.setVisibility(View.VISIBLE);
    	}
    }
}
