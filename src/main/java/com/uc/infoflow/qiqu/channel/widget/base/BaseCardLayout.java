/*
 * Builds a vertical feed card with a title row, a network image, an avatar-and-name bar, a hidden
 * subtitle and a delete button, arranged in one of two ways chosen by hasCover. With a cover the
 * order is: title row (title plus delete button), image, an avatar bar pulled up over the image,
 * then the subtitle. Without a cover the order is: avatar bar (holding the delete button), image,
 * title, subtitle, and a right-aligned VideoToolbar. The constructor ends by calling
 * onThemeChanged, which colors the children, so both branches must create them first. Subclasses
 * supply getClickExpandContainer, which the delete button reaches through CardLayoutDataSource.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.auto.theme.ThemeImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageViewManager;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.generalcard.InfoflowCardDeleteButton;
import com.uc.infoflow.qiqu.channel.widget.video.CommentIconView;

public abstract class BaseCardLayout extends LinearLayout {

    public OnClickListener clickListener;
    /**
     * Chooses the title color inside onThemeChanged. A change shows only after that method runs
     * again.
     */
    public boolean highlighted;
    public InfoFlowTextView titleView;
    public TextView subtitleView;
    public LinearLayout.LayoutParams imageParams;
    public NetImageWrapper imageWrapper;
    /**
     * Created only in the layout without a cover and null otherwise, which is why onThemeChanged
     * checks it.
     */
    public VideoToolbar toolBar;
    public AvatarNameView avatarBar;
    /**
     * Created lazily by getDeleteButton and placed by whichever branch runs.
     */
    public ThemeImageView deleteButton;
    public FrameLayout titleContainer;

    /**
     * Read in the constructor to pick the layout. Changing it later does not rebuild the children.
     */
    public boolean hasCover;

    public BaseCardLayout(Context context, boolean hasCover) {
        super(context);
        this.hasCover = hasCover;

        setOrientation(LinearLayout.VERTICAL);

        // Top padding comes from the item padding dimension and bottom padding reuses the 12
        // margin. The sides are zero because each child sets its own side margins.
        setPadding(0, ResTools.getDimenInt(R.dimen.infoflow_item_top_bottom_padding), 0, ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12));

        if (this.hasCover) {
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
            titleParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);

            // Builds the title row: a title of up to two ellipsized lines filling the width, with
            // the delete button overlaid at the right edge of the same FrameLayout.
            if (titleContainer == null) {
                titleContainer = new FrameLayout(getContext());
                titleView = new InfoFlowTextView(getContext());
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                lp.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
                titleContainer.addView(titleView, lp);


                FrameLayout.LayoutParams deleteLP = null;

                View deleteBtn = getDeleteButton();
                // Index 0 is used as the delete button's width and index 1 as its height.
                int[] deleteSizes = InfoFlowUtils.getDeleteIconSizes();
                deleteLP = new FrameLayout.LayoutParams(deleteSizes[0], deleteSizes[1]);
                deleteLP.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                titleContainer.addView(deleteBtn, deleteLP);
            }
            addView(titleContainer, titleParams);

            imageWrapper = new NetImageWrapper(context);
            int imageHeight = ResTools.getDimenInt(R.dimen.infoflow_item_small_image_height);
            // The width is the screen width minus the 12 margin on both sides, e.g. 1080 − 2 × 36
            // = 1008 px. The height is a fixed dimension. The size therefore does not follow the
            // parent's width.
            imageParams = new LinearLayout.LayoutParams(HardwareUtil.screenWidth - ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12) * 2, imageHeight);
            imageParams.gravity = Gravity.CENTER;
            imageParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
            addView(imageWrapper, imageParams);

            avatarBar = new AvatarNameView(context, false);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A negative top margin lifts the avatar bar by the offset dimension, so it overlaps
            // the lower edge of the image.
            lp3.topMargin = -ResTools.getDimenInt(R.dimen.infoflow_item_avatar_bar_offset);
            lp3.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
            addView(avatarBar, lp3);

            // Added last, so in this layout the subtitle sits under the avatar bar.
            initSubtitle(context);
        } else {
            int leftAndRightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);

            avatarBar = new AvatarNameView(context, true);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.leftMargin = leftAndRightMargin;
            lp1.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
            addView(avatarBar, lp1);
            View v = getDeleteButton();
            int[] deleteSizes = InfoFlowUtils.getDeleteIconSizes();
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(deleteSizes[0], deleteSizes[1]);
            lp2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            // The delete button goes inside the avatar bar, at the right and vertically centered,
            // so here it shares a row with the name instead of the title.
            avatarBar.addView(v, lp2);


            imageWrapper = new NetImageWrapper(context);
            int imageHeight = ResTools.getDimenInt(R.dimen.infoflow_item_small_image_height);
            imageParams = new LinearLayout.LayoutParams(HardwareUtil.screenWidth - ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12) * 2, imageHeight);
            imageParams.topMargin = leftAndRightMargin;
            imageParams.gravity = Gravity.CENTER;
            addView(imageWrapper, imageParams);


            // lp1 is replaced with new params for the title row, and the avatar bar keeps its own
            // instance. The right spacing comes from the title's margin inside the container.
            lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.topMargin = ResTools.getDimenInt(R.dimen.infoflow_single_image_margin_top);
            lp1.leftMargin = leftAndRightMargin;


            if (titleContainer == null) {
                titleContainer = new FrameLayout(getContext());
                titleView = new InfoFlowTextView(getContext());
                titleView.setMaxLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                // Only this layout adds extra line spacing to the title.
                titleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_title_line_spacing), 1.0f);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                lp.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
                titleContainer.addView(titleView, lp);
            }
            addView(titleContainer, lp1);

            // Here the subtitle follows the title and comes before the toolbar.
            initSubtitle(context);

            toolBar = new VideoToolbar(getContext());
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp3.gravity = Gravity.RIGHT;
            addView(toolBar, lp3);
        }

        // Must run after every child exists, because it dereferences titleView, subtitleView,
        // avatarBar and imageWrapper without null checks.
        onThemeChanged();
    }

    /**
     * Creates the delete button on the first call and returns the same instance afterwards. Its
     * data source wraps this card, so the button gets its container from getClickExpandContainer.
     * Clicks go to DeleteBarClickListener.
     */
    final View getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = new InfoflowCardDeleteButton(getContext(), new CardLayoutDataSource(this));
            deleteButton.setThemeBackground(ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue"));
            // Drawn at 15% opacity.
            deleteButton.setAlpha(0.15F);
            deleteButton.setOnClickListener(new DeleteBarClickListener(this));
        }
        return deleteButton;
    }

    /**
     * The subtitle starts GONE, so it takes no space until a caller shows it. It reuses the title
     * line spacing and wraps to at most two lines.
     */
    private void initSubtitle(Context context) {
        subtitleView = new TextView(context);
        subtitleView.setVisibility(View.GONE);
        subtitleView.setMaxLines(2);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);

        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_item_avatar_subtitle_size));
        subtitleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_title_line_spacing), 1.0f);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 3 dp gap below the child added before it.
        lp.topMargin = ResTools.dpToPxI(3.0F);
        lp.leftMargin = lp.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        addView(subtitleView, lp);
    }

    /**
     * Reloads every themed color and drawable from ResTools. Call it on theme switches and after
     * changing highlighted.
     */
    public final void onThemeChanged() {
        titleView.setTextColor(ResTools.getColor(highlighted ? "default_gray75" : "default_grayblue"));
        subtitleView.setTextColor(ResTools.getColor("default_gray50"));

        AvatarNameView avatarBar = this.avatarBar;
        avatarBar.nameView.setTextColor(ResTools.getColor("default_grayblue"));
        avatarBar.avatarView.setBackgroundDrawable(ResTools.getDrawableSmart("infoflow_avatar_bg.png"));
        // The avatar image uses the same background drawable for its loading, error and initial
        // states.
        INetImageViewManager.ThemeDrawables themeConfig = new INetImageViewManager.ThemeDrawables();
        themeConfig.loadingDrawable = ResTools.getDrawableSmart("infoflow_avatar_bg.png");
        themeConfig.errorDrawable = ResTools.getDrawableSmart("infoflow_avatar_bg.png");
        themeConfig.initDrawable = ResTools.getDrawableSmart("infoflow_avatar_bg.png");
        avatarBar.avatarWrapper.onThemeChange(themeConfig);
        imageWrapper.onThemeChange();

        // The toolbar exists only without a cover, and each of its buttons is refreshed only if
        // that button was created.
        if (toolBar != null) {
            VideoToolbar toolBar = this.toolBar;
            if (toolBar.mFavoriteButton != null) {
                // Re-applies the stored collected state, so the favorite icon is reloaded for the
                // current theme.
                toolBar.updateCollectIcon(toolBar.mCollected);
            }
            if (toolBar.mCommentButton != null) {
                CommentIconView commentView = toolBar.mCommentButton;
                Drawable normalIcon = ResTools.getXxhdpiDrawable("infoflow_toolbar_comment.png");
                Drawable alternateIcon = ResTools.getXxhdpiDrawable("infoflow_toolbar_comment_1.png");
                commentView.commentIcon = normalIcon;
                commentView.commentIconWithCount = alternateIcon;
                // After the two icons are swapped, the stored count is set again as a string.
                toolBar.mCommentButton.setCommentCount(String.valueOf(toolBar.commentCount));
            }
            if (toolBar.mShareButton != null) {
                toolBar.mShareButton.setImageDrawable(ResTools.getXxhdpiDrawable("share_icon_dark.png", "default_grayblue"));
            }
        }

        // Replaces the background given at creation with a freshly loaded one for the current
        // theme.
        if (null != deleteButton) {
            deleteButton.setBackgroundDrawable(
                    ResTools.getXxhdpiDrawable("infoflow_delete.png", "default_grayblue"));
        }
    }

    /**
     * Supplies the parent that the delete button's data source returns. Each subclass decides
     * which ancestor that is.
     */
    public abstract ViewParent getClickExpandContainer();
}
