/*
 * Builds a feed card that shows an optional bold title above an image pager half the screen wide
 * in height. A caption box with a red accent bar sits over the pager's lower left, page dots over
 * its lower right, and a media-type icon near its right edge. bindCarouselData loads the item list
 * and one image URL per item. After that, handleAction keeps the caption, dots and icon in step
 * with the pager's current index. The pager is built with this view as its second argument, and
 * this view also registers itself as mUiObserver.
 */
package com.uc.infoflow.qiqu.channel.widget.gallery;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.DotTabPagerLayout;

import java.util.ArrayList;
import java.util.List;

public final class CarouselCardView extends DotTabPagerLayout implements IUiObserver {
    private ImageView accentBar;
    private FrameLayout counterContainer;
    private TextView descriptionView;
    private FrameLayout pagerContainer;
    private TextView titleView;
    private LinearLayout contentLayout;
    /**
     * Raw list of SpecialItemData from the bound article, null until bindCarouselData runs; it is
     * indexed by the pager's current index.
     */
    private List cardItems;
    private CarouselView imagePager;
    private ImageView mediaTypeIcon;
    private int deviceWidth = HardwareUtil.getDeviceWidth();
    /**
     * Half the device width, e.g. 1080 px gives 540 px; the pager is deviceWidth by this height.
     * Field initializers run after the super constructor returns, so deviceWidth is already set
     * here.
     */
    private int pagerHeight = ((int) (0.5f * ((float) this.deviceWidth)));

