/*
 * Shows one transient message at a time in one of several forms, chosen by a byte type: a system
 * Toast with text (0), a rolling-dots loading panel (1), an arbitrary view (2), a TopBottomToast
 * strip (3, 4, 5, 9) and a caller-built TopBottomToast (6). Public show methods build a
 * ToastRequest and post a ShowRunnable to a handler on the main looper; that runnable clears the
 * current request where allowed and then calls showRequest. A delayed handler message 2 serves as
 * the auto-dismiss timer. dismissCurrent removes views at once, or, for TopBottomToast forms,
 * after their dismiss animation, through listeners that post removal tasks back to the same
 * handler. Theme and orientation notifications restyle live views and move the system toast's
 * offset.
 */
package com.uc.framework.ui.widget.toast;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.NamedHandler;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.PatchDrawable;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.RollingDots;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

public final class ToastManager implements INotify {
    /**
     * Created lazily by getInstance; the nested handler also reads mBlocked and mQueue through
     * this reference.
     */
    private static ToastManager sInstance = null;
    private TextView mClickableText;
    private LinearLayout mClickableView;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Thread id recorded by the last showRequest. The initial -1 never matches a real id, so the
     * first call always builds a fresh Toast and rolling view.
     */
    private int mLastThreadId = -1;
    /**
     * Only the most recently posted ShowRunnable is kept, so dismissCurrent can cancel that one
     * alone while it is still waiting.
     */
    private Runnable mShowRunnable;
    private TextView mRollingText;
    private RollingDots mRollingDots;
    private LinearLayout mRollingView;
    private Toast mToast;
    WindowManager mWindowManager;
    private Queue mQueue;
    Handler mHandler;
    /**
     * Gate for handler message 1: while it is true, queued requests are not polled.
     */
    private boolean mBlocked = false;
    /**
     * The request shown last and not yet dismissed, or null when nothing is showing. Both
     * dismissCurrent and updateProgress switch on its type.
     */
    private ToastRequest mCurrentRequest;
    private Context mContext = AppContextHolder.getContext();
    /**
     * The view shown for type 2 or type 6; dismissCurrent or RemoveCustomViewTask sets it back to
     * null.
     */
    View mCustomView;
    /**
     * The strip built for types 3, 4, 5 and 9. showRequest will not build a new one while this one
     * is still attached.
     */
    TopBottomToast mTopBottomToast;
    /**
     * Bottom offset passed to the system Toast; ORIENTATION_CHANGED switches it between the
     * portrait and landscape dimensions.
     */
    private int mYOffset;

    /**
     * Posted by enqueueRequest to run on the main looper. It first removes the current request
     * where the rule below allows, then shows its own request.
     */
    private final class ShowRunnable
    implements Runnable {
        private byte mType;
        private ToastRequest mRequest;

        public ShowRunnable(byte type, ToastRequest toastRequest) {
            this.mType = type;
            this.mRequest = toastRequest;
        }

        @Override
        public final void run() {
            // The current request stays on screen only when it is persistent (types 4 and 9), or
            // when both it and the new request are type 0, which reuse the same system Toast.
            // Example: current type 1 with new type 0 is dismissed, while current type 0 with new
            // type 0 is left and only its text is replaced.
            if (ToastManager.this.mCurrentRequest != null && (ToastManager.this.mCurrentRequest.mType != 0 || this.mType != 0) && !ToastManager.this.mCurrentRequest.mPersistent) {
                ToastManager.this.dismissCurrent();
            }
            if (this.mRequest != null) {
                ToastManager.this.showRequest(this.mRequest);
            }
        }
    }

