/*
 * Bottom-right overlay with a mascot icon, a row of round menu buttons built from a ChannelMenu,
 * and a speech bubble fed from ActivityData images. setState runs a small animated state machine:
 * WATCHING leaves the icon partly below the edge, SHOW raises it and lifts the buttons, and HIDE
 * drops the icon below the edge. Each move passes through a SWITCHING_* state while its animators
 * run. Icon clicks go to HideTipClickListener, which calls advanceBubbleTips before toggling
 * state. showNextTip walks currentTipIndex through the images and loads each one into the icon
 * through this class's image callbacks. Colours are applied on construction and on every
 * THEME_CHANGED notification.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.ui.fade.interpolator.EaseOutBackInterpolator;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.qiqu.model.ChannelMenu;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public final class XiaoJianBottomTip extends FrameLayout implements INotify, InfoFlowImageLoader.InfoFlowImageListener {
    /**
     * Multiplies each colour channel by the given factor with no offset, so it can only keep or
     * lower a channel. It is put on the icon and the bubble triangle in night mode.
     */
    public static final ColorFilter nightFilter = new LightingColorFilter(-7829368, 0);
    /**
     * Source of bubble tips; showNextTip and advanceBubbleTips treat a null value or a null images
     * list as having no tips.
     */
    com.uc.infoflow.qiqu.business.qiqu.model.ActivityData pageData;
    private ChannelMenu channelData;
    FrameLayout.LayoutParams iconParams;
    LinearLayout bubbleContainer;
    private android.widget.ImageView bubbleTriangle;
    private TextView bubbleText;
    private FrameLayout.LayoutParams bubbleParams;
    private final int tipSizeDp = 48;
    /**
     * One TextView per non-null menu item, in menu order; setState animates all of them together.
     * Stays null when the menu passed in is null.
     */
    private List tipViews;
    ImageView xiaojianIcon;
    IUiObserver observer;
    /**
     * Starts as WATCHING; setState moves it through the SWITCHING_* values while animations play.
     */
    State state;
    /**
     * Set when a delayed hide task is posted, so repeated HIDE requests do not stack more tasks;
     * clearHidePending resets it.
     */
    boolean hidePending;
    /**
     * Time in ms of the latest hide request. A return to WATCHING from HIDE is refused until 2000
     * ms have passed since this time.
     */
    long lastHideTime;
    private final long hideDelayMs = 2000;
    /**
     * Index of the next image for the bubble; showNextTip moves it past each entry it shows.
     */
    int currentTipIndex = 0;

    public enum State {
        WATCHING, SHOW, HIDE, SWITCHING_TO_HIDE, SWITCHING_TO_WATCHING, SWITCHING_TO_SHOW
    }

    /**
     * Resets the pending-hide flag so the next HIDE request posts a fresh timer; the return value
     * is always false.
     */
    static boolean clearHidePending(XiaoJianBottomTip tip) {
        tip.hidePending = false;
        return false;
    }

    public XiaoJianBottomTip(Context context, ChannelMenu channelMenu, IUiObserver iUiObserver) {
        super(context);
        this.state = State.WATCHING;
        this.observer = iUiObserver;
        this.channelData = channelMenu;
        // observer is assigned above this call because createTipViews attaches click listeners
        // only when observer is non-null.
        createTipViews(channelMenu);
        this.xiaojianIcon = new ImageView(getContext());
        this.xiaojianIcon.setImageDrawable(ResTools.getDrawable("xiaojian_hide.png"));
        this.iconParams = new FrameLayout.LayoutParams((int) ResTools.dpToPxI(74.0f), (int) ResTools.dpToPxI(74.0f));
        // Gravity 85 is BOTTOM|RIGHT, so the margins below are measured from the frame's
        // bottom-right corner.
        this.iconParams.gravity = 85;
        this.iconParams.leftMargin = (int) ResTools.dpToPxI(15.0f);
        this.iconParams.rightMargin = (int) ResTools.dpToPxI(15.0f);
        this.iconParams.topMargin = (int) ResTools.dpToPxI(35.0f);
        // The negative bottom margin puts 35 of the icon's 74 dp below the bottom edge. This is
        // the resting WATCHING position, and every translationY value in setState is measured from
        // it.
        this.iconParams.bottomMargin = -((int) ResTools.dpToPxI(35.0f));
        addView(this.xiaojianIcon, this.iconParams);
        this.xiaojianIcon.setOnClickListener(new HideTipClickListener(this));
        this.bubbleContainer = new LinearLayout(getContext());
        this.bubbleContainer.setOrientation(1);
        // Visibility 8 is GONE; the bubble stays hidden until showNextTip sets it visible.
        this.bubbleContainer.setVisibility(8);
        this.bubbleText = new TextView(getContext());
        this.bubbleText.setPadding(ResTools.dpToPxI(10.0f), ResTools.dpToPxI(5.0f), ResTools.dpToPxI(10.0f), ResTools.dpToPxI(5.0f));
        this.bubbleText.setGravity(17);
        this.bubbleText.setTextColor(-16777216);
        this.bubbleText.setMaxLines(2);
        this.bubbleText.setEllipsize(TextUtils.TruncateAt.END);
        this.bubbleText.setBackgroundDrawable(CustomizedUiUtils.getGradientDrawable(ResTools.getColor("default_grayblue"), ResTools.getColor("constant_white"), (int) ResTools.dpToPxI(1.0f), (int) ResTools.dpToPxI(20.0f)));
        this.bubbleText.setOnClickListener(new XiaoJianTipClickListener(this));
        this.bubbleContainer.addView(this.bubbleText);
        this.bubbleTriangle = new ImageView(getContext());
        this.bubbleTriangle.setImageDrawable(ResTools.getDrawable("xiaojian_bubble_triangle.png"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ResTools.dpToPxI(13.0f), (int) ResTools.dpToPxI(9.0f));
        layoutParams.gravity = 5;
        layoutParams.rightMargin = (int) ResTools.dpToPxI(32.0f);
        // Pulled up 1 dp so the triangle overlaps the bottom of the text's background.
        layoutParams.topMargin = -((int) ResTools.dpToPxI(1.0f));
        this.bubbleContainer.addView(this.bubbleTriangle, layoutParams);
        this.bubbleParams = new FrameLayout.LayoutParams((int) ResTools.dpToPxI(220.0f), -2);
        this.bubbleParams.gravity = 85;
        this.bubbleParams.rightMargin = (int) ResTools.dpToPxI(15.0f);
        this.bubbleParams.topMargin = (int) ResTools.dpToPxI(44.0f);
        // -35 + 74 = 39 dp, which puts the bubble's bottom at the icon's top while the icon is in
        // its resting WATCHING position.
        this.bubbleParams.bottomMargin = this.iconParams.bottomMargin + ((int) ResTools.dpToPxI(74.0f));
        addView(this.bubbleContainer, this.bubbleParams);
        // Colours are applied once here for the current theme, and again on each THEME_CHANGED
        // notification registered below.
        onThemeChanged();
        NotificationCenter.getInstance().register(this, com.uc.framework.NotificationIds.THEME_CHANGED);
    }

    /**
     * Accepts only certain moves and ignores the rest without error: WATCHING from SHOW, or from
     * HIDE after the 2000 ms gate; SHOW only from WATCHING; HIDE from SHOW or WATCHING. On an
     * accepted move, state becomes a SWITCHING_* value at once and the animators run for 500 ms.
     */
    public final void setState(State newState) {
        // Runs before the equality check, so every HIDE request restamps lastHideTime, even when
        // already hidden. Any request made while SWITCHING_TO_HIDE restamps it too.
        if (newState == State.HIDE || this.state == State.SWITCHING_TO_HIDE) {
            this.lastHideTime = System.currentTimeMillis();
        }
        if (this.state != newState) {
            if (newState == State.WATCHING) {
                if (this.state != State.SHOW) {
                    // Example: hidden at t=0, a WATCHING request at t=1500 returns with state
                    // still HIDE. A request at t=2100 raises the icon from +39 dp, overshoots to
                    // -5 dp and settles at 0.
                    if (this.state == State.HIDE && this.state != State.SWITCHING_TO_WATCHING && System.currentTimeMillis() - this.lastHideTime >= 2000) {
                        this.state = State.SWITCHING_TO_WATCHING;
                        ObjectAnimator riseAnimator = ObjectAnimator.ofFloat(this.xiaojianIcon, "translationY", new float[]{ResTools.dpToPxI(39.0f), -ResTools.dpToPxI(5.0f), 0.0f});
                        riseAnimator.setInterpolator(new EaseOutBackInterpolator());
                        riseAnimator.addListener(new TipWatchingListener(this));
                        riseAnimator.setDuration(500);
                        riseAnimator.start();
                        return;
                    }
                    return;
                } else if (this.state != State.SWITCHING_TO_WATCHING) {
                    if (this.bubbleContainer != null) {
                        // The bubble stays visible only while currentTipIndex is before the last
                        // image. With no data, or at or past the last image, it is hidden before
                        // the icon drops.
                        if (this.pageData == null || this.pageData.images == null) {
                            this.bubbleContainer.setVisibility(8);
                        } else if (this.currentTipIndex >= this.pageData.images.size() - 1) {
                            this.bubbleContainer.setVisibility(8);
                        }
                    }
                    this.state = State.SWITCHING_TO_WATCHING;
                    // The icon falls from the raised -35 dp back to the resting 0.
                    ObjectAnimator dropAnimator = ObjectAnimator.ofFloat(this.xiaojianIcon, "translationY", new float[]{-ResTools.dpToPxI(35.0f), 0.0f, 0.0f});
                    dropAnimator.setDuration(500);
                    dropAnimator.setInterpolator(new EaseOutBackInterpolator());
                    dropAnimator.start();
                    dropAnimator.addListener(new XiaoJianWatchingAnimatorListener(this));
                    int size = this.tipViews.size();
                    for (int i = 0; i < size; i++) {
                        View tipView = (View) this.tipViews.get(i);
                        ObjectAnimator translation = ObjectAnimator.ofFloat(tipView, "translationY", new float[]{-ResTools.dpToPxI(62.0f), 0.0f});
                        ObjectAnimator rotation = ObjectAnimator.ofFloat(tipView, "rotation", new float[]{0.0f, 180.0f});
                        // Stagger: the last tip starts first and each earlier one waits 100 ms
                        // more. Each duration is 500 ms minus its delay, so all finish together at
                        // 500 ms. With 3 tips: index 2 has delay 0 and 500 ms, index 1 has 100 and
                        // 400, index 0 has 200 and 300.
                        long delay = (size - 1 - i) * 100;
                        rotation.setDuration(500 - delay);
                        translation.setDuration(500 - delay);
                        rotation.setStartDelay(delay);
                        translation.setStartDelay(delay);
                        translation.start();
                        rotation.start();
                    }
                }
            } else if (newState == State.SHOW) {
                if (this.state == State.WATCHING && this.state != State.SWITCHING_TO_SHOW) {
                    this.state = State.SWITCHING_TO_SHOW;
                    // Swapped to the raised image, and the colour filter is set again to match the
                    // current night mode.
                    this.xiaojianIcon.setImageDrawable(ResTools.getDrawable("xiaojian_up.png"));
                    if (ResTools.isNightMode()) {
                        this.xiaojianIcon.setColorFilter(nightFilter);
                    } else {
                        this.xiaojianIcon.setColorFilter(null);
                    }
                    ObjectAnimator showAnimator = ObjectAnimator.ofFloat(this.xiaojianIcon, "translationY", new float[]{0.0f, -ResTools.dpToPxI(35.0f)});
                    showAnimator.setInterpolator(new EaseOutBackInterpolator());
                    showAnimator.addListener(new TipShowListener(this));
                    showAnimator.setDuration(500);
                    showAnimator.start();
                    int tipCount = this.tipViews.size();
                    for (int index = 0; index < tipCount; index++) {
                        View tipView = (View) this.tipViews.get(index);
                        // Tips overshoot to -74 dp, settle at -62 dp and turn upright from 180 to
                        // 0 degrees. With the -49 dp bottom margin, a 48 dp tip ends with its
                        // bottom 13 dp above the frame's edge.
                        ObjectAnimator translation = ObjectAnimator.ofFloat(tipView, "translationY", new float[]{0.0f, -ResTools.dpToPxI(74.0f), -ResTools.dpToPxI(62.0f)});
                        ObjectAnimator rotation = ObjectAnimator.ofFloat(tipView, "rotation", new float[]{180.0f, 0.0f});
                        long delay = (tipCount - 1 - index) * 100;
                        rotation.setDuration(500 - delay);
                        translation.setDuration(500 - delay);
                        translation.setStartDelay(delay);
                        rotation.setStartDelay(delay);
                        translation.start();
                        rotation.start();
                    }
                }
            } else if (newState == State.HIDE) {
                // The timer is posted at most once until clearHidePending resets the flag. It is
                // posted even when the current state has no hide animation, such as a SWITCHING_*
                // state.
                if (!this.hidePending) {
                    this.hidePending = true;
                    scheduleHide();
                }
                // From SHOW, the icon drops from -35 to +39 dp. That adds 39 dp to the 35 dp
                // overhang, a full 74 dp, so the icon's top sits on the frame's bottom edge.
                if (this.state == State.SHOW) {
                    this.lastHideTime = System.currentTimeMillis();
                    if (this.state != State.SWITCHING_TO_HIDE) {
                        this.state = State.SWITCHING_TO_HIDE;
                        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(this.xiaojianIcon, "translationY", new float[]{-ResTools.dpToPxI(35.0f), ResTools.dpToPxI(39.0f)});
                        hideAnimator.setDuration(500);
                        hideAnimator.setInterpolator(new EaseOutBackInterpolator());
                        hideAnimator.start();
                        hideAnimator.addListener(new XiaoJianHideAnimatorListener(this));
                        // Squash effect: width dips to 90% while height grows to 110%, and both
                        // are back to 1 at the end of the 500 ms.
                        ObjectAnimator squashXAnimator = ObjectAnimator.ofFloat(this.xiaojianIcon, "scaleX", new float[]{1.0f, 0.9f, 1.0f});
                        squashXAnimator.setDuration(500);
                        squashXAnimator.start();
                        ObjectAnimator squashYAnimator = ObjectAnimator.ofFloat(this.xiaojianIcon, "scaleY", new float[]{1.0f, 1.1f, 1.0f});
                        squashYAnimator.setDuration(500);
                        squashYAnimator.start();
                        int tipCount = this.tipViews.size();
                        for (int index = 0; index < tipCount; index++) {
                            View tipView = (View) this.tipViews.get(index);
                            ObjectAnimator translation = ObjectAnimator.ofFloat(tipView, "translationY", new float[]{-ResTools.dpToPxI(62.0f), 0.0f});
                            ObjectAnimator rotation = ObjectAnimator.ofFloat(tipView, "rotation", new float[]{0.0f, 180.0f, 0.0f});
                            long delay = (tipCount - 1 - index) * 100;
                            rotation.setDuration(500 - delay);
                            translation.setDuration(500 - delay);
                            translation.setStartDelay(delay);
                            rotation.setStartDelay(delay);
                            translation.start();
                            rotation.start();
                        }
                        return;
                    }
                    return;
                } else if (this.state == State.WATCHING) {
                    this.lastHideTime = System.currentTimeMillis();
                    if (this.state != State.SWITCHING_TO_HIDE) {
                        this.state = State.SWITCHING_TO_HIDE;
                        // From WATCHING, the icon starts at the resting 0, so it drops only 39 dp.
                        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(this.xiaojianIcon, "translationY", new float[]{0.0f, ResTools.dpToPxI(39.0f)});
                        hideAnimator.setInterpolator(new EaseOutBackInterpolator());
                        hideAnimator.addListener(new TipHideListener(this));
                        hideAnimator.setDuration(500);
                        hideAnimator.start();
                    }
                }
            }
        }
    }

    /**
     * Builds one 48 dp square tip with centred text for each non-null item and records it in
     * tipViews. tipViews stays null for a null menu and is an empty list when there are no items.
     */
    private void createTipViews(ChannelMenu channelMenu) {
        if (channelMenu != null) {
            this.tipViews = new ArrayList();
            List list = channelMenu.items;
            if (list != null && !list.isEmpty()) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    ChannelMenu.MenuItem menuItem = (ChannelMenu.MenuItem) list.get(i);
                    if (menuItem != null) {
                        TextView textView = new TextView(getContext());
                        textView.setText(menuItem.mText);
                        textView.setGravity(17);
                        if (this.observer != null) {
                            textView.setOnClickListener(new BottomTipClickListener(this, menuItem));
                        }
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) ResTools.dpToPxI(48.0f), (int) ResTools.dpToPxI(48.0f));
                        layoutParams.gravity = 85;
                        // Tips line up leftward from the icon. The last tip sits 104 dp from the
                        // right edge, 15 dp clear of the icon's 15 + 74 dp, and each earlier one
                        // is 60 dp further left. With 3 items the right margins are 224, 164 and
                        // 104 dp.
                        layoutParams.rightMargin = ((size - 1) - i) * ((int) ResTools.dpToPxI(60.0f)) + ((int) ResTools.dpToPxI(104.0f));
                        // An offset of 49 dp on a 48 dp view puts each tip fully below the bottom
                        // edge until SHOW raises it.
                        layoutParams.bottomMargin = -((int) ResTools.dpToPxI(49.0f));
                        addView(textView, layoutParams);
                        this.tipViews.add(textView);
                    }
                }
            }
        }
    }

    @Override
    public final void notify(com.uc.framework.core.NotificationEvent notificationEvent) {
        if (notificationEvent != null && notificationEvent.id == com.uc.framework.NotificationIds.THEME_CHANGED) {
            onThemeChanged();
        }
    }

    /**
     * Recolours tips by item index: activity items get red with white text, others get yellow with
     * gray-blue text. The 24 dp corner radius is half the 48 dp size, so each tip is drawn as a
     * circle. The icon image is reset only in WATCHING or SHOW, so a theme change during a
     * transition keeps the current drawable. Finally the night filter is put on the icon and
     * triangle, or cleared in day mode.
     */
    private void onThemeChanged() {
        if (this.tipViews != null && this.channelData != null && this.channelData.items != null) {
            for (int i = 0; i < this.tipViews.size(); i++) {
                if (!(this.channelData.items.get(i) == null || this.tipViews.get(i) == null)) {
                    if (!((ChannelMenu.MenuItem) this.channelData.items.get(i)).isActivity) {
                        ((TextView) this.tipViews.get(i)).setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(24.0f), ResTools.getColor("constant_yellow")));
                        ((TextView) this.tipViews.get(i)).setTextColor(ResTools.getColor("default_grayblue"));
                    } else {
                        ((TextView) this.tipViews.get(i)).setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(24.0f), ResTools.getColor("constant_red")));
                        ((TextView) this.tipViews.get(i)).setTextColor(ResTools.getColor("default_white"));
                    }
                }
            }
        }
        if (this.xiaojianIcon != null) {
            if (this.state == State.WATCHING) {
                this.xiaojianIcon.setImageDrawable(ResTools.getDrawable("xiaojian_hide.png"));
            } else if (this.state == State.SHOW) {
                this.xiaojianIcon.setImageDrawable(ResTools.getDrawable("xiaojian_up.png"));
            }
        }
        if (this.bubbleText != null) {
            this.bubbleText.setBackgroundDrawable(CustomizedUiUtils.getGradientDrawable(ResTools.getColor("default_grayblue"), ResTools.getColor("constant_white"), (int) ResTools.dpToPxI(1.0f), (int) ResTools.dpToPxI(20.0f)));
        }
        if (ResTools.isNightMode()) {
            if (this.bubbleTriangle != null) {
                this.bubbleTriangle.setColorFilter(nightFilter);
            }
            if (this.xiaojianIcon != null) {
                this.xiaojianIcon.setColorFilter(nightFilter);
                return;
            }
            return;
        }
        if (this.bubbleTriangle != null) {
            this.bubbleTriangle.setColorFilter(null);
        }
        if (this.xiaojianIcon != null) {
            this.xiaojianIcon.setColorFilter(null);
        }
    }

    /**
     * Posts BottomTipTimerTask through ThreadManager (type 2) to run after 2000 ms; setState calls
     * this only while hidePending was false.
     */
    final void scheduleHide() {
        ThreadManager.postDelayed(2, new BottomTipTimerTask(this), 2000);
    }

    /**
     * Shows the bubble for the image at currentTipIndex and sets its title; an empty title keeps
     * the previous text. It then starts loading the image at 74 by 74 dp into the icon and
     * advances the index. It does nothing, and leaves the index alone, when data is missing, the
     * index is past the end or the entry is null.
     */
    final void showNextTip() {
        if (this.pageData == null || this.pageData.images == null || this.pageData.images.size() == 0 || this.currentTipIndex >= this.pageData.images.size() || this.pageData.images.get(this.currentTipIndex) == null) {
            return;
        }
        this.bubbleContainer.setVisibility(0);
        if (StringUtils.isNotEmpty(((com.uc.infoflow.qiqu.business.qiqu.model.ActivityData.ImageItem) this.pageData.images.get(this.currentTipIndex)).title)) {
            this.bubbleText.setText(((com.uc.infoflow.qiqu.business.qiqu.model.ActivityData.ImageItem) this.pageData.images.get(this.currentTipIndex)).title);
        }
        if (StringUtils.isNotEmpty(((com.uc.infoflow.qiqu.business.qiqu.model.ActivityData.ImageItem) this.pageData.images.get(this.currentTipIndex)).imageUrl)) {
            InfoFlowImageLoader.getInstance().display(((com.uc.infoflow.qiqu.business.qiqu.model.ActivityData.ImageItem) this.pageData.images.get(this.currentTipIndex)).imageUrl, new ImageSize((int) ResTools.dpToPxI(74.0f), (int) ResTools.dpToPxI(74.0f)), InfoFlowImageLoader.defaultOptions, this, 2);
        }
        this.currentTipIndex++;
    }

    @Override
    public final void onLoadingStarted(String str, View view) {
    }

    @Override
    public final void onLoadingFailed(String str, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // The loaded bitmap replaces the mascot drawable. A null bitmap, a failed load or a
        // cancelled load leaves the current image.
        if (bitmap != null) {
            this.xiaojianIcon.setImageDrawable(new BitmapDrawable(bitmap));
        }
    }

    @Override
    public final void onLoadingCancelled(String str, View view) {
    }

    public static void release() {
    }

    /** Shows the next bubble tip; returns true while more tips remain, so the click is consumed. */
    static boolean advanceBubbleTips(XiaoJianBottomTip tip) {
        // Bubble tips run only while the stored value equals "0". Any other value hides the bubble
        // and returns false, so the click goes on to the state toggle.
        if (StringUtils.equals("0", DeviceStore.getStringValue("B8FF1B0C51E9A866E9213CAEBC7F9001"))) {
            if (tip.pageData != null && tip.pageData.images != null) {
                // Example with 3 images: clicks at index 0 and 1 each show a tip and are consumed.
                // The click at index 2 shows the last tip, slides the bubble up 44 dp over 300 ms,
                // stores "1" and returns false, so the same click also toggles the icon state.
                if (tip.currentTipIndex < tip.pageData.images.size() - 1) {
                    tip.showNextTip();
                    return true;
                }
                if (tip.currentTipIndex == tip.pageData.images.size() - 1) {
                    tip.showNextTip();
                    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(tip.bubbleContainer, "translationY", new float[]{0.0f, -ResTools.dpToPxI(44.0f)});
                    ofFloat.setDuration(300);
                    ofFloat.start();
                    // Later calls read "1" instead of "0" and only hide the bubble.
                    DeviceStore.setStringValue("B8FF1B0C51E9A866E9213CAEBC7F9001", "1");
                }
            } else {
                tip.bubbleContainer.setVisibility(8);
            }
        } else {
            tip.bubbleContainer.setVisibility(8);
        }
        return false;
    }
}
