/*
 * Full-screen vertical popup menu: a weighted content frame holding a 90dp-wide item column sits
 * above an empty spacer as tall as the toolbar. Items are text views added with addItem and
 * separated by thin dividers. A click on an item dismisses the menu and then hands the item's tag
 * to listener. A single ValueAnimator drives both the slide-in and the slide-out, and animState
 * records which one is running. The view registers for theme change notifications and restyles the
 * column background, items and dividers.
 */
package com.uc.framework.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.animation.interpolator.EaseInterpolator;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaItemFactory;

import java.util.ArrayList;
import java.util.List;

public final class PopMenu extends LinearLayout implements View.OnClickListener, INotify {
    /**
     * Values of animState: no animation, slide-in running, slide-out running.
     */
    private static final int ANIM_IDLE = 0;
    private static final int ANIM_SHOWING = 1;
    private static final int ANIM_DISMISSING = 2;
    protected List menuItems;
    protected List dividers;
    public IPopMenuListener listener;
    LinearLayout menuContainer;
    protected boolean showing;
    protected ValueAnimator animator;
    protected int animState;
    protected FrameLayout contentFrame;
    /**
     * Bottom margin stored by setMenuMargins; it is added to the column height to get the slide
     * distance, so the column travels its own height plus the margin.
     */
    protected int bottomOffset;
    WindowManager windowManager;