    /**
     * Holds the manager through a weak reference; once the manager has been collected, every
     * message is dropped.
     */
    static class ToastHandler
    extends NamedHandler {
        WeakReference mManagerRef;

        ToastHandler(Looper looper, ToastManager manager) {
            super(ToastHandler.class.getName(), looper);
            this.mManagerRef = new WeakReference<ToastManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            ToastManager manager = (ToastManager) this.mManagerRef.get();
            if (manager != null) {
                int what = msg.what;
                // Message 1 polls one queued request and shows it. It sets mBlocked before
                // showing, so later 1 messages do nothing while the flag is true.
                if (what == 1) {
                    if (!sInstance.mBlocked) {
                        ToastRequest request = (ToastRequest) sInstance.mQueue.poll();
                        if (request != null) {
                            sInstance.mBlocked = true;
                            manager.showRequest(request);
                        }
                    }
                } else if (what == 2) {
                    // Message 2 is the auto-dismiss timer scheduled by showRequest and
                    // updateProgress.
                    manager.dismissCurrent();
                } else if (what == 0) {
                    manager.attachDummyWindow();
                } else if (what == 3) {
                    // Message 3 dismisses just like message 2, but removeMessages(2) does not
                    // cancel it.
                    manager.dismissCurrent();
                }
            }
        }
    }

    /**
     * One show order. Which constructor enqueueRequest picks decides whether mIconRes and
     * mPersistent, or mView and mExtraFlags, are filled.
     */
    public final class ToastRequest {
        byte mType;
        int mDuration;
        View mView;
        String mText;
        int mIconRes;
        /**
         * True only for types 4 and 9. ShowRunnable then leaves such a request on screen instead
         * of dismissing it for the next one.
         */
        boolean mPersistent;
        int mExtraFlags;

        ToastRequest(byte type, String text, View view, int duration, int extraFlags) {
            this.mType = type;
            this.mText = text;
            this.mView = view;
            this.mDuration = duration;
            this.mExtraFlags = extraFlags;
        }

        /**
         * Used for top/bottom types, which carry a background colour and may be persistent.
         */
        ToastRequest(byte type, String text, int duration, int iconRes, boolean persistent) {
            this.mType = type;
            this.mText = text;
            this.mDuration = duration;
            this.mIconRes = iconRes;
            this.mPersistent = persistent;
        }
    }

