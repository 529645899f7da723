/*
 * A view that offers a target icon and title text, and accepts clip bounds.
 */
package com.uc.framework;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

public interface IWeMediaAcrossAnimateView {
    View getTargetIcon();

    TextView getTargetTitleText();

    void setClipBounds(Rect bounds);
}
