/*
 * Base for a panel that slides up from the bottom of the screen in its own application window. The
 * constructor builds full-screen translucent window params and a BottomSheetContainer, then adds
 * the subclass's content view at its bottom. show attaches the container through
 * NotificationWindowManager and dismiss detaches it; both check the container's parent, so repeat
 * calls do nothing. The animation style follows the AnimationIsOpen setting on each call, and the
 * container dismisses on an outside tap or a back or menu key release.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.uc.base.system.SystemHelper;
import com.uc.framework.NotificationWindowManager;
import com.uc.infoflow.qiqu.R;
import com.uc.model.DeviceStore;

public abstract class BottomSlideWindow {
    View contentView;
    protected Context mContext;
    private Runnable hideRunnable = new DialogFadeInRunnable(this);
    protected BottomSheetContainer container;
    private WindowManager.LayoutParams windowParams;
    private boolean showing = false;

    public BottomSlideWindow(Context context) {
        this.mContext = context;
        this.windowParams = new WindowManager.LayoutParams();
        // Type 2 is TYPE_APPLICATION and flag 131072 is FLAG_ALT_FOCUSABLE_IM. Width and height -1
        // fill the screen, and format -3 is PixelFormat.TRANSLUCENT, so areas the content does not
        // cover stay see-through.
        this.windowParams.type = 2;
        this.windowParams.flags |= 131072;
        this.windowParams.width = -1;
        this.windowParams.height = -1;
        this.windowParams.format = -3;
        if (SystemHelper.needsWindowAdjust()) {
            SystemHelper.adjustWindowParams(this.windowParams);
        }
        if (this.container == null) {
            this.container = new BottomSheetContainer(this.mContext);
        }
        // Content spans the width, wraps its height and sits at the bottom (gravity 80).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 80;
        this.windowParams.windowAnimations = R.style.SlideFromBottomAnim;
        // onCreateContentView runs inside this constructor, before a subclass's own field
        // initialisers and constructor body, so it must not rely on subclass fields.
        this.contentView = onCreateContentView();
        this.container.addView(this.contentView, layoutParams);
    }

    /**
     * Cancels any queued hideRunnable and reposts it on the container, after 250 ms when z is true
     * and at once otherwise, so at most one run is pending.
     */
    private void scheduleHide(boolean z) {
        this.container.removeCallbacks(this.hideRunnable);
        long j = 0;
        if (z) {
            j = 250;
        }
        this.container.postDelayed(this.hideRunnable, j);
    }

    public final void show() {
        // Only a container with no parent is added, so calling show while it is shown changes
        // nothing.
        if (this.container.getParent() == null) {
            // AnimationIsOpen defaults to false; then the slide animation is dropped and
            // hideRunnable is posted without delay.
            if (!DeviceStore.getBoolean("AnimationIsOpen", false)) {
                this.windowParams.windowAnimations = 0;
                scheduleHide(false);
            } else {
                this.windowParams.windowAnimations = R.style.SlideFromBottomAnim;
                scheduleHide(true);
            }
            NotificationWindowManager.addWindow(this.mContext, this.container, this.windowParams);
            this.showing = true;
        }
    }

    public final void dismiss() {
        if (this.container.getParent() != null) {
            if (!DeviceStore.getBoolean("AnimationIsOpen", false)) {
                this.windowParams.windowAnimations = 0;
            } else {
                this.windowParams.windowAnimations = R.style.SlideFromBottomAnim;
            }
            // The params are pushed with updateWindow before removeWindow, so the removal uses the
            // animation chosen above.
            this.container.setBackgroundColor(0);
            NotificationWindowManager.updateWindow(this.mContext, this.container, this.windowParams);
            NotificationWindowManager.removeWindow(this.mContext, this.container);
        }
        // showing is cleared even when the container was not attached.
        this.showing = false;
    }

    protected abstract View onCreateContentView();

    public void onThemeChange() {
    }

    final class BottomSheetContainer extends FrameLayout {
        private boolean outsideTouched = false;

        public BottomSheetContainer(Context context) {
            super(context);
        }

        /**
         * The hit rect and the event coordinates are both in this container's space, so contains()
         * tells whether the touch lies on the content. The event is passed on in every case.
         */
        public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
            Rect rect = new Rect();
            BottomSlideWindow.this.contentView.getHitRect(rect);
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            int action = motionEvent.getAction();
            // A touch that starts outside the content and then ends closes the window.
            if (!rect.contains(x, y) && action == 0) {
                this.outsideTouched = true;
            }
            // ACTION_UP (1) or ACTION_CANCEL (3) after an outside ACTION_DOWN (0) resets the flag
            // and dismisses; a down inside the content leaves the flag unchanged.
            if ((action == 1 || action == 3) && this.outsideTouched) {
                this.outsideTouched = false;
                BottomSlideWindow.this.dismiss();
            }
            return super.dispatchTouchEvent(motionEvent);
        }

        public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
            // Dismisses on release (action 1) of BACK (4) or MENU (82), then still dispatches the
            // key as usual.
            if (keyEvent.getAction() == 1 && (keyEvent.getKeyCode() == 4 || keyEvent.getKeyCode() == 82)) {
                BottomSlideWindow.this.dismiss();
            }
            return super.dispatchKeyEvent(keyEvent);
        }
    }
}
