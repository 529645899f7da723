/*
 * Base for the app's dialogs: it builds a vertical content layout in a dimmed window, loads shared
 * sizes and layout params from resources, and offers factories for themed buttons, radio buttons,
 * text views and dividers. Each created widget gets a theme adapter in themeables, which
 * onThemeChange walks before restyling the highlighted button. Clicks, touches, editor actions and
 * dispatched events go to optional listeners, and lifecycle steps reach cmdListener as numeric
 * codes. show and dismiss pass through DialogManager, while doShow and doDismiss make the real
 * window calls.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.NamedHandler;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.dialog.DialogManager;
import com.uc.framework.ui.widget.BlockButtonView;
import com.uc.framework.ui.widget.DialogButton;
import com.uc.framework.ui.widget.RadioButton;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ClassName: com.uc.framework.ui.widget.dialog.BaseDialog
 *
 * 弹出框的基类，实现一些基础功能，比如布局管理和事件的处理。
 * 布局管理方面，contentLayout是一个纵向的LinearLayout，用于添加各种控件
 * 事件处理方面，对按钮的click和touch事件以及edittext的输入事件进行了设置
 *
 * 具体的弹出框只需要继承该类，根据需求实现就可以了
 */
public abstract class BaseDialog extends AttributedDialog implements
        View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener,
        INotify, DialogManager.IDelayableDialog, DialogManager.IDialogMgntObserver {

    // 弹出框设计中的一些通用参数
    private static int titleHeight;             // 标题栏高度

    /**
     * Like the other non-final statics, this is overwritten by every BaseDialog constructor from
     * that context's resources, so all instances share the values from the latest construction.
     */
    protected static int contentLeftPadding;        // 内容区域左边距
    protected static int contentRightPadding;       // 内容区域右边距
    protected static int dialogMargin;              // 弹出框的margin
    protected static int threeButtonMargin;

    protected static int itemTextSize;          // 条目字体大小

    protected static int editTextTopMargin;       // EditText与元素间的距离
    protected static int editTextHeight;        // EditText高度
    protected static int editTextXPadding;      // EditText左边padding
    protected static int editTextXPaddingRight; // EditText右边padding

    public static int buttonHeight;  			// 按钮高度
    protected static int buttonTopMargin;       // 按钮上边距

    /**
     * Reloaded through Theme.getString on every construction and shared by all dialogs.
     */
    public static String yesText;        		// Yes按钮文字内容
    public static String noText;         		// No按钮文字内容

    /**
     * The final dimensions are read once, at class initialization, from AppContextHolder's
     * resources rather than a dialog's context; the cast truncates, so 12.75 px becomes 12.
     */
    public static final int titleRowMarginBottom = (int) AppContextHolder.getResources()
            .getDimension(R.dimen.dialog_title_row_margin_bottom);

    public static final int contentLeftMargin = (int) AppContextHolder.getResources()
            .getDimension(R.dimen.dialog_content_left_padding);

    public static final int contentRightMargin = (int) AppContextHolder.getResources()
            .getDimension(R.dimen.dialog_content_right_padding);

    public static final int buttonRowLeftMargin = (int) AppContextHolder.getResources()
            .getDimension(R.dimen.dialog_button_row_left_margin);

    public static final int buttonRowRightMargin = (int) AppContextHolder.getResources()
            .getDimension(R.dimen.dialog_button_row_right_margin);

    public static final int blockButtonRowLeftMargin = (int) AppContextHolder.getResources()
            .getDimension(R.dimen.dialog_block_button_row_left_margin);

    public static final int blockButtonRowRightMargin = (int) AppContextHolder.getResources()
            .getDimension(R.dimen.dialog_block_button_row_right_margin);

    public static final int buttonRowTopMargin = (int) AppContextHolder.getResources()
            .getDimension(R.dimen.dialog_button_top_margin);

    public static final int buttonBottomMargin = (int) AppContextHolder.getResources()
            .getDimension(R.dimen.dialog_button_bottom_margin);

    public static final int buttonLeftMargin = (int) AppContextHolder.getResources()
            .getDimension(R.dimen.dialog_button_left_margin);

    public static final int buttonRightMargin = (int) AppContextHolder.getResources()
            .getDimension(R.dimen.dialog_button_right_margin);

    public static final int bottomTipVerticalPadding = (int) AppContextHolder.getResources()
            .getDimension(R.dimen.dialog_bottom_tip_vertical_padding);
    // 第一个button的id
    public static final int firstButtonId = Utilities.generateID();
    // 第二个button的id
    public static final int secondButtonId = Utilities.generateID();
    // 第三个button的id
    public static final int thirdButtonId = Utilities.generateID();
    // 第四个button的id
    public static final int fourthButtonId = Utilities.generateID();
    // 第五个button的id
    public static final int fifthButtonId = Utilities.generateID();
    // 第六个button的id
    public static final int sixthButtonId = Utilities.generateID();
    // 第七个button的id
    public static final int seventhButtonId = Utilities.generateID();
    // 第八个button的id
    public static final int eighthButtonId = Utilities.generateID();
    //第九个button的id
    public static final int ninthButtonId = Utilities.generateID();
    /**
     * Package-visible so DialogWrapper.setClickListener can set it; in onClick and notifyToDismiss
     * a true result claims the event and suppresses the default dismiss.
     */
    IDialogOnClickListener clickListener;

    private IDialogOnTouchListener touchListener;

    private IDialogOnKeyListener keyListener;

    /**
     * Sees every touch before normal dispatch but cannot stop it, since super.dispatchTouchEvent
     * runs afterwards in any case.
     */
    private IDialogDispatchTouchEvent dispatchTouchListener;

    private IDialogDispatchKeyEvent dispatchKeyListener;

    /**
     * Set and cleared by onAttachedToWindow and onDetachedFromWindow; notify resizes the window
     * only while this is true.
     */
    private boolean attachedToWindow;

    /**
     * Package-visible for DialogWrapper; gets the orientation value from ORIENTATION_CHANGED
     * notices while the dialog is attached.
     */
    IOrientationChangeListener orientationListener;
    // 是否已按下back键
    private boolean backPressed;
    /**
     * Starts true; notifyToDismiss does nothing while it is false.
     */
    private boolean dismissible;

    /**
     * -1 means no highlight; otherwise onThemeChange restyles the view with this id inside
     * contentLayout according to its widget class.
     */
    public int highlightButtonId;
    /** 标题栏参数 */
    public LinearLayout.LayoutParams titleLayoutParams;

    /** 内容区域的参数 */
    public LinearLayout.LayoutParams contentLayoutParams;

    /**
     * Full width with the button row's side margins; DialogWrapper keeps this same object as
     * contentParams.
     */
    public LinearLayout.LayoutParams buttonLayoutParams;

    /**
     * Full width with block-button row margins; DialogWrapper keeps a reference to this same
     * object.
     */
    public LinearLayout.LayoutParams bottomLayoutParams;

    /** button区域的参数 */
    public LinearLayout.LayoutParams buttonRowLayoutParams;

    /**
     * Bound to the main looper, so work posted through it runs on the UI thread; it is built with
     * the runtime class name plus a fixed suffix.
     */
    private Handler handler;

    private Runnable pendingRunnable;

    /**
     * Assigned only after the layout params are built; the create methods and toggleSoftInput
     * depend on it.
     */
    protected final Context mContext;

    /**
     * Raw list whose entries onThemeChange casts to IThemeChangeable, so anything added must
     * implement that interface or the loop throws ClassCastException; the constructor adds
     * contentLayout first.
     */
    protected ArrayList themeables;
    /**
     * Root of the window content; findViewById searches only inside it.
     */
    protected ContentLayout contentLayout;
    @Deprecated
    View contentView;

    /**
     * Gets lifecycle codes from onStart, onStop, hide, back-key release and notifyToDismiss; every
     * call passes 0 and null around the code, so the code alone tells events apart.
     */
    public IDialogCmdListener cmdListener;

    // 切换软键盘的显示状态
    static void toggleSoftInput(BaseDialog dialog) {
        ((InputMethodManager) dialog.mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, 2);
    }

    /**
     * Order matters: the shared statics load first because the params below use titleHeight and
     * buttonHeight, and getContentPadding is called before any subclass constructor body runs, so
     * overrides must not read subclass instance fields.
     */
    protected BaseDialog(Context context) {
        // The dialog_theme style is used as the window theme.
        super(context, R.style.dialog_theme);
        themeables = new ArrayList();
        highlightButtonId = -1;
        backPressed = false;
        dismissible = true;
        titleLayoutParams = null;
        contentLayoutParams = null;
        buttonLayoutParams = null;
        bottomLayoutParams = null;
        buttonRowLayoutParams = null;
        pendingRunnable = new DelayedDismissTask(this);
        Resources resources = context.getResources();
        titleHeight = (int) resources.getDimension(R.dimen.dialog_title_height);

        contentLeftPadding = (int) resources.getDimension(R.dimen.dialog_content_left_padding);
        contentRightPadding = (int) resources.getDimension(R.dimen.dialog_content_right_padding);

        buttonTextSize = (int) resources.getDimension(R.dimen.dialog_button_text_size);
        threeButtonTextSize = (int) resources.getDimension(R.dimen.dialog_three_button_text_size);
        itemTextSize = (int) resources.getDimension(R.dimen.dialog_item_text_size);
        editTextHeight = (int) resources.getDimension(R.dimen.dialog_edittext_height);
        editTextXPadding = (int) resources.getDimension(R.dimen.dialog_edittext_xpadding);
        editTextXPaddingRight = (int) resources.getDimension(R.dimen.dialog_edittext_xpadding_right);
        editTextTopMargin = (int) resources.getDimension(R.dimen.dialog_edittext_top_margin);
        buttonHeight = (int) resources.getDimension(R.dimen.dialog_button_height);
        buttonTopMargin = (int) resources.getDimension(R.dimen.dialog_button_top_margin);
        dialogMargin = (int) resources.getDimension(R.dimen.dialog_margin);
        threeButtonMargin = (int) resources.getDimension(R.dimen.dialog_three_button_margin);

        yesText = Theme.getString(R.string.dialog_yes_text);
        noText = Theme.getString(R.string.dialog_no_text);

        radioBtnImgSize = (int) resources.getDimension(R.dimen.dialog_radio_btn_img_size);
        radioBtnLeftPadding = (int) resources.getDimension(R.dimen.dialog_radio_btn_left_padding);
        radioBtnTopPadding = (int) resources.getDimension(R.dimen.dialog_radio_btn_top_padding);

        imageEditTopPadding = (int) resources.getDimension(R.dimen.dialog_image_edit_top_padding);
        imageEditBottomPadding = (int) resources.getDimension(R.dimen.dialog_image_edit_bottom_padding);

        // Title row: full width, fixed titleHeight, with titleRowMarginBottom beneath it.
        titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, titleHeight);

        titleLayoutParams.setMargins(0, 0, 0, titleRowMarginBottom);

        // Width 0 with weight 1 makes buttons added with these params share the row; with two
        // buttons, the space left after their margins is split in half.
        buttonRowLayoutParams = new LinearLayout.LayoutParams(0, buttonHeight);
        buttonRowLayoutParams.weight = 1.0f;
        buttonRowLayoutParams.setMargins(buttonLeftMargin, buttonRowTopMargin,
				buttonRightMargin, buttonBottomMargin);

        contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.setMargins(contentLeftMargin, 0, contentRightMargin, 0);

        buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.setMargins(buttonRowLeftMargin, 0, buttonRowRightMargin, 0);

        bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.setMargins(blockButtonRowLeftMargin, 0, blockButtonRowRightMargin, 0);

        mContext = context;

        contentLayout = new ContentLayout(context);

        // Added first so onThemeChange sets the content background before restyling child widgets.
        themeables.add(contentLayout);

        // The returned array must hold left, top, right and bottom in that order; fewer than four
        // values throws here.
        int[] paddings = getContentPadding();
        contentLayout.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentLayout, params);
        getWindow().setWindowAnimations(R.style.contextmenu_anim);
        Window window = getWindow();
        // The 0.3 dim amount only shows together with FLAG_DIM_BEHIND; setAttributes pushes the
        // edited params back to the window.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0.3F;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(attributes);
        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
        handler = new NamedHandler(getClass().getName() + "255", Looper.getMainLooper());
    }

    @Override
    public View findViewById(int id) {
        // Searches only contentLayout, so onThemeChange finds widgets added there; it returns null
        // when no child has the id.
        return contentLayout.findViewById(id);
    }

    // 下面的几个create方法创建了一些通用的控件，并进行了加入了主题中
    public final RadioButton createRadioButton(CharSequence text, int id) {
        RadioButton radioButton = new RadioButton(mContext);
        radioButton.setId(id);
        radioButton.setText(text);
        radioButton.setGravity(19);
        radioButton.setTextSize(0, itemTextSize);
        // The default radio circle is replaced by a transparent drawable; RadioButtonTheme draws
        // its selector icon on the right instead, and clicks and touches go to this dialog's
        // onClick and onTouch.
        radioButton.setButtonDrawable(android.R.color.transparent);
        radioButton.setOnClickListener(this);
        radioButton.setOnTouchListener(this);
        // The adapter applies the theme at once from its constructor and again on each
        // onThemeChange; every call adds one more entry to themeables.
        themeables.add(new RadioButtonTheme(radioButton, "default_gray50", "dialog_radio_btn_selector.xml",
                "dialog_radio_btn_bg_selector.xml"));
        return radioButton;
    }

    /**
     * onClick gives this button the default dismiss only when id is firstButtonId, secondButtonId,
     * thirdButtonId or eighthButtonId and no click listener handles it.
     */
    public final DialogButton createButton(CharSequence text, int id) {
        DialogButton dialogButton = new DialogButton(mContext);
        dialogButton.setId(id);
        dialogButton.setText(text);
        dialogButton.setTextSize(0, buttonTextSize);
        dialogButton.setOnClickListener(this);
        dialogButton.setOnTouchListener(this);
        // ButtonTheme does not style the button when constructed, so it first gets theme colors at
        // the next onThemeChange, which onStart triggers.
        themeables.add(new ButtonTheme(dialogButton));
        return dialogButton;
    }

    public final com.uc.framework.ui.widget.TextView createTextView(CharSequence text) {
        com.uc.framework.ui.widget.TextView textView = new com.uc.framework.ui.widget.TextView(mContext);
        textView.setText(text);
        textView.setTextSize(0, itemTextSize);
        themeables.add(new TextViewTheme(textView, "default_gray50"));
        return textView;
    }

    public final ImageView createLinerView() {
        ImageView imageView = new ImageView(mContext);
        // The image view shows nothing but this themed background, refreshed on each theme change.
        themeables.add(new ImageViewTheme(imageView, "newfunc_liner.9.png"));
        return imageView;
    }

    @Override
    public void onStart() {
        // Each start registers for orientation notices and the manager observer; onStop undoes
        // both, so starts and stops must pair up.
        super.onStart();
        NotificationCenter.getInstance().register(this, NotificationIds.ORIENTATION_CHANGED);
        if (cmdListener != null) {
            // Sent on every start, before the width is set and the theme applied.
            cmdListener.onDialogCmd(this, 0, 9507092, null);
        }
        // The params object from getAttributes is edited in place with the subclass width; the
        // height follows the content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = this.getWindowWidth();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        DialogManager.registerObserver(this);
        // Theming here gives widgets created before show the current colors, including ButtonTheme
        // entries that skipped it at construction.
        onThemeChange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The listener only observes; the key or touch still goes through normal dispatch whatever
        // it does.
        if (dispatchTouchListener != null) {
            dispatchTouchListener.onDialogDispatchTouchEvent(this, motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyevent) {
        if (dispatchKeyListener != null) {
            dispatchKeyListener.onDialogDispatchKeyEvent(this, keyevent);
        }
        // Remembers the back press so the release below can be matched to it.
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN
                && keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
        }
        // A back key-up counts only after a back key-down reached this dialog: if back was pressed
        // in another window and released here, backPressed is still false and no code is sent.
        if (backPressed && keyevent.getAction() == KeyEvent.ACTION_UP
                && keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backPressed = false;
            if (cmdListener != null) {
                cmdListener.onDialogCmd(this, 0, 9508093, null);
            }
        }
        // After the command is sent the key still goes to normal dialog handling.
        return super.dispatchKeyEvent(keyevent);
    }

    @Override
    public void onStop() {
        // Undoes the registrations made in onStart.
        NotificationCenter.getInstance().unregister(this, NotificationIds.ORIENTATION_CHANGED);
        if (cmdListener != null) {
            cmdListener.onDialogCmd(this, 0, 9507094, null);
        }
        DialogManager.unregisterObserver(this);
        // The oldest dialog queued in DialogManager is shown once any dialog stops.
        DialogManager.scheduleDelayedShow();
    }

    @Override
    public void hide() {
        if (cmdListener != null) {
            // hide reports to cmdListener before the platform hide and, unlike dismiss, does not
            // go through DialogManager.
            cmdListener.onDialogCmd(this, 0, 9507093, null);
        }
        super.hide();
    }

    /* 
     * 在onClick方法中对click事件进行一些基础处理，比如关闭部分的弹出框，第一个、第二个、第三个、第八个按钮被点击后默认会将弹出框关闭
     * 如果有特殊需求，则需要重载onClick和onDialogClick函数，针对不同的ID进行事件处理
     */
    @Override
    public void onClick(View view) {
        // The listener sees the view id first; returning true keeps the dialog open for any
        // button.
        boolean handled = clickListener != null ? clickListener.onDialogClick(this, view.getId(), null) : false;
        // Example: a click on fourthButtonId with no listener leaves the dialog open, while
        // secondButtonId closes it through dismiss and DialogManager.
        if (!handled
                && (view.getId() == firstButtonId
                        || view.getId() == secondButtonId
                        || view.getId() == thirdButtonId || view.getId() == eighthButtonId)) {
            this.dismiss();
        }
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (touchListener != null) {
            touchListener.onDialogTouch(this, view.getId(), motionevent, null);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it and fires its
        // click.
        return false;
    }

    @Override
    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        if (keyListener != null) {
            keyListener.onDialogKey(this, textview.getId(), keyevent, null);
        }
        // Returning false lets the editor action continue with the platform's default handling.
        return false;
    }

    public final void onThemeChange() {
        // The window background is reset to transparent so only contentLayout's background shows;
        // registered widgets are restyled next, and highlight styling is applied last so it wins.
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        for (Iterator iterator = themeables.iterator(); iterator.hasNext();) {
            ((IThemeChangeable) iterator.next()).onThemeChange();
        }
        
        // Styling depends on the widget class; a view of any other type with this id is left
        // unchanged.
        if(highlightButtonId != -1) {
            View view = this.findViewById(highlightButtonId);
            if(view != null) {
                if(view instanceof DialogButton) {
                    DialogButton dialogButton = (DialogButton)view;
                    dialogButton.setBackgroundDrawable(ThemeManager.getInstance().currentTheme
                                    .getDrawable("dialog_highlight_button_bg_selector.xml"));
                    dialogButton.setTextColor(Theme
                                    .getColorStateList("highlight_button_text_color_selector.xml"));
                } else if (view instanceof BigButtonFeedbackView) {
                    BigButtonFeedbackView bigButton = (BigButtonFeedbackView) view;
                    bigButton.highlighted = true;
                    bigButton.updateTextColor();
                    if (bigButton.pressed) {
                        // setCompoundDrawables draws with the drawable's current bounds, so they
                        // are set to its intrinsic size first; the icon sits left of the text with
                        // 15 dp of padding converted to pixels.
                        BitmapDrawable selectIcon = (BitmapDrawable) ResTools.getDrawable("browser_setting_select.png");
                        selectIcon.setBounds(0, 0, selectIcon.getIntrinsicWidth(), selectIcon.getIntrinsicHeight());
                        ((com.uc.framework.ui.widget.TextView) bigButton.getContent()).setCompoundDrawablePadding((int) Utilities.convertDipToPixels(bigButton.getContext(), 15));
                        ((com.uc.framework.ui.widget.TextView) bigButton.getContent()).setCompoundDrawables(selectIcon, null, null, null);
                    }
                } else if(view instanceof VerticalBigButtonView) {
                    VerticalBigButtonView verticalButton = (VerticalBigButtonView)view;
                    // Setting selected before updateTextColors makes the title take its highlight
                    // color.
                    verticalButton.selected = true;
                    verticalButton.updateTextColors();
                }else if(view instanceof BlockButtonView) {
                    BlockButtonView blockButton=(BlockButtonView)view;
                    // The block button's text is set to its default text color name.
                    blockButton.getTextView().setColorName(blockButton.getDefaultTextColor());
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        attachedToWindow = true;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        attachedToWindow = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void notify(NotificationEvent notificationEvent) {
        // Only orientation notices are handled; onStart registers for no other id.
        if (notificationEvent.id == NotificationIds.ORIENTATION_CHANGED) {
            // While detached the notice is ignored entirely, including the listener call.
            if (attachedToWindow) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.width = this.getWindowWidth();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // setAttributes applies the recomputed width at once.
                this.getWindow().setAttributes(lp);
                // The listener is called only when the notice carries an Integer orientation.
                if (notificationEvent.extObj instanceof Integer) {
                    int orientation = ((Integer) notificationEvent.extObj).intValue();
                    if (orientationListener != null) {
                        orientationListener.onOrientationChange(orientation);
                    }
                }
            }
        }
    }

    @Override
    public void notifyToDismiss() {
        // Treated as a click on the second button: the click listener may handle it, cmdListener
        // is told in either case, and the dialog dismisses only when the listener did not handle
        // it.
        if (dismissible) {
            boolean handled = clickListener != null ? clickListener.onDialogClick(this,
                            secondButtonId, null)
                            : false;
            if (cmdListener != null) {
                cmdListener.onDialogCmd(this, 0, 9507095, null);
            }
            if (!handled) {
                this.dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        // Closing is handed to DialogManager; doDismiss performs the platform dismiss.
        DialogManager.dismissOrDelay(this);
    }

    @Override
    public void doDismiss() {
        // Any Throwable from the platform dismiss is swallowed so the caller carries on.
        try {
            super.dismiss();
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void show() {
        // Showing is handed to DialogManager; doShow performs the platform show.
        DialogManager.showOrDelay(this);
    }

    @Override
    public void doShow() {
        try {
            // Any Throwable from the platform show is swallowed so the caller carries on.
            super.show();
        } catch (Throwable throwable) {
        }
    }

    /**
     * Closes the dialog; the delayed-dismiss task runs this.
     */
    final void dismissDelayed() {
        // Going through dismiss keeps DialogManager in the path instead of closing the window
        // directly.
        dismiss();
    }

    /**
     * The abstract builders return the dialog so calls can chain, as DialogWrapper.setMessage does
     * with addTextContent().setTitleText.
     */
    public abstract BaseDialog setTitleText(CharSequence text);

    public abstract BaseDialog setContentText(CharSequence text);

    public abstract BaseDialog setTitleType(DialogTitle.DialogTitleType dialogtitletype);

    public abstract BaseDialog addTextContent();

    public abstract BaseDialog addCheckItem();

    public abstract BaseDialog addEditContent();

    public abstract BaseDialog addProgressContent();

    public abstract BaseDialog addListContent();
    
    public abstract BaseDialog addContentView(int childIndex, LinearLayout.LayoutParams layoutParams);
    
    public abstract BaseDialog addContentView(int childIndex, ViewGroup.LayoutParams layoutParams);

    public abstract BaseDialog addCustomView(IDialogCustomViewWrapper idialogcustomviewwrapper,
            LinearLayout.LayoutParams layoutparams);

    public abstract void resetContent();

    public abstract BaseDialog setMessageSpanned(Spanned spanned, Spanned spanned1);

    public abstract BaseDialog setButtons(String text, String yesContentDescription);

    public abstract BaseDialog setTwoButtons(String text, String yesContentDescription);

    public abstract BaseDialog setCustomView(View view);

    public abstract BaseDialog addButton(CharSequence text, int id);

    public abstract BaseDialog addButton(CharSequence text, int id, boolean isEnable);

    public abstract BaseDialog setInputHint(String hint);

    /**
     * The default does nothing; subclasses may override it.
     */
    public void setInfo(String string) {
    }

    public abstract void setTitleStyle(String restool);

    protected abstract int[] getContentPadding();

    /**
     * Read by ContentLayout on every theme change to set the content background.
     */
    protected abstract Drawable getBackgroundDrawable();

    /**
     * Used as the window width in onStart and after each orientation change while attached.
     */
    protected abstract int getWindowWidth();

    /**
     * Loaded by the constructor; RadioButtonTheme uses the size for icon bounds and the paddings
     * on every theme pass.
     */
    private static int radioBtnImgSize;
    private static int radioBtnLeftPadding;
    private static int radioBtnTopPadding;

    /**
     * Loaded by the constructor and used by createButton as the text size.
     */
    private static int buttonTextSize;
    protected static int threeButtonTextSize;
    protected static int imageEditTopPadding;
    protected static int imageEditBottomPadding;
    
    /**
     * An inner class, so its onThemeChange can reach the enclosing dialog's getBackgroundDrawable.
     */
    public final class ContentLayout extends LinearLayout implements IThemeChangeable {

        public ContentLayout(Context context) {
            super(context);
        }

        @Override
        public final boolean onTouchEvent(MotionEvent motionevent) {
            return super.onTouchEvent(motionevent);
        }

        @Override
        public final void onThemeChange() {
            setBackgroundDrawable(BaseDialog.this.getBackgroundDrawable());
        }

    }

    /**
     * Applies the theme from its constructor; background and padding are applied only when set,
     * padding needing at least four values in left, top, right, bottom order.
     */
    public final class TextViewTheme implements IThemeChangeable {

        private com.uc.framework.ui.widget.TextView textView;
        private String textColorKey;
        private String backgroundKey;
        private int[] padding;

        public TextViewTheme(com.uc.framework.ui.widget.TextView textView, String textColorKey) {
            this.textView = textView;
            this.textColorKey = textColorKey;
            this.onThemeChange();
        }

        @Override
        public final void onThemeChange() {
            Theme theme = ThemeManager.getInstance().currentTheme;
            textView.setTextColor(theme.getColor(textColorKey));
            if (backgroundKey != null) {
                textView.setBackgroundDrawable(theme.getDrawable(backgroundKey));
            }
            if (padding != null && padding.length >= 4) {
                textView.setPadding(padding[0], padding[1], padding[2], padding[3]);
            }
        }

    }

    /**
     * Colors come from DialogButton.onThemeChange; padding is reapplied afterwards only when set
     * with at least four values.
     */
    public final class ButtonTheme implements IThemeChangeable {

        private DialogButton button;

        private int[] padding;

        public ButtonTheme(DialogButton dialogButton) {
            this.button = dialogButton;
        }

        @Override
        public final void onThemeChange() {
            button.onThemeChange();
            if (padding != null && padding.length >= 4) {
                button.setPadding(padding[0], padding[1], padding[2], padding[3]);
            }
        }

    }

    /**
     * Padding applies only when the array has exactly four entries, a stricter check than the
     * at-least-four check in TextViewTheme and ButtonTheme.
     */
    public final class ImageViewTheme implements IThemeChangeable {

        private ImageView imageView;

        private int[] padding;

        private String backgroundKey;

        public ImageViewTheme(ImageView imageView, String backgroundKey) {
            this.imageView = imageView;
            this.backgroundKey = backgroundKey;
            this.onThemeChange();
        }

        @Override
        public final void onThemeChange() {
            Theme theme = ThemeManager.getInstance().currentTheme;
            imageView.setBackgroundDrawable(theme.getDrawable(backgroundKey));
            if (padding != null && padding.length == 4) {
                imageView.setPadding(padding[0], padding[1], padding[2], padding[3]);
            }
        }

    }

    /**
     * Puts the icon on the right of the text and uses equal left and right padding and equal top
     * and bottom padding.
     */
    public final class RadioButtonTheme implements IThemeChangeable {

        private RadioButton radioButton;
        private String textColorKey;
        private String iconKey;
        private String backgroundKey;

        public RadioButtonTheme(RadioButton radioButton, String textColorKey, String iconKey, String backgroundKey) {
            this.radioButton = radioButton;
            this.textColorKey = textColorKey;
            this.iconKey = iconKey;
            this.backgroundKey = backgroundKey;
            this.onThemeChange();
        }

        @Override
        public final void onThemeChange() {
            Theme theme = ThemeManager.getInstance().currentTheme;
            Drawable drawable = theme.getDrawable(iconKey);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set
            // first; a size of 48 gives a 48 by 48 icon.
            drawable.setBounds(0, 0, radioBtnImgSize, radioBtnImgSize);
            radioButton.setCompoundDrawables(null, null, drawable, null);
            radioButton.setBackgroundDrawable(theme.getDrawable(backgroundKey));
            radioButton.setTextColor(theme.getColor(textColorKey));
            radioButton.setPadding(radioBtnLeftPadding, radioBtnTopPadding, radioBtnLeftPadding,
                    radioBtnTopPadding);
        }

    }
}
