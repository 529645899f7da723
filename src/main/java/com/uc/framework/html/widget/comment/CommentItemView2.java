/*
 * Lays out one comment row: the action bar on top and, below it, a vertical block with slots for a
 * reply's nickname, text and image, a more-replies line and a bottom spacer. Every slot starts
 * hidden; CommentBaseAdapter fills the slots and sets their visibility on each bind. A vertical
 * line along the left of the block is sized in onMeasure and painted in dispatchDraw, stopping
 * above the more-replies line or spacer. The view listens for theme changes and re-applies colors,
 * including the nickname color chosen from the liked flag the adapter stores.
 */
package com.uc.framework.html.widget.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.chatinput.ChatImageView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论item view
 */
public final class CommentItemView2 extends RelativeLayout implements INotify
{
    /** 评论内容区域 */
    private LinearLayout contentLayout;
    /** 底部 */
    View contentBottomView;
    /**
     * One Boolean per reply slot, kept in step with nicknameViews so onThemeChanged can restore
     * the liked nickname color.
     */
    List likedFlags;
    /** 跟帖用户昵称 */
    List nicknameViews;
    /** 跟帖内容 */
    List contentViews;
    /**
     * Same slot order as nicknameViews and contentViews; each entry is a ChatImageView.
     */
    List imageViews;
    /** 更多跟帖 */
    TextView moreFollowView;
    /**
     * CommentBaseAdapter also reads this to bind the comment itself.
     */
    CommentItemView actionBar;
    /** 间隙线宽度 */
    private int lineWidth;
    /** x轴偏移量 */
    private int lineOffsetX;
    private Paint linePaint;
    /** 底部偏移量 */
    private int lineBottomOffset;
    /** 更多跟帖上下间距 */
    private int moreFollowVerticalMargin;
    /**
     * ImageLongClickListener reads this when an image is long-pressed.
     */
    IUiObserver uiObserver;

