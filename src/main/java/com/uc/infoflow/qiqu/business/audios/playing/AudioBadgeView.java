/*
 * A small horizontal badge: a 12dp rounded network image followed by a 9dp single-line label, with
 * 4dp padding all round, on a translucent white rounded background. The constructor builds both
 * children and then calls onThemeChanged, which paints the background, passes the theme change to
 * the image wrapper and sets the label color. Callers call onThemeChanged again when the theme
 * changes. The roundLeft flag only chooses which corner slots of the background get the 4dp
 * radius.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.RoundRectImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class AudioBadgeView extends LinearLayout {
    public NetImageWrapper imageWrapper;
    public TextView label;
    private final boolean roundLeft;

    public AudioBadgeView(Context context, boolean roundLeft2) {
        super(context);
        this.roundLeft = roundLeft2;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same 4dp value is reused below as the right margin that separates the image from the
        // label.
        int padding = ResTools.dpToPxI(4);
        setPadding(padding, padding, padding, padding);

        RoundRectImageView imageView = new RoundRectImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setRoundRectType();
        imageView.setBorderRadius(ResTools.dpToPxI(2));
        this.imageWrapper = new NetImageWrapper(getContext(), imageView, true);
        int bitmapSize = ResTools.dpToPxI(12);
        LayoutParams params = new LayoutParams(bitmapSize, bitmapSize);
        params.rightMargin = padding;
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        // The wrapper's bitmap size is set to the same 12dp as its layout size, so the loaded
        // image matches the space it fills.
        imageWrapper.setBitmapSize(bitmapSize, bitmapSize);
        addView(this.imageWrapper, params);
        this.label = new TextView(getContext());
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxF(9));
        this.label.setSingleLine();
        this.label.setGravity(Gravity.CENTER);
        LayoutParams params2 = new LayoutParams(-2, -2);
        params2.gravity = Gravity.CENTER_VERTICAL;
        addView(this.label, params2);
        // This must run last because onThemeChanged uses imageWrapper and label, which are created
        // above.
        onThemeChanged();
    }

    /**
     * With roundLeft the 4dp radius goes in the first and third corner slots of the shape
     * drawable, otherwise only in the first. Both cases use the same constant_white75 fill, and
     * the label always gets constant_black50.
     */
    public final void onThemeChanged() {
        if (this.roundLeft) {
            setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(4), 0, ResTools.dpToPxI(4), 0, ResTools.getColor("constant_white75")));
        } else {
            setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(4), 0, 0, 0, ResTools.getColor("constant_white75")));
        }
        this.imageWrapper.onThemeChange();
        this.label.setTextColor(ResTools.getColor("constant_black50"));
    }
}
