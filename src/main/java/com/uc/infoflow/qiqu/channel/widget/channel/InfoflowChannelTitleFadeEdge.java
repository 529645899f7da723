/*
 * Paints a stretched fade bitmap over a strip edgeSize wide at the right or left edge of the host
 * view's canvas. The host calls draw with its size, draw picks the strip from mType, and
 * drawFadeEdge scales the whole of fadeBitmap into that strip under a clip. Nothing is drawn while
 * fadeBitmap is null or recycled. The constructor registers for theme and night-mode
 * notifications, and on either one the host is invalidated and the paint alpha is recomputed.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

/**
 * 频道标题栏边缘的渐变效果
 *
 */
public final class InfoflowChannelTitleFadeEdge implements INotify {

    public interface IFadeEdgeListener {
        void fadeEdgeEnabledChanged(boolean enabled);
    }

    // 1: 绘制在右边缘; 0 或 2: 绘制在左边缘
    public int mType = 1;

    /**
     * Paint alpha for the fade: 0xFF normally and 0 in the night theme, which makes the fade
     * invisible.
     */
    private int alpha = 0xFF;

    public int edgeOffset;
    // 渐变效果宽度
    public int edgeSize;

    public int mColor;

    private boolean needsRedraw = true;

    private View hostView;

    private Paint mPaint;
    private Paint maskPaint;

    private Bitmap fadeBitmap;

    private RectF edgeRect = new RectF();
    private Rect mSrcRect = new Rect();
    private Rect dstRect = new Rect();
    private boolean nightMode;

    public InfoflowChannelTitleFadeEdge(View view) {
        hostView = view;
        edgeSize = ResTools.getDimenInt(R.dimen.infoflow_channel_title_view_fade_edge_size);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        updateNightMode();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.NIGHT_MODE_CHANGED);
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.THEME_CHANGED
                || notificationEvent.id == NotificationIds.NIGHT_MODE_CHANGED) {
            hostView.invalidate();
            // Marked on every theme or night-mode change.
            needsRedraw = true;
            updateNightMode();
        }
    }

    private void updateNightMode() {
        // 主题类型 2 为夜间模式
        if (ThemeManager.getInstance().currentTheme.themeType == 2) {
            nightMode = true;
            // With alpha 0, drawBitmap still runs but leaves no visible fade.
            alpha = 0x00;
        } else {
            alpha = 0xff;
        }
    }

    public final void draw(Canvas canvas, int width, int height) {
        if (mType == 1) {
            // The strip ends at the right edge. For example, width 1080 and edgeSize 60 give the
            // strip from 1020 to 1080.
            int left = width - edgeSize;
            edgeRect.set(left, 0, width, height);
            drawFadeEdge(canvas, edgeRect);
        } else if (mType == 0 || mType == 2) {
            int edgeRight = edgeSize;
            edgeRect.set(0, 0, edgeRight, height);
            drawFadeEdge(canvas, edgeRect);
        }
    }

    private void drawFadeEdge(Canvas canvas, RectF outRect) {
        // Read once into a local, so the recycled check and the drawing use the same bitmap.
        Bitmap bitmap = fadeBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        // The clip keeps the scaled bitmap inside the strip, and save/restore removes the clip
        // again for the host's later drawing.
        canvas.clipRect(outRect);
        // The source is the whole bitmap, so it is stretched to the strip's size whatever its own
        // size is.
        mSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

        mPaint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, mSrcRect, outRect, mPaint);
        canvas.restore();
    }
}
