/*
 * Builds the one-row footer of an info-flow article card and fills it from an ArticleViewInfo. The
 * constructor places an icon slot at the left edge. It then chains the label, author, time and
 * comment-count texts left to right with RIGHT_OF rules, and can pin a delete button to the right
 * edge. bindData sets each piece's visibility and text from the article data. onThemeChanged
 * re-reads colours and drawables from ResTools; the constructor calls it last, so every child it
 * touches must exist by then. Subclasses supply getParentContainer.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.auto.theme.ThemeImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.TextLabelView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.TimeFormatUtil;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewInfo;

public abstract class ArticleBottomBar extends RelativeLayout {
    public ThemeImageView deleteButton;
    public View.OnClickListener deleteClickListener;
    public TextLabelView labelText;
    public TextLabelView authorText;
    public TextLabelView timeText;
    public TextView commentCountText;
    private Paint measurePaint;
    /**
     * Widest text the row may take: the screen width minus the small image and two text margins,
     * computed once in the constructor.
     */
    int textMaxWidth;
    private FrameLayout iconContainer;
    private ImageView trumpetIcon;
    private NetImageWrapper sourceImage;
    /**
     * True after bindLabel saw a non-empty categoryName, false otherwise.
     */
    private boolean hasIconUrl;
    private int opPadding;

    public ArticleBottomBar(Context context) {
        // Defaults to creating and attaching the delete button.
        this(context, true);
    }

    public ArticleBottomBar(Context context, boolean showDeleteButton) {
        super(context);
        setGravity(Gravity.BOTTOM);
        float bottomBarTextSize = ResTools.getDimen(R.dimen.infoflow_acticle_bottom_bar_text_size);
        // For example, a 1080 px screen, a 300 px image and a 36 px margin give 1080 - 300 - 72 =
        // 708.
        textMaxWidth = HardwareUtil.screenWidth
                - (int) ResTools.getDimen(R.dimen.infoflow_item_small_image_width)
                - (ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12) * 2);
        int labelIconSize = ResTools.getDimenInt(R.dimen.infoflow_item_label_icon_size);
        int labelHeight = ResTools.getDimenInt(R.dimen.infoflow_item_label_size);
        iconContainer = new FrameLayout(context);
        iconContainer.setId(R.id.article_source_icon_id);
        LayoutParams iconParams = new LayoutParams(labelIconSize, labelHeight);
        iconParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_bottom_bar_label_icon_right_margin);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Centres the smaller icon inside the taller slot: a 48 px label and a 36 px icon give 6
        // px above and below. Integer division drops an odd pixel.
        int verticalPadding = (labelHeight - labelIconSize) / 2;
        iconContainer.setPadding(0, verticalPadding, 0, verticalPadding);
        addView(iconContainer, iconParams);
        trumpetIcon = new ImageView(context);
        FrameLayout.LayoutParams trumpetParams = new FrameLayout.LayoutParams(labelIconSize, labelIconSize);
        trumpetParams.gravity = 15;
        iconContainer.addView(trumpetIcon, trumpetParams);
        sourceImage = new NetImageWrapper(context);
        sourceImage.setBitmapSize(labelIconSize, labelIconSize);
        FrameLayout.LayoutParams sourceParams = new FrameLayout.LayoutParams(labelIconSize, labelIconSize);
        sourceParams.gravity = 15;
        iconContainer.addView(sourceImage, sourceParams);
        // The slot and both icons stay hidden until bindLabel finds an icon URL.
        iconContainer.setVisibility(View.GONE);
        trumpetIcon.setVisibility(View.GONE);
        sourceImage.setVisibility(View.GONE);
        labelText = new TextLabelView(context);
        opPadding = ResTools.getDimenInt(R.dimen.infoflow_item_bottom_bar_op_padding);
        labelText.setId(R.id.article_source_name_id);
        labelText.setPadding(opPadding, 0, opPadding, 0);
        labelText.setTextSize(bottomBarTextSize);
        labelHeight = ResTools.getDimenInt(R.dimen.infoflow_item_label_size);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, labelHeight);
        // Anchored on the icon slot's id, which is why setId runs before the slot is added. The
        // author, time and count views anchor in turn on the ids set just before them.
        labelParams.addRule(RelativeLayout.RIGHT_OF, R.id.article_source_icon_id);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        labelParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_item_bottom_bar_lable_left_margin);
        labelParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_bottom_bar_time_left_margin);
        addView(labelText, labelParams);
        authorText = new TextLabelView(context);
        authorText.setId(R.id.article_author_id);
        authorText.setTextSize(bottomBarTextSize);
        LayoutParams authorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        authorParams.addRule(RelativeLayout.RIGHT_OF, R.id.article_source_name_id);
        authorParams.addRule(RelativeLayout.CENTER_VERTICAL);
        authorParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_bottom_bar_origin_left_margin);
        addView(authorText, authorParams);
        timeText = new TextLabelView(context);
        timeText.setId(R.id.article_time_id);
        timeText.setTextSize(bottomBarTextSize);
        LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.addRule(RelativeLayout.RIGHT_OF, R.id.article_author_id);
        timeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        timeParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_bottom_bar_origin_left_margin);
        addView(timeText, timeParams);
        commentCountText = new TextView(context);
        commentCountText.setId(R.id.article_comment_count_id);
        // Uses an explicit pixel unit, so the dimension value is applied without a further density
        // scale.
        commentCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomBarTextSize);
        commentCountText.setAlpha(0.4f);
        commentCountText.setIncludeFontPadding(false);
        commentCountText.setGravity(Gravity.CENTER);
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.addRule(RelativeLayout.RIGHT_OF, R.id.article_time_id);
        countParams.addRule(RelativeLayout.CENTER_VERTICAL);
        countParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_bottom_bar_origin_left_margin);
        addView(commentCountText, countParams);
        // When false, nothing is attached. getDeleteButton still builds the button on its first
        // call from elsewhere.
        if (showDeleteButton) {
            View deleteBtn = getDeleteButton();
            int deleteSize = ResTools.getDimenInt(R.dimen.infoflow_delete_size);
            LayoutParams deleteParams = new LayoutParams(deleteSize, deleteSize);
            deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
            deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(deleteBtn, deleteParams);
        }
        // Applies the first colours. The trumpet icon is still GONE here, so the label starts in
        // default_grayblue.
        onThemeChanged();
    }

    public abstract ViewParent getParentContainer();

    /**
     * Creates the button lazily and caches it in deleteButton, so every later call returns the
     * same instance. Taps go to a CardClickListener2 bound to this bar.
     */
    final View getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = new CardDeleteButton(this, getContext(), new CardContainerDataSource(this));
            deleteButton.setBackgroundDrawable(ResTools.getXxhdpiDrawable("infoflow_delete.png"));
            deleteButton.setAlpha(0.15f);
            deleteButton.setOnClickListener(new CardClickListener2(this));
        }
        return deleteButton;
    }

    public final void showDeleteButton() {
        // Visibility and clickability are changed together so they stay in step.
        getDeleteButton().setVisibility(View.VISIBLE);
        getDeleteButton().setClickable(true);
    }

    public final void hideDeleteButton() {
        getDeleteButton().setVisibility(View.GONE);
        getDeleteButton().setClickable(false);
    }

    /**
     * Binds the label first, then the author, then the time, then the comment count.
     */
    public final void bindData(ArticleViewInfo data) {
        bindLabel(data);
        bindAuthor(data.authorName);
        // The time text is considered only when there is no category icon and fewer than 10
        // comments. A non-empty tagText then wins. Without one, a hot article shows the relative
        // time and any other article hides it.
        if (shouldShowTime(data)) {
            if (StringUtils.isEmpty(data.tagText)) {
                if (data.hot) {
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(TimeFormatUtil.formatRelativeTime(data.time));
                } else {
                    timeText.setVisibility(View.GONE);
                }
            } else {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(data.tagText);
            }
        }
        bindCommentCount(data.commentCount);
    }

    /**
     * categoryName serves as the icon URL. A read article shows the tinted trumpet icon with a
     * gray50 label. An unread one loads the network image from that URL with a grayblue label.
     */
    final void bindLabel(ArticleViewInfo data) {
        String icon = data.categoryName;
        boolean hasRead = data.read;
        if (StringUtils.isEmpty(icon)) {
            trumpetIcon.setVisibility(View.GONE);
            sourceImage.setVisibility(View.GONE);
            iconContainer.setVisibility(View.GONE);
            labelText.setTextColor(ResTools.getColor("default_grayblue"));
            hasIconUrl = false;
        } else {
            iconContainer.setVisibility(View.VISIBLE);
            if (hasRead) {
                sourceImage.setVisibility(View.GONE);
                trumpetIcon.setVisibility(View.VISIBLE);
                trumpetIcon.setImageDrawable(CustomizedUiUtils.getDyeDrawable("trumpet.png", "default_gray50"));
                labelText.setTextColor(ResTools.getColor("default_gray50"));
            } else {
                trumpetIcon.setVisibility(View.GONE);
                sourceImage.setVisibility(View.VISIBLE);
                sourceImage.setImageUrl(icon);
                labelText.setTextColor(ResTools.getColor("default_grayblue"));
            }
            hasIconUrl = true;
        }
        // The label text's visibility depends only on data.label, not on whether an icon is shown.
        String labelString = data.label;
        if (StringUtils.isEmpty(labelString)) {
            labelText.setVisibility(View.GONE);
        } else {
            labelText.setVisibility(View.VISIBLE);
            labelText.setText(labelString);
        }
    }

    final void bindAuthor(String authorNameField) {
        if (StringUtils.isEmpty(authorNameField)) {
            authorText.setVisibility(View.GONE);
        } else {
            authorText.setVisibility(View.VISIBLE);
            authorText.setText(authorNameField);
        }
    }

    /**
     * Returns 0 for null. Otherwise it measures with a Paint that is built once at the bar's text
     * size and then reused.
     */
    final float measureTextWidth(String text) {
        float textWidth = 0;
        if (text == null) {
            textWidth = 0;
        } else {
            if (measurePaint == null) {
                measurePaint = new Paint();
                measurePaint.setTextSize(ResTools.getDimen(R.dimen.infoflow_acticle_bottom_bar_text_size));
            }
            textWidth = measurePaint.measureText(text);
        }
        return textWidth;
    }

    final boolean shouldShowTime(ArticleViewInfo data) {
        // For example, an empty categoryName with 9 comments returns true, while 10 comments or
        // any categoryName returns false.
        boolean shouldShowTime = StringUtils.isEmpty(data.categoryName)
                && data.commentCount < 10;
        // Side effect: a false result also hides timeText, because bindData skips the time branch
        // in that case.
        if (!shouldShowTime) {
            timeText.setVisibility(View.GONE);
        }
        return shouldShowTime;
    }

    /**
     * The threshold matches shouldShowTime: a count of 9 hides the view, and a count of 10 shows
     * "10". The count and the time are never both made visible by bindData.
     */
    final void bindCommentCount(int commentCountFiled) {
        if (commentCountFiled < 10) {
            commentCountText.setVisibility(View.GONE);
        } else {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(String.valueOf(commentCountFiled));
        }
    }

    public final void onThemeChanged() {
        timeText.setTextColor(ResTools.getColor("default_gray50"));
        authorText.setTextColor(ResTools.getColor("default_gray50"));
        // Keeps the read-state colour: the label stays gray50 while the trumpet icon is visible.
        if (trumpetIcon != null && trumpetIcon.getVisibility() == View.VISIBLE) {
            labelText.setTextColor(ResTools.getColor("default_gray50"));
        } else {
            labelText.setTextColor(ResTools.getColor("default_grayblue"));
        }
        sourceImage.onThemeChange(null);
        trumpetIcon.setImageDrawable(CustomizedUiUtils.getDyeDrawable("trumpet.png", "default_gray50"));
        commentCountText.setTextColor(ResTools.getColor("default_grayblue"));
        int bottombarCommentImageWidth = ResTools.getDimenInt(R.dimen.infoflow_bottom_bar_comment_image_width);
        Drawable drawable = ResTools.getXxhdpiDrawable("infoflow_bottombar_comment.png", "default_grayblue");
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to a square
        // of the configured width first.
        drawable.setBounds(0, 0, bottombarCommentImageWidth, bottombarCommentImageWidth);
        commentCountText.setCompoundDrawables(drawable, null, null, null);
        // Only recoloured if getDeleteButton has already created it.
        if (deleteButton != null) {
            deleteButton.setBackgroundDrawable(ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue"));
        }
    }
}
