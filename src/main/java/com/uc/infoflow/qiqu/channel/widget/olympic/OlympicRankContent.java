/*
 * Builds the body of the Olympic ranking card: a wide left column with a title and a row of up to
 * three number/label pairs, a narrow right column of three rank rows, and a background image
 * placed behind everything inside the hosting card. setData fills all of these from a
 * RankListArticle and splits each subtitle into a leading number, drawn bold, and the rest, drawn
 * plain, by TextPairView. onThemeChanged resets every text color and the placeholder background. A
 * click on the left or right part reports the matching URL to the observer. The card reaches into
 * topicView to refresh its fonts when the typeface changes.
 */
package com.uc.infoflow.qiqu.channel.widget.olympic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.RankListArticle;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.GradientDrawable;
import com.uc.framework.ui.widget.FontPaint;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OlympicRankContent extends LinearLayout implements View.OnClickListener {
    private final int COUNT;
    private RankListArticle cardData;
    private LinearLayout leftColumn;
    private IUiObserver observer;
    private LinearLayout rightColumn;
    private TextView titleView;
    TextPairView topicView;
    private NetImageWrapper imageView;

    /**
     * Draws one line of text pairs, each a left text and then a right text, with pairGap inside a
     * pair and textGap after it. leftTexts and rightTexts are parallel lists read with the same
     * index; setData always adds to both together, so they stay the same length. firstStyle and
     * secondStyle remember the Typeface style given to each paint, with -1 meaning none, so the
     * style can be applied again later.
     */
    static final class TextPairView extends View {
        List leftTexts;
        FontPaint leftPaint;
        private final int defaultColor;
        private final int maxCount;
        private int pairGap;
        FontPaint rightPaint;
        List rightTexts;
        private int textGap;
        private final int textSize;
        private int totalWidth;
        private int textHeight;
        int firstStyle;
        int secondStyle;

        public TextPairView(Context context) {
            super(context);
            this.firstStyle = -1;
            this.secondStyle = -1;
            this.pairGap = ResTools.dpToPxI(2.0f);
            this.textGap = ResTools.dpToPxI(8.0f);
            // As a color int, -1 is 0xFFFFFFFF, opaque white, which is the starting color of both
            // paints.
            this.defaultColor = -1;
            this.textSize = ResTools.dpToPxI(12.0f);
            this.maxCount = 3;
            this.leftTexts = new ArrayList();
            this.rightTexts = new ArrayList();
            this.leftPaint = new FontPaint((byte) 0);
            // With CENTER alignment, drawText takes the x of each text's midpoint, not its left
            // edge; onDraw relies on this.
            this.leftPaint.setTextAlign(Paint.Align.CENTER);
            this.leftPaint.setColor(this.defaultColor);
            this.leftPaint.setTextSize((float) this.textSize);
            this.rightPaint = new FontPaint((byte) 0);
            this.rightPaint.setTextAlign(Paint.Align.CENTER);
            this.rightPaint.setColor(this.defaultColor);
            this.rightPaint.setTextSize((float) this.textSize);
        }

        /**
         * The width needed is pairGap per pair, plus textGap between pairs, plus every text's
         * measured width. For example, two pairs with a pairGap of 2 px and a textGap of 8 px need
         * 2*2 + 8 = 12 px plus the four text widths.
         */
        @Override
        protected final void onMeasure(int widthSpec, int heightSpec) {
            int lineHeight = 0;
            super.onMeasure(widthSpec, heightSpec);
            int length = leftTexts == null ? 0 : leftTexts.size();
            if (length == 0) {
                this.totalWidth = 0;
            } else {
                int totalWidth = (pairGap * length) + (textGap * (length - 1));
                for (int index = 0; index < length; index++) {
                    if (leftTexts.get(index) != null) {
                        totalWidth = (int) (((float) totalWidth) + leftPaint.measureText((String) leftTexts.get(index)));
                    }
                    if (rightTexts.get(index) != null) {
                        totalWidth = (int) (((float) totalWidth) + rightPaint.measureText((String) rightTexts.get(index)));
                    }
                }
                this.totalWidth = totalWidth;
            }
            // The height is the taller of the two paints' bounds for "X". Capitals and digits fit,
            // but descenders are not counted. An empty list gives a height of 0.
            if (!(leftTexts == null || leftTexts.size() == 0)) {
                Rect rect = new Rect();
                String str = "X";
                this.leftPaint.getTextBounds(str, 0, 1, rect);
                int leftHeight = rect.height();
                this.rightPaint.getTextBounds(str, 0, 1, rect);
                lineHeight = Math.max(leftHeight, rect.height());
            }
            this.textHeight = lineHeight;
            // resolveSize lets an exact or at-most size from the parent override the content size
            // plus padding.
            setMeasuredDimension(resolveSize(this.totalWidth + (getPaddingLeft() + getPaddingRight()), widthSpec), resolveSize(this.textHeight + (getPaddingTop() + getPaddingBottom()), heightSpec));
        }

        /**
         * When the view is wide enough for the text plus twice the left padding, the row is
         * centered, with its baseline at the inner edge of the bottom padding. When the view is
         * narrower, the canvas is scaled down instead. For example, 200 px available for 250 px of
         * text and a left padding of 10 gives 200/270 ≈ 0.74. Drawing then starts at the scaled
         * left padding, with the baseline on the view's bottom edge.
         */
        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.save();
            if (leftTexts != null && leftTexts.size() != 0) {
                float width = ((float) getWidth()) * 1.0f;
                int left = this.totalWidth + (getPaddingLeft() + getPaddingLeft());
                float scale = width / ((float) left);
                left = (getWidth() - this.totalWidth) / 2;
                int baseline = getHeight() - getPaddingBottom();
                // scale down when the texts do not fit
                if (scale < 1.0f) {
                    canvas.scale(scale, scale);
                    left = (int) (((float) getPaddingLeft()) * scale);
                    baseline = getHeight();
                }
                for (int index = 0; index < this.leftTexts.size(); index++) {
                    if (this.leftTexts.get(index) != null) {
                        int textWidth = (int) this.leftPaint.measureText((String) this.leftTexts.get(index));
                        canvas.drawText((String) this.leftTexts.get(index), (float) ((textWidth / 2) + left), (float) baseline, this.leftPaint);
                        // After a left text the cursor moves by its width plus pairGap, and after
                        // a right text by its width plus textGap. A null text is skipped without
                        // moving the cursor.
                        left += textWidth + this.pairGap;
                    }
                    if (this.rightTexts.get(index) != null) {
                        int textWidth = (int) this.rightPaint.measureText((String) this.rightTexts.get(index));
                        // Right texts are drawn 2 px above the shared baseline of the left texts.
                        canvas.drawText((String) this.rightTexts.get(index), (float) ((textWidth / 2) + left), (float) (baseline - 2), this.rightPaint);
                        left += textWidth + this.textGap;
                    }
                }
                canvas.restore();
            }
        }

        /**
         * Adds the style bits (Typeface.BOLD = 1, ITALIC = 2) to whatever style the paint's
         * current typeface already has, and builds a typeface for the combined style. Any wanted
         * bit the resulting font still lacks is computed as wanted & ~actual and simulated on the
         * paint. For example, asking for bold from a family with no bold face leaves missing = 1,
         * which turns on fake bold. Passing 0 keeps the existing style and only rebuilds the
         * typeface.
         */
        static void setTypefaceStyle(Paint paint, int style) {
            int typefaceStyle;
            Typeface typeface = paint.getTypeface();
            if (typeface != null) {
                typefaceStyle = typeface.getStyle();
            } else {
                typefaceStyle = 0;
            }
            int wantedStyle = style | typefaceStyle;
            if (typeface == null) {
                typeface = Typeface.defaultFromStyle(wantedStyle);
            } else {
                typeface = Typeface.create(typeface, wantedStyle);
            }
            typefaceStyle = typeface.getStyle();
            // styles the typeface cannot provide are simulated on the paint
            int missingStyle = wantedStyle & (typefaceStyle ^ -1);
            if ((missingStyle & 1) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((missingStyle & 2) != 0) {
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(typeface);
        }
    }

    /**
     * One rank row laid out horizontally: the rank number is right-aligned in a fixed-width slot,
     * the name takes the weighted remaining space, and the description keeps its natural width.
     * The rounded translucent background spans only from the name to the description, so the rank
     * number stands outside it.
     */
    final class RankItemView extends LinearLayout {
        private GradientDrawable background;
        TextView descView;
        TextView nameView;
        TextView rankView;

        public RankItemView(Context context) {
            super(context);
            setOrientation(0);
            setMinimumWidth(ResTools.dpToPxI(150.0f));
            int spacing = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_7);
            int textSize = ResTools.getDimenInt(R.dimen.infoflow_rank_card_item_text_size);
            this.rankView = new TextView(context);
            this.rankView.setTextSize(0, (float) textSize);
            // Gravity 21 is CENTER_VERTICAL | RIGHT, 19 below is CENTER_VERTICAL | LEFT, and 17 is
            // CENTER. Text size unit 0 is pixels, which matches the pixel values getDimenInt
            // returns.
            this.rankView.setGravity(21);
            this.rankView.setSingleLine();
            // A skew of -0.25 slants the rank numbers like italic text.
            this.rankView.getPaint().setTextSkewX(-0.25f);
            this.rankView.setEllipsize(TextUtils.TruncateAt.END);
            this.rankView.setPadding(0, 0, ResTools.getDimenInt(R.dimen.infoflow_common_dimen_8), 0);
            addView(this.rankView, ResTools.getDimenInt(R.dimen.infoflow_card_download_min_width), -1);
            this.nameView = new TextView(context);
            this.nameView.setTextSize(0, (float) textSize);
            this.nameView.setGravity(19);
            this.nameView.setMaxWidth(ResTools.getDimenInt(R.dimen.infoflow_card_download_min_width));
            this.nameView.setSingleLine();
            this.nameView.setEllipsize(TextUtils.TruncateAt.END);
            this.nameView.setPadding(spacing, 0, 0, 0);
            addView(this.nameView, new LayoutParams(-2, -1, 1.0f));
            this.descView = new TextView(context);
            this.descView.setTextSize(0, (float) textSize);
            this.descView.setGravity(17);
            this.descView.setSingleLine();
            this.descView.setEllipsize(TextUtils.TruncateAt.END);
            this.descView.setPadding(0, 0, spacing, 0);
            addView(this.descView, -2, -1);

            this.background = new GradientDrawable();
            this.background.setColor(ResTools.getColor("constant_white10"));
            this.background.setCornerRadius((float) spacing);

            applyTextColor(ResTools.getColor("constant_white"));
        }

        @Override
        protected final void dispatchDraw(Canvas canvas) {
            // The bounds are taken from the children's current positions on every draw, so they
            // follow any relayout. Drawing the background before super.dispatchDraw puts it under
            // the texts.
            this.background.setBounds(this.nameView.getLeft(), this.nameView.getTop(), this.descView.getRight(), this.descView.getBottom());
            this.background.draw(canvas);
            super.dispatchDraw(canvas);
        }

        /**
         * Builds a pressed/normal color list in which the pressed color clears the top alpha bit.
         * In day mode the RGB is kept, so 0xFFFFFFFF becomes 0x7FFFFFFF, half-transparent white.
         * In night mode the RGB is dropped as well, giving 0x7F000000, half-transparent black. The
         * pressed entry comes first because a ColorStateList uses the first matching state set,
         * and the empty set matches every state.
         */
        public final void applyTextColor(int color) {
            int pressedColor;
            if (ResTools.isNightMode()) {
                pressedColor = color & 0x7f000000;
            } else {
                pressedColor = color & 0x7fffffff;
            }

            ColorStateList list = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{pressedColor, color});
            this.rankView.setTextColor(list);
            this.nameView.setTextColor(list);
            this.descView.setTextColor(list);
        }
    }

    public OlympicRankContent(Context context, IUiObserver uiObserver) {
        super(context);
        this.COUNT = 3;
        // The observer is assigned before init, because init attaches the background image to it.
        this.observer = uiObserver;
        setOrientation(0);
        init(context);
    }

    private void init(Context context) {
        this.imageView = new NetImageWrapper(context);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is inserted at index 0 of the hosting card, filling it and sitting behind this
        // content view. If the observer is not an AbstractInfoFlowCard, the image is created but
        // never attached.
        if (this.observer instanceof AbstractInfoFlowCard) {
            ((FrameLayout) this.observer).addView(this.imageView, 0, new FrameLayout.LayoutParams(-1, -1));
        }
        this.leftColumn = new LinearLayout(context);
        this.leftColumn.setGravity(17);
        this.leftColumn.setOrientation(1);
        // Weights of 3 and 1 split the leftover width 3:1 between the left and right columns.
        LayoutParams layoutParams = new LayoutParams(-2, -1, 3.0f);
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_rank_content_left_margin);
        addView(this.leftColumn, layoutParams);
        this.rightColumn = new LinearLayout(context);
        this.rightColumn.setGravity(17);
        this.rightColumn.setOrientation(1);
        layoutParams = new LayoutParams(-2, -1, 1.0f);
        layoutParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_10);
        layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_8);
        addView(this.rightColumn, layoutParams);
        int padding = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_7);
        this.titleView = new TextView(context);
        this.titleView.setGravity(17);
        this.titleView.setTextSize(0, (float) ResTools.getDimenInt(R.dimen.infoflow_rank_card_title_size));
        // Gravity 49 (TOP | CENTER_HORIZONTAL) replaces the 17 set a few lines above.
        this.titleView.setGravity(49);
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.leftColumn.addView(this.titleView, -1, -2);
        this.topicView = new TextPairView(context);
        TextPairView textPairView = this.topicView;
        int numberSize = ResTools.getDimenInt(R.dimen.infoflow_item_topic_vs_size);
        int labelSize = ResTools.getDimenInt(R.dimen.infoflow_common_textsize_12);
        textPairView.leftPaint.setTextSize((float) numberSize);
        textPairView.rightPaint.setTextSize((float) labelSize);
        this.topicView.setPadding(padding, padding, padding, padding);
        // The styles are stored as well as applied, so that OlympicRankCard can apply them again
        // after a typeface change: bold numbers and plain labels.
        this.topicView.firstStyle = 1;
        this.topicView.secondStyle = 0;
        TextPairView.setTypefaceStyle(this.topicView.leftPaint, 1);
        TextPairView.setTypefaceStyle(this.topicView.rightPaint, 0);
        this.leftColumn.addView(this.topicView, -1, -2);
        // A single LayoutParams instance is shared by all three rows.
        layoutParams = new LayoutParams(-1, ResTools.getDimenInt(R.dimen.infoflow_rank_card_item_height));
        layoutParams.bottomMargin = ResTools.getDimenInt(R.dimen.infoflow_rank_card_item_margin);
        // Three rows are always created. setData hides the rows it has no data for instead of
        // removing them, so getChildAt(0..2) always finds a row.
        for (int i = 0; i < 3; i++) {
            this.rightColumn.addView(new RankItemView(context), layoutParams);
        }
        // Both the right column and this view report here; onClick tells them apart by the view it
        // receives.
        this.rightColumn.setOnClickListener(this);
        setOnClickListener(this);
        // Sets the starting colors. cardData is still null at this point, so the placeholder step
        // is skipped.
        onThemeChanged();
    }

    @Override
    public final void onClick(View v) {
        // Clicks before setData, or with no observer, do nothing. A click on this view sends
        // clickUrlLeft, and a click on the right column sends clickUrlRight, along with the
        // clicked view and the article. The params are recycled once handleAction returns.
        if (this.observer != null && this.cardData != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.URL, v == this ? this.cardData.clickUrlLeft : this.cardData.clickUrlRight);
            params.put(ParamKeys.VIEW, v);
            params.put(ParamKeys.ARTICLE, this.cardData);
            this.observer.handleAction(22, params, null);
            params.recycle();
        }
    }

    public final void setData(RankListArticle data) {
        // Binding the same article object again skips everything, including the image load. A
        // different object with equal content is rebuilt in full.
        if (this.cardData != data) {
            this.cardData = data;
            this.titleView.setText(this.cardData.getContent().title);

            TextPairView textPairView = this.topicView;
            List list = this.cardData.subTitles;
            textPairView.leftTexts.clear();
            textPairView.rightTexts.clear();
            int i = 0;
            int count = Math.min(list.size(), 3);
            // "\\d*" also matches the empty string, so find() succeeds at index 0 for every
            // string. "12 golds" splits into "12" and " golds", while "Gold 12" splits into "" and
            // "Gold 12". Only the first three subtitles are used.
            Pattern leadingDigits = Pattern.compile("\\d*");
            // split each subtitle into its leading number and the rest
            while (i < count) {
                String subTitle = (String) list.get(i);
                Matcher matcher = leadingDigits.matcher(subTitle);
                if (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    // add(i, …) acts as an append, because both lists were just cleared and i
                    // rises by one each pass.
                    textPairView.leftTexts.add(i, subTitle.substring(start, end));
                    textPairView.rightTexts.add(i, subTitle.substring(end));
                }
                i++;
            }
            // requestLayout is needed because the text widths changed and onMeasure must recompute
            // totalWidth; invalidate alone would draw with the old width.
            textPairView.requestLayout();
            this.topicView.invalidate();

            int size = this.cardData.ranks.size();
            int row = 0;
            // Fills up to three rows from ranks. A row whose rank is null keeps its previous text
            // and visibility. Rows past the rank count are hidden, so with two ranks only row
            // index 2 is hidden.
            while (row < size && row < 3) {
                View childAt = this.rightColumn.getChildAt(row);
                RankListArticle.Rank rank = (RankListArticle.Rank) this.cardData.ranks.get(row);
                if ((childAt instanceof RankItemView) && rank != null) {
                    RankItemView rankItemView = (RankItemView) childAt;
                    rankItemView.rankView.setText(rank.number);
                    rankItemView.nameView.setText(rank.name);
                    rankItemView.descView.setText(rank.desc);
                    childAt.setVisibility(View.VISIBLE);
                }
                row++;
            }
            while (row < 3) {
                this.rightColumn.getChildAt(row).setVisibility(View.GONE);
                row++;
            }

            if (this.cardData.bgImage != null) {
                // The image is given the view's current size as the bitmap size before the URL is
                // set.
                this.imageView.setBitmapSize(this.imageView.getWidth(), this.imageView.getHeight());
                this.imageView.setImageUrl(this.cardData.bgImage.url);
            } else {
                // The URL is cleared too, so a load still running for an earlier article can't
                // land here, and that article's image loads again when it is bound once more.
                this.imageView.setImageUrl(null);
                this.imageView.getImageView().setImageDrawable(new ColorDrawable(ResTools.getColor("infoflow_count_down_time_background_color")));
            }
        }
    }

    /**
     * Every text gets the constant_white resource color, and the pressed shade follows night mode
     * through applyTextColor. The solid placeholder is set again only when the bound article has
     * no background image, so a loaded image is never covered.
     */
    public final void onThemeChanged() {
        int color = ResTools.getColor("constant_white");
        this.titleView.setTextColor(color);

        TextPairView textPairView = this.topicView;
        textPairView.leftPaint.setColor(color);
        textPairView.rightPaint.setColor(color);
        this.topicView.invalidate();

        for (int i = 0; i < 3; i++) {
            View childAt = this.rightColumn.getChildAt(i);
            if (childAt instanceof RankItemView) {
                ((RankItemView) childAt).applyTextColor(color);
            }
        }

        if (this.cardData != null && this.cardData.bgImage == null) {
            color = ResTools.getColor("infoflow_count_down_time_background_color");
            this.imageView.getImageView().setImageDrawable(new ColorDrawable(color));
        }
        this.imageView.onThemeChange();
    }
}
