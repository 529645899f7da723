/*
 * Builds the personal login screen: a close button at top right, a centered middle slot shared by
 * the phone login panel and the auto-login account view, a declaration text at the bottom and a
 * row of third-party login icons above it. A KeyboardLayoutListener on the app window's decor view
 * tracks the keyboard in lastWindowHeight and keyboardVisible and posts messages to uiHandler. The
 * listener is added in the constructor, re-registered on attach and removed on detach. The
 * constructor also reports login statistics and chooses which middle view is visible.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class PersonalLoginView extends RelativeLayout {
    View.OnClickListener closeClickListener;
    ImageView closeButton;
    AutoLoginView accountView;
    ThirdPartyLoginBar thirdPartyBar;
    TextView declareText;
    public PhoneLoginView loginPanel;
    /**
     * Fetched again from the app window's decor view on each attach and detach, since a
     * ViewTreeObserver can stop being alive.
     */
    private ViewTreeObserver viewTreeObserver;
    /**
     * Last visible window height seen by KeyboardLayoutListener; it starts at 0, so the first
     * nonzero height always counts as a change.
     */
    int lastWindowHeight = 0;
    /**
     * Keyboard state as KeyboardLayoutListener infers it; it starts false, so the first message
     * sent is 2001, and only once the height falls below 90% of the screen.
     */
    boolean keyboardVisible = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Receives the 2001/2002 keyboard messages that KeyboardLayoutListener sends on keyboard
     * changes.
     */
    Handler uiHandler = new MarginHandler(this);

    // Height of the visible part of the activity window; it shrinks while the soft keyboard is shown.
    static int getVisibleWindowHeight(PersonalLoginView view) {
        // If the window or decor view is missing, the empty Rect gives a height of 0.
        Rect rect = new Rect();
        // Casts the view's context to Activity, so this view must be built with an Activity
        // context or the cast throws ClassCastException.
        Window window = ((Activity) view.getContext()).getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.getWindowVisibleDisplayFrame(rect);
            }
        }
        return rect.height();
    }

    /**
     * Moves the login panel from translationY 0 to offset over 100 ms; it always starts from 0,
     * while startMarginAnimation continues from the current translation.
     */
    static void translateLoginPanel(PersonalLoginView view, float offset) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view.loginPanel, "TranslationY", new float[]{0.0f, offset});
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(100L);
        animator.start();
    }

    public PersonalLoginView(Context context) {
        super(context);
        // Created first because it is registered on the decor view further down, before this view
        // is attached.
        this.layoutListener = new KeyboardLayoutListener(this);
        this.closeButton = new ImageView(context);
        // Ids 1001 to 1005 let RelativeLayout rules refer to siblings; the third-party bar is
        // placed above 1004, the declaration text.
        this.closeButton.setId(1001);
        this.thirdPartyBar = new ThirdPartyLoginBar(context);
        this.thirdPartyBar.setId(1003);
        this.declareText = new TextView(context);
        this.declareText.setId(1004);
        this.loginPanel = new PhoneLoginView(context);
        this.loginPanel.setId(1002);
        // The phone panel starts GONE (8); showLoginPanel swaps it in below when no phone number
        // is known.
        this.loginPanel.setVisibility(8);
        this.accountView = new AutoLoginView(context);
        this.accountView.setId(1005);
        this.declareText.setText(ResTools.getUCString(R.string.person_login_declare));
        this.declareText.setTextSize(0, ResTools.getDimenInt(R.dimen.personal_login_declare_textsize));
        int padding = ResTools.getDimenInt(R.dimen.personal_login_declare_padding);
        this.declareText.setPadding(padding, padding, padding, padding);
        this.closeButton.setImageDrawable(ResTools.getXxhdpiDrawable("infoflow_close.png", "default_grayblue"));
        // Takes the app-wide window from AppContextHolder, not this view's context as
        // getVisibleWindowHeight does.
        Window window = AppContextHolder.getWindow();
        this.viewTreeObserver = window.getDecorView().getViewTreeObserver();
        this.viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener);
        LayoutParams closeParams = new LayoutParams(ResTools.getDimenInt(R.dimen.personal_login_close_size), ResTools.getDimenInt(R.dimen.personal_login_close_size));
        // Rule 11 is ALIGN_PARENT_RIGHT.
        closeParams.addRule(11);
        closeParams.topMargin = ResTools.getDimenInt(R.dimen.personal_login_close_top_margin);
        closeParams.rightMargin = ResTools.getDimenInt(R.dimen.personal_login_close_right_margin);
        addView(this.closeButton, closeParams);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT; rule 14 is CENTER_HORIZONTAL.
        LayoutParams centerParams = new LayoutParams(-2, -1);
        centerParams.addRule(14);
        if (InfoFlowUtils.isLowResolutionScreen()) {
            centerParams.topMargin = ResTools.getDimenInt(R.dimen.personal_smalldensity_login_middleview_top_margin);
        } else {
            centerParams.topMargin = ResTools.getDimenInt(R.dimen.personal_login_middleview_top_margin);
        }
        // Both middle views share one LayoutParams object, so they overlap in one slot and their
        // visibility decides which one shows.
        addView(this.loginPanel, centerParams);
        addView(this.accountView, centerParams);
        LayoutParams declareParams = new LayoutParams(-2, -2);
        declareParams.addRule(14);
        // Rule 12 is ALIGN_PARENT_BOTTOM, and gravity 17 centers the text both ways.
        declareParams.addRule(12);
        this.declareText.setGravity(17);
        declareParams.bottomMargin = ResTools.getDimenInt(R.dimen.personal_login_declare_bottom_margin);
        addView(this.declareText, declareParams);
        LayoutParams thirdPartyParams = new LayoutParams(-2, -2);
        // Rule 2 is ABOVE, which anchors the bar to the declaration text's id 1004.
        thirdPartyParams.addRule(2, 1004);
        thirdPartyParams.addRule(14);
        thirdPartyParams.bottomMargin = ResTools.getDimenInt(R.dimen.personal_login_thirdparty_bottom_margin);
        addView(this.thirdPartyBar, thirdPartyParams);
        // Reports login-process event 13 when the device gives no phone number and event 12 when
        // it gives one.
        if (StringUtils.isEmpty(HardwareUtil.getPhoneNum())) {
            StatReporter.LoginStatHolder.getInstance();
            StatReporter.statLoginProcess(13, -1);
        } else {
            StatReporter.LoginStatHolder.getInstance();
            StatReporter.statLoginProcess(12, -1);
        }
        // With a known phone number, event 9 is reported and the account view stays visible;
        // otherwise the phone login panel replaces it.
        if (InfoFlowUtils.hasPhoneNumber()) {
            StatReporter.LoginStatHolder.getInstance();
            StatReporter.statLoginProcess(9, -1);
        } else {
            showLoginPanel();
        }
    }

    /**
     * Moves the middle view (login panel and account view, which share one spot) by delta pixels
     * over 200 ms, as the keyboard shows (2001) or hides (2002).
     */
    final void startMarginAnimation(float delta) {
        // Both views move by the same delta, so whichever one is visible shifts and the hidden one
        // stays aligned for a later swap.
        View[] views = {this.loginPanel, this.accountView};
        for (View view : views) {
            // Starts from the current translation, so calls add up: -300 followed by +300 returns
            // a view to where it began.
            float from = view.getTranslationY();
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, from + delta);
            animator.setDuration(200);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    public final void showLoginPanel() {
        // 0 is VISIBLE and 8 is GONE, so the account view also gives up its layout space.
        this.loginPanel.setVisibility(0);
        this.accountView.setVisibility(8);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding leaves one registration of the listener on this observer, even
        // though the constructor already added it.
        this.viewTreeObserver = AppContextHolder.getWindow().getDecorView().getViewTreeObserver();
        this.viewTreeObserver.removeGlobalOnLayoutListener(this.layoutListener);
        this.viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before super, so a detached view stops getting layout callbacks and keyboard
        // messages.
        this.viewTreeObserver = AppContextHolder.getWindow().getDecorView().getViewTreeObserver();
        this.viewTreeObserver.removeGlobalOnLayoutListener(this.layoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * Horizontal row (orientation 0) of third-party login icons; each icon gets a fixed square
     * size, equal weight and 8 dp margins on both sides.
     */
    final class ThirdPartyLoginBar extends LinearLayout {
        ImageView sinaIcon;
        ImageView wechatIcon;
        ImageView qqIcon;
        ImageView ucIcon;
        ImageView taobaoIcon;

        public ThirdPartyLoginBar(Context context) {
            super(context);
            setOrientation(0);
            this.qqIcon = new ImageView(context);
            this.qqIcon.setId(10001);
            this.wechatIcon = new ImageView(context);
            this.wechatIcon.setId(10002);
            this.sinaIcon = new ImageView(context);
            this.sinaIcon.setId(10003);
            this.wechatIcon.setId(10002);
            this.ucIcon = new ImageView(context);
            this.ucIcon.setId(10004);
            this.taobaoIcon = new ImageView(context);
            this.taobaoIcon.setId(10005);
            styleIcon(this.sinaIcon, ResTools.getDrawable("infoflow_sina_login.png"));
            styleIcon(this.wechatIcon, ResTools.getDrawable("infoflow_wechat_login.png"));
            styleIcon(this.qqIcon, ResTools.getDrawable("infoflow_qq_login.png"));
            styleIcon(this.ucIcon, ResTools.getDrawable("infoflow_uc_login.png"));
            styleIcon(this.taobaoIcon, ResTools.getDrawable("infoflow_taobao_login.png"));
            // The wechat icon, and the sina icon when enable_sina_weibo is "1", are added only if
            // the literal "qiqu" is empty or enable_change_pkgname_login is "1"; the literal is
            // not empty, so the server parameter decides.
            if (StringUtils.isEmpty("qiqu") || "1".equals(UcParamService.getInstance().getUcParam("enable_change_pkgname_login"))) {
                addIconToBar(this.wechatIcon);
                if ("1".equals(UcParamService.getInstance().getUcParam("enable_sina_weibo"))) {
                    addIconToBar(this.sinaIcon);
                }
            }
            // qq, uc and taobao are always added, after any wechat and sina icons, so they keep a
            // fixed order at the end of the row.
            addIconToBar(this.qqIcon);
            addIconToBar(this.ucIcon);
            addIconToBar(this.taobaoIcon);
        }

        private void addIconToBar(View icon) {
            LayoutParams params = new LayoutParams(ResTools.getDimenInt(R.dimen.personal_login_thirdparty_size), ResTools.getDimenInt(R.dimen.personal_login_thirdparty_size));
            // A weight of 1 spreads any spare width evenly across the icons.
            params.weight = 1.0f;
            params.leftMargin = ResTools.dpToPxI(8.0f);
            params.rightMargin = ResTools.dpToPxI(8.0f);
            addView(icon, params);
        }

        /**
         * Sets the image, a default_gray10 colour drawable as background and 5 dp padding, so the
         * image sits inset in its square.
         */
        private static void styleIcon(ImageView icon, Drawable image) {
            icon.setImageDrawable(image);
            Drawable background = CustomizedUiUtils.getColorDrawable(0, ResTools.getColor("default_gray10"));
            icon.setBackgroundDrawable(background);
            int padding = ResTools.dpToPxI(5.0f);
            icon.setPadding(padding, padding, padding, padding);
        }
    }
}
