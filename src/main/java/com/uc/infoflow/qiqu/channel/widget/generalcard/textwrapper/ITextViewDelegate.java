/*
 * Abstracts a text-showing view so card code can set its lines, ellipsis, text, colour, size and
 * width and read back its line count.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard.textwrapper;

import android.text.TextUtils;
import android.view.View;

public interface ITextViewDelegate {
    public View getView();

    public void setMaxLines(int maxLines);

    public void setEllipsize(TextUtils.TruncateAt at);

    public void setText(CharSequence text);

    public int getLineCount();

    public void setTextColor(int color);

    public void setTextSize(int unit, float size);

    public void setMaxWidth(int maxPixels);
}