    /**
     * Registers for theme and orientation notifications and prepares the layout params shared by
     * types 1 and 2 and by attachDummyWindow. Because that object is reused, each of those callers
     * sets its own type and flags before addView.
     */
    private ToastManager() {
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.ORIENTATION_CHANGED);
        this.mWindowManager = (WindowManager)this.mContext.getSystemService("window");
        this.mLayoutParams = new WindowManager.LayoutParams();
        // WRAP_CONTENT (-2) in both directions, drawn on a TRANSLUCENT (-3) surface.
        this.mLayoutParams.height = -2;
        this.mLayoutParams.width = -2;
        this.mLayoutParams.format = -3;
        // 81 is Gravity.BOTTOM | CENTER_HORIZONTAL (80 | 1), and the toast_y_offset dimension
        // lifts the view above the bottom edge.
        this.mLayoutParams.gravity = 81;
        int yOffset = (int)this.mContext.getResources().getDimension(R.dimen.toast_y_offset);
        this.mLayoutParams.y = yOffset;
        this.mLayoutParams.setTitle("Toast");
        this.mLayoutParams.windowAnimations = R.style.toast_anim;
        this.mQueue = new LinkedList();
        // All handler work, ShowRunnable included, runs on the main looper.
        this.mHandler = new ToastHandler(this.mContext.getMainLooper(), this);
        this.mYOffset = yOffset;
    }

    /**
     * The instance is created on the first call and returned unchanged afterwards.
     */
    public static ToastManager getInstance() {
        if (sInstance == null) {
            sInstance = new ToastManager();
        }
        return sInstance;
    }

    /**
     * Type 0 uses the system Toast, where duration is the Toast constant and 1 selects the long
     * delay.
     */
    public final void showText(String text, int duration) {
        this.enqueueRequest((byte)0, text, null, duration, 0, -1);
    }

    /** showText under the name most feature views call. */
    public final void showToast(String text, int duration) {
        showText(text, duration);
    }

    /** showText under the name the article actions call. */
    public final void show(String text, int duration) {
        showText(text, duration);
    }

    /**
     * Type 1 with duration 0, so no auto-dismiss timer is armed and the panel stays until
     * dismissCurrent.
     */
    public final void showLoading(String text) {
        this.enqueueRequest((byte)1, text, null, 0, 0, -1);
    }

    /**
     * Type 2 adds the view as it is; a positive duration in ms removes it after that delay.
     */
    public final void showView(View view, int duration) {
        this.enqueueRequest((byte)2, null, view, duration, 0, -1);
    }

    /**
     * For type 6, showRequest ignores the view unless it is a TopBottomToast, such as one built by
     * TopBottomToastFactory.
     */
    public final void showTopBottomView(View view, int duration) {
        this.enqueueRequest((byte)6, null, view, duration, 0, -1);
    }

    /**
     * extraFlags and iconRes are passed in swapped order compared with the other callers. Here
     * extraFlags is -1 and iconRes is the caller's background colour.
     */
    public final void showWithType(byte type, String text, int duration, int iconRes) {
        // Types 3 and 5 become non-persistent strips and types 4 and 9 persistent ones. Any other
        // type goes through the view constructor, which drops iconRes.
        this.enqueueRequest(type, text, null, duration, -1, iconRes);
    }

    /**
     * Acts only while a type 9 request is current and its strip exists; otherwise the call does
     * nothing. progress is a share of the progress view's width: with the view spanning 400 px,
     * 0.25 puts the drawable's right edge 100 px past its left.
     */
    public final void updateProgress(String text, float progress, int timeout) {
        if (this.mCurrentRequest != null && this.mCurrentRequest.mType == 9 && this.mTopBottomToast != null) {
            this.mTopBottomToast.updateText(true, text);
            TopBottomToast topBottomToast = this.mTopBottomToast;
            if (topBottomToast.mProgressView != null) {
                TopBottomToast.LineProgressView lineProgressView = topBottomToast.mProgressView;
                lineProgressView.mProgress = progress;
                lineProgressView.mProgressDrawable.setBounds(lineProgressView.getLeft(), lineProgressView.getTop(), lineProgressView.getLeft() + (int)((float)(lineProgressView.getRight() - lineProgressView.getLeft()) * lineProgressView.mProgress), lineProgressView.getBottom());
                lineProgressView.invalidate();
            }
            // Restarts the auto-dismiss timer by dropping the pending message 2. When timeout is
            // above 0, a new one is sent after timeout ms; 0 or less leaves the strip up with no
            // timer.
            this.mHandler.removeMessages(2);
            if (timeout > 0) {
                this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(2), timeout);
            }
        }
    }

    /**
     * Animates progress between two values through updateProgress, so it only has an effect while
     * a type 9 strip is current, and each frame resets the dismiss timer to 180 s. slideOut
     * decides whether SlideOutEndListener moves the strip down when the animation ends.
     */
    public final void animateProgress(String text, float from, float to, long duration, boolean slideOut) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ProgressUpdateListener(this, text));
        valueAnimator.addListener(new SlideOutEndListener(this, slideOut));
        valueAnimator.start();
    }

    private void enqueueRequest(byte type, String text, View view, int duration, int extraFlags, int iconRes) {
        ToastRequest toastRequest = null;
        // Types 3 and 5 become non-persistent strips carrying iconRes, and types 4 and 9
        // persistent ones. Every other type keeps view and extraFlags and leaves iconRes unused.
        if (type != 3 && type != 5) {
            if (type == 4 || type == 9) {
                toastRequest = new ToastRequest(type, text, duration, iconRes, true);
            } else {
                toastRequest = new ToastRequest(type, text, view, duration, extraFlags);
            }
        } else {
            toastRequest = new ToastRequest(type, text, duration, iconRes, false);
        }
        // Posting rather than showing directly makes the switch run on the main looper, after any
        // work already queued there.
        this.mShowRunnable = new ShowRunnable(type, toastRequest);
        this.mHandler.post(this.mShowRunnable);
    }

    /**
     * Displays the request according to its type, then arms the message 2 timer. The request
     * becomes current before any type-specific step runs.
     */
    private void showRequest(ToastRequest request) {
        this.mCurrentRequest = request;
        int threadId = android.os.Process.myTid();
        // A change of thread, or the first call, makes the Toast and rolling view get rebuilt
        // instead of reused.
        boolean threadChanged = threadId != this.mLastThreadId;
        if (request.mType == 0) {
            if (this.mToast == null || threadChanged) {
                this.mToast = new Toast(this.mContext);
                this.mToast.setView(this.createClickableView());
            }
            this.mClickableText.setText(request.mText);
            this.mToast.setDuration(request.mDuration);
            this.mToast.setGravity(80, 0, this.mYOffset);
            this.mToast.show();
        } else if (request.mType == 1) {
            if (this.mRollingView == null || threadChanged) {
                this.createRollingView();
            }
            this.mRollingText.setText(request.mText);
            RollingDots rollingDots = this.mRollingDots;
            // Starting the dots needs at least two dot views and two drawables, otherwise this
            // throws IllegalStateException before the panel is added. createRollingView supplies
            // three drawables.
            if (rollingDots.dotViews.size() < 2) {
                throw new IllegalStateException("Should hava at least 2 dots");
            }
            if (rollingDots.drawables.size() < 2) {
                throw new IllegalStateException("Should hava at least 2 different drawables");
            }
            // Resets the dots' timing and starts their roll callback after one interval;
            // dismissCurrent clears running and removes that callback.
            rollingDots.mDuration = 0;
            rollingDots.mStartTime = AnimationUtils.currentAnimationTimeMillis();
            rollingDots.running = true;
            rollingDots.resetDots();
            rollingDots.postDelayed(rollingDots.rollRunnable, rollingDots.interval);
            // TYPE_APPLICATION (2) with flags 152, which is KEEP_SCREEN_ON | NOT_TOUCHABLE |
            // NOT_FOCUSABLE (128 + 16 + 8), so touches pass through the loading panel.
            this.mLayoutParams.type = 2;
            this.mLayoutParams.flags = 152;
            this.mLayoutParams.token = null;
            this.mWindowManager.addView(this.mRollingView, this.mLayoutParams);
        } else if (request.mType == 2) {
            this.mCustomView = request.mView;
            this.mLayoutParams.type = 2;
            // 168 is KEEP_SCREEN_ON | NOT_TOUCH_MODAL | NOT_FOCUSABLE (128 + 32 + 8), so the view
            // receives touches on itself and lets touches outside it pass on.
            this.mLayoutParams.flags = 168;
            this.mLayoutParams.token = null;
            this.mWindowManager.addView(this.mCustomView, this.mLayoutParams);
        } else if (request.mType == 3 || request.mType == 4 || request.mType == 5 || request.mType == 9) {
            // A strip that is still attached, for example one whose dismiss animation has not
            // finished, blocks a new one, and this request is not shown.
            if (this.mTopBottomToast != null && this.mTopBottomToast.getParent() != null) {
                return;
            }
            this.mTopBottomToast = new TopBottomToast(this.mContext, request.mIconRes, request.mType, request.mText);
            // Type 9 sits at the bottom and ignores touches; types 3 and 4 sit at the top and type
            // 5 at the bottom, all of them touchable.
            WindowManager.LayoutParams layoutParams = request.mType == 9 ? createLayoutParams(false, false)
                    : createLayoutParams(request.mType == 3 || request.mType == 4, true);
            this.mWindowManager.addView(this.mTopBottomToast, layoutParams);
            this.mTopBottomToast.startShowAnimation();
        } else if (request.mType == 6) {
            // Same rule for type 6: a custom view still in a window keeps the new one off screen.
            if (this.mCustomView != null && this.mCustomView.getParent() != null) {
                return;
            }
            this.mCustomView = request.mView;
            // A view that is not a TopBottomToast is stored in mCustomView but never added to a
            // window.
            if (!(this.mCustomView instanceof TopBottomToast)) {
                return;
            }
            WindowManager.LayoutParams layoutParams = createLayoutParams(false, true);
            this.mWindowManager.addView(this.mCustomView, layoutParams);
            ((TopBottomToast)this.mCustomView).startShowAnimation();
        }
        int duration;
        if (request.mType == 0) {
            // Toast duration 1 means the long 3500 ms delay, and any other value the short 2000
            // ms.
            duration = request.mDuration == 1 ? 3500 : 2000;
        } else {
            duration = request.mDuration;
        }
        // Only non-Toast types get the message 2 timer, since the system Toast hides itself.
        // Example: showView(v, 3000) removes v 3000 ms later through dismissCurrent.
        if (duration > 0 && request.mType != 0) {
            this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(2), duration);
        }
        // Recorded after showing, so the next call can tell whether the thread changed.
        this.mLastThreadId = threadId;
    }

    // Adds an empty view to the window manager and removes it right away.
    private void attachDummyWindow() {
        View view = new View(this.mContext);
        // Overwrites the shared params with flags 24 (NOT_TOUCHABLE | NOT_FOCUSABLE) and type 1002
        // (TYPE_APPLICATION_PANEL); types 1 and 2 set their own values again before adding.
        this.mLayoutParams.flags = 24;
        this.mLayoutParams.type = 1002;
        this.mWindowManager.addView(view, this.mLayoutParams);
        this.mWindowManager.removeView(view);
    }

    /**
     * Builds a full-width strip of toast_height at the top (48) or bottom (80) of the screen, with
     * zero x and y offset.
     */
    private static WindowManager.LayoutParams createLayoutParams(boolean atTop, boolean touchable) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = HardwareUtil.windowWidth;
        layoutParams.height = ResTools.getDimenInt(R.dimen.toast_height);
        layoutParams.type = 2;
        // Non-touchable strips get only NOT_TOUCHABLE (16); touchable strips use 168, the same
        // flags as type 2.
        layoutParams.flags = !touchable ? 16 : 168;
        layoutParams.token = null;
        layoutParams.gravity = atTop ? 48 : 80;
        layoutParams.format = -3;
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }

    /**
     * Returns true when a request was current and false otherwise. Text toasts, loading panels and
     * type 2 views are removed at once, while TopBottomToast forms start their dismiss animation
     * and a posted task removes them from the window later.
     */
    public final boolean dismissCurrent() {
        boolean dismissed = false;
        // Cancels the latest ShowRunnable if it has not run yet, so a queued show does not follow
        // the dismiss.
        this.mHandler.removeCallbacks(this.mShowRunnable);
        if (this.mCurrentRequest != null) {
            if (this.mCurrentRequest.mType == 0) {
                if (this.mToast != null) {
                    this.mToast.cancel();
                }
            } else if (this.mCurrentRequest.mType == 1) {
                if (this.mRollingView != null) {
                    this.mWindowManager.removeView(this.mRollingView);
                    // Clears running and the pending roll callback so the dots stop once the panel
                    // has left the window.
                    this.mRollingDots.running = false;
                    this.mRollingDots.removeCallbacks(this.mRollingDots.rollRunnable);
                }
            } else if (this.mCurrentRequest.mType == 2) {
                if (this.mCustomView != null) {
                    this.mWindowManager.removeView(this.mCustomView);
                    this.mCustomView = null;
                }
            } else if (this.mCurrentRequest.mType == 3 || this.mCurrentRequest.mType == 4 || this.mCurrentRequest.mType == 5 || this.mCurrentRequest.mType == 9) {
                if (this.mTopBottomToast != null) {
                    // mTopBottomToast stays set until RemoveToastTask runs at the end of the
                    // animation, which also keeps showRequest from building a new strip until
                    // then.
                    this.mTopBottomToast.dismiss(new ToastDismissListener(this));
                }
            } else if (this.mCurrentRequest.mType == 6 && this.mCustomView instanceof TopBottomToast) {
                ((TopBottomToast)this.mCustomView).dismiss(new CustomViewDismissListener(this));
            }
            // Cleared even while a dismiss animation is still running, so updateProgress stops
            // acting on the strip right away.
            this.mCurrentRequest = null;
            // Drops any pending auto-dismiss so it cannot dismiss a request shown later.
            this.mHandler.removeMessages(2);
            dismissed = true;
        }
        return dismissed;
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        // Views are restyled only if they were built earlier; the create methods reuse the
        // existing views and reapply theme colours and drawables.
        if (notificationEvent.id == NotificationIds.THEME_CHANGED) {
            if (this.mClickableView != null) {
                this.createClickableView();
            }
            if (this.mRollingView != null) {
                this.createRollingView();
            }
            if (this.mTopBottomToast != null) {
                TopBottomToast topBottomToast = this.mTopBottomToast;
                topBottomToast.mPrimaryText.setTextColor(ResTools.getColor("default_white"));
                topBottomToast.mSecondaryText.setTextColor(ResTools.getColor("default_white"));
                topBottomToast.mBackgroundColor = ResTools.getColor("default_grayblue");
                topBottomToast.mBackgroundPaint.setColor(ResTools.getColor("default_grayblue"));
                // Type 7 gets the finish icon, and every other type gets the delete icon.
                if (topBottomToast.mType == 7) {
                    if (topBottomToast.mIconView != null) {
                        topBottomToast.mIconView.setImageDrawable(ResTools.getDrawable("toast_loading_finish.png"));
                    }
                } else if (topBottomToast.mIconView != null) {
                    topBottomToast.mIconView.setImageDrawable(ResTools.getDrawable("toast_delete.png"));
                }
                if (topBottomToast.mExtraContent != null) {
                    topBottomToast.mExtraContent.onThemeChange();
                }
            }
        } else if (notificationEvent.id == NotificationIds.ORIENTATION_CHANGED) {
            // extObj is cast to Integer here. A value of 1 selects the toast_y_offset dimension
            // and 2 the landscape one; any other value keeps the current offset.
            int orientation = (Integer)notificationEvent.extObj;
            if (orientation == 1) {
                this.mYOffset = (int)this.mContext.getResources().getDimension(R.dimen.toast_y_offset);
            } else if (orientation == 2) {
                this.mYOffset = (int)this.mContext.getResources().getDimension(R.dimen.toast_y_offset_landscape);
            }
        }
    }

    /**
     * Builds the text toast layout only once, then on every call reapplies the background, white
     * text colour and pixel text size from the current theme, which lets THEME_CHANGED call it
     * again.
     */
    private View createClickableView() {
        Theme theme;
        if (this.mClickableView == null) {
            this.mClickableView = new LinearLayout(this.mContext);
            this.mClickableText = new TextView(this.mContext);
            this.mClickableText.setGravity(16);
            this.mClickableView.setGravity(17);
            theme = ThemeManager.getInstance().currentTheme;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.leftMargin = (int)Theme.getDimen(R.dimen.clickable_toast_margin);
            layoutParams.rightMargin = (int)Theme.getDimen(R.dimen.clickable_toast_margin);
            layoutParams.topMargin = (int)Theme.getDimen(R.dimen.toast_top_margin);
            layoutParams.bottomMargin = (int)Theme.getDimen(R.dimen.toast_top_margin);
            this.mClickableView.addView(this.mClickableText, layoutParams);
        }
        theme = ThemeManager.getInstance().currentTheme;
        this.mClickableView.setBackgroundDrawable(theme.getDrawable("prompt_tip_bg.9.png"));
        this.mClickableText.setTextColor(theme.getColor("constant_white"));
        this.mClickableText.setTextSize(0, Theme.getDimen(R.dimen.toast_text_size));
        return this.mClickableView;
    }

    /**
     * Builds a vertical, centred column of text above RollingDots only once, then restyles it from
     * the current theme on every call.
     */
    private View createRollingView() {
        if (this.mRollingView == null) {
            this.mRollingView = new LinearLayout(this.mContext);
            this.mRollingText = new TextView(this.mContext);
            this.mRollingText.setGravity(17);
            this.mRollingDots = new RollingDots(this.mContext);
            this.mRollingView.setOrientation(1);
            this.mRollingView.setGravity(17);
            this.mRollingView.addView(this.mRollingText);
            this.mRollingView.addView(this.mRollingDots);
        }
        Theme theme = ThemeManager.getInstance().currentTheme;
        this.mRollingView.setBackgroundDrawable(theme.getDrawable("prompt_tip_bg.9.png"));
        this.mRollingText.setTextColor(theme.getColor("constant_white"));
        this.mRollingText.setTextSize(0, Theme.getDimen(R.dimen.toast_text_size));
        // Clearing first keeps exactly three drawables in the list, however many theme changes
        // occur.
        this.mRollingDots.drawables.clear();
        PatchDrawable drawable = (PatchDrawable)theme.getDrawable("network_check_roll_point_patchdrawable.xml");
        this.mRollingDots.addDrawable(drawable.getDrawable("roll_point_1"));
        this.mRollingDots.addDrawable(drawable.getDrawable("roll_point_2"));
        this.mRollingDots.addDrawable(drawable.getDrawable("roll_point_3"));
        return this.mRollingView;
    }

}
