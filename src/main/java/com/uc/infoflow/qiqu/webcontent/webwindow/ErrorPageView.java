/*
 * A full-size error panel: an image with a centred message below it, grouped in a RelativeLayout
 * that sits centred in this FrameLayout. The constructor builds the views and then calls
 * onThemeChange, which sets the image and background colour; calling it again later reapplies both
 * for the current theme. The panel takes every touch, and setErrorText replaces the default
 * message only with non-empty text.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class ErrorPageView extends FrameLayout {

    private RelativeLayout contentLayout;
	private ImageView errorImage;
	private TextView errorText;

    public ErrorPageView(Context context) {
        super(context);
        contentLayout = new RelativeLayout(context);
        errorImage = new ImageView(context);
        // The id lets the message be positioned with the BELOW rule.
        errorImage.setId(1001);
        errorText = new TextView(context);
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_error_page_width), ResTools.getDimenInt(R.dimen.infoflow_error_page_height));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentLayout.addView(errorImage, lp);
        
        lp = new RelativeLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_error_page_width), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, errorImage.getId());
        lp.topMargin = ResTools.getDimenInt(R.dimen.infoflow_error_page_text_top_margin);
        errorText.setGravity(Gravity.CENTER);
        // The dimension is already in pixels, so the size is given in px units to avoid scaling it
        // a second time.
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.infoflow_webview_error_textsize));
        errorText.setTextColor(ResTools.getColor("default_grayblue"));
        contentLayout.addView(errorText, lp);
        
        FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLp.gravity = Gravity.CENTER;
        addView(contentLayout, frameLp);
        errorText.setText(ResTools.getUCString(R.string.infoflow_webview_error));
        // Runs last so the image and background are set from the current theme on first display.
        onThemeChange();
    }
    
    public final void onThemeChange(){
    	errorImage.setImageDrawable(InfoFlowUtils.applyNightTintFilter(ResTools.getDrawable("infoflow_webview_error.png")));
    	setBackgroundColor(ResTools.getColor("default_white"));
    }
    
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Intercepting every event keeps the children from receiving touches and routes all
    	// touches to this view's own onTouchEvent.
    	return true;
    }
    
    public final void setErrorText(String text){
        // Empty text is ignored, and the current message stays.
        if(StringUtils.isNotEmpty(text)){
        	errorText.setText(text);
        }
    }
}
