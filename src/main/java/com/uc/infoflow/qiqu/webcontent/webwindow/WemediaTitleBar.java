/*
 * Web window title bar that shows an avatar above a bold title in the centre and a bordered follow
 * button on the right. At construction it observes the feed model. A subscribe notification for
 * its sourceId switches the button between follow and homepage text, and if the user had just
 * tapped the button and the source is now subscribed, it sends action 355 to the UI observer.
 * updateVisibility maps a biz config key to states 2, 0 or 1, and state 1 hides both the title
 * block and the button.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.follow.SubscribeNotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaImageLoader;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;

public class WemediaTitleBar extends TitleBar implements DataObserver {
    protected CircleImageView avatarView;
    protected TextView followText;
    protected FrameLayout followContainer;
    protected TextView titleView;
    /**
     * Compared with the sourceId of subscribe notifications; while it is empty, no notification
     * changes the button.
     */
    String sourceId;
    private final int titleViewId = 10042;
    private final int avatarViewId = 10041;
    protected WemediaImageLoader imageLoader = new WemediaImageLoader();
    /**
     * Set by a tap on the follow button and cleared by the next subscribe notification, whichever
     * source it concerns, so action 355 fires only for a subscription started from this bar.
     */
    private boolean followClicked;

    public WemediaTitleBar(Context context, IUiObserver iUiObserver) {
        super(context, iUiObserver);
        // Registration makes onDataChanged receive feed model notifications, including subscribe
        // results.
        WeMediaModel.WeMediaModelFacade.getInstance().getFeedModel().addObserver(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.followContainer = new FrameLayout(getContext());
        // onClick matches id 1005 to recognise taps on the follow button.
        this.followContainer.setId(1005);
        // onThemeChange rebuilds the same drawable with the new theme color.
        this.followContainer.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_grayblue"), 255, ResTools.dpToPxI(1.0f)));
        this.followContainer.setOnClickListener(this);
        // The button stays hidden until setFollowText shows it.
        this.followContainer.setVisibility(View.GONE);
        this.followText = new TextView(getContext());
        this.followText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.infoflow_titlebar_follow_textsize));
        this.followText.setText(ResTools.getUCString(R.string.infoflow_titlebar_follow));
        this.followText.setTextColor(ResTools.getColor("default_grayblue"));
        // avatarView is created in initTitle, so this line needs initTitle to have run first or it
        // throws a NullPointerException.
        this.avatarView.setVisibility(View.GONE);
    }

    protected final void layoutFollowText() {
        // -2 is WRAP_CONTENT, so the label keeps its natural size. It is centred, and the margin
        // dimensions set the button's inner spacing.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_followbutton_leftmargin);
        layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_followbutton_rightmargin);
        layoutParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_followbutton_topmargin);
        layoutParams.bottomMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_followbutton_bottommargin);
        this.followContainer.addView(this.followText, layoutParams);
    }

    @Override
    protected final void layoutViews() {
        super.layoutViews();
        addFollowContainer();
    }

    protected void addFollowContainer() {
        // The width wraps the label, and the height is fixed by a dimension. Rule 11 is
        // ALIGN_PARENT_RIGHT and rule 15 is CENTER_VERTICAL, which pins the button to the right
        // edge at mid-height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, ResTools.getDimenInt(R.dimen.infoflow_titlebar_follow_height));
        layoutParams.addRule(11);
        layoutParams.addRule(15);
        layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_right_margin);
        addView(this.followContainer, layoutParams);
        // followText is attached to its container here, after the container is added to the bar.
        layoutFollowText();
    }

    @Override
    protected final void setState(int newState) {
        super.setState(newState);
        // State 1 hides the title block and the button. Any other state shows the title block and
        // hides the parent's titleText, but leaves the button's visibility unchanged.
        if (newState == 1) {
            this.titleLayout.setVisibility(View.GONE);
            this.followContainer.setVisibility(View.GONE);
        } else {
            this.titleLayout.setVisibility(View.VISIBLE);
            this.titleText.setVisibility(View.GONE);
        }
    }

    public final void setAvatar(String avatarUrl) {
        // The image loads only once. The call is skipped for an empty URL or when the avatar
        // already has a drawable, so the first non-empty URL wins.
        if (this.avatarView != null && StringUtils.isNotEmpty(avatarUrl) && this.avatarView.getDrawable() == null) {
            this.imageLoader.display(avatarUrl, this.avatarView, ResTools.getDimenInt(R.dimen.infoflow_titlebar_icon_width));
        }
    }

    public final void setTitle(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public final void setFollowText(String text) {
        // In state 1 the call is ignored, so a hidden bar does not show the button again.
        // Otherwise it makes the button visible and sets its text.
        if (this.followText != null && 1 != this.state) {
            this.followContainer.setVisibility(View.VISIBLE);
            this.followText.setText(text);
        }
    }

    @Override
    public final void updateVisibility(BizCustomConfig bizCustomConfig) {
        // A null config leaves the state unchanged. iflow_wm gives state 2, iflow_video_hide gives
        // state 0, and any other key gives state 1, which hides the title and button.
        if (bizCustomConfig != null) {
            if ("iflow_wm".equals(bizCustomConfig.key)) {
                setState(2);
            } else if ("iflow_video_hide".equals(bizCustomConfig.key)) {
                setState(0);
            } else {
                setState(1);
            }
        }
    }

    @Override
    protected final void initTitle() {
        super.initTitle();
        this.avatarView = new CircleImageView(getContext());
        this.avatarView.setId(10041);
        this.titleView = new TextView(getContext());
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_commen_textsize_16));
        // Style 1 is Typeface.BOLD.
        this.titleView.setTypeface(Typeface.defaultFromStyle(1));
        this.titleView.setId(10042);
    }

    @Override
    protected void addTitleView() {
        // Stacks the avatar above the title. Rule 13 is CENTER_IN_PARENT, and the height of -1
        // matches the bar.
        this.titleLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -1);
        layoutParams.addRule(13);
        this.titleLayout.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_titlebar_icon_width), ResTools.getDimenInt(R.dimen.infoflow_titlebar_icon_height));
        layoutParams2.topMargin = ResTools.getDimenInt(R.dimen.infoflow_titlebar_icon_topmargin);
        layoutParams2.gravity = Gravity.CENTER;
        this.titleLayout.addView(this.avatarView, layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams3.topMargin = ResTools.getDimenInt(R.dimen.infoflow_wemedia_simple_titlebar_title_topmargin);
        layoutParams3.gravity = Gravity.CENTER;
        this.titleLayout.addView(this.titleView, layoutParams3);
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        if (this.avatarView != null) {
            ResTools.setImageViewDrawable(this.avatarView, this.avatarView.getDrawable());
        }
        if (this.followContainer != null) {
            this.followContainer.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_grayblue"), 255, ResTools.dpToPxI(1.0f)));
        }
        if (this.followText != null) {
            this.followText.setTextColor(ResTools.getColor("default_grayblue"));
        }
        if (this.titleView != null) {
            this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        }
        if (this.backButton != null) {
            int color = ResTools.getColor("default_grayblue");
            Drawable drawable = this.backButton.getDrawable();
            if (drawable != null) {
                // SRC_ATOP tints only the icon's drawn pixels with the theme color. The same
                // drawable is then set back on the button.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            this.backButton.setImageDrawable(drawable);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Follow taps are forwarded only when an itemClickListener is set. Id 1005 marks
        // followClicked and reports 1000 and 100005; other ids are left to the parent's onClick.
        if (this.itemClickListener != null) {
            switch (view.getId()) {
                case 1005:
                    this.followClicked = true;
                    this.itemClickListener.itemOnClick(1000, 100005, null);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onDataChanged(NotifyItem notifyItem) {
        // Trace: sourceId "a", the user taps follow, and followClicked becomes true. A subscribed
        // notification for "a" sets the homepage text, sends action 355 and clears the flag. A
        // notification for "b" clears the flag without changing the text. Notifications that are
        // not SubscribeNotifyItem are ignored.
        if (notifyItem instanceof SubscribeNotifyItem) {
            if (StringUtils.isEmpty(this.sourceId)) {
                this.followClicked = false;
            } else if (this.sourceId.equals(notifyItem.sourceId)) {
                if (((SubscribeNotifyItem) notifyItem).subscribed) {
                    setFollowText(ResTools.getUCString(R.string.infoflow_titlebar_homepage));
                    if (this.followClicked && this.uiObserver != null) {
                        this.uiObserver.handleAction(355, null, null);
                    }
                } else {
                    setFollowText(ResTools.getUCString(R.string.infoflow_titlebar_follow));
                }
                this.followClicked = false;
            } else {
                this.followClicked = false;
            }
        }
    }
}
