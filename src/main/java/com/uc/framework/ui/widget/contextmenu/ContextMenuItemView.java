/*
 * Menu row text view that, when its checked flag is set, draws a small red tip dot at its right
 * end on top of the normal text drawing. The adapter sets checked directly and then invalidates.
 * The paint is created lazily, so refreshColor and onDraw may run in either order.
 */
package com.uc.framework.ui.widget.contextmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.auto.theme.ATTextView;
import com.uc.infoflow.qiqu.R;

public class ContextMenuItemView extends ATTextView {
    boolean checked;
    private Paint paint;

    public ContextMenuItemView(Context context) {
        this(context, null, 0);
    }

    public ContextMenuItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ContextMenuItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.checked) {
            // Tip dot centred in a square at the right end of the item
            canvas.drawCircle((float) (getWidth() - (getHeight() / 2)), (float) (getHeight() / 2), (float) ResTools.getDimenInt(R.dimen.contextmenu_tips_point_radius), getTipPaint());
        }
    }

    private Paint getTipPaint() {
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
        }
        return this.paint;
    }

    @Override
    public final void refreshColor() {
        super.refreshColor();
        // Until this runs, the paint keeps Paint's default color, black.
        getTipPaint().setColor(ResTools.getColor("constant_red"));
    }
}
