/*
 * One channel cell: a CellPainter name box centred with top and side margins, a circular delete
 * badge pinned top-right, and a hot-label badge pinned top-left. bindData must be called before
 * setEditState, which reads the stored item to decide which badge shows. Showing and hiding the
 * delete badge animate alpha and scale through ShowDeleteIconUpdater and HideDeleteIconUpdater
 * over 150ms, only on API 11 and later where ValueAnimator exists.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

/**
 * 栏目网格的单个块。
 * 
 * 栏目名称居中显示，当处于编辑模式时，默认栏目会有删除icon，左上角的热点角标也会消失
 */
public final class GridCellView extends RelativeLayout {

    CellPainter nameView;
    View deleteIcon;
    TextView hotTextView;
    /** 删除icon 的动画时长 */
    private final int animDuration = 150;

    private ChannelItem item;

    /**
     * deleteIconPaint is used for both the badge circle and its bitmap.
     */
    public GridCellView(Context context, Paint deleteIconPaint) {
        super(context);

        nameView = new CellPainter(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ResTools.getDimenInt(R.dimen.iflow_channeledit_grid_item_text_height));
        int margins = ResTools.getDimenInt(R.dimen.iflow_channeledit_grid_item_name_margin);
        params.addRule(CENTER_IN_PARENT);
        params.setMargins(margins, margins, margins, 0);

        addView(nameView, params);

        deleteIcon = new DeleteIconView(context, deleteIconPaint);
        int deleteIconWidth = ResTools.getDimenInt(R.dimen.iflow_channeledit_grid_item_del_icon_width);
        params = new LayoutParams(deleteIconWidth, deleteIconWidth);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_TOP);
        addView(deleteIcon, params);

        hotTextView = new TextView(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, ResTools.getDimenInt(R.dimen.iflow_channeledit_hot_text_height));
        hotTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.iflow_channeledit_hot_text_size));
        hotTextView.setGravity(Gravity.CENTER);
        int padding = ResTools.getDimenInt(R.dimen.iflow_channeledit_hot_text_padding);
        hotTextView.setPadding(padding, 0, padding, 0);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_PARENT_TOP);
        addView(hotTextView, params);
    }

    /**
     * 绑定栏目数据，名称超过 3 个字时使用较小字号。
     */
    public final void bindData(ChannelItem item) {
        UCAssert.mustNotNull(item);
        // Stored for setEditState and also shared with the painter.
        this.item = item;
        CellPainter painter = this.nameView;
        painter.item = item;
        // An empty or missing name leaves whatever text and size the label already had.
        if (item != null && !StringUtils.isEmpty(item.name)) {
            // Counts characters: a two-character name uses the normal size, a four-character name
            // the smaller one.
            if (item.name.length() > 3) {
                painter.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.iflow_channeledit_name_min_text_size));
            } else {
                painter.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.iflow_channeledit_name_text_size));
            }
            painter.nameView.setText(item.name);
        }
    }

    /**
     * Circular badge with the delete bitmap centred on it; the circle radius is half the view
     * width.
     */
    final class DeleteIconView extends View {
        private Paint paint = null;
        Bitmap icon = null;

        DeleteIconView(Context context, Paint paint) {
            super(context);
            this.paint = paint;
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int halfWidth = getWidth() / 2;
            int halfHeight = getHeight() / 2;
            canvas.drawCircle(halfWidth, halfHeight, halfWidth, paint);
            // Loaded lazily and kept; if the drawable is not a BitmapDrawable, icon stays null,
            // only the circle draws, and the lookup repeats on the next draw.
            if (icon == null) {
                Drawable drawable = ResTools.getDrawableSmart("channel_edit_grid_item_del_icon.png");
                if (drawable instanceof BitmapDrawable) {
                    icon = ((BitmapDrawable) drawable).getBitmap();
                }
            }

            if (icon != null) {
                // Integer halves centre the bitmap, e.g. a 40px view and a 15px bitmap place it at
                // 20 - 7 = 13.
                canvas.drawBitmap(icon, halfWidth - icon.getWidth() / 2, halfHeight - icon.getHeight() / 2, paint);
            }
        }
    }

    /**
     * 根据当前编辑状态， 设置 删除icon 和热点角标的显示。
     */
    public final void setEditState(boolean editable, boolean animate) {
        // Edit mode hides the hot label regardless of item.extra.
        if (editable) {
            hotTextView.setVisibility(View.INVISIBLE);
            // Only default channels that are not recommended get a delete badge; all others have
            // it hidden.
            if (item.defaultChannel && !item.isRecommend()) {
                // Skipping an already visible badge avoids restarting the grow animation on
                // repeated calls; animate is not consulted on this path.
                if (deleteIcon.getVisibility() != View.VISIBLE) {
                    deleteIcon.setVisibility(View.VISIBLE);
                    // Below API 11 the badge just appears at full size.
                    if (Build.VERSION.SDK_INT > 10) {
                        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
                        anim.setDuration(animDuration);
                        anim.addUpdateListener(new ShowDeleteIconUpdater(this));
                        anim.start();
                    }
                }
            } else {
                deleteIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            // The hide animation runs only when animate is true. Otherwise the icon disappears
            // at once.
            if (deleteIcon.getVisibility() != View.INVISIBLE) {
                if (animate && Build.VERSION.SDK_INT > 10) {
                    ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
                    anim.setDuration(animDuration);
                    anim.addUpdateListener(new HideDeleteIconUpdater(this));
                    anim.addListener(new HideAfterAnimationListener(this));
                    anim.start();
                } else {
                    deleteIcon.setVisibility(View.INVISIBLE);
                }
            }

            // Leaving edit mode restores the hot label from item.extra, or hides it when extra is
            // empty.
            if (!StringUtils.isEmpty(item.extra)) {
                hotTextView.setVisibility(View.VISIBLE);
                hotTextView.setText(item.extra);
            } else {
                hotTextView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
