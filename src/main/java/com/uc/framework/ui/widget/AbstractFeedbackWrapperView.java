/*
 * A FrameLayout that wraps one lazily created content view and paints a pressed or normal feedback
 * layer either beneath or above it. A private data-source interface supplies either colours, drawn
 * as a rounded rectangle the size of the view, or drawables; two abstract adapters give defaults
 * for each kind. The constructor adds the content, builds the background from the data source and
 * registers for theme notifications, so the background is rebuilt on each theme change.
 * dispatchDraw picks feedback from the pressed flag, which updatePressedState changes and redraws
 * only when it differs.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

public abstract class AbstractFeedbackWrapperView extends FrameLayout implements INotify {

    /**
     * Drawable-based source: the pressed drawable is a ColorDrawable of getPressedColor, which is
     * 0 unless a subclass overrides it, and the normal drawable is a transparent ColorDrawable.
     */
    public static abstract class DrawableDataSource implements IDataSource {

        @Override
        public boolean isColorDataSource() {
            return false;
        }

        @Override
        public int getPressedColor() {
            return 0;
        }

        @Override
        public int getNormalColor() {
            return 0;
        }

        @Override
        public Drawable getPressedDrawable() {
            return new ColorDrawable(getPressedColor());
        }

        @Override
        public Drawable getNormalDrawable() {
            return new ColorDrawable(0);
        }

        @Override
        public int getMaskRoundRectRadius() {
            return 0;
        }

    }

    /**
     * Colour-based source whose pressed colour is the theme resource named constant_black10 and
     * whose normal colour is 0; its drawable getters return null, and drawFeedback and
     * onThemeChanged never request them because isColorDataSource is true.
     */
    public static abstract class FeedbackCallback implements IDataSource {

        @Override
        public boolean isColorDataSource() {
            return true;
        }

        @Override
        public int getPressedColor() {
            return ResTools.getColor("constant_black10");
        }

        @Override
        public int getNormalColor() {
            return 0;
        }

        @Override
        public Drawable getPressedDrawable() {
            return null;
        }

        @Override
        public Drawable getNormalDrawable() {
            return null;
        }

        @Override
        public int getMaskRoundRectRadius() {
            return 0;
        }

    }

    private static interface IDataSource {

        boolean isColorDataSource();

        int getPressedColor();

        int getNormalColor();

        Drawable getPressedDrawable();

        Drawable getNormalDrawable();

        int getMaskRoundRectRadius();

    }

    private IDataSource dataSource;
    private boolean feedbackOnTop;
    
    private StateListDrawable stateBackground;
    private View content;

    /**
     * Package-visible so updatePressedState can set it; drawFeedback reads it on each draw to pick
     * pressed or normal values.
     */
    boolean pressed = false;

    static void updatePressedState(AbstractFeedbackWrapperView view, boolean pressed) {
        if (view.pressed != pressed) {
            view.pressed = pressed;
            view.invalidate();
        }
    }

    public AbstractFeedbackWrapperView(Context context, boolean feedbackOnTop) {
        this(context, feedbackOnTop, new ZeroRadiusMaskProvider());
    }

    private Paint mPaint = new Paint();
    private final RectF maskRect = new RectF();
    private final Rect drawBounds = new Rect();

    public AbstractFeedbackWrapperView(Context context, boolean feedbackOnTop, IDataSource dataSource) {
        super(context);

        this.feedbackOnTop = feedbackOnTop;
        this.dataSource = dataSource;

        // Runs getContent and createContentLayoutParams before the subclass constructor body, so
        // their implementations must not depend on fields the subclass sets in its own
        // constructor.
        addView(getContent(), createContentLayoutParams());

        onThemeChanged();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The order decides layering: with feedbackOnTop the feedback is painted over the
        // children, otherwise the children cover it.
        if(feedbackOnTop) {
            super.dispatchDraw(canvas);
            drawFeedback(canvas);
        } else {
            drawFeedback(canvas);
            super.dispatchDraw(canvas);
        }
    }

    private void drawFeedback(Canvas canvas) {
        canvas.drawColor(0);
        mPaint.reset();
        if (dataSource.isColorDataSource()) {
            int color = pressed? dataSource.getPressedColor(): dataSource.getNormalColor();
            mPaint.setColor(color);

            int radius = this.dataSource.getMaskRoundRectRadius();
            // Negative radii are clamped to 0, giving square corners; for example radius -4 draws
            // a plain rectangle over 0,0,width,height.
            if (radius < 0)
                radius = 0;
            maskRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(maskRect, radius, radius, mPaint);
        } else {
            Drawable dr = null;
            if (pressed) {
                dr = dataSource.getPressedDrawable();
            } else {
                dr = dataSource.getNormalDrawable();
            }
            drawBounds.set(0, 0, getWidth(), getHeight());
            // Non-colour sources must return non-null drawables here, since setBounds is called on
            // the result without a check.
            dr.setBounds(drawBounds);
            dr.draw(canvas);
        }
    }

    public abstract FrameLayout.LayoutParams createContentLayoutParams();

    public abstract View createContent();

    public final View getContent() {
        if(content == null) {
            content = createContent();
        }
        return content;
    }

    @Override
    public void notify(NotificationEvent event) {
        if (NotificationIds.THEME_CHANGED == event.id) {
            onThemeChanged();
        }
    }

    public void onThemeChanged() {
        StateListDrawable stateListDrawable = new StateListDrawable();

        if (dataSource.isColorDataSource()) {
            // The pressed entry is added first because StateListDrawable picks the first matching
            // entry and the empty state set matches every state; reversed, the pressed entry would
            // never show.
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
                    new ColorDrawable(dataSource.getPressedColor()));
            stateListDrawable.addState(new int[] {},
                    new ColorDrawable(dataSource.getNormalColor()));
        } else {
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
                    dataSource.getPressedDrawable());
            stateListDrawable.addState(new int[] {},
                    dataSource.getNormalDrawable());
        }

        // With feedbackOnTop the background is a FeedbackStateDrawable bound to this view, holding
        // opaque black for pressed and transparent otherwise; otherwise the state list built from
        // the data source becomes the background.
        if(feedbackOnTop) {
            stateBackground = new FeedbackStateDrawable(this);
            stateBackground.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xff000000));
            stateBackground.addState(new int[] {}, new ColorDrawable(0x00000000));
            setBackgroundDrawable(stateBackground);
        } else {
            setBackgroundDrawable(stateListDrawable);
        }
    }

}