    public CommentItemView2(Context context, IUiObserver observer)
    {
        super(context);
        nicknameViews = new ArrayList(1);
        contentViews = new ArrayList(1);
        likedFlags = new ArrayList(1);
        imageViews = new ArrayList(1);
        uiObserver = observer;
        initViews(observer);
        // Registration follows initViews, which builds the paint and slot lists that notify uses.
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    private void initViews(IUiObserver observer)
    {
        setClipChildren(false);

        int offsetHor = ResTools.getDimenInt(R.dimen.comment_margin_left);
        actionBar = new CommentItemView(getContext(), observer);
        // The id lets contentLayout be placed BELOW the action bar in this RelativeLayout.
        final int ActionBarId = 1001;
        actionBar.setId(ActionBarId);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(actionBar, lp);

        // 跟帖昵称、内容、附图、更多跟帖
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = offsetHor;
        lp.addRule(RelativeLayout.BELOW, ActionBarId);
        addView(contentLayout, lp);

        // 跟帖
        offsetHor = ResTools.getDimenInt(R.dimen.comment_follow_margin_left);
        // Must match FOLLOW_COUNT in CommentBaseAdapter.getView and followCount in onThemeChanged,
        // since all three index the same lists.
        final int followCount = 1;
        for (int i = 0, size = followCount; i < size; i++)
        {
            // 评论用户
            TextView userTextView = new TextView(getContext());
            userTextView.setSingleLine();
            userTextView.setEllipsize(TextUtils.TruncateAt.END);
            userTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.comment_follow_nickname_text_size));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = ResTools.getDimenInt(R.dimen.comment_follow_nickname_margin_bottom);
            params.leftMargin = offsetHor;
            contentLayout.addView(userTextView, params);
            nicknameViews.add(userTextView);
            userTextView.setVisibility(View.GONE);
            // 用户评论内容
            TextView contentTextView = new TextView(getContext());
            contentTextView.setLineSpacing(0, 1.2f);
            contentTextView.setEllipsize(TextUtils.TruncateAt.END);
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.comment_follow_content_text_size));
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = offsetHor;
            contentLayout.addView(contentTextView, params);
            contentViews.add(contentTextView);
            contentTextView.setVisibility(View.GONE);
            // Each slot starts as not liked, so onThemeChanged, called at the end of initViews,
            // has a value to read for every slot.
            likedFlags.add(new Boolean(false));
            // 评论图片
            ChatImageView commentIcon = new ChatImageView(getContext());
            commentIcon.enlargeSize();
            commentIcon.setVisibility(View.GONE);
            // The listener holds this view and this image, so a long press reports that image's
            // current URL.
            commentIcon.setImageLongClickListener(new ImageLongClickListener(this, commentIcon));
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = offsetHor;
            contentLayout.addView(commentIcon, params);
            imageViews.add(commentIcon);
        }

        // 更多跟帖
        moreFollowView = new TextView(getContext());
        moreFollowView.setSingleLine();
        moreFollowView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        moreFollowView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimenInt(R.dimen.comment_follow_more_follow_text_size));
        params.topMargin = ResTools.getDimenInt(R.dimen.comment_more_follow_margin_top);
        params.bottomMargin = ResTools.getDimenInt(R.dimen.comment_more_follow_margin_bottom);
        params.leftMargin = offsetHor;
        // Saved so onMeasure can add both margins to the measured text height when it works out
        // where the line ends.
        moreFollowVerticalMargin = params.topMargin + params.bottomMargin;
        contentLayout.addView(moreFollowView, params);
        moreFollowView.setVisibility(View.GONE);

        // 底部保留空间(间隔)
        contentBottomView = new View(getContext());
        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ResTools.getDimenInt(R.dimen.comment_content_margin_bottom));
        contentLayout.addView(contentBottomView, params);
        contentBottomView.setVisibility(View.GONE);

        // 间隙线
        linePaint = new Paint();
        // The line width is 3dp in pixels. The same value serves as the paint's stroke and,
        // halved, as the x shift in dispatchDraw.
        lineWidth = ResTools.dpToPxI(3f);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        lineOffsetX = ResTools.getDimenInt(R.dimen.comment_content_margin_left);

        // Must run after the paint and slot lists are built, since it sets their colors.
        onThemeChanged();
    }

    /**
     * lineBottomOffset is the height at the bottom of contentLayout that the line must not cover.
     * It is the more-replies line plus its margins when that line is shown, else the spacer, else
     * zero. Example: margins of 10 and 8 with 40px of text give 58.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 更多跟帖或底部空间
        if (moreFollowView.getVisibility() == View.VISIBLE)
        {
            lineBottomOffset = moreFollowVerticalMargin + moreFollowView.getMeasuredHeight();
        }
        else if (contentBottomView.getVisibility() == View.VISIBLE)
        {
            lineBottomOffset = contentBottomView.getMeasuredHeight();
        }
        else
        {
            lineBottomOffset = 0;
        }
    }

    @Override
    protected final void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // 绘制间隙线
        canvas.save();
        // A stroke is centered on its x coordinate, so shifting by half its width puts the line's
        // left edge lineOffsetX past contentLayout's left. With a 9px width the shift adds 4px,
        // since integer division drops the remainder.
        canvas.translate(lineOffsetX + lineWidth / 2, 0);
        // The line runs from the top of contentLayout down its measured height minus
        // lineBottomOffset, so it ends just above the more-replies line or the spacer.
        canvas.drawLine(contentLayout.getX(), contentLayout.getY(), contentLayout.getX(), contentLayout.getY() + contentLayout.getMeasuredHeight()
                - (moreFollowView.getVisibility() == View.VISIBLE || contentBottomView.getVisibility() == View.VISIBLE ? lineBottomOffset : 0), linePaint);
        canvas.restore();
    }

    /**
     * Reads likedFlags so a theme switch keeps a liked nickname yellow; invalidate repaints the
     * line in its new color.
     */
    private void onThemeChanged()
    {
        linePaint.setColor(ResTools.getColor("default_gray10"));
        final int followCount = 1;
        for (int i = 0, size = followCount; i < size; i++)
        {
            ((TextView) contentViews.get(i)).setTextColor(ResTools.getColor("default_grayblue"));
            if (((Boolean) likedFlags.get(i)).booleanValue())
            {
                ((TextView) nicknameViews.get(i)).setTextColor(ResTools.getColor("constant_yellow"));
            }
            else
            {
                ((TextView) nicknameViews.get(i)).setTextColor(ResTools.getColor("default_gray50"));
            }
        }
        moreFollowView.setTextColor(ResTools.getColor("default_gray50"));
        invalidate();
    }

    @Override
    public final void notify(NotificationEvent notificationEvent)
    {
        // Only THEME_CHANGED is handled; other ids are ignored.
        if (notificationEvent.id == NotificationIds.THEME_CHANGED)
        {
            onThemeChanged();
        }
    }
}
