/*
 * Lays out an article title, an optional one-line subtitle and an ArticleBottomBar in a
 * RelativeLayout, using one of two arrangements chosen by layoutType. setTitles sets the texts.
 * setItem fills the bottom bar, shortening the author name or hiding the time text so the bar's
 * content fits within textMaxWidth. onMeasure counts the title and subtitle lines and, depending
 * on the font-size step, hides the subtitle or the bottom bar when the text runs long; it measures
 * a second time whenever either visibility changes. An optional IBottomBarCallback is told when
 * the bottom bar is shown or hidden.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.FontSizeConfig;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.util.TimeFormatUtil;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewInfo;

public abstract class TitleAndBottomBar extends RelativeLayout {
    /**
     * Starts true to match the bottom bar being visible when it is added; onMeasure compares
     * against this value so it acts only on changes.
     */
    private boolean bottomBarShown = true;
    public IBottomBarCallback bottomBarCallback;
    public ArticleBottomBar bottomBar;
    private int layoutType;
    /**
     * Starts false to match the subtitle container, which is created GONE.
     */
    private boolean subtitleVisible;
    /**
     * -1 means no limit has been applied yet; initViews then sets the title to 3 lines and the
     * subtitle to 1.
     */
    private int titleMaxLines = -1;
    private int subtitleMaxLines = -1;
    private InfoFlowTextView titleView;
    private LinearLayout subtitleContainer;
    private TextView subtitleView;
    private String title;
    private String subtitle;
    private boolean titleGray;

    public TitleAndBottomBar(Context context, boolean isStoryCard) {
        super(context);
        // The boolean constructor passes layoutType 2, which takes the non-stacked branch in
        // initViews, as any value other than 1 does.
        initViews(context, isStoryCard, 2);
    }

    public TitleAndBottomBar(Context context, int layoutType) {
        super(context);
        // The int constructor always builds the bottom bar as a story card.
        initViews(context, true, layoutType);
    }

    private void initViews(Context context, boolean isStoryCard, int layoutType) {
        this.layoutType = layoutType;
        titleView = new InfoFlowTextView(getContext());
        titleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_title_line_spacing), 1f);
        titleView.setIncludeFontPadding(false);
        // The RelativeLayout BELOW rules further down refer to these ids, so the ids and the rules
        // must stay in step.
        titleView.setId(1048577);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        if (3 != titleMaxLines) {
            this.titleMaxLines = 3;
            titleView.setMaxLines(titleMaxLines);
        }
        subtitleContainer = new LinearLayout(context);
        subtitleContainer.setVisibility(View.GONE);
        subtitleContainer.setGravity(Gravity.CENTER_VERTICAL);
        subtitleContainer.setId(1048578);
        subtitleView = new TextView(context);
        if (1 != subtitleMaxLines) {
            this.subtitleMaxLines = 1;
            subtitleView.setMaxLines(subtitleMaxLines);
        }
        subtitleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_subtitle_line_spacing), 1f);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_item_title_subtitle_size));
        bottomBar = new TitleAndBottomBarCard(this, context, isStoryCard);

        if (layoutType == 1) {
            // title, subtitle and bottom bar stacked one below the other
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(titleView, layoutParams);

            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, 1048577);
            addView(subtitleContainer, layoutParams);

            layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subtitleContainer.addView(subtitleView, layoutParams);

            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_general_bottom_bar_margin_top);
            // Anchored below the subtitle container, so in this layout the bottom bar follows the
            // subtitle, not the title.
            layoutParams.addRule(RelativeLayout.BELOW, 1048578);
            addView(bottomBar, layoutParams);
        } else {
            // Other layout types pin the title to the top and the bottom bar to the bottom, with
            // the subtitle just under the title.
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ALIGN_PARENT_TOP);
            addView(titleView, layoutParams);

            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, 1048577);
            layoutParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_item_subline_top_margin_6);
            addView(subtitleContainer, layoutParams);

            // Zero width with weight 1 makes the subtitle fill the container, so its single line
            // is cut off with an ellipsis at the edge.
            LinearLayout.LayoutParams subLeftContainerParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            subtitleContainer.addView(subtitleView, subLeftContainerParam);

            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = ResTools.dpToPxI(4);
            addView(bottomBar, layoutParams);
        }
        // Applies the initial colors once all child views exist, because onThemeChanged uses
        // titleView, subtitleView and bottomBar.
        onThemeChanged();
    }

    public final void setItem(ArticleViewInfo articleViewInfo) {
        bottomBar.bindLabel(articleViewInfo);
        if (articleViewInfo != null) {
            String adaptedAuthor = articleViewInfo.authorName;
            // consumed adds up the width already used in the bar: the category icon, the label
            // margins and the delete button, plus the measured author and label text later on.
            int consumed = 0;
            String rightBarLabelText = "";

            if (!StringUtils.isEmpty(articleViewInfo.categoryName)){
                consumed += ResTools.getDimenInt(R.dimen.infoflow_item_label_icon_size);
            }
            if (!StringUtils.isEmpty(articleViewInfo.label)) {
                rightBarLabelText += articleViewInfo.label;
                consumed += (2 * ResTools.getDimenInt(R.dimen.infoflow_item_bottom_bar_lable_left_margin));
            }
            // The comment count is added to the measured text only when it is 10 or more.
            if (articleViewInfo.commentCount >= 10) {
                rightBarLabelText += String.valueOf(articleViewInfo.commentCount);
            }
            if (bottomBar.deleteButton != null) {
                consumed += (2 * ResTools.getDimenInt(R.dimen.infoflow_delete_size) +
                        ResTools.getDimenInt(R.dimen.infoflow_item_bottom_bar_origin_left_margin));
            }

            if (!StringUtils.isEmpty(articleViewInfo.authorName)) {
                int authorLength = articleViewInfo.authorName.length();
                float authorWidth = bottomBar.measureTextWidth(articleViewInfo.authorName);
                consumed = (int) (authorWidth + bottomBar.measureTextWidth(rightBarLabelText) + consumed);
                // Example: with textMaxWidth 300, an author width of 120, a label text width of 60
                // and 150 from icons and margins, consumed is 330. A five-letter author is cut to
                // its first two characters plus "...". If that measures 50, consumed drops to 260
                // and the short name is kept. An author of two or fewer characters is dropped
                // entirely.
                if (consumed > bottomBar.textMaxWidth) {
                    if (authorLength > 2) {
                        adaptedAuthor = articleViewInfo.authorName.substring(0, 2) + "...";
                        consumed = (int) (consumed - authorWidth + bottomBar.measureTextWidth(adaptedAuthor));
                        if (consumed > bottomBar.textMaxWidth) {
                            // If even the shortened name doesn't fit, the author is left empty.
                            adaptedAuthor = "";
                        }
                    } else {
                        adaptedAuthor = "";
                        consumed = (int) (consumed - authorWidth);
                    }
                }
            }
            bottomBar.bindAuthor(adaptedAuthor);
            // When shouldShowTime is false, the time text keeps whatever visibility it already
            // had.
            if (bottomBar.shouldShowTime(articleViewInfo)) {
                String tipText = "";
                // A tag text takes priority over the time; without one, the relative time is shown
                // only for hot articles.
                if (StringUtils.isEmpty(articleViewInfo.tagText)) {
                    if (articleViewInfo.hot) {
                        tipText = TimeFormatUtil.formatRelativeTime(articleViewInfo.time);
                    }
                } else {
                    tipText = articleViewInfo.tagText;
                }

                if (!StringUtils.isEmpty(tipText)) {
                    int needWidth = (int) (bottomBar.measureTextWidth(tipText) +
                            ResTools.getDimenInt(R.dimen.infoflow_item_bottom_bar_origin_left_margin));
                    // The tip is shown only if it fits in the space left. For example, 300 minus
                    // 260 leaves 40, which is enough for a needWidth of 30 but not 45.
                    if (consumed < bottomBar.textMaxWidth && bottomBar.textMaxWidth - consumed > needWidth) {
                        bottomBar.timeText.setVisibility(View.VISIBLE);
                        bottomBar.timeText.setText(tipText);
                    } else {
                        bottomBar.timeText.setVisibility(View.GONE);
                    }
                } else {
                    bottomBar.timeText.setVisibility(View.GONE);
                }
            }
        }
        bottomBar.bindCommentCount(articleViewInfo.commentCount);

    }

    public final void setTitles(String title, String subtitleText, boolean grayTitle) {
        this.title = title;
        titleView.setText(title);
        this.subtitle = subtitleText;
        subtitleView.setText(subtitle);
        // titleGray is stored so onThemeChanged can recolor the title the same way.
        this.titleGray = grayTitle;
        titleView.setTextColor(ResTools.getColor(titleGray ? "default_gray75" : "default_grayblue"));
        // Shows the container whenever the subtitle is non-empty; onMeasure may hide it again if
        // the title runs long.
        updateSubtitleVisibility(!StringUtils.isEmpty(subtitle));
    }

    /**
     * Returns true only when the visibility actually changes, which tells onMeasure it needs a
     * second measure pass.
     */
    private boolean updateSubtitleVisibility(boolean visible) {
        boolean needUpdateLayout = false;
        if (visible != subtitleVisible) {
            subtitleVisible = visible;
            if (subtitleVisible) {
                subtitleContainer.setVisibility(View.VISIBLE);
            } else {
                subtitleContainer.setVisibility(View.GONE);
            }
            needUpdateLayout = true;
        }
        return needUpdateLayout;
    }

    public final void onThemeChanged() {
        titleView.setTextColor(ResTools.getColor(titleGray ? "default_gray75" : "default_grayblue"));
        subtitleView.setTextColor(ResTools.getColor("default_gray50"));
        bottomBar.onThemeChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean needRelayout = false;
        // The first pass is needed so getLineCount reflects the text laid out at the current
        // width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With an empty title nothing is adjusted, and the single measure pass stands.
        if (!StringUtils.isEmpty(title)) {
            // An empty subtitle adds no lines and is never shown.
            boolean isPureTitle = StringUtils.isEmpty(subtitle);
            int lineCount = titleView.getLineCount() + (isPureTitle ? 0 : subtitleView.getLineCount());

            boolean shouldShowSubtitle = false;
            boolean shouldShowBottomBar = false;

            if (layoutType == 1) {
                // Example for layoutType 1 outside the last two font steps: a 2-line title plus a
                // 1-line subtitle counts as 3 lines. The subtitle therefore shows (3 ≤ 3), but the
                // bottom bar hides (3 > 2). In the last two steps, both limits drop by one.
                if (FontSizeConfig.getSelectedIndex() >= FontSizeConfig.fontSizeSteps.length - 2) {
                    shouldShowSubtitle = lineCount <= 2 && !isPureTitle;
                    shouldShowBottomBar = lineCount <= 1;
                } else {
                    shouldShowSubtitle = lineCount <= 3 && !isPureTitle;
                    shouldShowBottomBar = lineCount <= 2;
                }
            } else {
                // Other layout types allow one more line, and only the very last font step lowers
                // the limits.
                if (FontSizeConfig.getSelectedIndex() == FontSizeConfig.fontSizeSteps.length - 1) {
                    shouldShowSubtitle = lineCount <= 3 && !isPureTitle;
                    shouldShowBottomBar = lineCount <= 2;
                } else {
                    shouldShowSubtitle = lineCount <= 4 && !isPureTitle;
                    shouldShowBottomBar = lineCount <= 3;
                }
            }
            // |= keeps needRelayout true once any change has been seen.
            needRelayout |= updateSubtitleVisibility(shouldShowSubtitle);
            if (shouldShowBottomBar != bottomBarShown){
                bottomBarShown = shouldShowBottomBar;
                if (bottomBarShown) {
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                }
                // The callback is told only when the bottom bar's visibility flips.
                if (bottomBarCallback != null) {
                    bottomBarCallback.onBottomBarShown(shouldShowBottomBar);
                }
                needRelayout = true;
            }
            if (needRelayout) {
                // Measures again so this view's size reflects the new visibility of the subtitle
                // or the bottom bar.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    public abstract ViewParent getContainerParent();

    /**
     * Lets an owner react when onMeasure shows or hides the bottom bar.
     */
    public interface IBottomBarCallback {
        public void onBottomBarShown(boolean visible);
    }
}
