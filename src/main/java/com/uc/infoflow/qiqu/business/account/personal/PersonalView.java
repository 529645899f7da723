/*
 * Builds the personal-center screen as two stacked parts. The top part is a header frame holding
 * the favourites bar, the red-packet entry, the back and scan buttons, and either the login prompt
 * or the supplied user-info view. The bottom part is a vertical list of the toolbar and setting
 * rows separated by dividers, pushed down by the same height as the header. Rows and dividers that
 * take theme callbacks are collected while the view is built, so onThemeChange can recolour them
 * in one pass. The gift row follows a config parameter through ParamChangeListener, and the
 * comment row can be revealed later by a MESSAGE_63 notification.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.ConfigHelper;
import com.uc.business.us.UcParamService;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.GradientDrawable;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.skinmgmt.ISkinCallback;
import com.uc.infoflow.qiqu.base.stat.StatReporter;
import com.uc.infoflow.qiqu.business.account.AccountUserIconView;
import com.uc.infoflow.qiqu.business.account.AccountUserInfoView;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.infoflow.qiqu.business.settings.BadgeSettingItem;
import com.uc.infoflow.qiqu.business.settings.CountBarView;
import com.uc.infoflow.qiqu.business.settings.DividerHelper;
import com.uc.infoflow.qiqu.business.settings.ImageSettingItem;
import com.uc.infoflow.qiqu.business.settings.ItemGroupLayout;
import com.uc.infoflow.qiqu.business.settings.RedPacketEntryView;
import com.uc.infoflow.qiqu.business.settings.SettingItemView;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.model.DeviceStore;
import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.List;

public final class PersonalView extends PersonalBaseView implements INotify {
    private ImageView loginIcon;
    /**
     * Filled only by addItem and addDivider and walked by onThemeChange, which casts each entry to
     * ISkinCallback.
     */
    private List skinCallbacks = new ArrayList();
    /**
     * Created in a field initializer; getContext() already works here because the superclass
     * constructor has run first.
     */
    private LinearLayout itemContainer = new LinearLayout(this.getContext());
    public ItemGroupLayout toolbar;
    private ImageSettingItem gateItem;
    private BadgeSettingItem postItem;
    private BadgeSettingItem commentItem;
    private View commentDivider;
    private SettingItemView giftItem;
    private View giftDivider;
    private BadgeSettingItem freeFlowItem;
    BadgeSettingItem feedbackItem;
    CountBarView favoriteBar;
    RedPacketEntryView redPacketView;
    private Button backButton;
   AccountUserInfoView userInfoView;
   TextView loginText;
    /**
     * The same listener instance is registered for the gift URL key near the end of the
     * constructor.
     */
    private UcParamService.IUcParamChangeListener paramListener = new ParamChangeListener(this);

    // Resets the stat entry source before dispatching action 271.
    final void dispatchEntryAction() {
        // The stat source is cleared before the action is dispatched, so whatever handles action
        // 271 sees the reset value.
        StatReporter.LoginStatHolder.getInstance().mFrom = 0;
        this.observer.handleAction(271, null, null);
    }

    public PersonalView(Context context, IUiObserver observer) {
        super(context, observer);
        // Orientation 1 is vertical, so rows stack top to bottom in the order they are added.
        this.itemContainer.setOrientation(1);
        // Toolbar is wrap-content wide and 90dp tall, and gravity 1 centres it horizontally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, ResTools.dpToPxI(90.0F));
        params.gravity = 1;
        this.toolbar = new ItemGroupLayout(this.getContext(), observer);
        // The fourth toolbar label and icon are chosen from the night-mode flag read once, here;
        // the three arrays are parallel, one entry per toolbar item.
        boolean isNight = DeviceStore.getBoolean("IsNightMode", false);
        this.toolbar.setItems(new String[] { ResTools.getUCString(R.string.my_message), ResTools.getUCString(R.string.user_role), ResTools.getUCString(R.string.offline_content), isNight ? ResTools.getUCString(R.string.day_mode_setting_item) : ResTools.getUCString(R.string.night_mode_setting_item)}, new Drawable[] { ResTools.getXxhdpiDrawable("infoflow_toolbar_comment.png"), ResTools.getDrawable("interest_analyze.png"), ResTools.getXxhdpiDrawable("offline_content_icon.png"), isNight ? ResTools.getXxhdpiDrawable("user_icon_fine.png") : ResTools.getXxhdpiDrawable("user_icon_fine_night.png")}, new int[] { 0, -1, -1, -1});
        this.addItem(this.toolbar, params);
        // Click action ids map to the items in the same order as the labels above.
        this.toolbar.setClickActions(new int[] { 361, 465, 376, 298});
        this.skinCallbacks.add(DividerHelper.addSmallDivider(this.getContext(), this.itemContainer));
        // This params object is reused for every setting row below: full width, fixed row height.
        params = new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.setting_item_linear_height));
        this.gateItem = new ImageSettingItem(this.getContext(), observer, ResTools.getUCString(R.string.qiqu_switch_gate));
        this.gateItem.setDescription(ResTools.getUCString(R.string.qiqu_switch_right_text));
        this.gateItem.iconImage.setImageUrl("http://image.example/s/uae/g/3e/img/xiaojian_channel_icon.png");
        QiquChannelUtil.getInstance();
        // The switch shows the feature state read at construction time.
        this.gateItem.setChecked(QiquChannelUtil.isFeatureEnabled());
        this.gateItem.setItemClickAction(531);
        this.addItem(this.gateItem, params);
        this.addDivider();
        this.postItem = new BadgeSettingItem(this.getContext(), observer, ResTools.getUCString(R.string.my_post_message));
        this.postItem.setItemClickAction(453);
        this.addItem(this.postItem, params);
        this.addDivider();
        this.commentItem = new BadgeSettingItem(this.getContext(), observer, ResTools.getUCString(R.string.my_comment_message));
        this.commentItem.setItemClickAction(517);
        this.addItem(this.commentItem, params);
        // The divider is kept so it can be hidden and shown together with the comment row.
        this.commentDivider = this.addDivider();
        if (!FeatureSwitch.commentEntryEnabled) {
            this.commentItem.setVisibility(8);
            this.commentDivider.setVisibility(8);
        }

        this.giftItem = new SettingItemView(this.getContext(), observer, ResTools.getUCString(R.string.setting_my_gift));
        this.giftItem.setItemClickAction(364);
        this.addItem(this.giftItem, params);
        // The gift divider must exist before updateGiftVisibility runs, since that method touches
        // both views.
        this.giftDivider = this.addDivider();
        // Initial gift visibility comes from the stored config; later changes arrive through
        // paramListener, which is registered further down, after giftItem exists.
        this.updateGiftVisibility(ConfigHelper.getString("info_lottery_mylottery_pgurl"));
        // The free-flow row is added only if either state holds at construction; otherwise
        // freeFlowItem stays null and no divider is added for it.
        if (InfoFlowUtils.getCachedBooleanState() || InfoFlowUtils.isUnionFreeState()) {
            this.freeFlowItem = new BadgeSettingItem(this.getContext(), observer, ResTools.getUCString(R.string.free_flow_setting_item));
            this.freeFlowItem.setItemClickAction(443);
            this.addItem(this.freeFlowItem, params);
            this.addDivider();
        }

        this.feedbackItem = new BadgeSettingItem(this.getContext(), observer, ResTools.getUCString(R.string.feedback_setting_item));
        this.feedbackItem.setItemClickAction(270);
        this.addItem(this.feedbackItem, params);
        this.addDivider();
        SettingItemView settingItem = new SettingItemView(this.getContext(), observer, ResTools.getUCString(R.string.setting));
        settingItem.setItemClickAction(257);
        this.addItem(settingItem, params);
        this.addDivider();
        // Header height is 200dp minus the top inset; for example, at density 3 with a 72px inset
        // it is 600 - 72 = 528px.
        int contentHeight = ResTools.dpToPxI(200.0F) - Settings2.getTopInset();
        this.contentLayout = new GradientBackgroundView(this.getContext());
        LayoutParams contentParams = new LayoutParams(-1, contentHeight);
        this.addView(this.contentLayout, contentParams);
        this.favoriteBar = new CountBarView(this.getContext(), observer);
        contentParams = new LayoutParams(-2, -2);
        // Gravity 83 is bottom|left; the 104dp left margin leaves room for the avatar or login
        // icon at 24dp.
        contentParams.gravity = 83;
        contentParams.bottomMargin = ResTools.dpToPxI(24.0F);
        contentParams.leftMargin = ResTools.dpToPxI(104.0F);
        this.favoriteBar.bindItems(new String[] { ResTools.getUCString(R.string.favo_setting_item), ResTools.getUCString(R.string.news_record)}, new int[] { 0, 0});
        this.favoriteBar.setClickListeners(new int[] { 337, 380});
        this.contentLayout.addView(this.favoriteBar, contentParams);
        this.redPacketView = new RedPacketEntryView(this.getContext(), observer);
        String redPacketUrl = ConfigHelper.getString("usercenter_redpackets_campaign_url");
        // An empty value or "0" for the campaign URL hides the red-packet entry; it is still added
        // to the header.
        if (StringUtils.isEmpty(redPacketUrl) || StringUtils.equals(redPacketUrl, "0")) {
            this.redPacketView.setVisibility(8);
        }

        LayoutParams redPacketParams = new LayoutParams(-2, -2);
        // Gravity 53 is top|right, placed 8dp below the top inset.
        redPacketParams.gravity = 53;
        redPacketParams.topMargin = Settings2.getTopInset() + ResTools.dpToPxI(8.0F);
        redPacketParams.rightMargin = ResTools.dpToPxI(10.0F);
        this.contentLayout.addView(this.redPacketView, redPacketParams);
        LayoutParams itemParams = new LayoutParams(-1, -1);
        itemParams.gravity = 1;
        // Same value as the header height, so the list starts exactly where the header ends
        // instead of overlapping it.
        itemParams.topMargin = ResTools.dpToPxI(200.0F) - Settings2.getTopInset();
        this.addView(this.itemContainer, itemParams);
        // Theme colours are applied once to what has been built so far; the null checks in
        // onThemeChange make this early call harmless.
        this.onThemeChange();
        UcParamService bridge = UcParamService.getInstance();
        bridge.addUcParamListener("info_lottery_mylottery_pgurl", this.paramListener);
        // MESSAGE_63 is handled in notify, where it reveals the comment row.
        NotificationCenter.getInstance().register(this, NotificationIds.MESSAGE_63);
        this.backButton = new Button(this.getContext());
        LayoutParams backParams = new LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width), ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width));
        int statusBarMargin = ResTools.dpToPxI(5.0F);
        int statusBarOffset;
        // The status bar height is added only in immersive mode; for example, 72px plus 5dp at
        // density 3 gives a top margin of 87px.
        if (Settings2.isImmersiveMode()) {
            statusBarOffset = SystemUtil.getStatusBarHeight(this.getContext());
        } else {
            statusBarOffset = 0;
        }

        backParams.topMargin = statusBarOffset + statusBarMargin;
        // Gravity 51 is top|left.
        backParams.gravity = 51;
        backParams.leftMargin = ResTools.dpToPxI(6.0F);
        this.contentLayout.addView(this.backButton, backParams);
        this.backButton.setOnClickListener(new ActionClickListener(this));
        // The scan button (drawn in onThemeChange) sits opposite the back button and asks for the
        // barcode scan (action 266).
        this.scanButton = new Button(this.getContext());
        // The scan button mirrors the back button: same size and same top margin, with its right
        // margin equal to the back button's left margin.
        LayoutParams scanParams = new LayoutParams(backParams.width, backParams.height);
        scanParams.topMargin = backParams.topMargin;
        scanParams.gravity = 53;
        scanParams.rightMargin = backParams.leftMargin;
        this.contentLayout.addView(this.scanButton, scanParams);
        this.scanButton.setOnClickListener(new ScanClickListener(this));
    }

    /**
     * Switches the header between the logged-out prompt (null info) and the given user-info view.
     * First the header is detached as an icon listener from the previous info's icon view. With
     * null, the login text and icon are shown again, or created on first use. Otherwise the new
     * view is placed bottom-left and the header is registered for icon changes.
     */
    public final void setUserInfo(AccountUserInfoView info) {
        if (this.userInfoView != null) {
            AccountUserInfoView oldInfo = this.userInfoView;
            // contentLayout is the GradientBackgroundView created in the constructor, which
            // implements the listener interface, so this cast holds.
            AccountUserIconView.IOnUserIconChanged iconListener = (AccountUserIconView.IOnUserIconChanged) this.contentLayout;
            if (oldInfo.iconView != null) {
                AccountUserIconView iconView = oldInfo.iconView;
                if (iconListener != null) {
                    iconView.changeListeners.remove(iconListener);
                }
            }
        }

        if (info == null) {
            // The text and icon are created together, so if they already exist they only need to
            // be shown again.
            if (this.loginText != null && this.loginIcon != null) {
                this.loginText.setVisibility(0);
                this.loginIcon.setVisibility(0);
            } else {
                this.loginText = new TextView(this.getContext());
                this.loginText.setText(ResTools.getUCString(R.string.personal_center_login));
                // Unit 0 is pixels, matching the pixel value read from the dimension.
                this.loginText.setTextSize(0, (float)ResTools.getDimenInt(R.dimen.personal_center_login_text_size));
                this.loginText.setGravity(17);
                this.loginText.setOnTouchListener(new OutsideTouchListener(this));
                // A tap on the text goes to AutoLoginClickListener, and TouchOutsideListener-style
                // touch handling goes to OutsideTouchListener.
                this.loginText.setOnClickListener(new AutoLoginClickListener(this));
                this.loginText.setTextColor(ResTools.getColor("default_grayblue"));
                this.loginIcon = new ImageView(this.getContext());
                this.loginIcon.setOnClickListener(new ExpandClickListener(this));
                // Lifting the finger outside the icon fades it through TouchOutsideListener.
                this.loginIcon.setOnTouchListener(new TouchOutsideListener(this));
                LayoutParams iconParams = new LayoutParams(ResTools.getDimenInt(R.dimen.unlogin_user_view_size), ResTools.getDimenInt(R.dimen.unlogin_user_view_size));
                iconParams.gravity = 83;
                iconParams.bottomMargin = ResTools.dpToPxI(24.0F);
                iconParams.leftMargin = ResTools.dpToPxI(24.0F);
                this.contentLayout.addView(this.loginIcon, iconParams);
                LayoutParams textParams = new LayoutParams(-2, -2);
                textParams.gravity = 83;
                // The text sits 124dp from the left, to the right of the 24dp-left icon, and 70dp
                // up so it lines up with the icon's upper part.
                textParams.bottomMargin = ResTools.dpToPxI(70.0F);
                textParams.leftMargin = ResTools.dpToPxI(124.0F);
                this.contentLayout.addView(this.loginText, textParams);
            }

            this.setLoggedInView(false);
        } else {
            if (this.userInfoView != null) {
                this.userInfoView.setVisibility(0);
                // The previous view is removed from its parent first, because adding a view that
                // still has a parent throws IllegalStateException; this also covers the case where
                // the same view is passed again.
                ViewGroup previousInfo = this.userInfoView;
                if (previousInfo.getParent() instanceof ViewGroup) {
                    ((ViewGroup) previousInfo.getParent()).removeView(previousInfo);
                }
            }

            this.userInfoView = info;
            LayoutParams infoParams = new LayoutParams(-2, -2);
            infoParams.gravity = 83;
            infoParams.bottomMargin = ResTools.dpToPxI(24.0F);
            infoParams.leftMargin = ResTools.dpToPxI(24.0F);
            // Added bottom-left, in the same spot as the login icon.
            this.contentLayout.addView(this.userInfoView, infoParams);
            this.setLoggedInView(true);
            AccountUserInfoView currentInfo = this.userInfoView;
            AccountUserIconView.IOnUserIconChanged iconListener = (AccountUserIconView.IOnUserIconChanged) this.contentLayout;
            if (currentInfo.iconView != null) {
                AccountUserIconView iconView = currentInfo.iconView;
                // The contains check stops a second registration when the same info view is set
                // again.
                if (iconListener != null && !iconView.changeListeners.contains(iconListener)) {
                    iconView.changeListeners.add(iconListener);
                    if (iconView.bitmap != null) {
                        // Pushes the current bitmap right away, or null when the icon is the
                        // default, so the header does not wait for the next change.
                        iconListener.onUserIconChanged(!iconView.isDefaultIcon && iconView.bitmap != null ? iconView.bitmap : null);
                    }
                }
            }
        }
    }

    /**
     * Shows exactly one header state: the user-info view when logged in, or the login text and
     * icon when not. Every view is null-checked because any of them may not have been created yet.
     */
    private void setLoggedInView(boolean loggedIn) {
        if (loggedIn) {
            if (this.loginText != null) {
                this.loginText.setVisibility(8);
            }

            if (this.loginIcon != null) {
                this.loginIcon.setVisibility(8);
            }

            if (this.userInfoView != null) {
                this.userInfoView.setVisibility(0);
            }

        } else {
            if (this.userInfoView != null) {
                this.userInfoView.setVisibility(8);
            }

            if (this.loginText != null) {
                this.loginText.setVisibility(0);
            }

            if (this.loginIcon != null) {
                this.loginIcon.setVisibility(0);
            }

            // On logout the favourites bar count is reset through setFavoriteBarOffset(0).
            this.setFavoriteBarOffset(0);
        }
    }

    /**
     * Forwards the value to favoriteBar.setItemCount with index 0; nothing happens while
     * favoriteBar is null.
     */
    public final void setFavoriteBarOffset(int offset) {
        if (this.favoriteBar != null) {
            this.favoriteBar.setItemCount(0, offset);
        }

    }

    /**
     * Called from the constructor and from ParamChangeListener. An empty URL hides the gift row
     * and its divider; any other value shows both.
     */
    final void updateGiftVisibility(String url) {
        if (StringUtils.isEmpty(url)) {
            this.giftItem.setVisibility(8);
            this.giftDivider.setVisibility(8);
        } else {
            this.giftItem.setVisibility(0);
            this.giftDivider.setVisibility(0);
        }
    }

    /**
     * Every row goes into the vertical list, and rows that implement ISkinCallback are also queued
     * for theme updates.
     */
    private void addItem(View view, ViewGroup.LayoutParams params) {
        this.itemContainer.addView(view, params);
        if (view instanceof ISkinCallback) {
            this.skinCallbacks.add((ISkinCallback) view);
        }
    }

    /**
     * Returns the divider's view so callers can hide it together with its row, while the helper
     * itself is kept for theme updates.
     */
    private View addDivider() {
        DividerHelper divider = DividerHelper.addDivider(this.getContext(), this.itemContainer);
        this.skinCallbacks.add(divider);
        return divider.divider;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (WebView.getCoreType() != 2) {
            // The offline switch is read here but its result is not used.
            StringUtils.equals("1", ConfigHelper.getString("content_offline_switch"));
        }
    }

    /**
     * Applies the current theme in order: base colour block, scan and setting buttons, every
     * recorded row and divider, the user info, the login text, the header gradient, the white page
     * background, the login icon, and the back button tinted grayblue.
     */
    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        if (this.scanButton != null) {
            this.scanButton.setBackgroundDrawable(ResTools.getDrawable("scan_barcode_black.png"));
        }
        if (this.settingButton != null) {
            this.settingButton.setBackgroundDrawable(ResTools.getDrawableSmart("infoflow_setting.png"));
        }
        for (ISkinCallback callback : (List<ISkinCallback>) this.skinCallbacks) {
            callback.onThemeChange();
        }
        if (this.userInfoView != null) {
            this.userInfoView.onThemeChanged();
        }
        if (this.loginText != null) {
            this.loginText.setTextColor(ResTools.getColor("default_grayblue"));
        }
        // The cast holds because contentLayout is always built as GradientBackgroundView in the
        // constructor.
        if (this.contentLayout != null) {
            ((GradientBackgroundView) this.contentLayout).onThemeChanged();
        }
        this.setBackgroundColor(ResTools.getColor("default_white"));
        if (this.loginIcon != null) {
            this.loginIcon.setImageDrawable(ResTools.getDrawable("account_unknow_user.png"));
        }
        if (this.backButton != null) {
            this.backButton.setBackgroundDrawable(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png", "default_grayblue"));
        }
    }

    @Override
    public final void notify(NotificationEvent event) {
        // Reveals the comment row and its divider even when the feature switch hid them during
        // construction.
        if (event.id == NotificationIds.MESSAGE_63 && this.commentItem != null) {
            this.commentDivider.setVisibility(0);
            this.commentItem.setVisibility(0);
        }
    }

    /**
     * Header background: the frame's own background is a theme-dependent image (none for theme
     * type 1), and a full-size ImageView on top of it draws a top-to-bottom gradient of white at
     * 70% to 95% alpha.
     */
    private final class GradientBackgroundView extends FrameLayout
                   implements AccountUserIconView.IOnUserIconChanged {
      private Paint mPaint;
      private Paint fillPaint;
      private ImageView backgroundImage;

      public GradientBackgroundView(Context context) {
         super(context);
         this.mPaint = new Paint();
         this.mPaint.setAntiAlias(true);
         this.fillPaint = new Paint();
         this.fillPaint.setAntiAlias(true);
         this.fillPaint.setStyle(Paint.Style.FILL);
         this.backgroundImage = new ImageView(this.getContext());
         // The gradient image fills the frame (-1 is match_parent) and is added first, so later
         // children draw above it.
         this.addView(this.backgroundImage, -1, -1);
         // Runs once here so the header has its look before any theme event; backgroundImage is
         // already assigned, so the null check passes.
         this.onThemeChanged();
      }

      public final void onThemeChanged() {
         int darkEnd = ResTools.getAlphaColor(ResTools.getColor("default_white"), 0.7F);
         int lightEnd = ResTools.getAlphaColor(ResTools.getColor("default_white"), 0.95F);
         switch(ThemeManager.getInstance().currentTheme.themeType) {
         case 1:
            // Theme type 1 drops the background image, so only the gradient over the parent's
            // white shows.
            this.setBackgroundDrawable((Drawable)null);
            darkEnd = ResTools.getAlphaColor(ResTools.getColor("default_white"), 0.7F);
            lightEnd = ResTools.getAlphaColor(ResTools.getColor("default_white"), 0.95F);
            break;
         default:
            this.setBackgroundDrawable(ResTools.getDrawable("user_center_bg.jpg"));
         }

         int[] gradientColors = new int[]{darkEnd, lightEnd};
         GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
         drawable.setGradientType(0);
         if(this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(drawable);
         }

      }

      /**
       * Registered through setUserInfo; the received bitmap is ignored.
       */
      public final void onUserIconChanged(Bitmap bitmap) {
      }
    }
}
