/*
 * Builds the footer shown after a list. A centered row holds a thin line, an end label and a
 * second thin line, and a rounded "more video" button sits below that row. Clicks on the button go
 * to an ActionClickListener2 built with this view. The observer passed to the constructor is kept
 * in the package-visible uiObserver field.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class VideoFooterView extends LinearLayout {
    private LinearLayout footerLayout;

    private ImageView leftLine;

    private ImageView rightLine;

    private TextView endText;

    private TextView moreButton;

    IUiObserver uiObserver;

    public VideoFooterView(Context context, IUiObserver uiObserver) {
        super(context);
        this.uiObserver = uiObserver;
        setOrientation(LinearLayout.VERTICAL);
        footerLayout = new LinearLayout(getContext());
        // -2 is WRAP_CONTENT, so the row is only as wide as its two lines and the label. CENTER
        // gravity then centers it inside this vertical layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        params.topMargin = ResTools.dpToPxI(20.0F);
        addView(footerLayout, params);
        leftLine = new ImageView(getContext());
        // Each side line is a 100dp by 1dp ImageView with no image, so what shows is only its
        // background color.
        params = new LinearLayout.LayoutParams(ResTools.dpToPxI(100.0F), ResTools.dpToPxI(1.0F));
        params.gravity = Gravity.CENTER;
        params.leftMargin = ResTools.dpToPxI(5.0F);
        footerLayout.addView(leftLine, params);
        endText = new TextView(getContext());
        endText.setTextSize(0, ResTools.dpToPxI(16.0F));
        endText.setText(ResTools.getUCString(R.string.media_special_footer_the_end));
        endText.setGravity(Gravity.CENTER);
        footerLayout.addView(endText);
        rightLine = new ImageView(getContext());
        params = new LinearLayout.LayoutParams(ResTools.dpToPxI(100.0F), ResTools.dpToPxI(1.0F));
        params.gravity = Gravity.CENTER;
        // Both lines use a 5dp left margin. For the right line this puts a gap between the label
        // and the line. For the left line the gap falls on its outer side.
        params.leftMargin = ResTools.dpToPxI(5.0F);
        footerLayout.addView(rightLine, params);
        moreButton = new TextView(getContext());
        moreButton.setText(ResTools.getUCString(R.string.media_special_footer_more_video));
        moreButton.setTextSize(0, ResTools.dpToPxI(15.0F));
        moreButton.setGravity(Gravity.CENTER);
        // The button has a fixed size of 258dp by 41dp. It sits 22dp below the row and keeps 50dp
        // of space under itself.
        params = new LinearLayout.LayoutParams(ResTools.dpToPxI(258.0F), ResTools.dpToPxI(41.0F));
        params.topMargin = ResTools.dpToPxI(22.0F);
        params.bottomMargin = ResTools.dpToPxI(50.0F);
        params.gravity = Gravity.CENTER;
        addView(moreButton, params);
        // The listener is given this view rather than the observer, so any action it takes goes
        // through this footer.
        moreButton.setOnClickListener(new ActionClickListener2(this));
        leftLine.setBackgroundColor(ResTools.getColor("media_special_desc_color"));
        rightLine.setBackgroundColor(ResTools.getColor("media_special_desc_color"));
        endText.setTextColor(ResTools.getColor("media_special_desc_color"));
        moreButton.setTextColor(ResTools.getColor("media_special_desc_color"));
        // The rounded-rectangle background is built from the footer color, the gray-blue color and
        // a 12dp value. It is set last, after the text colors.
        moreButton.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeBackgroundDrawable(ResTools.getColor("media_special_footer_color"), ResTools.getColor("default_grayblue"), ResTools.dpToPxI(12.0F)));
    }
}