    public CarouselCardView(Context context) {
        super(context, true);
        this.imagePager = new CarouselView(getContext(), this);
        setCurrentTab(3800);
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setOrientation(1);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 10 (ALIGN_PARENT_TOP) pins the content column to the top of this layout.
        contentParams.addRule(10);
        addView(this.contentLayout, contentParams);
        this.titleView = new TextView(getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ResTools.dpToPxI(250.0f), -2);
        titleParams.gravity = 16;
        titleParams.leftMargin = ResTools.dpToPxI(12.0f);
        titleParams.topMargin = ResTools.dpToPxI(10.0f);
        this.titleView.setTextSize(0, (float) ResTools.dpToPxI(20.0f));
        this.titleView.setSingleLine(true);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleView.setTextColor(ResTools.getColor("constant_black"));
        this.contentLayout.addView(this.titleView, titleParams);
        this.pagerContainer = new FrameLayout(getContext());
        // The container is 22 dp taller than the pager, leaving a strip under the images, e.g. 540
        // px plus 22 dp.
        this.contentLayout.addView(this.pagerContainer, new LinearLayout.LayoutParams(-1, ResTools.dpToPxI(22.0f) + this.pagerHeight));
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(this.deviceWidth, this.pagerHeight);
        pagerParams.gravity = 48;
        this.pagerContainer.addView(this.imagePager, pagerParams);
        this.counterContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams counterParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(258.0f), -2);
        // Gravity 83 is bottom|left, so the caption box overlays the lower-left of the pager area,
        // inset by the margins below.
        counterParams.gravity = 83;
        counterParams.leftMargin = ResTools.dpToPxI(10.8f);
        counterParams.bottomMargin = ResTools.dpToPxI(10.0f);
        this.pagerContainer.addView(this.counterContainer, counterParams);
        this.descriptionView = new TextView(getContext());
        this.descriptionView.setTextSize(0, (float) ResTools.dpToPxI(16.0f));
        this.descriptionView.setGravity(19);
        this.descriptionView.setPadding(ResTools.dpToPxI(10.0f), ResTools.dpToPxI(10.0f), ResTools.dpToPxI(10.0f), ResTools.dpToPxI(10.0f));
        this.counterContainer.addView(this.descriptionView, -1, -1);
        this.accentBar = new ImageView(getContext());
        FrameLayout.LayoutParams accentParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(3.0f), ResTools.dpToPxI(16.0f));
        accentParams.gravity = 51;
        accentParams.topMargin = ResTools.dpToPxI(13.0f);
        // Gravity 51 is top|left, so the 3x16 dp bar sits 13 dp down at the caption box's left
        // edge, inside its 10 dp padding.
        this.counterContainer.addView(this.accentBar, accentParams);
        this.mDotIndicator.mDotSpacing = (int) Utilities.convertDipToPixels(getContext(), 5.0f);
        this.mDotIndicator.mDotSize = (int) Utilities.convertDipToPixels(getContext(), 5.0f);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 85 is bottom|right, placing the dots opposite the caption box.
        dotParams.gravity = 85;
        dotParams.bottomMargin = ResTools.dpToPxI(10.0f);
        dotParams.rightMargin = ResTools.dpToPxI(12.0f);
        this.pagerContainer.addView(this.mDotIndicator, dotParams);
        this.mediaTypeIcon = new ImageView(getContext());
        this.mediaTypeIcon.setVisibility(8);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(17.0f), ResTools.dpToPxI(17.0f));
        iconParams.gravity = 53;
        // Gravity 53 is top|right, and this margin puts the 17 dp icon about 30 dp above the
        // pager's bottom edge.
        iconParams.topMargin = this.pagerHeight - ResTools.dpToPxI(30.0f);
        iconParams.rightMargin = ResTools.dpToPxI(20.0f);
        this.pagerContainer.addView(this.mediaTypeIcon, iconParams);
        // Observer registration and theme colors come last, so every view field read by
        // onThemeChanged already exists.
        this.mUiObserver = this;
        onThemeChanged();
    }

    /**
     * Does nothing for null input. It shows the title only when the content title is non-empty and
     * sets the dot count to the item count, e.g. 5 items give 5 dots. Caption and icon are then
     * refreshed for whatever index the pager reports.
     */
    public final void bindCarouselData(SpecialArticle specialArticle) {
        if (specialArticle != null) {
            this.cardItems = specialArticle.getItems();
            if (StringUtils.isNotEmpty(specialArticle.getContent().title)) {
                this.titleView.setText(specialArticle.getContent().title);
                this.titleView.setVisibility(0);
            } else {
                this.titleView.setVisibility(8);
            }
            ArrayList arrayList = new ArrayList();
            // Each item is cast to ArticleData to read its first image. URL order matches item
            // order, so pager index i maps to cardItems index i.
            for (SpecialItemData specialItemData : (List<SpecialItemData>) this.cardItems) {
                arrayList.add(Article.getFirstImage((ArticleData) specialItemData).url);
            }
            this.imagePager.setImageUrls(arrayList);
            this.mDotIndicator.mDotCount = this.cardItems.size();
            refreshTitle();
            refreshMediaIcon();
        }
    }

    /**
     * Each view is null-checked, so a view that does not exist yet is skipped and the rest are
     * still themed.
     */
    public final void onThemeChanged() {
        if (this.mDotIndicator != null) {
            this.mDotIndicator.mSelectedColor = ResTools.getColor("constant_red");
            // Keeps the red RGB and replaces the alpha with 0x4D (77 of 255, about 30% opaque), so
            // unselected dots are a faded copy of the selected red.
            this.mDotIndicator.mNormalColor = ResTools.getColor("constant_red") & 16777215 | 1291845632;
            this.mDotIndicator.invalidate();
        }
        if (this.descriptionView != null) {
            this.descriptionView.setTextColor(ResTools.getColor("default_white"));
            this.descriptionView.setBackgroundColor(ResTools.getColor("default_grayblue"));
        }
        if (this.accentBar != null) {
            this.accentBar.setBackgroundColor(ResTools.getColor("constant_red"));
        }
        if (this.imagePager != null) {
            this.imagePager.onThemeChanged();
        }
    }

    @Override
    public final int getTabIndex() {
        // This is the index resolveCardData in the banner card uses to pick which item a click
        // refers to.
        return this.imagePager.getCurrentIndex();
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2) {
        switch (actionId) {
            case 539:
                refreshTitle();
                if (this.mDotIndicator != null) {
                    this.mDotIndicator.mSelectedIndex = this.imagePager.getCurrentIndex();
                    this.mIndex = this.imagePager.getCurrentIndex();
                    this.mDotIndicator.invalidate();
                }
                refreshMediaIcon();
                break;
            case 540:
                this.imagePager.scrollNext(true);
                break;
            case 541:
                getRepeatTimer().stopAll();
                break;
        }
        return true;
    }

    /**
     * Titles over 30 characters are cut to their first 30 plus "...", e.g. 45 characters become
     * 33. With no list, an out-of-range index, a null item or an empty title, the caption keeps
     * its previous text.
     */
    private void refreshTitle() {
        int currentIndex = this.imagePager.getCurrentIndex();
        if (this.cardItems != null && currentIndex >= 0 && currentIndex < this.cardItems.size() && this.cardItems.get(currentIndex) != null && StringUtils.isNotEmpty(((SpecialItemData) this.cardItems.get(currentIndex)).title)) {
            if (((SpecialItemData) this.cardItems.get(currentIndex)).title.length() > 30) {
                this.descriptionView.setText(((SpecialItemData) this.cardItems.get(currentIndex)).title.substring(0, 30) + "...");
            } else {
                this.descriptionView.setText(((SpecialItemData) this.cardItems.get(currentIndex)).title);
            }
        }
    }

    /**
     * Shows a drawable chosen by the current item's itemType: 30, 2 and 6 each pick their own
     * banner image, and any other type hides the icon. An out-of-range index or null item leaves
     * the icon as it was.
     */
    private void refreshMediaIcon() {
        SpecialItemData specialItemData;
        int currentIndex = this.imagePager.getCurrentIndex();
        if (currentIndex >= 0 && currentIndex < this.cardItems.size() && (specialItemData = (SpecialItemData) this.cardItems.get(currentIndex)) != null) {
            this.mediaTypeIcon.setVisibility(0);
            if (specialItemData.itemType == 30) {
                this.mediaTypeIcon.setImageDrawable(ResTools.getDrawableSmart("CVideoBanner.png"));
            } else if (specialItemData.itemType == 2) {
                this.mediaTypeIcon.setImageDrawable(ResTools.getDrawableSmart("CImageBanner.png"));
            } else if (specialItemData.itemType == 6) {
                this.mediaTypeIcon.setImageDrawable(ResTools.getDrawableSmart("CAudioBanner.png"));
            } else {
                this.mediaTypeIcon.setVisibility(8);
            }
        }
    }
}
