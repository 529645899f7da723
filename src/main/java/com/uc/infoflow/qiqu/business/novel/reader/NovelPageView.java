/*
 * Renders one novel reader page into an off-screen RGB_565 bitmap the size of the window and
 * copies that bitmap to the screen. Each rebuild paints, in order, the background, a header row
 * (title, optional tag and declaration, optional icon), the battery, a footer with the clock and
 * the page's title string, and finally the page body shifted down by contentTop. setPage, drawPage
 * and onDataChanged set needsRedraw; onDraw and drawPage rebuild the bitmap only while that flag
 * is set. When a last page carries a non-empty tag, a declaration row is added that pushes the
 * body down by declarationOffset, and touches inside its two areas are sent to the callback.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.util.BitmapUtils;

import java.util.List;

final class NovelPageView extends View {

    /**
     * Battery drawable
     */
    private BatteryView batteryView;

    private INovelReaderUICallback callback;

    /**
     * Vertical offset of the page body; starts at the page top margin and grows by
     * declarationOffset while the declaration row is shown.
     */
    private int contentTop = 0;
    private int titleBaseline = 0;
    private int footerBaseline = 0;
    private int batteryTop = 0;
    private int paddingLeft = 0;
    private int footerPaddingLeft = 0;

    private boolean showBottomLine = false;
    private int titleMaxWidth = 0;
    private int declarationMaxWidth = 0;

    private Paint mPaint = new Paint();
    private String title = "";
    private int mode = 2;

    public NovelPageView(Context context, INovelReaderUICallback callback) {
        super(context);
        this.callback = callback;

        int decorateTextSize;

        Theme theme = ThemeManager.getInstance().currentTheme;
        contentTop = (int) Theme.getDimen(R.dimen.novel_reader_page_margin_top);
        decorateTextSize = (int) Theme.getDimen(R.dimen.novel_innerreader_decorate_textsize);
        final int windowWidth = HardwareUtil.windowWidth;
        final int windowHeight = HardwareUtil.windowHeight;
        Paint paint = NovelPageStyle.getInstance().decoratePaint;
        // Half of the header space left over after the text height (descent minus ascent), e.g. a
        // 60px margin with 20px text gives 20px above the text.
        int topPaddingTemp = (contentTop - (int) (paint.getFontMetrics().descent - paint.getFontMetrics().ascent)) / 2;
        titleBaseline = decorateTextSize + topPaddingTemp;
        // Mirrors the header padding at the bottom and subtracts the descent so descenders stay
        // inside the window.
        footerBaseline = windowHeight - ((contentTop - (int) (paint.getFontMetrics().descent - paint.getFontMetrics().ascent)) / 2) - (int) (paint.getFontMetrics().descent);
        int batteryHeaderHeight = (int) Theme.getDimen(R.dimen.novel_battery_body_height) + (int) Theme.getDimen(R.dimen.novel_battery_stroke_width) * 2;
        // Centres the battery, whose height is its body plus a stroke on each side, inside the
        // header band.
        batteryTop = (contentTop - batteryHeaderHeight) / 2;
        paddingLeft = (int) Theme.getDimen(R.dimen.novel_reader_simple_horizon_padding);
        footerPaddingLeft = (int) Theme.getDimen(R.dimen.novel_common_padding_12);
        // Title width is the window minus both side paddings; an icon page later narrows it
        // further.
        titleMaxWidth = windowWidth - (int) Theme.getDimen(R.dimen.novel_reader_simple_horizon_padding) * 2;
        float tempWidth = NovelPageStyle.getInstance().decoratePaint.measureText(ResTools.getUCString(R.string.novel_reader_declaration));
        // Space left for the tag once the right-hand declaration label and a 6-padding gap are
        // taken out, e.g. 1080 - 2*40 - 200 - 18 = 782.
        declarationMaxWidth = windowWidth - (int) Theme.getDimen(R.dimen.novel_reader_simple_horizon_padding) * 2 - (int) (tempWidth) - ResTools.getDimenInt(R.dimen.novel_common_padding_6);
        // Right-aligns the declaration label against the right padding.
        declarationX = windowWidth - (int) Theme.getDimen(R.dimen.novel_reader_simple_horizon_padding) - (int) tempWidth;

        // The buffer always covers the whole window whatever size the view is measured to, and
        // RGB_565 keeps no alpha.
        mBitmap = BitmapUtils.createBitmap(windowWidth, windowHeight, Bitmap.Config.RGB_565);
        screenRect = new Rect(0, 0, windowWidth, windowHeight);

        batteryView = new BatteryView(getContext());
    }

    private Rect screenRect;
    private Rect chapterUrlRect; // 章节URL的区域
    private Rect declarationRect; // 右上角声明的区域
    public ReaderPage page;
    boolean needsRedraw;

    private Drawable backgroundDrawable;

    /**
     * Both callers run this only after moving declarationOffset from 0 to the margin, so
     * contentTop is shifted exactly once. The two hit areas share the header row, from the top
     * down to a little below the title baseline.
     */
    private void layoutDeclaration() {
        contentTop += declarationOffset;
        // 声明区域划分
        chapterUrlRect = new Rect(paddingLeft, 0, paddingLeft + declarationMaxWidth, titleBaseline + ResTools.getDimenInt(R.dimen.novel_common_padding_6));
        float tempWidth = NovelPageStyle.getInstance().decoratePaint.measureText(ResTools.getUCString(R.string.novel_reader_declaration));
        declarationRect = new Rect(declarationX, 0, declarationX + (int) (tempWidth), titleBaseline + ResTools.getDimenInt(R.dimen.novel_common_padding_6));
    }

    /**
     * 设置页面并请求重绘
     * 
     * @param page
     */
    public final void setPage(ReaderPage page) {
        if (page != null) {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }

            // Tests the page already held, before it is replaced; the incoming page's declaration
            // layout is handled while drawing, in drawPageContent.
            if ((this.page != null && this.page.isLastPage) && (!TextUtils.isEmpty(this.page.tag)) && declarationOffset == 0) { // 添加声明，需要增加偏移
                declarationOffset = ResTools.getDimenInt(R.dimen.novel_reader_page_margin_top);
                layoutDeclaration();
            }

            // Passing the same instance again does not redraw; onDataChanged is the way to force a
            // rebuild of the current page.
            if (page != this.page) {
                needsRedraw = true;
                this.page = page;
                invalidate();
            }
        }
    }

    /**
     * Fills the buffer right away without invalidating, so a caller can use mBitmap straight
     * after. A null page is stored and then skipped, as are a missing or recycled buffer and an
     * unflagged redraw.
     */
    public final void drawPage(ReaderPage page) {

        if (page != this.page) {
            needsRedraw = true;
            this.page = page;
        }

        if (!needsRedraw || this.page == null || mBitmap == null || mBitmap.isRecycled())
            return;

        Canvas canvas = new Canvas(mBitmap);

        // 绘制背景
        drawBackground(canvas);

        // 标题/底部/电池绘制
        drawPageContent(canvas);

        // 绘制内容
        canvas.translate(0, contentTop);
        // The canvas is local and thrown away, so the translation needs no restore.
        this.page.draw(canvas);

        needsRedraw = false;
    }

    /**
     * 直接在缓冲Bitmap上绘制, 该方法会覆盖原有的内容
     * 
     * @param bm
     */
    public final void setBitmap(Bitmap bm) {
        // Paints the background and then the given bitmap at the origin. Clearing needsRedraw
        // stops onDraw from overwriting this image with page content until the next change.
        if (bm == null || bm.isRecycled() || mBitmap == null || mBitmap.isRecycled())
            return;

        Canvas canvas = new Canvas(mBitmap);
        // 绘制背景
        drawBackground(canvas);
        canvas.drawBitmap(bm, 0.f, 0.f, mPaint);
        needsRedraw = false;

        invalidate();
    }

    // 绘制缓冲
    Bitmap mBitmap;

    @Override
    protected final void onDraw(Canvas canvas) {
        // 有缓冲位图时先渲染到位图上
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // The buffer is rebuilt only when flagged; otherwise the last image is reused
            // unchanged.
            if (needsRedraw && page != null) {
                Canvas cc = new Canvas(mBitmap);

                // 绘制背景
                drawBackground(cc);

                // 标题/底部/电池绘制
                drawPageContent(cc);

                // 绘制内容
                cc.translate(0, contentTop);
                page.draw(cc);

                needsRedraw = false;
            }

            // Source and destination are the same rect, so the buffer is copied without scaling.
            canvas.drawBitmap(mBitmap, screenRect, screenRect, mPaint);

        } else {// 常规流程
            // draw background
            drawBackground(canvas);

            // 标题/底部/电池绘制
            if (page != null) {

                // Without a buffer, the header, footer and body are drawn straight to the screen
                // on every frame.
                drawPageContent(canvas);
                // draw page
                canvas.translate(0, contentTop);
                page.draw(canvas);
            }
        }

        // draw bottom line
        if (showBottomLine) {
            // A one-pixel line across the bottom, drawn after the page in both paths.
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), NovelPageStyle.getInstance().decoratePaint);
        }
    }

    /**
     * 刷新背景
     * 
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        // A bitmap background is stretched from its full size onto the window; otherwise the
        // drawable is used, defaulting lazily to a theme colour.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            canvas.drawBitmap(backgroundBitmap, backgroundSrcRect, screenRect, mPaint);
        } else {
            if (backgroundDrawable == null) {
                // 默认背景色
                backgroundDrawable = new ColorDrawable(ResTools.getColor("novel_reader_background_color1"));
            }
            backgroundDrawable.setBounds(screenRect);
            backgroundDrawable.draw(canvas);
        }
    }

    /**
     * 上部标题，底部，电池等公共部分绘制
     * 
     * @param canvas
     */
    private void drawPageContent(Canvas canvas) {

        if (page == null)
            return;

        // draw title
        if (page.text != null) {
            // The icon is loaded once, and the title is narrowed by 70dp to make room for it at
            // the right, e.g. width 1080, padding 40, 210px gives titleMaxWidth 790 and iconX 830.
            if (page.lineIndex == 5) {// 绘制icon
                if (iconBitmap == null) {
                    iconBitmap = ResTools.getBitmap("novel_migu_icon.png");
                    int dimension = ResTools.getDimenInt(R.dimen.novel_reader_simple_horizon_padding);
                    titleMaxWidth = HardwareUtil.windowWidth - dimension * 2 - ResTools.dpToPxI(70);
                    iconX = (int) (dimension + titleMaxWidth);
                    iconY = (int) ResTools.dpToPxI(6);
                }
                if (iconBitmap != null)
                    canvas.drawBitmap(iconBitmap, iconX, iconY, mPaint);
            }

            // 上部的文本
            String text = (String) TextUtils.ellipsize(page.text, NovelPageStyle.getInstance().decoratePaint, titleMaxWidth, TextUtils.TruncateAt.END);
            // On a tagged last page the tag goes left and the declaration label right on the first
            // row, and the title drops by declarationOffset into the second row.
            if (page.isLastPage && (!TextUtils.isEmpty(page.tag))) {
                if (declarationOffset == 0) {
                    declarationOffset = ResTools.getDimenInt(R.dimen.novel_reader_page_margin_top);
                    layoutDeclaration();
                }
                String pageTag = (String) TextUtils.ellipsize(page.tag, NovelPageStyle.getInstance().decoratePaint, declarationMaxWidth, TextUtils.TruncateAt.END);
                String mDeclaration = ResTools.getUCString(R.string.novel_reader_declaration);
                canvas.drawText(pageTag, paddingLeft, titleBaseline, NovelPageStyle.getInstance().decoratePaint);
                canvas.drawText(mDeclaration, declarationX, titleBaseline, NovelPageStyle.getInstance().decoratePaint);
                canvas.drawText(text, paddingLeft, titleBaseline + declarationOffset, NovelPageStyle.getInstance().decoratePaint);
            } else {
                // Any other page undoes the declaration shift so the body returns to its base
                // offset.
                if (declarationOffset != 0) {
                    contentTop -= declarationOffset;
                    declarationOffset = 0;
                }
                canvas.drawText(text, paddingLeft, titleBaseline, NovelPageStyle.getInstance().decoratePaint);
            }
        }
        // draw battery
        canvas.save();
        // Battery width is head plus body plus a stroke on each side; the save and restore keep
        // the translation off the footer text.
        int batteryWidth = (int) ResTools.getDimen(R.dimen.novel_battery_head_width) + (int) ResTools.getDimen(R.dimen.novel_battery_body_width) + (int) ResTools.getDimen(R.dimen.novel_battery_stroke_width)
                * 2;
        canvas.translate(HardwareUtil.windowWidth - batteryWidth - ResTools.getDimenInt(R.dimen.novel_reader_simple_horizon_padding),
                batteryTop);
        batteryView.drawBattery(canvas);
        canvas.restore();

        // draw date time
        canvas.drawText(NovelReaderBaseView.getCurrentTime(), footerPaddingLeft, footerBaseline, NovelPageStyle.getInstance().decoratePaint);

        // draw page percent
        float textWidth = NovelPageStyle.getInstance().decoratePaint.measureText(page.title);
        // The page's title string is right-aligned on the footer baseline against the right
        // padding.
        canvas.drawText(page.title, HardwareUtil.windowWidth - (int) textWidth - ResTools.getDimenInt(R.dimen.novel_reader_simple_horizon_padding), footerBaseline,
                NovelPageStyle.getInstance().decoratePaint);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Takes the spec sizes whatever the mode, so an UNSPECIFIED spec can report a size of 0.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(w, h);
    }

    // background
    Bitmap backgroundBitmap = null;
    Rect backgroundSrcRect = new Rect();

    /**
     * A null drawable is ignored. A BitmapDrawable's bitmap is drawn over its full bounds; any
     * other drawable clears the bitmap so drawBackground falls back to it. A rebuild follows
     * either way.
     */
    public final void setPageBackground(Drawable d) {
        if (d != null) {
            if (d instanceof BitmapDrawable) {
                backgroundBitmap = ((BitmapDrawable) d).getBitmap();
                backgroundSrcRect.set(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());

            } else {
                backgroundBitmap = null;
                backgroundDrawable = d;
            }

            onDataChanged();
        }
    }

    /**
     * After this, drawPage and the buffered branch of onDraw are skipped because mBitmap is null,
     * and onDraw draws directly. The current page's elements are released as well.
     */
    public final void recycle() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
            iconBitmap = null;
        }
        if (page != null) {
            if (page.elements != null && page.elements.size() > 0) {
                for (PageElement element : (List<PageElement>) page.elements) {
                    element.recycle();
                }
            }
        }
    }

    private Bitmap iconBitmap;
    private int iconX = 0;
    private int iconY = 0;
    private int declarationOffset = 0;
    private int declarationX = 0;

    public final void setBatteryColor(int color) {
        batteryView.setColor(color);
        onDataChanged();
    }

    /**
     * 数据变更
     */
    public final void onDataChanged() {
        // Forces the next onDraw to rebuild the buffer even when the page has not changed.
        needsRedraw = true;
        invalidate();

        if (page != null) {
            if (page.elements != null && page.elements.size() > 0) {
                for (int i = 0; i < page.elements.size(); i++) {
                }
            }
        }
    }

    public final void setBatteryInfo(ReaderSettings2 info) {
        batteryView.setBatteryState(info);
        onDataChanged();
    }

    // 父类如果拦截了，事件也不会有机会到这里
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event, moves included, goes to handleTouch, and the view consumes it only when a
        // declaration area is hit.
        return handleTouch(ev);
    }

    public final boolean handleTouch(MotionEvent event) {
        if (page == null)
            return false;

        // Hit areas apply only on a last page once layoutDeclaration has run, which sets both
        // rects together. The declaration label is tested before the tag area.
        if (page.isLastPage && callback != null && declarationRect != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (declarationRect.contains(x, y)) {
                callback.onClickDeclaration();
                return true;
            } else if (chapterUrlRect.contains(x, y)) {
                callback.onClickChapterUrl(page.tag);
                return true;
            }
        }
        if (page.elements != null && page.elements.size() > 0) {
            // Elements are told about the touch from last to first, and the event is still
            // reported as not consumed.
            for (int i = page.elements.size() - 1; i >= 0; i--) {
                ((PageElement) page.elements.get(i)).onPageTouched();
            }
        }
        return false;
    }

    public final void onThemeChanged() {
        if (page != null) {// 重新加载icon
            // Only a page whose lineIndex is 5 shows the icon, so only such a page reloads it for
            // the new theme.
            if (page.lineIndex == 5) {
                iconBitmap = ResTools.getBitmap("novel_migu_icon.png");
            }
        }

        if (batteryView != null) {
            batteryView.onThemeChanged();
        }
    }

}
