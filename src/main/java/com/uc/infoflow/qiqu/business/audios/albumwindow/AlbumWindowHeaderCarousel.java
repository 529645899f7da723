/*
 * Builds an album window header as a two-page pager with a dot indicator. The first page is an
 * album card with cover, category, title, play count, brand badge and an expand button; the second
 * page shows the album's tags and intro. Both pages implement TabChild, so the same AudioBase,
 * theme change and cover bitmap can be pushed into each. The constructor builds the pages once and
 * passes them to setItems in that order. Header height is the cover size plus a 5 dp spacing, and
 * both the pager and the indicator overlay take that height.
 */
package com.uc.infoflow.qiqu.business.audios.albumwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;
import android.view.Gravity;

import com.uc.application.infoflow.model.util.JsonUtils;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.ExpandButton;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.audios.playing.AudioBadgeView;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.DotTabPagerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class AlbumWindowHeaderCarousel extends DotTabPagerLayout {
    /**
     * First pager page, created in the constructor and never replaced here; public so callers can
     * reach the card after construction.
     */
    public AlbumCardLayout albumCard;
    AudioBase albumInfo;
    IUiObserver observer;
    /**
     * Second pager page showing tags and intro; its bitmap setter does nothing.
     */
    private TagTitleLayout titleView;

    /**
     * First page: a square cover anchored at the bottom-left, with a vertical text column to its
     * right holding category, title, a hidden tips line, play count and the button, plus a brand
     * badge over the cover's bottom-right corner.
     */
    public final class AlbumCardLayout extends FrameLayout implements TabChild {
        boolean expanded;
        /** The carousel this card belongs to (its album and observer). */
        final AlbumWindowHeaderCarousel carousel = AlbumWindowHeaderCarousel.this;
        private ImageView imageView;
        private ExpandButton mButton;
        private TextView mDateText;
        private TextView mSingleTitleText;
        private TextView mSourceText;
        private TextView mTipsText;
        private AudioBadgeView mVipBrandView;

        public static ExpandButton getExpandButton(AlbumCardLayout albumCardLayout) {
            return albumCardLayout.mButton;
        }

        public AlbumCardLayout(Context context) {
            super(context);
            setPadding(ResTools.getDimenInt(R.dimen.ximalaya_special_window_header_margin), 0, ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), 0);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; gravity 19 is LEFT (3) |
            // CENTER_VERTICAL (16), so the column is vertically centered in the card.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
            layoutParams.gravity = 19;
            // 148 dp keeps the column clear of the cover, which is added later at the left edge;
            // the bottom margin is the same 5 dp spacing that getHeaderHeight adds to the cover
            // size.
            layoutParams.leftMargin = ResTools.dpToPxI(148.0f);
            layoutParams.bottomMargin = AlbumWindowHeaderCarousel.getSpacingPx();
            addView(linearLayout, layoutParams);
            this.mSourceText = new TextView(getContext());
            // Text sizes pass unit 0, TypedValue.COMPLEX_UNIT_PX, so the dimen and dp conversions
            // are taken as raw pixels.
            this.mSourceText.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_origin_textsize));
            this.mSourceText.setSingleLine();
            this.mSourceText.setEllipsize(TextUtils.TruncateAt.END);
            this.mSourceText.setGravity(Gravity.LEFT);
            // Source and title are capped at half the window width, so long text ellipsizes
            // instead of running under the card's right side.
            this.mSourceText.setMaxWidth(HardwareUtil.windowWidth / 2);
            linearLayout.addView(this.mSourceText, new LinearLayout.LayoutParams(-1, -2));
            this.mSingleTitleText = new TextView(getContext());
            this.mSingleTitleText.setTextSize(0, ResTools.dpToPxF(16.5f));
            this.mSingleTitleText.setMaxLines(2);
            this.mSingleTitleText.setEllipsize(TextUtils.TruncateAt.END);
            this.mSingleTitleText.setGravity(Gravity.LEFT);
            this.mSingleTitleText.setMaxWidth(HardwareUtil.windowWidth / 2);
            this.mSingleTitleText.setIncludeFontPadding(false);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
            itemParams.topMargin = ResTools.getDimenInt(R.dimen.ximalaya_special_window_header_title_topmargin);
            linearLayout.addView(this.mSingleTitleText, itemParams);
            this.mTipsText = new TextView(getContext());
            this.mTipsText.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_origin_textsize));
            this.mTipsText.setMaxLines(3);
            this.mTipsText.setGravity(Gravity.LEFT);
            this.mTipsText.setEllipsize(TextUtils.TruncateAt.END);
            this.mTipsText.setLineSpacing(0.0f, 1.2f);
            itemParams = new LinearLayout.LayoutParams(-1, -2);
            itemParams.topMargin = ResTools.dpToPxI(10.0f);
            linearLayout.addView(this.mTipsText, itemParams);
            // Starts GONE, and nothing in this class makes it visible.
            this.mTipsText.setVisibility(View.GONE);
            this.mDateText = new TextView(getContext());
            this.mDateText.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.ximalaya_single_music_card_origin_textsize));
            this.mDateText.setSingleLine();
            this.mDateText.setGravity(Gravity.LEFT);
            this.mDateText.setEllipsize(TextUtils.TruncateAt.END);
            itemParams = new LinearLayout.LayoutParams(-1, -2);
            itemParams.topMargin = ResTools.getDimenInt(R.dimen.ximalaya_special_window_header_title_topmargin);
            linearLayout.addView(this.mDateText, itemParams);
            this.mButton = new ExpandButton(getContext());
            this.mButton.setGravity(Gravity.CENTER);
            // The button has a fixed 68 x 33 dp size, whatever its content.
            itemParams = new LinearLayout.LayoutParams(ResTools.dpToPxI(68.0f), ResTools.dpToPxI(33.0f));
            itemParams.topMargin = ResTools.dpToPxI(10.0f);
            linearLayout.addView(this.mButton, itemParams);
            // Shows the button in the unsubscribed state until a caller reports otherwise.
            setSubscribeState(false);
            int dimenInt = ResTools.getDimenInt(R.dimen.ximalaya_special_window_header_image_width);
            FrameLayout frameLayout = new FrameLayout(getContext());
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(dimenInt, dimenInt);
            // Gravity 83 is LEFT (3) | BOTTOM (80): the square cover container sits at the card's
            // bottom-left, inside the area the column's left margin leaves free.
            frameParams.gravity = 83;
            addView(frameLayout, frameParams);
            this.imageView = new ImageView(getContext());
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(dimenInt, dimenInt);
            layoutParams2.gravity = Gravity.CENTER;
            frameLayout.addView(this.imageView, layoutParams2);
            this.mVipBrandView = new AudioBadgeView(getContext(), false);
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-2, -2);
            // Gravity 85 is RIGHT (5) | BOTTOM (80), which puts the badge on the cover's
            // bottom-right corner; it is added after the image, so it draws on top.
            layoutParams3.gravity = 85;
            frameLayout.addView(this.mVipBrandView, layoutParams3);
            // The click listener is handed the whole card, not just the button.
            this.mButton.setOnClickListener(new CarouselSortClickListener(this));
        }

        /**
         * Always forces the button VISIBLE before updating its state, so calling this undoes any
         * hiding done elsewhere.
         */
        public final void setSubscribeState(boolean z) {
            this.mButton.setVisibility(View.VISIBLE);
            this.mButton.updateSubscribeState(z, false);
        }

        @Override
        public final void onThemeChanged() {
            this.mSourceText.setTextColor(ResTools.getColor("default_gray50"));
            ResTools.transformDrawableForThemeChanged(this.imageView);
            this.mSingleTitleText.setTextColor(ResTools.getColor("default_grayblue"));
            this.mTipsText.setTextColor(ResTools.getColor("default_grayblue"));
            this.mDateText.setTextColor(ResTools.getColor("default_gray50"));
            this.mButton.onThemeChange();
            // The button background is a state list of grayblue, gray50 and a transparent color
            // whose argument flips with night mode, so it has to be rebuilt on every theme change.
            this.mButton.setBackgroundDrawable(CustomizedUiUtils.getStateListDrawable(ResTools.getColor("default_grayblue"), ResTools.getColor("default_gray50"), InfoFlowUtils.getTransparentColor(!ResTools.isNightMode())));
            // Padding is set after the background because setBackgroundDrawable can replace the
            // view's padding with the drawable's own.
            this.mButton.setPadding(ResTools.dpToPxI(10.0f), 0, ResTools.dpToPxI(10.0f), 0);
            this.mVipBrandView.onThemeChanged();
        }

        /**
         * Each field either fills its view or hides it, so rebinding with another album clears
         * stale values, except for the title.
         */
        @Override
        public final void bindData(AudioBase audioBase) {
            // An empty title leaves the previous title on screen instead of clearing it.
            if (StringUtils.isNotEmpty(audioBase.getTitle()) && !audioBase.getTitle().equals(this.mSingleTitleText.getText())) {
                this.mSingleTitleText.setText(audioBase.getTitle());
            }
            // The play count is formatted first; an empty result hides the line with GONE, which
            // collapses its space.
            String formatPlayCount = AudioListUtil.formatPlayCount(audioBase.getPlayCount());
            if (StringUtils.isEmpty(formatPlayCount)) {
                this.mDateText.setVisibility(View.GONE);
            } else {
                this.mDateText.setText(formatPlayCount);
                this.mDateText.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(audioBase.getAlbumCategory())) {
                // A missing category uses INVISIBLE instead of GONE, so the first line keeps
                // its height and the title below stays in place.
                this.mSourceText.setVisibility(View.INVISIBLE);
            } else {
                this.mSourceText.setText(audioBase.getAlbumCategory());
                this.mSourceText.setVisibility(View.VISIBLE);
            }
            // The badge needs a non-empty brand icon URL; brandName is set whatever its value, and
            // an empty icon hides the whole badge.
            if (audioBase != null && StringUtils.isNotEmpty(audioBase.brandIcon)) {
                this.mVipBrandView.setVisibility(View.VISIBLE);
                this.mVipBrandView.imageWrapper.setImageUrl(audioBase.brandIcon);
                this.mVipBrandView.label.setText(audioBase.brandName);
            } else {
                this.mVipBrandView.setVisibility(View.GONE);
            }
        }

        @Override
        public final void setAvatarImageBitmap(Bitmap bitmap) {
            this.imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Contract shared by both pages, letting data, theme and cover bitmap be forwarded to each
     * page alike; a page may ignore a call, as TagTitleLayout does with the bitmap.
     */
    interface TabChild {
        void bindData(AudioBase audioBase);

        void onThemeChanged();

        void setAvatarImageBitmap(Bitmap bitmap);
    }

    /**
     * Second page: a tag line above an intro of up to five lines, with 24 dp side padding and the
     * 5 dp spacing at the bottom.
     */
    private final class TagTitleLayout extends LinearLayout implements TabChild {
        private TextView mTagText;
        private TextView mDescText;

        public TagTitleLayout(Context context) {
            super(context);
            // Gravity 51 is LEFT (3) | TOP (48), so children stack from the top-left.
            setGravity(51);
            int dpToPxI = ResTools.dpToPxI(24.0f);
            setPadding(dpToPxI, 0, dpToPxI, AlbumWindowHeaderCarousel.getSpacingPx());
            setOrientation(LinearLayout.VERTICAL);
            this.mTagText = new TextView(getContext());
            this.mTagText.setTextSize(0, (float) ResTools.dpToPxI(15.0f));
            this.mTagText.setMaxLines(2);
            this.mTagText.setEllipsize(TextUtils.TruncateAt.END);
            this.mTagText.setGravity(Gravity.LEFT);
            this.mTagText.setIncludeFontPadding(false);
            addView(this.mTagText, new LinearLayout.LayoutParams(-1, -2, 0.0f));
            this.mDescText = new TextView(getContext());
            this.mDescText.setTextSize(0, (float) ResTools.dpToPxI(13.0f));
            this.mDescText.setEllipsize(TextUtils.TruncateAt.END);
            this.mDescText.setGravity(Gravity.LEFT);
            this.mDescText.setIncludeFontPadding(false);
            this.mDescText.setMaxLines(5);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
            addView(this.mDescText, layoutParams);
        }

        @Override
        public final void onThemeChanged() {
            this.mTagText.setTextColor(ResTools.getColor("default_grayblue"));
            this.mDescText.setTextColor(ResTools.getColor("default_grayblue"));
        }

        /**
         * Tags and intro each show only when non-empty; with neither, the page is just its
         * padding.
         */
        @Override
        public final void bindData(AudioBase audioBase) {
            if (StringUtils.isNotEmpty(audioBase.getAlbumTags())) {
                this.mTagText.setVisibility(View.VISIBLE);
                this.mTagText.setText(formatTags(audioBase.getAlbumTags()));
            } else {
                this.mTagText.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(audioBase.getIntro())) {
                this.mDescText.setText(audioBase.getIntro());
                this.mDescText.setVisibility(View.VISIBLE);
                return;
            }
            this.mDescText.setVisibility(View.GONE);
        }

        @Override
        public final void setAvatarImageBitmap(Bitmap bitmap) {
        }

        // Turns a JSON array of tags into "#tag  #tag  "; malformed input yields what was collected so far.
        private static String formatTags(String tagsJson) {
            String result;
            if (StringUtils.isEmpty(tagsJson)) {
                result = "";
            } else {
                StringBuffer buffer = new StringBuffer();
                try {
                    JSONArray array = JsonUtils.createJOSNArray(tagsJson);
                    if (array == null) {
                        return "";
                    }
                    for (int i = 0; i < array.length(); i++) {
                        String tag = array.optString(i);
                        // Empty entries are skipped: ["a","","b"] yields "#a  #b  ", with two
                        // trailing spaces kept after the last tag.
                        if (StringUtils.isNotEmpty(tag)) {
                            buffer.append("#" + tag + "  ");
                        }
                    }
                } catch (Exception e) {
                }
                result = buffer.toString();
            }
            return result;
        }
    }

    /**
     * Cover width plus the 5 dp spacing; for example, a 300 px cover at 3x density gives 300 + 15
     * = 315 px.
     */
    public static int getHeaderHeight() {
        return ResTools.getDimenInt(R.dimen.ximalaya_special_window_header_image_width) + getSpacingPx();
    }

    public static int getSpacingPx() {
        return ResTools.dpToPxI(5.0f);
    }

    public AlbumWindowHeaderCarousel(Context context) {
        super(context, false);
        // Dot size and gap are both 5 dp, truncated to int pixels.
        this.mDotIndicator.mDotSize = (int) Utilities.convertDipToPixels(getContext(), 5.0f);
        this.mDotIndicator.mDotSpacing = (int) Utilities.convertDipToPixels(getContext(), 5.0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, getHeaderHeight());
        // Rule 10 is ALIGN_PARENT_TOP: the pager spans the full width at header height along the
        // top.
        layoutParams.addRule(10);
        addView(this.mPager, layoutParams);
        FrameLayout frameLayout = new FrameLayout(getContext());
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, getHeaderHeight());
        // Rule 15 is CENTER_VERTICAL; this overlay has the pager's height and is added after it,
        // so it draws above the pager and only hosts the dot indicator.
        layoutParams2.addRule(15);
        layoutParams2.bottomMargin = ResTools.dpToPxI(5.0f);
        addView(frameLayout, layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-2, -2);
        // The indicator sits at the overlay's bottom-right (85 = RIGHT | BOTTOM), inset by the
        // common 12 dimen on both edges.
        layoutParams3.gravity = 85;
        layoutParams3.bottomMargin = layoutParams3.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_12);
        frameLayout.addView(this.mDotIndicator, layoutParams3);
        // List order sets page order: the album card is page 0 and the tag page is page 1.
        List arrayList = new ArrayList();
        this.albumCard = new AlbumCardLayout(getContext());
        this.titleView = new TagTitleLayout(getContext());
        arrayList.add(this.albumCard);
        arrayList.add(this.titleView);
        setItems(arrayList);
    }

    /**
     * Keeps the dot indicator in step with the pager; an index at or past the item count is
     * wrapped, so with 2 pages, 5 % 2 = 1 selects the tag page's dot.
     */
    @Override
    public final void onTabChanged(int i, int i2) {
        super.onTabChanged(i, i2);
        // The empty check also prevents a modulo by zero, which would throw ArithmeticException.
        if (!this.mItems.isEmpty()) {
            if (i >= this.mItems.size()) {
                i %= this.mItems.size();
            }
            if (this.mDotIndicator != null) {
                this.mDotIndicator.mSelectedIndex = i;
            }
        }
    }

    @Override
    public final void onBeginDragged() {
        super.onBeginDragged();
    }

    @Override
    public final void onTabChangeStart(int i, int i2) {
        super.onTabChangeStart(i, i2);
    }
}
