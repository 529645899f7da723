/*
 * Shows a title that can be prefixed with a small colored tag badge. drawTag renders the tag text
 * in an offscreen TextView, paints it into a cached bitmap and calls refreshTitle, which places
 * that bitmap before the title through an ImageSpan. onThemeChanged and the MESSAGE_04
 * notification both redraw the badge so its color follows the current theme.
 */
package com.uc.infoflow.qiqu.channel.widget.gifcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.FontPaint;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.util.BitmapUtils;

public final class TagTextView extends TextView {
    int tagColor;
    CharSequence tagText;
    private Canvas tagCanvas;
    private FontPaint tagPaint;
    private Bitmap tagBitmap;
    CharSequence mTitle;

    public TagTextView(Context context) {
        super(context);
        setTextSize(0, ResTools.getDimenInt(R.dimen.infoflow_common_textsize_14));
        setGravity(16);
        this.tagPaint = new FontPaint((byte) 0);
        setLineSpacing(0.0f, 1.1f);
        onThemeChanged();
    }

    /**
     * An empty title leaves the current text untouched. With no live bitmap or no tag text, the
     * plain title is shown. Otherwise two spaces are prepended, and the first becomes the
     * bottom-aligned badge (ImageSpan mode 0) while the second is kept as a gap.
     */
    final void refreshTitle() {
        if (!TextUtils.isEmpty(this.mTitle)) {
            if (this.tagBitmap == null || this.tagBitmap.isRecycled() || TextUtils.isEmpty(this.tagText)) {
                setText(this.mTitle);
                return;
            }
            SpannableString spannableString = new SpannableString("  " + this.mTitle);
            spannableString.setSpan(new ImageSpan(getContext(), this.tagBitmap, 0), 0, 1, 0);
            setText(spannableString);
        }
    }

    public final void onThemeChanged() {
        if (!TextUtils.isEmpty(this.tagText)) {
            drawTag();
        }
        setTextColor(ResTools.getColor("default_grayblue"));
    }

    final void drawTag() {
        if (!TextUtils.isEmpty(this.tagText)) {
            // OR-ing 0xFF000000 makes the tag color fully opaque before the night-mode adjustment.
            int i = InfoFlowUtils.getNightModeColor(this.tagColor | -16777216);
            int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_3);
            TextView textView = new TextView(getContext());
            textView.setTextSize(0, ResTools.getDimenInt(R.dimen.infoflow_common_textsize_10));
            textView.setHeight(ResTools.getDimenInt(R.dimen.infoflow_common_dimen_14));
            textView.setPadding(dimenInt, 0, dimenInt, 0);
            textView.setGravity(17);
            textView.setText(this.tagText);
            textView.setVisibility(TextUtils.isEmpty(this.tagText) ? 8 : 0);
            textView.measure(-2, -2);
            // The laid-out width is two pixels wider than the measured width.
            textView.layout(0, 0, textView.getMeasuredWidth() + 2, textView.getMeasuredHeight());
            textView.setTextColor(i);
            textView.setBackgroundDrawable(CustomizedUiUtils.getGradientDrawable(i, 0, Utilities.convertDipToPixels(getContext(), 1.0f)));
            int convertDipToPixels = (int) Utilities.convertDipToPixels(getContext(), 3.0f);
            // The bitmap is created only when missing, recycled or lacking a canvas, and is then
            // reused at that first size. Its height is the text view's height plus 3 dp.
            if (this.tagBitmap == null || this.tagBitmap.isRecycled() || this.tagCanvas == null) {
                this.tagBitmap = BitmapUtils.createBitmap(textView.getWidth(), convertDipToPixels + textView.getHeight(), Bitmap.Config.ARGB_8888);
                this.tagCanvas = new Canvas(this.tagBitmap);
            }
            // Clearing to transparent first keeps a previous badge from showing through the new
            // one.
            this.tagPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.tagCanvas.drawPaint(this.tagPaint);
            this.tagPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            textView.draw(this.tagCanvas);
            refreshTitle();
        }
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        super.notify(notificationEvent);
        // On this notification id, the badge is redrawn after the base class has handled the
        // event.
        if (notificationEvent.id == NotificationIds.MESSAGE_04) {
            drawTag();
        }
    }
}
