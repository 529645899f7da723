/*
 * Guide drawn as a small callout with no animation: a dot, a short vertical line and a rounded
 * title box, stacked vertically. It starts invisible, and playEnterAnimation only makes it
 * visible. It shows once unless the caller passes Boolean.TRUE, and markShown still stores the
 * flag on a forced show. createView also stores the view with its concrete type in the public
 * xmlyGuideView field, which gives outside code access to titleView.
 */
package com.uc.infoflow.qiqu.business.guide;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.model.DeviceStore;

public final class XmlyGuide extends GuideController {
    public XmlyGuideView xmlyGuideView;

    public final class XmlyGuideView extends AbstractGuideView {
        private TextView dotView;
        private TextView lineView;
        public TextView titleView;

        public XmlyGuideView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            setGravity(17);
            // The dot and the line share this 12 dp left margin, so the line hangs directly under
            // the dot.
            int marginSize = ResTools.dpToPxI(12.0f);
            this.dotView = new TextView(getContext());
            // A 4 × 4 dp box that onThemeChange fills with a circle drawable.
            LayoutParams params = new LayoutParams(ResTools.dpToPxI(4.0f), ResTools.dpToPxI(4.0f));
            params.leftMargin = marginSize;
            addView(this.dotView, params);
            this.lineView = new TextView(getContext());
            // A 1 dp wide, 18 dp tall stroke joining the dot to the title box.
            LayoutParams lineParams = new LayoutParams(ResTools.dpToPxI(1.0f), ResTools.dpToPxI(18.0f));
            lineParams.leftMargin = marginSize;
            addView(this.lineView, lineParams);
            this.titleView = new TextView(getContext());
            this.titleView.setText(ResTools.getUCString(R.string.guide_xmly_enter_title));
            // Unit 0 is pixels, matching dpToPxF, which gives 12 dp already converted.
            this.titleView.setTextSize(0, ResTools.dpToPxF(12.0f));
            int padding = ResTools.dpToPxI(5.0f);
            this.titleView.setPadding(padding, padding, padding, padding);
            addView(this.titleView, new LayoutParams(-2, -2));
            // Runs after all three views exist, because onThemeChange sets colors and backgrounds
            // on each of them.
            onThemeChange();
            // 4 is View.INVISIBLE, so the callout keeps its layout space but is not drawn until
            // show is called.
            setViewsVisibility(4, this);
        }

        @Override
        public final void playEnterAnimation() {
            setViewsVisibility(0, this);
        }

        @Override
        public final void onThemeChange() {
            this.dotView.setBackgroundDrawable(CustomizedUiUtils.getCircleDrawable(ResTools.getColor("default_dark"), ResTools.dpToPxI(4.0f), ResTools.dpToPxI(4.0f), true));
            this.lineView.setBackgroundColor(ResTools.getColor("default_dark"));
            this.titleView.setTextColor(ResTools.getColor("default_white"));
            this.titleView.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(2.0f), ResTools.getColor("default_dark")));
        }
    }

    public XmlyGuide(Context context) {
        super(context);
    }

    // A Boolean.TRUE argument shows the guide even if it was shown before.
    @Override
    protected final boolean shouldShow(Object obj) {
        // A Boolean.FALSE or any non-Boolean argument falls back to the stored flag.
        return (obj instanceof Boolean && (Boolean) obj)
                || !DeviceStore.getBoolean("BB205AA2165B0032AFACDFB3B80D02ED", false);
    }

    @Override
    protected final void markShown() {
        DeviceStore.setBoolean("BB205AA2165B0032AFACDFB3B80D02ED", true);
    }

    @Override
    protected final AbstractGuideView createView() {
        if (this.guideView == null) {
            // Both fields point to the same view; the guideView check keeps a later call from
            // replacing it.
            this.xmlyGuideView = new XmlyGuideView(this.mContext);
            this.guideView = this.xmlyGuideView;
        }
        return this.guideView;
    }
}
