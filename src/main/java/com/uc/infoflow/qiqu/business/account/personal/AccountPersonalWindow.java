/*
 * Shows the user's personal page in a window with no title bar: a scroll view wrapping a
 * PersonalView that holds a user info header, a toolbar, a favorite bar, a feedback item and a red
 * packet view. refreshAccountView builds that content once. On each call it then attaches, rebinds
 * or clears the header, depending on whether AccountManager2 has an account. It runs at
 * construction and again on selected AccountStateNotifier state changes. Most public update
 * methods push one value into one sub-view and skip it while that sub-view is null. Header clicks
 * and actions this window does not consume go to the IUiObserver given at construction.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.account.AccountUserIconView;
import com.uc.infoflow.qiqu.business.account.AccountUserInfoView;
import com.uc.infoflow.qiqu.business.account.AccountUserNameClickListener;
import com.uc.infoflow.qiqu.business.account.IAccountStateListener;
import com.uc.infoflow.qiqu.business.account.LoginErrorMessage;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.account.model.AccountStateNotifier;
import com.uc.infoflow.qiqu.business.settings.BadgeSettingItem;
import com.uc.infoflow.qiqu.business.settings.ItemGroupLayout;
import com.uc.infoflow.qiqu.business.settings.IconBadgeView;
import com.uc.model.DeviceStore;

public final class AccountPersonalWindow extends AbstractWindow2 implements IUiObserver, AccountUserInfoView.IAccountUserInfoListener, IAccountStateListener {
    /**
     * Set once a header view has been built for the current account. It is reset when the account
     * is gone, so the next account gets a newly built header rather than a rebind.
     */
    private boolean accountViewAdded;
    public PersonalView personalContent;
    private boolean autoRefresh = true;
    /**
     * Gets every action this window does not consume itself, plus the actions raised by header
     * clicks.
     */
    private IUiObserver uiObserver;

    public AccountPersonalWindow(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks, IUiObserver iUiObserver) {
        super(context, iDefaultWindowCallBacks, AbstractWindow.WindowLayerType.USE_BASE_AND_BAR_LAYER);
        setStatusBarMode(1);
        this.uiObserver = iUiObserver;
        // personalContent is created here, so it must run before onThemeChange for the content view
        // to get the theme. The state listener is registered last, so callbacks only arrive once
        // the view exists.
        refreshAccountView(context);
        onThemeChange();
        AccountStateNotifier.getInstance().registerListener(1, this);
    }

    @Override
    protected final TitleBarParams createTitleBar() {
        return null;
    }

    /**
     * refreshAccountView passes null here when there is no account, and that null is handed
     * straight to PersonalView.setUserInfo.
     */
    private void setUserInfoView(AccountUserInfoView accountUserInfoView) {
        if (this.personalContent != null) {
            this.personalContent.setUserInfo(accountUserInfoView);
        }
    }

    /**
     * The first call builds the scroll view and content; later calls reuse them. Trace: first call
     * with an account builds a header and sets the flag. A later state change with an account only
     * rebinds it. A change with no account clears the flag and passes null. Logging in again then
     * builds a new header.
     */
    private void refreshAccountView(Context context) {
        AccountInfo account = AccountManager2.getInstance().getAccount(false);
        // -1 is MATCH_PARENT for both width and height, so the content fills the scroll view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        if (this.personalContent == null) {
            ScrollView scrollView = new ScrollView(context);
            this.personalContent = new PersonalView(context, this);
            scrollView.addView(this.personalContent, layoutParams);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.setVerticalFadingEdgeEnabled(true);
            scrollView.setFadingEdgeLength(50);
            com.uc.framework.SlotLayout.SlotLayoutParams layoutParams2 = new com.uc.framework.SlotLayout.SlotLayoutParams(-1);
            layoutParams2.type = 1;
            this.mBaseLayer.addView(scrollView, layoutParams2);
        }
        if (account == null) {
            this.accountViewAdded = false;
            setUserInfoView(null);
            return;
        }
        // The header is created only once per account. Its icon click reaches onUserIconClick
        // through iconView.listener, and its name click goes to a listener given this window.
        if (!this.accountViewAdded) {
            LoginErrorMessage loginErrorMessage = new LoginErrorMessage(account);
            AccountUserInfoView accountUserInfoView = new AccountUserInfoView(getContext());
            accountUserInfoView.iconView.listener = this;
            accountUserInfoView.nameView.setOnClickListener(new AccountUserNameClickListener(accountUserInfoView, this));
            accountUserInfoView.bindUserInfo(loginErrorMessage);
            setUserInfoView(accountUserInfoView);
            this.accountViewAdded = true;
        } else {
            // A header already exists, so only its data is refreshed from a new LoginErrorMessage.
            // The listeners wired at creation are kept.
            LoginErrorMessage loginErrorMessage2 = new LoginErrorMessage(account);
            if (this.personalContent != null) {
                PersonalView personalView = this.personalContent;
                if (personalView.userInfoView != null) {
                    personalView.userInfoView.bindUserInfo(loginErrorMessage2);
                }
            }
        }
    }

    public final void updateRoleText(int count) {
        if (this.personalContent != null) {
            PersonalView personalView = this.personalContent;
            if (personalView.toolbar != null) {
                // Toolbar item 1 depends on count and the int stored under this DeviceStore key
                // (default 0). Stored 0 with count > 0 gives the "ready" text with a blinking icon.
                // Stored 1 with count = 5 gives "read more" with 5. Stored 1 with count = 0 gives
                // "finished". Stored 2 with count = 0 or count = 25 gives the plain role text.
                if (count > 0 || DeviceStore.getIntValue("57F218DC6E3D12DF0EB6F85D11379B89", 0) > 1) {
                    if (DeviceStore.getIntValue("57F218DC6E3D12DF0EB6F85D11379B89", 0) == 0) {
                        personalView.toolbar.setItemText(1, ResTools.getUCString(R.string.user_role_analyze_ready));
                        ItemGroupLayout itemGroupLayout = personalView.toolbar;
                        // The pulse needs at least two toolbar items, because item 1's icon is the
                        // one animated. Alpha goes 0.2, 1, 0.2, 1 over 6 seconds and ends fully
                        // opaque.
                        if (itemGroupLayout.items != null && itemGroupLayout.items.size() > 1) {
                            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(((IconBadgeView) itemGroupLayout.items.get(1)).iconView, "alpha", 0.2f, 1.0f, 0.2f, 1.0f);
                            ofFloat.setDuration(6000L);
                            ofFloat.start();
                        }
                        personalView.toolbar.setItemTextColor("constant_yellow");
                        personalView.toolbar.setItemSubText("constant_yellow");
                    } else if (count > 20 || count <= 0) {
                        personalView.toolbar.setItemText(1, ResTools.getUCString(R.string.user_role));
                        personalView.toolbar.setItemTextColor("default_grayblue");
                        personalView.toolbar.setItemSubText("default_grayblue");
                    } else {
                        // Reached only for count from 1 to 20; count fills the format string's
                        // placeholder.
                        personalView.toolbar.setItemText(1, String.format(ResTools.getUCString(R.string.user_role_read_more), Integer.valueOf(count)));
                        personalView.toolbar.setItemTextColor("default_grayblue");
                        personalView.toolbar.setItemSubText("default_grayblue");
                    }
                } else {
                    personalView.toolbar.setItemText(1, ResTools.getUCString(R.string.user_role_analyze_finished));
                    personalView.toolbar.setItemTextColor("constant_yellow");
                    personalView.toolbar.setItemSubText("constant_yellow");
                }
            }
        }
    }

    public final void setUserLevel(int level) {
        if (this.personalContent != null) {
            this.personalContent.setFavoriteBarOffset(level);
        }
    }

    /**
     * The count goes to item 1 of the favorite bar; the toolbar is not touched.
     */
    public final void setMessageCount(int count) {
        if (this.personalContent != null) {
            PersonalView personalView = this.personalContent;
            if (personalView.favoriteBar != null) {
                personalView.favoriteBar.setItemCount(1, count);
            }
        }
    }

    public final void updateCommentIcon(int type, int count) {
        if (this.personalContent != null) {
            PersonalView personalView = this.personalContent;
            // Only type 1 or 2 touches the toolbar. A negative count skips the badge but still picks
            // an icon: the "_1" icon for any positive count, the plain one for zero or less.
            if ((2 == type || 1 == type) && personalView.toolbar != null) {
                ItemGroupLayout itemGroupLayout = personalView.toolbar;
                if (!(itemGroupLayout.items == null || itemGroupLayout.items.size() <= 0 || count < 0)) {
                    ((IconBadgeView) itemGroupLayout.items.get(0)).setBadgeCount(count);
                }
                if (count <= 0) {
                    personalView.toolbar.setItemIcon(0, ResTools.getXxhdpiDrawable("infoflow_toolbar_comment.png"));
                } else {
                    personalView.toolbar.setItemIcon(0, ResTools.getXxhdpiDrawable("infoflow_toolbar_comment_1.png"));
                }
            }
        }
    }

    /**
     * The count is stored on the feedback item first, and the badge then animates its visibility
     * from that stored value. The badge shows only for a positive count, so 0 or a negative count
     * hides it.
     */
    public final void updateFavoriteState(int count) {
        if (this.personalContent != null) {
            PersonalView personalView = this.personalContent;
            if (personalView.feedbackItem != null) {
                BadgeSettingItem badgeSettingItem = personalView.feedbackItem;
                badgeSettingItem.count = count;
                badgeSettingItem.badgeView.animateVisibility(badgeSettingItem.count > 0);
            }
        }
    }

    /**
     * A non-null bitmap is wrapped, passed through the current theme's transformDrawable and shown
     * in the icon's auditView with visibility 0 (VISIBLE). A null bitmap hides auditView with 8
     * (GONE) and leaves its old drawable in place.
     */
    public final void setUserIcon(Bitmap bitmap) {
        if (this.personalContent != null) {
            PersonalView personalView = this.personalContent;
            if (personalView.userInfoView != null) {
                AccountUserIconView accountUserIconView = personalView.userInfoView.iconView;
                Theme theme = ThemeManager.getInstance().currentTheme;
                if (bitmap != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(accountUserIconView.getResources(), bitmap);
                    theme.transformDrawable(bitmapDrawable);
                    accountUserIconView.auditView.setImageDrawable(bitmapDrawable);
                    accountUserIconView.auditView.setVisibility(0);
                    return;
                }
                accountUserIconView.auditView.setVisibility(8);
            }
        }
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        if (this.personalContent != null) {
            this.personalContent.onThemeChange();
        }
        setBackgroundColor(ResTools.getColor("default_white"));
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams results) {
        boolean handled;
        switch (actionId) {
            case 305:
                this.mCallBacks.onWindowExitEvent(true);
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return !handled ? this.uiObserver.handleAction(actionId, params, results) : handled;
    }

    @Override
    public final void onAccountStateChanged(int state, int type, int code) {
        if (state == 103 || state == 101 || state == 105 || state == 119 || state == 117 || state == 107) {
            refreshAccountView(getContext());
        }
    }

    @Override // com.uc.infoflow.qiqu.business.account.AccountUserInfoView.IAccountUserInfoListener
    public final void onUserIconClick() {
        if (this.uiObserver != null) {
            this.uiObserver.handleAction(279, null, null);
        }
    }

    @Override // com.uc.infoflow.qiqu.business.account.AccountUserInfoView.IAccountUserInfoListener
    public final void onUserNameClick() {
        if (this.uiObserver != null) {
            this.uiObserver.handleAction(297, null, null);
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected final void onWindowStateChange(byte state) {
        super.onWindowStateChange(state);
        if (state == 2) {
            this.uiObserver.handleAction(374, null, null);
        }
    }

    /**
     * The text only picks the red packet view's background color: non-empty text gives
     * constant_red, otherwise default_white. No text is shown anywhere.
     */
    public final void updateUserName(String text) {
        PersonalView personalView = this.personalContent;
        if (personalView.redPacketView != null) {
            if (StringUtils.isNotEmpty(text)) {
                personalView.redPacketView.setBgColorName("constant_red");
            } else {
                personalView.redPacketView.setBgColorName("default_white");
            }
        }
    }
}
