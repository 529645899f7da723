/*
 * Shows a picture viewer's "current / total" page numbers: a PageNumberView for the current
 * number, a separator image and a text view for the total. During paging, setScrollOffset rolls
 * the neighbouring number in: PageNumberView draws nextText in the top clipHeight pixels and
 * currentText below them. Keep setCurrentPage and setTotalPages up to date, because canSwitchTo
 * reads currentPage and totalPages to decide whether a neighbour may roll in. The shared FontPaint
 * gets its size and typeface in PageNumberView's constructor and its colour in onThemeChanged.
 */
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
   * Above API 16 the thin face is used; on older versions the light face.
   */
  private static final String fontFamily = Build.VERSION.SDK_INT > 16 ? "sans-serif-thin" : "sans-serif-light";
  private int currentPage;
  private int totalPages;
  /**
   * A field initialiser, so the paint already exists when PageNumberView's constructor configures
   * it during this constructor.
   */
  FontPaint paint = new FontPaint((byte)0);
  private PageNumberView pageNumberView;
  private ImageView separatorView;
  private TextView totalView;

  public PageIndicatorView(Context context)
  {
    super(context);
    // Orientation 0 is horizontal; gravity 16 below is CENTER_VERTICAL.
    setOrientation(0);
    this.pageNumberView = new PageNumberView(context);
    LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(-2, -2);
    numberParams.topMargin = ResTools.getDimenInt(R.dimen.picviewer_page_left_offset_top);
    numberParams.gravity = 16;
    numberParams.rightMargin = ResTools.getDimenInt(R.dimen.picviewer_page_width_offset);
    addView(this.pageNumberView, numberParams);
    this.separatorView = new ImageView(context);
    this.separatorView.setScaleType(ImageView.ScaleType.CENTER);
    addView(this.separatorView, new LinearLayout.LayoutParams(-2, ResTools.getDimenInt(R.dimen.picviewer_page_seperator_height)));
    this.totalView = new TextView(context);
    // Unit 0 means the dimension is taken as raw pixels.
    this.totalView.setTextSize(0, ResTools.getDimen(R.dimen.picviewer_page_total_size));
    this.totalView.setTypeface(Typeface.create(fontFamily, 0));
    this.totalView.setAlpha(0.5F);
    LinearLayout.LayoutParams totalParams = new LinearLayout.LayoutParams(-2, -2);
    totalParams.gravity = 16;
    totalParams.topMargin = ResTools.getDimenInt(R.dimen.picviewer_page_right_offset_top);
    totalParams.leftMargin = ResTools.getDimenInt(R.dimen.picviewer_page_width_offset);
    addView(this.totalView, totalParams);
    onThemeChanged();
    onThemeChanged();
  }

  public final void setCurrentPage(int page)
  {
    this.currentPage = page;
    PageIndicatorView.PageNumberView numberView = this.pageNumberView;
    // The view's measured width follows currentText, so a relayout is requested as well as a
    // redraw.
    numberView.currentText = String.valueOf(page);
    numberView.requestLayout();
    numberView.invalidate();
  }

  public final void setTotalPages(int total)
  {
    this.totalPages = total;
    this.totalView.setText(String.valueOf(total));
  }

  public final void setScrollOffset(float offset)
  {
    PageIndicatorView.PageNumberView numberView = this.pageNumberView;
    // Example: page 3, offset 0.25, view 40 high gives clipHeight 10. "4" shows in rows 0 to 10,
    // and "3" shows from row 20 down.
    if ((offset > 0.0F) && (numberView.canSwitchTo(PageIndicatorView.this.currentPage, 1 + PageIndicatorView.this.currentPage)))
    {
      numberView.currentText = String.valueOf(PageIndicatorView.this.currentPage);
      numberView.nextText = String.valueOf(1 + PageIndicatorView.this.currentPage);
      numberView.clipHeight = (int)(numberView.getHeight() * offset);
    }
    else if ((offset < 0.0F) && (numberView.canSwitchTo(PageIndicatorView.this.currentPage, PageIndicatorView.this.currentPage - 1)))
    {
      // Example: page 3, offset -0.25 gives currentText "2", nextText "3" and clipHeight 30. As
      // the offset moves toward -1, clipHeight falls to 0 and "2" is fully revealed.
      numberView.currentText = String.valueOf(-1 + PageIndicatorView.this.currentPage);
      numberView.nextText = String.valueOf(PageIndicatorView.this.currentPage);
      numberView.clipHeight = (int)(numberView.getHeight() * (1.0F + offset));
    }
    else
    {
      // When no neighbour is allowed or the offset is 0, clipHeight 0 leaves the top clip empty,
      // so a stale nextText never shows.
      numberView.currentText = String.valueOf(PageIndicatorView.this.currentPage);
      numberView.clipHeight = 0;
    }
    numberView.invalidate();
  }

  public final void onThemeChanged()
  {
    this.totalView.setTextColor(ResTools.getColor("constant_white"));
    this.paint.setColor(ResTools.getColor("constant_white"));
    this.separatorView.setImageDrawable(ResTools.getDrawable("picviewer_title_seperator.png"));
    // The number view draws with the shared paint, so it is only invalidated rather than given a
    // colour.
    this.pageNumberView.invalidate();
  }

  public final class PageNumberView extends View
  {
    int clipHeight;
    String currentText = "";
    String nextText = "";

    public PageNumberView(Context context)
    {
      super(context);
      PageIndicatorView.this.paint.setTextSize(ResTools.getDimen(R.dimen.picviewer_page_text_size));
      PageIndicatorView.this.paint.setTypeface(Typeface.create(PageIndicatorView.fontFamily, 0));
    }

    protected final void onDraw(Canvas canvas)
    {
      canvas.save();
      canvas.clipRect(0, 0, getWidth(), this.clipHeight);
      // The baseline sits at height minus descent, so the glyphs fill a view measured as descent
      // minus ascent tall.
      canvas.drawText(this.nextText, 0.0F, getHeight() - PageIndicatorView.this.paint.getFontMetrics().descent, PageIndicatorView.this.paint);
      canvas.restore();
      canvas.save();
      // This clip starts 10 pixels below clipHeight, leaving a gap between the outgoing and
      // incoming numbers.
      canvas.clipRect(0, 10 + this.clipHeight, getWidth(), getBottom());
      canvas.drawText(this.currentText, 0.0F, getHeight() - PageIndicatorView.this.paint.getFontMetrics().descent, PageIndicatorView.this.paint);
      canvas.restore();
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
      // The width fits currentText and the height fits one line of the paint's font.
      setMeasuredDimension((int)PageIndicatorView.this.paint.measureText(this.currentText), (int)(PageIndicatorView.this.paint.getFontMetrics().descent - PageIndicatorView.this.paint.getFontMetrics().ascent));
    }

    // Only animates between pages whose numbers share the same tens digit and stay in range.
    final boolean canSwitchTo(int fromPage, int toPage)
    {
      boolean canSwitch = false;
      // Example: 12 to 13 passes (both tens digit 1), but 9 to 10 fails (0 against 1). Upward
      // moves also need fromPage below totalPages, and other moves need fromPage above 1.
      if (fromPage / 10 == toPage / 10)
      {
        if (toPage > fromPage)
        {
          if (fromPage < PageIndicatorView.this.totalPages)
            canSwitch = true;
        }
        else if (fromPage > 1)
          canSwitch = true;
      }
      return canSwitch;
    }
  }
}
