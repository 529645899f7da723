/*
 * Builds a vertical share image in three parts. The first is a white-framed picture with an
 * overlay drawable and a title on top. The second is an optional subclass section. The third is a
 * white block with logo, name, description and QR image. Every view is created in populate, which
 * sizes the picture from the screen width and the source aspect ratio. Subclasses hook in through
 * addExtraContent, which populate calls between the picture and the text block, and reach the
 * title through the protected titleView.
 */
package com.uc.infoflow.qiqu.channel.widget.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.image.ResourceManager;

public class ShareBigImageView extends LinearLayout {
    /**
     * Sizes load once from resources at class load. horizontalMargin, textTopMargin,
     * titleTopMargin and logoSize are protected so subclasses can reuse them.
     */
    private static final int qrBottomPadding = ResTools.getDimenInt(R.dimen.share_big_image_code_margin_bottom);
    protected static final int horizontalMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
    private static final int qrTopPadding = ResTools.getDimenInt(R.dimen.share_big_image_code_margin_top);
    protected static final int textTopMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
    protected static final int titleTopMargin = ResTools.getDimenInt(R.dimen.share_big_image_title_margin_top_8);
    private static final int titleSubTopMargin = ResTools.getDimenInt(R.dimen.share_big_image_title_margin_top_2);
    
    protected static final int logoSize = ResTools.getDimenInt(R.dimen.share_big_image_logo_width);
    /**
     * Text size shared by the name and description lines.
     */
    private static float titleTextSize = ResTools.getDimen(R.dimen.share_big_image_title_size);
    
    private ImageView imageBackgroundView;
    private ImageView imageView;

    private ImageView logoView;

    private FrameLayout.LayoutParams imageParams;
        
    protected TextView titleView;
    private TextView nameView;
    private TextView descView;

    private ImageView qrImageView;
    
    /**
     * Total content width, set by populate and readable by subclasses.
     */
    protected int mWidth;
    private LinearLayout textContainer;
    private FrameLayout imageContainer;
    
    private int imageWidth;
    private int imageHeight;
    

    public ShareBigImageView(Context context) {
        super(context);
    }   

    // Subclasses add their own views between the image part and the text part.
    protected void addExtraContent() {
        
    }
    
    public final void populate(Bitmap image, int width, int height, String name, String desc) {
    	// The width is the configured share width, capped at the window width so it never exceeds
    	// the screen.
    	mWidth = Math.min(ResTools.getDimenInt(R.dimen.share_big_image_width), HardwareUtil.windowWidth);
        // The picture fills the width minus a margin on each side. For example, mWidth 720 and
        // margin 36 give imageWidth 648.
        imageWidth = mWidth - horizontalMargin * 2;
        if (imageWidth > 0) {
            // Keeps the source aspect ratio: a 1000x500 source at imageWidth 648 gives a height of
            // 324. When imageWidth is not positive, the height keeps its previous value, which is
            // 0 on a fresh view.
            imageHeight = (int) (1.0f * imageWidth * height / width);
        }
        
        // Each call adds a new set of children and does not remove earlier ones.
        setOrientation(VERTICAL);
        imageContainer = new FrameLayout(getContext());
        // The container pads the picture on every side, so its size is the picture plus twice the
        // margin in each direction.
        imageContainer.setPadding(horizontalMargin, horizontalMargin, horizontalMargin, horizontalMargin);
        imageContainer.setBackgroundColor(ResTools.getColor("default_white"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth + horizontalMargin * 2, imageHeight + horizontalMargin * 2);
        params.gravity = Gravity.CENTER_HORIZONTAL;    
        addView(imageContainer, params);
        
        // One params object is shared by the picture and the overlay, so both cover exactly the
        // same area.
        imageParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        imageView = new ImageView(getContext());
        imageView.setImageBitmap(image);
        imageContainer.addView(imageView, imageParams);
        
        imageBackgroundView = new ImageView(getContext());
        
        Context context = AppContextHolder.getContext();
        Drawable temp = context.getResources().getDrawable(R.drawable.infoflow_special_image_text_bg);
        imageBackgroundView.setImageDrawable(temp);
        // Added after the picture so it draws on top of it. The title added next draws above both.
        imageContainer.addView(imageBackgroundView, imageParams);
        
        titleView = new TextView(getContext());
        titleView.setTextColor(ResTools.getColor("constant_white"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(18.0f));
        // At most two lines, ellipsized at the end, centered along the bottom of the picture with
        // side and bottom margins.
        titleView.setMaxLines(2);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams lpTitle = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitle.bottomMargin = horizontalMargin;
        lpTitle.rightMargin = lpTitle.leftMargin = horizontalMargin;
        lpTitle.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; 
        imageContainer.addView(titleView, lpTitle);
        
        // Runs after the picture part and before the text part, so subclass views land between
        // them in this vertical layout.
        addExtraContent();
        
        /*
         * text part 
         */
        textContainer = new LinearLayout(getContext());
        textContainer.setOrientation(VERTICAL);
        textContainer.setGravity(Gravity.CENTER);
        textContainer.setBackgroundColor(ResTools.getColor("default_white"));
        // There is no bottom padding. The QR image's own padding spaces the end of the block.
        textContainer.setPadding(horizontalMargin, textTopMargin, horizontalMargin, 0);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;    
        addView(textContainer, params);
        
        logoView = new ImageView(getContext());
        logoView.setImageDrawable(ResTools.getDrawable("infoflow_logo.png"));
        LinearLayout.LayoutParams lpLogo = new LinearLayout.LayoutParams(logoSize, logoSize);
        textContainer.addView(logoView, lpLogo);

        nameView = new TextView(getContext());
        LinearLayout.LayoutParams lpName = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpName.topMargin = titleTopMargin;
        nameView.setText(name);
        nameView.setTextColor(ResTools.getColor("default_grayblue"));

        // Name and description share the same size and differ only in color.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        textContainer.addView(nameView, lpName);
        
        descView = new TextView(getContext());
        LinearLayout.LayoutParams lpDes = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpDes.topMargin = titleSubTopMargin;
        descView.setText(desc);
        descView.setTextColor(ResTools.getColor("default_gray50"));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        textContainer.addView(descView, lpDes);
        
        qrImageView = new ImageView(getContext());
        // Uses the packaged QR drawable, or the fallback that ResourceManager gives for the named
        // color key.
        qrImageView.setImageDrawable(ResourceManager.getInstance().getDrawableOrDefault("share_big_image_qr.png", "constant_dark"));
        qrImageView.setPadding(0, qrTopPadding, 0, qrBottomPadding);
        LinearLayout.LayoutParams lpQR = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textContainer.addView(qrImageView, lpQR);
    }
}
