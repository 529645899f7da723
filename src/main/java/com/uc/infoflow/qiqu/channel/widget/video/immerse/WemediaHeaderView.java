/*
 * Builds a fixed header row: an action button on the left, a scrolling title in the middle, and a
 * round avatar and one-line name on the right. All of them are centered vertically in an inner
 * layout pinned to the bottom of the padded header. Children are placed by RelativeLayout rules
 * that refer to sibling ids 1 to 4, so those ids must stay distinct within the inner layout.
 * Button clicks go through HeaderClickListener to the observer field.
 */
package com.uc.infoflow.qiqu.channel.widget.video.immerse;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaImageLoader;
import com.uc.infoflow.qiqu.splashscreen.TouchAreaUtils;

public final class WemediaHeaderView extends RelativeLayout {
    Button actionButton;
    IUiObserver observer;
    TextView nameView;
    CircleImageView avatarView;
    private RelativeLayout container;
    TextView titleView;
    WemediaImageLoader model;

    public WemediaHeaderView(Context context) {
        super(context);

        // init padding
        int paddingVertical = ResTools.dpToPxI(20);
        int paddingHorizontal = ResTools.dpToPxI(3);
        // The 20 dp top and bottom padding, together with the 70 dp height that VideoCardView
        // gives this view, leaves about 30 dp for the row.
        this.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        this.container = new RelativeLayout(this.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(this.container, layoutParams);

        // init button
        this.actionButton = new Button(getContext());
        this.actionButton.setId(1);
        RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(
                ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width),
                ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width));
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        btnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        this.container.addView(this.actionButton, btnLayoutParams);
        // The button's touch target is grown by 5 dp on each side, beyond its drawn size.
        TouchAreaUtils.expandTouchArea(this.actionButton, ResTools.dpToPxI(5), ResTools.dpToPxI(5), ResTools.dpToPxI(5), ResTools.dpToPxI(5));
        this.actionButton.setOnClickListener(new HeaderClickListener(this));

        // init title content
        this.titleView = new FocusedTitleView(this, getContext());

        // init name view
        this.nameView = new TextView(getContext());
        this.nameView.setId(3);
        // Unit 0 is pixels, matching the pixel size read from the dimension resource.
        this.nameView.setTextSize(0,
                ResTools.getDimenInt(R.dimen.video_title_wemedia_name_text_size));
        this.nameView.setSingleLine();
        this.nameView.setEllipsize(TextUtils.TruncateAt.END);
        // A fixed 80 dp width with end ellipsis keeps long names from pushing the avatar and title
        // aside.
        RelativeLayout.LayoutParams nameViewLayoutParams = new RelativeLayout.LayoutParams(
                ResTools.dpToPxI(80),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nameViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.container.addView(this.nameView, nameViewLayoutParams);

        this.model = new WemediaImageLoader();

        // init avatar view
        this.avatarView = new CircleImageView(getContext());
        this.avatarView.setId(4);
        RelativeLayout.LayoutParams avatarLayoutParams = new RelativeLayout.LayoutParams(
                (int) Utilities.convertDipToPixels(getContext(), 25),
                (int) Utilities.convertDipToPixels(getContext(), 25));

        avatarLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The avatar sits just left of the name (id 3). Its 26 dp left margin keeps a gap to the
        // title, which ends at the avatar's left edge.
        avatarLayoutParams.addRule(RelativeLayout.LEFT_OF, 3);
        avatarLayoutParams.rightMargin = ResTools.getDimenInt(R.dimen.video_title_wemedia_avatar_margin_right);
        avatarLayoutParams.leftMargin = ResTools.dpToPxI(26);

        this.container.addView(this.avatarView, avatarLayoutParams);

        // init title content
        this.titleView.setId(2);
        this.titleView.setGravity(Gravity.CENTER_VERTICAL);
        this.titleView.setTextSize(0,
                ResTools.getDimenInt(R.dimen.defaultwindow_title_text_size));
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat without end.
        this.titleView.setMarqueeRepeatLimit(-1);
        RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleViewLayoutParams.leftMargin = ResTools.getDimenInt(R.dimen.video_title_title_margin_left);
        // The title fills the space between the button (id 1) and the avatar (id 4); the two rules
        // cut its MATCH_PARENT width down to that span.
        titleViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
        titleViewLayoutParams.addRule(RelativeLayout.LEFT_OF, 4);
        this.container.addView(this.titleView, titleViewLayoutParams);

    }
}
