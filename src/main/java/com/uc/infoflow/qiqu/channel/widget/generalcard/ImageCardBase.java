/*
 * Vertical card layout holding a title, a row of three equally weighted network images, an
 * optional subtitle and a bottom bar. The constructor builds every view once, with sizes from
 * resources and the screen, and then applies theme colors. Subclasses supply the parent through
 * getParentView. Callers set the three image URLs through setImageUrls, and a change to
 * highlighted shows only after the next onThemeChanged.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public abstract class ImageCardBase extends LinearLayout {
    
    
    NetImageWrapper imageRight;
    
    
    TextView subtitleView;
    
    ArticleBottomBar bottomBar;
    
    /**
     * 标题是否高亮
     */
    boolean highlighted;
    
    InfoFlowTextView titleView;
    
    private LinearLayout imageRow;
    
    private NetImageWrapper imageLeft;
    
    private NetImageWrapper imageCenter;

    protected abstract ViewParent getParentView();

    public ImageCardBase(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
        
        // imageMargin and textMargin read the same dimension but control different spaces: the
        // sides of the image row versus the sides of the title and bottom bar.
        int imageMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);
        int textMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);
        int bottomMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_10);
        this.setPadding(0, textMargin, 0, bottomMargin);

        titleView = new InfoFlowTextView(context);
        titleView.setPadding(textMargin, 0, textMargin, 0);
        titleView.setMaxLines(2);
        titleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_title_line_spacing), 1.0f);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        addView(titleView, titleViewParams);

        imageRow = new LinearLayout(context);
        imageRow.setOrientation(HORIZONTAL);
        LayoutParams imageRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageRowParams.rightMargin = imageMargin;
        imageRowParams.leftMargin = imageMargin;
        imageRowParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);
        addView(imageRow, imageRowParams);
        // The bitmap height is 3/4 of the item image width on low-resolution screens and 5/6
        // otherwise. For example, a width of 300 gives 225 or 249, because 0.8333333*300 is
        // truncated. The same height is used as the layout height of each image.
        int imageWidth = InfoFlowUtils.getItemImageWidth();
        int imageHeight;
        if (InfoFlowUtils.isLowResolutionScreen()) {
                imageHeight = (int) (imageWidth * 1f / 4 * 3);
        } else {
                imageHeight = (int) (0.8333333f * imageWidth);
        }
        
        imageLeft = new NetImageWrapper(context);
        imageLeft.setBitmapSize(imageWidth, imageHeight);
        // Each image has MATCH_PARENT width with weight 1, so the row's width is split evenly
        // after margins. Left and center share this params object and therefore both get the right
        // margin.
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, imageHeight , 1);
        imageParams.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_three_image_item_margin);
        imageRow.addView(imageLeft, imageParams);
        imageCenter = new NetImageWrapper(context);
        imageCenter.setBitmapSize(imageWidth, imageHeight);
        imageRow.addView(imageCenter, imageParams);
        imageRight = new NetImageWrapper(context);
        imageRight.setBitmapSize(imageWidth, imageHeight);
        imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, imageHeight, 1);//需要重新设置,因为前面设置了rightMargin;会引起最右边有些缩进
        imageRow.addView(imageRight, imageParams);
        
        subtitleView = new TextView(context);
        // Starts hidden; it stays GONE until something sets it visible.
        subtitleView.setVisibility(View.GONE);
        subtitleView.setMaxLines(2);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setPadding(textMargin, 0, 0, 0);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_item_title_subtitle_size));
        subtitleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_subtitle_line_spacing), 1.0f);
        LinearLayout.LayoutParams subtitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitleParams.topMargin = (int)ResTools.getDimen(R.dimen.infoflow_single_image_item_margin);
        addView(subtitleView, subtitleParams);
        
        // The bottom bar gets this layout as its owner. It must exist before the onThemeChanged
        // call at the end of the constructor, which calls into it.
        bottomBar = new DelegatingDeleteView(this, context);
        LinearLayout.LayoutParams bottomBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomBarParams.rightMargin = textMargin;
        bottomBarParams.leftMargin = textMargin;
        bottomBarParams.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_three_image_padding_top);
        addView(bottomBar,bottomBarParams);
        
        // Runs last so that the title, subtitle, bottom bar and all three images exist when colors
        // are applied.
        onThemeChanged();
    }
    


    
    /**
     * URLs map to the slots in order: left, center, right.
     */
    public final void setImageUrls(String imageUrlLeft, String imageUrlCenter, String imageUrlRight) {
    	
    	imageLeft.setImageUrl(imageUrlLeft);
        imageCenter.setImageUrl(imageUrlCenter);
        imageRight.setImageUrl(imageUrlRight);
    }
    


    public final void onThemeChanged() {

    	// The title color follows highlighted: default_gray75 when set, default_grayblue
    	// otherwise. The subtitle always uses default_gray50.
    	titleView.setTextColor(ResTools.getColor(highlighted ? "default_gray75" : "default_grayblue"));
        subtitleView.setTextColor(ResTools.getColor("default_gray50"));
        bottomBar.onThemeChanged();
        
        imageLeft.onThemeChange();
        imageCenter.onThemeChange();
        imageRight.onThemeChange();
    }
    

}