    public PopMenu(Context context) {
        super(context);
        menuItems = new ArrayList();
        dividers = new ArrayList();
        animState = 0;
        setOrientation(VERTICAL);
        windowManager = (WindowManager) getContext().getSystemService("window");
        setFocusableInTouchMode(true);
        setClickable(true);
        setOnClickListener(new PopMenuBackgroundClickListener(this));
        contentFrame = new FrameLayout(getContext());
        contentFrame.setClickable(false);
        // Width -1 (match parent), height 0 with weight 1 makes the content frame fill whatever
        // space the toolbar spacer below leaves.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        addView(contentFrame, layoutParams);
        int toolBarHeight = ResTools.getDimenInt(R.dimen.toolbar_height);
        // Empty spacer, toolbar height tall, added last so it sits at the bottom of the vertical
        // layout.
        addView(new View(getContext()), -1, toolBarHeight);
        menuContainer = new LinearLayout(getContext());
        menuContainer.setClickable(false);
        menuContainer.setOrientation(VERTICAL);
        int width = (int) Utilities.convertDipToPixels(getContext(), 90.0f);
        // Height -2 (wrap content) makes the column as tall as its items.
        contentFrame.addView(menuContainer, width, -2);
        // The theme is applied once here; later changes arrive through notify.
        onThemeChange();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    /**
     * Empties the column so it can be refilled; listener, margins and animation state are kept.
     */
    public final void reset() {
        menuContainer.removeAllViews();
        menuItems.clear();
        dividers.clear();
    }

    /**
     * Each item is 43dp tall with 15dp text; text size unit 0 is pixels, so the dp value is
     * converted first. The tag is what onClick hands to the listener. A divider goes before every
     * item except the first, so n items give n-1 dividers.
     */
    public final void addItem(String text, Object tag) {
        int itemHeight = (int) Utilities.convertDipToPixels(getContext(), 43.0f);
        TextView textView = new TextView(getContext());
        textView.setClickable(true);
        textView.setOnClickListener(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(0, Utilities.convertDipToPixels(getContext(), 15.0f));
        applyItemTheme(textView);
        textView.setText(text);
        textView.setTag(tag);
        applyItemTheme(textView);
        if (!menuItems.isEmpty()) {
            View divider = new View(getContext());
            applyDividerTheme(divider);
            dividers.add(divider);
            // Divider is 1px tall and inset 5dp on both sides.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 1);
            int px = (int) Utilities.convertDipToPixels(getContext(), 5.0f);
            layoutParams.setMargins(px, 0, px, 0);
            divider.setLayoutParams(layoutParams);
            applyDividerTheme(divider);
            menuContainer.addView(divider);
        }
        menuContainer.addView(textView, -1, itemHeight);
        menuItems.add(textView);
    }

    /**
     * Measures the column up to the screen size (Integer.MIN_VALUE is MeasureSpec AT_MOST) so its
     * height is known before layout. It then animates from bottomOffset + height down to 0; for
     * example, margin 20 and height 129 give 149 → 0.
     */
    protected final void startShowAnimation() {
        if (animator == null) {
            initAnimator();
        }
        menuContainer.measure(View.MeasureSpec.makeMeasureSpec(HardwareUtil.screenWidth, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(HardwareUtil.screenHeight, Integer.MIN_VALUE));
        int startOffset = bottomOffset + menuContainer.getMeasuredHeight();
        animator.setFloatValues(startOffset, 0.0f);
        animState = ANIM_SHOWING;
        animator.start();
    }

    /**
     * 200 ms eased animation, created lazily by whichever of show or dismiss runs first.
     */
    private void initAnimator() {
        animator = new ValueAnimator();
        animator.setDuration(200L);
        animator.setInterpolator(new EaseInterpolator());
        animator.addUpdateListener(new PopMenuTranslateListener(this));
        animator.addListener(new PopMenuDismissListener(this));
    }

    /**
     * Does nothing unless showing, and does not restart a slide-out that is already running. An
     * interrupted slide-in reverses from its current animated value; otherwise the slide starts at
     * 0. The end value uses the laid-out height, not the measured one.
     */
    public final void dismiss() {
        if (showing) {
            showing = false;
            if (animState != ANIM_DISMISSING) {
                float translateY = 0.0f;
                // In this state startShowAnimation has already created the animator, so it is not
                // null here.
                if (animState == ANIM_SHOWING) {
                    animator.cancel();
                    translateY = ((Float) animator.getAnimatedValue()).floatValue();
                }
                if (animator == null) {
                    initAnimator();
                }
                animState = ANIM_DISMISSING;
                animator.setFloatValues(translateY, bottomOffset + menuContainer.getHeight());
                animator.start();
            }
        }
    }

    /**
     * Removes the view at once, without animation; an exception from removeView, such as when the
     * view is not attached, is swallowed.
     */
    public final void removeFromWindow() {
        if (showing) {
            showing = false;
            try {
                windowManager.removeView(this);
            } catch (Exception e) {
            }
            animState = ANIM_IDLE;
        }
    }

    /**
     * Pins the column to the bottom-left corner (83 is Gravity.BOTTOM 80 | Gravity.LEFT 3) and
     * stores the bottom margin for the slide distance. The cast holds because the column was added
     * to a FrameLayout.
     */
    public final void setMenuMargins(int leftMargin, int bottomMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
        layoutParams.setMargins(leftMargin, 0, 0, bottomMargin);
        bottomOffset = bottomMargin;
        layoutParams.gravity = 83;
        menuContainer.setLayoutParams(layoutParams);
    }

    /**
     * Empty override keeps the background's pressed state from reaching the children, so pressing
     * outside does not highlight the items.
     */
    protected final void dispatchSetPressed(boolean pressed) {
    }

    /**
     * Releasing Back starts the slide-out; the event is still passed on to the superclass.
     */
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    private void onThemeChange() {
        menuContainer.setBackgroundDrawable(ResTools.getDrawable("pop_menu.9.png"));
        if (!menuItems.isEmpty()) {
            for (View item : (List<View>) menuItems) {
                applyItemTheme(item);
            }
        }
        if (!dividers.isEmpty()) {
            for (View divider : (List<View>) dividers) {
                applyDividerTheme(divider);
            }
        }
    }

    private static void applyDividerTheme(View view) {
        view.setBackgroundColor(ResTools.getColor("default_gray10"));
    }

    /**
     * Only text views are styled; any other view is left unchanged.
     */
    private static void applyItemTheme(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ResTools.getColor("default_grayblue"));
            view.setBackgroundDrawable(WemediaItemFactory.getPressDrawable());
        }
    }

    public final void notify(NotificationEvent notificationEvent) {
        if (NotificationIds.THEME_CHANGED == notificationEvent.id) {
            onThemeChange();
        }
    }

    /**
     * dismiss runs first, so showing is already false when the listener is called.
     */
    public final void onClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onPopMenuItemClick(view.getTag());
        }
    }

    public interface IPopMenuListener {
        void onPopMenuItemClick(Object tag);
    }
}
