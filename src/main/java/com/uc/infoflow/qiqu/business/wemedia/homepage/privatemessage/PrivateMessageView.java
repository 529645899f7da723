/*
 * Chat screen for private messages. A SlotLayout stacks a list container (a divider, the message
 * list and a tiny transparent hidden EditText) above a ChatMenuBar that holds the real input. User
 * actions go to the IUiObserver as numbered actions with pooled ActionParams: 25 to send, 26 to
 * switch the menu, 28 on a list touch. A global layout listener on the app window's decor view is
 * added at construction, re-added on attach and removed on detach. keyboardHeight decides whether
 * the keyboard counts as shown. Theme change notifications recolor the background and the divider.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import com.uc.infoflow.qiqu.base.params.ParamKeys;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.NotificationIds;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.SlotLayout;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.EditText;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.BaseTitleBar;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.ChatMenuBar;

public final class PrivateMessageView extends FrameLayout implements INotify, PrivateMessageListView.TouchEventListener, ChatMenuBar.OnSendButtonListener {
    public PrivateMessageListView listView;
    public ChatMenuBar menuBar;
    public PrivateMessageAdapter adapter;
    int keyboardHeight;
    EditText hiddenInput;
    boolean isMenuVisible = false;
    IUiObserver observer;
    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);
    public EditText inputEditText;
    Runnable scrollTask = new FocusInputRunnable(this);
    public FrameLayout listContainer;
    private SlotLayout rootLayout;
    private View divider;

    // Height of the visible part of the activity window.
    static int getVisibleDisplayHeight(PrivateMessageView view) {
        Rect rect = new Rect();
        Window window = ((Activity) view.getContext()).getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.getWindowVisibleDisplayFrame(rect);
            }
        }
        return rect.height();
    }

    public PrivateMessageView(Context context, IUiObserver observer, PrivateMessageAdapter adapter) {
        super(context);
        this.observer = observer;
        this.adapter = adapter;
        // The listener sits on the app-wide decor view, not on this view's own tree, so it has to
        // be removed explicitly, which onDetachedFromWindow does.
        this.viewTreeObserver = AppContextHolder.getWindow().getDecorView().getViewTreeObserver();
        this.viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener);
        this.listContainer = new FrameLayout(getContext());
        this.rootLayout = new SlotLayout(getContext());
        this.divider = new View(getContext());
        FrameLayout.LayoutParams lp0 = new FrameLayout.LayoutParams(-1, 1);
        lp0.gravity = Gravity.TOP;
        BaseTitleBar.setDefaultBackground(this.divider);
        this.listContainer.addView(this.divider, lp0);
        this.listView = new PrivateMessageListView(getContext(), this.observer);
        this.listView.touchEventListener = this;
        this.hiddenInput = new EditText(getContext());
        this.hiddenInput.setTag(1001);
        this.hiddenInput.setBackgroundColor(Color.TRANSPARENT);
        this.hiddenInput.setTextColor(Color.TRANSPARENT);
        // At 10 by 10 px with transparent background and text, this field can take focus and the
        // soft keyboard without anything showing.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(10, 10);
        this.listContainer.addView(this.listView, -1, -1);
        this.listContainer.addView(this.hiddenInput, lp1);
        this.listView.setAdapter(this.adapter);
        // Starts the list at the newest message.
        this.listView.setSelection(this.adapter.getCount() - 1);
        SlotLayout.SlotLayoutParams listParams = new SlotLayout.SlotLayoutParams(-1);
        listParams.type = 1;
        this.listContainer.setLayoutParams(listParams);
        this.rootLayout.addView(this.listContainer);
        this.menuBar = new ChatMenuBar(getContext());
        this.menuBar.sendButtonListener = this;
        this.inputEditText = this.menuBar.inputEditText;
        Theme theme = ThemeManager.getInstance().theme;
        int toolbarHeight = (int) Theme.getDimen(R.dimen.toolbar_height);
        SlotLayout.SlotLayoutParams menuParams = new SlotLayout.SlotLayoutParams(toolbarHeight);
        menuParams.type = 3;
        this.menuBar.setLayoutParams(menuParams);
        this.rootLayout.addView(this.menuBar);
        addView(this.rootLayout, new FrameLayout.LayoutParams(-1, -1));
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        onThemeChange();
    }

    @Override
    public final void onSendButtonClick(String content) {
        PrivateMessage message = new PrivateMessage();
        message.setContent(content, PrivateMessage.ContentType.NONE);
        message.createTime = System.currentTimeMillis();
        message.flag = "0";
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.MESSAGE, message);
        this.observer.handleAction(25, params, null);
        params.recycle();
        this.listView.smoothScrollToPosition(Math.max(0, this.adapter.getCount() - 1));
    }

    @Override
    public final boolean onInputTextClick() {
        // In orientation 2 the hidden field drops focus and the click is consumed without showing
        // the keyboard.
        if (Utilities.getScreenOrientation() == 2) {
            this.hiddenInput.clearFocus();
            return true;
        }
        if (isKeyboardShowing()) {
            return true;
        }
        // Otherwise focus moves to the hidden field, the real input loses focus and the keyboard
        // is requested; only this path returns false.
        this.hiddenInput.requestFocus();
        this.inputEditText.clearFocus();
        NotificationWindowManager.showSoftInput(getContext());
        return false;
    }

    @Override
    public final void onTouchInvoked() {
        // Reports action 28 and then gives focus back to the real input.
        ActionParams params = ActionParams.obtain();
        this.observer.handleAction(28, params, null);
        params.recycle();
        this.inputEditText.requestFocus();
    }

    private boolean isKeyboardShowing() {
        // The keyboard counts as shown for heights above 0 and below 90% of the window height.
        // With a 2000 px window, 600 counts and 1900 does not.
        return this.keyboardHeight > 0 && this.keyboardHeight < HardwareUtil.windowHeight * 0.9;
    }

    @Override
    public final void onSwitchMenuClick() {
        // Hides the keyboard, then waits 300 ms if it counted as shown, otherwise 1 ms, before
        // ChatActionRunnable sends action 26.
        NotificationWindowManager.hideSoftInput(getContext(), this);
        int delayMillis = isKeyboardShowing() ? 300 : 1;
        postDelayed(new ChatActionRunnable(this), delayMillis);
    }

    public final void requestInputFocus() {
        this.inputEditText.requestFocus();
    }

    public final void scrollToLatest(boolean smooth) {
        if (this.adapter.getCount() > 0) {
            PrivateMessageListView listView = this.listView;
            int lastPosition = this.adapter.getCount() - 1;
            // scrolling is cleared around setSelection and set true again afterwards;
            // setHeaderShown runs only when smooth is true, and then always with true.
            listView.scrolling = false;
            listView.setSelection(lastPosition);
            listView.scrolling = true;
            if (smooth) {
                this.listView.setHeaderShown(smooth);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh observer is fetched because a ViewTreeObserver can stop being alive. Removing
        // first keeps the listener from being added twice, since the constructor already added it.
        this.viewTreeObserver = AppContextHolder.getWindow().getDecorView().getViewTreeObserver();
        this.viewTreeObserver.removeGlobalOnLayoutListener(this.layoutListener);
        this.viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Fetches the current observer again instead of using the stored one.
        AppContextHolder.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this.layoutListener);
    }

    private void onThemeChange() {
        setBackgroundColor(ResTools.getColor("default_white"));
        BaseTitleBar.setDefaultBackground(this.divider);
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        // Only theme change events are handled; others are ignored.
        if (notificationEvent.id == NotificationIds.THEME_CHANGED) {
            onThemeChange();
        }
    }
}
