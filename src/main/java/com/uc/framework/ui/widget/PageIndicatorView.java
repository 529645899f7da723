package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

public final class PageIndicatorView extends LinearLayout
{
  /**
   * Thin sans-serif is used above API 16 and light sans-serif otherwise.
   */
  private static final String fontFamily = Build.VERSION.SDK_INT > 16 ? "sans-serif-thin" : "sans-serif-light";
  private int currentPage;
  private int totalPages;
  /**
   * Shared by PageNumberView; it is created before the inner view so its constructor can set size
   * and typeface.
   */
  FontPaint paint = new FontPaint((byte)0);
  private PageNumberView pageNumberView;
  private ImageView separatorView;
  private TextView totalView;

  public PageIndicatorView(Context paramContext)
  {
    super(paramContext);
    setOrientation(0);
    this.pageNumberView = new PageNumberView(paramContext);
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams1.topMargin = ResTools.getDimenInt(R.dimen.picviewer_page_left_offset_top);
    localLayoutParams1.gravity = 16;
    localLayoutParams1.rightMargin = ResTools.getDimenInt(R.dimen.picviewer_page_width_offset);
    addView(this.pageNumberView, localLayoutParams1);
    this.separatorView = new ImageView(paramContext);
    this.separatorView.setScaleType(ImageView.ScaleType.CENTER);
    addView(this.separatorView, new LinearLayout.LayoutParams(-2, ResTools.getDimenInt(R.dimen.picviewer_page_seperator_height)));
    this.totalView = new TextView(paramContext);
    this.totalView.setTextSize(0, ResTools.getDimen(R.dimen.picviewer_page_total_size));
    this.totalView.setTypeface(Typeface.create(fontFamily, 0));
    this.totalView.setAlpha(0.5F);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(-2, -2);
    localLayoutParams2.gravity = 16;
    localLayoutParams2.topMargin = ResTools.getDimenInt(R.dimen.picviewer_page_right_offset_top);
    localLayoutParams2.leftMargin = ResTools.getDimenInt(R.dimen.picviewer_page_width_offset);
    addView(this.totalView, localLayoutParams2);
    onThemeChanged();
    onThemeChanged();
  }

  public final void setCurrentPage(int paramInt)
  {
    this.currentPage = paramInt;
    PageIndicatorView.PageNumberView localPageNumberView = this.pageNumberView;
    // Changing the number can change its width, hence requestLayout as well as invalidate.
    localPageNumberView.currentText = String.valueOf(paramInt);
    localPageNumberView.requestLayout();
    localPageNumberView.invalidate();
  }

  public final void setTotalPages(int paramInt)
  {
    this.totalPages = paramInt;
    this.totalView.setText(String.valueOf(paramInt));
  }

  public final void setScrollOffset(float paramFloat)
  {
    PageIndicatorView.PageNumberView localPageNumberView = this.pageNumberView;
    // Positive offsets scroll toward the next page; the next number is revealed from the top by
    // clipHeight.
    if ((paramFloat > 0.0F) && (localPageNumberView.canSwitchTo(PageIndicatorView.this.currentPage, 1 + PageIndicatorView.this.currentPage)))
    {
      localPageNumberView.currentText = String.valueOf(PageIndicatorView.this.currentPage);
      localPageNumberView.nextText = String.valueOf(1 + PageIndicatorView.this.currentPage);
      // clipHeight is the revealed share of height, e.g. height 40 and offset 0.25 gives 10.
      localPageNumberView.clipHeight = (int)(localPageNumberView.getHeight() * paramFloat);
    }
    else if ((paramFloat < 0.0F) && (localPageNumberView.canSwitchTo(PageIndicatorView.this.currentPage, PageIndicatorView.this.currentPage - 1)))
    {
      // Negative offsets show the previous page coming in, so the reveal is 1 + offset, e.g. -0.25
      // gives 30 of 40.
      localPageNumberView.currentText = String.valueOf(-1 + PageIndicatorView.this.currentPage);
      localPageNumberView.nextText = String.valueOf(PageIndicatorView.this.currentPage);
      localPageNumberView.clipHeight = (int)(localPageNumberView.getHeight() * (1.0F + paramFloat));
    }
    else
    {
      // No rolling animation is possible: only the current number is drawn and the clip is
      // cleared.
      localPageNumberView.currentText = String.valueOf(PageIndicatorView.this.currentPage);
      localPageNumberView.clipHeight = 0;
    }
    localPageNumberView.invalidate();
  }

  public final void onThemeChanged()
  {
    this.totalView.setTextColor(ResTools.getColor("constant_white"));
    this.paint.setColor(ResTools.getColor("constant_white"));
    this.separatorView.setImageDrawable(ResTools.getDrawable("picviewer_title_seperator.png"));
    this.pageNumberView.invalidate();
  }

  /**
   * Draws a page number that rolls vertically between two values by clipping each one to its part
   * of the height.
   */
  public final class PageNumberView extends View
  {
    int clipHeight;
    String currentText = "";
    String nextText = "";

    public PageNumberView(Context paramContext)
    {
      super(paramContext);
      PageIndicatorView.this.paint.setTextSize(ResTools.getDimen(R.dimen.picviewer_page_text_size));
      PageIndicatorView.this.paint.setTypeface(Typeface.create(PageIndicatorView.fontFamily, 0));
    }

    protected final void onDraw(Canvas paramCanvas)
    {
      paramCanvas.save();
      // Upper band draws the incoming number; the lower band draws the current one 10 px below the
      // split.
      paramCanvas.clipRect(0, 0, getWidth(), this.clipHeight);
      paramCanvas.drawText(this.nextText, 0.0F, getHeight() - PageIndicatorView.this.paint.getFontMetrics().descent, PageIndicatorView.this.paint);
      paramCanvas.restore();
      paramCanvas.save();
      paramCanvas.clipRect(0, 10 + this.clipHeight, getWidth(), getBottom());
      paramCanvas.drawText(this.currentText, 0.0F, getHeight() - PageIndicatorView.this.paint.getFontMetrics().descent, PageIndicatorView.this.paint);
      paramCanvas.restore();
    }

    protected final void onMeasure(int paramInt1, int paramInt2)
    {
      // Sized to the current text only; a wider next number would be clipped until the next
      // layout.
      setMeasuredDimension((int)PageIndicatorView.this.paint.measureText(this.currentText), (int)(PageIndicatorView.this.paint.getFontMetrics().descent - PageIndicatorView.this.paint.getFontMetrics().ascent));
    }

    // Only animates between pages whose numbers share the same tens digit and stay in range.
    final boolean canSwitchTo(int paramInt1, int paramInt2)
    {
      boolean bool = false;
      // The tens digits must match, so 9 to 10 or 19 to 20 jump without rolling; forward needs a
      // page left, back needs page above 1.
      if (paramInt1 / 10 == paramInt2 / 10)
      {
        if (paramInt2 > paramInt1)
        {
          if (paramInt1 < PageIndicatorView.this.totalPages)
            bool = true;
        }
        else if (paramInt1 > 1)
          bool = true;
      }
      return bool;
    }
  }
}
