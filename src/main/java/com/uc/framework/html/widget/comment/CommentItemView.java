/*
 * Builds and fills one comment row. The top line holds the avatar, the nickname and a
 * right-aligned like counter, followed by the comment text, an optional emotion image, and a line
 * with the relative time and reply count. bindComment copies a CommentData into these views. The
 * like state comes from the item and from the shared CommentModel singleton, which supplies the
 * count for flagged comments. Colors are set in bindComment and again by onThemeChanged, which
 * runs once in the constructor and on each THEME_CHANGED notification. Like taps and image long
 * presses go to LikeClickListener and ItemLongClickListener, which both receive this view.
 */
package com.uc.framework.html.widget.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.html.EmojiParser;
import com.uc.framework.html.article.CommentData;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.widget.chatinput.ChatImageView;
import com.uc.framework.ui.widget.chatinput.EmotionHelper;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.comment.CommentModel;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageViewManager;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.model.DeviceStore;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CommentItemView extends LinearLayout
        implements INotify {
    CommentData comment;
    IUiObserver observer;
    ChatImageView imageView;
    /**
     * Whether the bound comment counts as liked. Each bindComment resets it to false, and it
     * becomes true when CommentModel flags the comment or when markLiked is called.
     */
    boolean liked;
    TextView likeCountView;
    ImageView likeIcon;
    private LinearLayout actionRow;
    /**
     * Copied from CommentData.read in bindComment; the yellow nickname color needs both this and
     * highlightEnabled.
     */
    private boolean authorHighlighted;
    private NetImageWrapper avatarImage;
    private TextView contentView;
    private LinearLayout infoRow;
    private TextView nickNameView;
    private TextView timeView;
    private TextView replyCountView;
    private LinearLayout likeContainer;
    private FrameLayout imageContainer;
    private ImageView hotBadge;



    /**
     * Formats dates as a four-digit year, month and day joined by dots. SimpleDateFormat is not
     * thread safe, but this instance belongs to one view and is used only in bindComment.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private boolean highlightEnabled = true;

    public CommentItemView(Context context, IUiObserver paramIUiObserver) {
        super(context);
        int dimenInt;
        int dpToPxI;
        this.observer = paramIUiObserver;
        setOrientation(LinearLayout.VERTICAL);
        setClipChildren(false);
        dimenInt = ResTools.getDimenInt(R.dimen.comment_margin_left);
        RelativeLayout userLayout = new RelativeLayout(getContext());
        userLayout.setClipChildren(false);
        // -1 is MATCH_PARENT, so the top row spans the full width at a fixed 36dp height, 10dp
        // below the top.
        LayoutParams layoutParams = new LayoutParams(-1, ResTools.dpToPxI(36.0F));
        layoutParams.topMargin = ResTools.dpToPxI(10.0F);
        addView(userLayout, layoutParams);

        CircleImageView circleImageView = new CircleImageView(getContext());
        circleImageView.setBorderWidth(0);
        this.avatarImage = new NetImageWrapper(getContext(), circleImageView, false);
        // The ids 1 (avatar) and 2 (actionRow) are what the RelativeLayout rules below refer to.
        // The hot badge aligns to the avatar, and the nickname block sits between the avatar and
        // the action row.
        this.avatarImage.setId(1);
        this.avatarImage.setShowBackgroundDrawable(true);
        dpToPxI = ResTools.getDimenInt(R.dimen.comment_user_icon_size);
        this.avatarImage.setBitmapSize(dpToPxI, dpToPxI);
        RelativeLayout.LayoutParams userIconLayoutParams = new RelativeLayout.LayoutParams(dpToPxI, dpToPxI);
        userIconLayoutParams.leftMargin = dimenInt;
        userIconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        userLayout.addView(this.avatarImage, userIconLayoutParams);

        hotBadge = new ImageView(getContext());
        RelativeLayout.LayoutParams hotLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        hotLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, 1);
        hotLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
        // A negative bottom margin lets the badge hang 10dp below the avatar's bottom edge.
        // setClipChildren(false) on this row and on the item keeps that overhang from being cut
        // off.
        hotLayoutParams.bottomMargin = -ResTools.dpToPxI(10.0F);
        userLayout.addView(this.hotBadge, hotLayoutParams);

        this.actionRow = new LinearLayout(getContext());
        this.actionRow.setId(2);
        this.actionRow.setGravity(15);
        this.actionRow.setOrientation(LinearLayout.HORIZONTAL);
        this.actionRow.setPadding(0, 0, 0, ResTools.dpToPxI(2.0F));
        RelativeLayout.LayoutParams actionLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        actionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        actionLayoutParams.rightMargin = dimenInt;
        userLayout.addView(this.actionRow, actionLayoutParams);

        this.likeContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        likeLayoutParams.leftMargin = ResTools.dpToPxI(3.0F);
        this.actionRow.addView(this.likeContainer, likeLayoutParams);

        this.likeCountView = new TextView(getContext());
        this.likeCountView.setTextSize(0, ResTools.getDimenInt(R.dimen.comment_up_count_text_size));
        this.likeCountView.setEllipsize(TextUtils.TruncateAt.END);
        this.likeCountView.setSingleLine();
        LinearLayout.LayoutParams countLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        likeContainer.addView(this.likeCountView, countLayoutParams);

        this.likeIcon = new ImageView(getContext());
        dpToPxI = ResTools.getDimenInt(R.dimen.comment_up_image_size);
        LinearLayout.LayoutParams upLayoutParams = new LinearLayout.LayoutParams(dpToPxI, dpToPxI);
        upLayoutParams.leftMargin = ResTools.dpToPxI(4.0F);
        this.likeContainer.addView(this.likeIcon, upLayoutParams);

        // The listener is given this view. The package-private fields comment, liked,
        // likeCountView and likeIcon can be reached from classes in this package such as this one.
        this.likeContainer.setOnClickListener(new LikeClickListener(this));

        // replyLayout is added to the action row, but this constructor gives it no children.
        LinearLayout replyLayout = new LinearLayout(getContext());
        replyLayout.setOrientation(LinearLayout.HORIZONTAL);
        replyLayout.setGravity(15);
        LinearLayout.LayoutParams replyLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        replyLayoutParams.leftMargin = ResTools.dpToPxI(8.0F);
        this.actionRow.addView(replyLayout, replyLayoutParams);

        LinearLayout userInfoLayout = new LinearLayout(getContext());
        // The -1 width is bounded by RIGHT_OF the avatar and LEFT_OF the action row. A long
        // nickname is therefore ellipsized instead of running under the like counter.
        RelativeLayout.LayoutParams userInfoParams = new RelativeLayout.LayoutParams(-1, -2);
        userInfoParams.addRule(RelativeLayout.RIGHT_OF, 1);
        userInfoParams.addRule(RelativeLayout.LEFT_OF, 2);
        userInfoParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        userInfoParams.leftMargin = userInfoParams.rightMargin = ResTools.getDimenInt(R.dimen.comment_nick_name_margin_left);
        userInfoLayout.setOrientation(LinearLayout.VERTICAL);
        userLayout.addView(userInfoLayout, userInfoParams);

        this.nickNameView = new TextView(getContext());
        this.nickNameView.setEllipsize(TextUtils.TruncateAt.END);
        this.nickNameView.setTextSize(0, ResTools.getDimenInt(R.dimen.comment_nick_name_text_size));
        this.nickNameView.setSingleLine();
        LinearLayout.LayoutParams nickLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        userInfoLayout.addView(this.nickNameView, nickLayoutParams);

        this.contentView = new TextView(getContext());
        this.contentView.setEllipsize(TextUtils.TruncateAt.END);
        this.contentView.setTextSize(0, ResTools.getDimenInt(R.dimen.comment_content_text_size));
        // A spacing multiplier of 1.3 adds 30% to each line's height. Unlike the single-line
        // fields, the content text may wrap.
        this.contentView.setLineSpacing(0.0F, 1.3F);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        contentLayoutParams.leftMargin = ResTools.getDimenInt(R.dimen.comment_content_margin_left);
        contentLayoutParams.rightMargin = dimenInt;
        addView(this.contentView, contentLayoutParams);

        this.imageContainer = new FrameLayout(getContext());
        this.imageView = new ChatImageView(getContext());
        this.imageView.enlargeSize();
        // Stays hidden until bindComment finds an emotion key in the content.
        this.imageContainer.setVisibility(View.GONE);
        this.imageView.setImageLongClickListener(new ItemLongClickListener(this));
        this.imageContainer.addView(this.imageView, -1, -1);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        imageLayoutParams.leftMargin = ResTools.dpToPxI(63.0F);
        addView(this.imageContainer, imageLayoutParams);

        this.infoRow = new LinearLayout(getContext());
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        infoLayoutParams.leftMargin = ResTools.dpToPxI(63.0F);
        infoLayoutParams.topMargin = ResTools.dpToPxI(8.0F);
        infoLayoutParams.bottomMargin = ResTools.dpToPxI(12.0F);
        addView(this.infoRow, infoLayoutParams);

        TextView timeLabel = new TextView(getContext());
        this.timeView = timeLabel;
        this.timeView.setEllipsize(TextUtils.TruncateAt.END);
        this.timeView.setSingleLine();
        this.timeView.setTextSize(0, ResTools.getDimenInt(R.dimen.comment_time_text_size));
        this.infoRow.addView(this.timeView, new LinearLayout.LayoutParams(-2, -2));

        this.replyCountView = new TextView(getContext());
        this.replyCountView.setTextSize(0, ResTools.dpToPxI(11.0F));
        this.replyCountView.setEllipsize(TextUtils.TruncateAt.END);
        this.replyCountView.setSingleLine();
        LinearLayout.LayoutParams replyCountLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        replyCountLayoutParams.leftMargin = ResTools.dpToPxI(8.0F);
        this.infoRow.addView(this.replyCountView, replyCountLayoutParams);

        // Applies colors once before registering, while comment is still null, so the like icon
        // starts in its unliked gray.
        onThemeChanged();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    /** Marks the bound comment as liked by the user, so a second tap shows the relike toast. */
    static void markLiked(CommentItemView view) {
        view.liked = true;
    }

    /**
     * Fills every view from item and must run again whenever the view shows another comment,
     * because it resets liked and each visibility it controls. item must not be null, since its
     * fields are read directly.
     */
    public final void bindComment(CommentData item) {
        String contentText;
        this.comment = item;
        this.liked = false;
        // With no author value the avatar falls back to a fixed anonymous image; otherwise author
        // is loaded as the avatar URL. The nickname text comes from summary, not from author.
        if (TextUtils.isEmpty(item.author)) {
            this.avatarImage.setImageUrl("https://cdn.example/product/anonymous1.png");
        } else {
            this.avatarImage.setImageUrl(item.author);
        }
        EmojiParser.getInstance().showEmojiText(item.summary, this.nickNameView);
        // When the content carries an emotion key, the image URL is a base string read from
        // DeviceStore followed by the key, and the image container becomes visible.
        String emotionKey = EmotionHelper.extractEmotionKey(item.content);
        contentText = item.content;
        if (StringUtils.isNotEmpty(emotionKey)) {
            // drop the emotion key and its two enclosing characters from the end of the text
            if (contentText != null && contentText.length() >= emotionKey.length() + 2) {
                contentText = contentText.substring(0, contentText.length() - emotionKey.length() - 2);
            }
            String imageUrl = DeviceStore.getStringValue("0372E230B06A452D63479BD165FC075A") + emotionKey;
            this.imageContainer.setVisibility(View.VISIBLE);
            this.imageView.setImageUrl(imageUrl);
        } else {
            this.imageContainer.setVisibility(View.GONE);
        }
        // Content that was only an emotion marker ends up empty, so the text view is hidden and
        // only the image shows.
        if (StringUtils.isEmpty(contentText)) {
            this.contentView.setVisibility(View.GONE);
        } else {
            this.contentView.setVisibility(View.VISIBLE);
        }
        EmojiParser.getInstance().showEmojiText(contentText, this.contentView);
        // A reply count of zero or less shows the plain reply label. Otherwise the count is
        // formatted into the reply-count string; a count of 3 inserts "3".
        if (item.commentCount <= 0) {
            this.replyCountView.setText(ResTools.getUCString(R.string.comment_reply));
        } else {
            this.replyCountView.setText(String.format(ResTools.getUCString(R.string.comment_reply_count), new Object[] { String.valueOf(item.commentCount) }));
        }
        // Starts from the gray, unliked look; the flagged branch below repaints it yellow.
        this.likeCountView.setTextColor(ResTools.getColor("default_gray25"));
        Drawable likeDrawable = CustomizedUiUtils.getDyeDrawable("qiqu_like_32.png", "default_gray50");
        if (likeDrawable != null) {
            ResTools.setImageViewDrawable(this.likeIcon, likeDrawable);
        }
        int upCount = item.likeCount;
        // A comment the user has flagged uses the count kept in CommentModel instead of
        // item.likeCount, so a like made locally shows before the server data catches up.
        if (CommentModel.ModelHolder.getInstance().isCommentFlagged(item.id)) {
            this.liked = true;
            Drawable likedDrawable = CustomizedUiUtils.getDyeDrawable("qiqu_like_32.png", "constant_yellow");
            if (likedDrawable != null) {
                ResTools.setImageViewDrawable(this.likeIcon, likedDrawable);
            }
            this.likeCountView.setVisibility(View.VISIBLE);
            this.likeCountView.setTextColor(ResTools.getColor("constant_yellow"));
            upCount = CommentModel.ModelHolder.getInstance().getUpCount(item.id);
        }
        // This runs after the flagged branch, so a flagged comment whose stored count is 0 or less
        // still has its counter hidden.
        if (upCount <= 0) {
            this.likeCountView.setVisibility(View.GONE);
        } else {
            this.likeCountView.setVisibility(View.VISIBLE);
            this.likeCountView.setText(String.valueOf(upCount));
        }
        // A time of 0 means there is no timestamp. INVISIBLE rather than GONE keeps the slot's
        // width, so the reply count does not shift left.
        if (item.time == 0L) {
            this.timeView.setVisibility(View.INVISIBLE);
        } else {
            long curTime = System.currentTimeMillis();
            this.timeView.setVisibility(View.VISIBLE);
            // 3600000 ms is one hour, and minutes use whole-number division. A comment from 90
            // seconds ago gives 1 minute, while 30 seconds gives 0 and the under-a-minute text. A
            // time in the future also lands here with 0 or fewer minutes.
            if (curTime - item.time < 3600000L) {
                int timeInMin = (int)((curTime - item.time) / 60000L);
                if (timeInMin <= 0) {
                    this.timeView.setText(ResTools.getUCString(R.string.comment_time_inner_one_minute));
                } else {
                    this.timeView.setText(String.format(ResTools.getUCString(R.string.comment_time_before), new Object[] { Integer.valueOf(timeInMin) }));
                }
            } else if (DateUtils.isToday(item.time)) {
                this.timeView.setText(ResTools.getUCString(R.string.comment_today));
            } else {
                this.timeView.setText(this.dateFormat.format(new Date(item.time)));
            }
        }
        // Only itemType 2 shows the hot badge.
        if (item.itemType == 2) {
            this.hotBadge.setVisibility(View.VISIBLE);
        } else {
            this.hotBadge.setVisibility(View.GONE);
        }
        this.authorHighlighted = item.read;
        if ((this.authorHighlighted) && (this.highlightEnabled)) {
            this.nickNameView.setTextColor(ResTools.getColor("constant_yellow"));
        } else {
            this.nickNameView.setTextColor(ResTools.getColor("default_gray50"));
        }
    }

    /**
     * Reapplies theme colors and drawables from the current state without rebinding. The like
     * colors depend on whether CommentModel flags the bound comment, and the nickname color on
     * authorHighlighted and highlightEnabled.
     */
    private void onThemeChanged() {
        ShapeDrawable localShapeDrawable = CustomizedUiUtils.getCircleDrawable(ResTools.getColor("default_gray10"), ResTools.getDimenInt(R.dimen.comment_user_icon_size));
        this.avatarImage.onThemeChange(new INetImageViewManager.ThemeDrawables(localShapeDrawable));

        boolean isLiked = false;
        if (this.comment != null && CommentModel.ModelHolder.getInstance().isCommentFlagged(this.comment.id)) {
            isLiked = true;
        }
        Drawable likeIconDrawable = CustomizedUiUtils.getDyeDrawable("qiqu_like_32.png", isLiked ? "constant_yellow" : "default_gray50");
        if (likeIconDrawable != null) {
            ResTools.setImageViewDrawable(this.likeIcon, likeIconDrawable);

            ResTools.setImageViewDrawable(this.hotBadge, ResTools.getDrawable("hot_comment.png"));
        }
        this.likeCountView.setTextColor(ResTools.getColor(isLiked ? "constant_yellow" : "default_gray25"));
        this.replyCountView.setTextColor(ResTools.getColor("default_gray25"));
        this.contentView.setTextColor(ResTools.getColor("default_grayblue"));
        this.timeView.setTextColor(ResTools.getColor("default_gray25"));
        if ((this.authorHighlighted) && (this.highlightEnabled)) {
            this.nickNameView.setTextColor(ResTools.getColor("constant_yellow"));
        } else {
            this.nickNameView.setTextColor(ResTools.getColor("default_gray50"));
        }
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        // Other ids are ignored; only THEME_CHANGED is registered in the constructor.
        if (notificationEvent.id == NotificationIds.THEME_CHANGED) {
            onThemeChanged();
        }
    }
}
