/*
 * Builds a chat input bar that combines a text field, send and cancel buttons, an optional image
 * preview and an emotion panel, and keeps it in step with the soft keyboard. When layoutType is 1
 * the constructor builds either a send-style layout that starts expanded or a collapsed bar with a
 * left icon; the emotion panel is built in every case. setInputFocused switches between the
 * collapsed and expanded layouts and tells the host through ChatInputViewCallback. sendInput joins
 * the typed text with a bracketed image name and hands it to the host after a delay. Notifications
 * for theme, input state, dismiss, layout and account changes drive hiding, relayout and
 * re-sending. A global layout listener is added to the window's decor view and removed on detach.
 */
package com.uc.framework.ui.widget.chatinput;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.system.Settings2;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.GradientDrawable;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiCommandProcessor;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.HomeCommentStat;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.infoflow.qiqu.business.qiqu.network.EmojiItem;
import com.uc.infoflow.qiqu.webcontent.bizcustom.CommentStats;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;

/**
 * 软键盘输入框。由底部栏事件发起，输入框或者直接获得焦点弹出软键盘，或者点击表情按钮弹出表情包面板。
 *
 */
public final class ChatInputView extends LinearLayout implements View.OnClickListener, INotify, 
	ChatEmotionTabView.IEmotionInputListener, EmotionContainerView.INetImgSelectListener, IUiCommandProcessor {
    
	/**
	 * 输入框宿主需要实现的回调。
	 *
	 */
	public interface ChatInputViewCallback {
    	/**
    	 * 当前的输入框取消焦点。
    	 * @param content 输入框中正在输入的输入内容。
    	 * @param hint 原提示信息。
    	 */
		void hideInput(String content, String hint);
		
		/**
		 * 当前的输入框获取焦点。
		 */
		void showInput();
		
		/**
		 * 恢复普通状态的底部栏。
		 */
    	void restoreToolBar();
    	
    	/**
    	 * 隐藏普通状态的底部栏。当表情包面板弹出的时候调用。
    	 */
    	void hideToolBar();
    	
    	/**
    	 * 是否为当前宿主。
    	 * @param window 宿主ID。
    	 * @return 是否当前宿主。
    	 */
    	boolean isCurrentWindow(int window);
    	
    	/**
    	 * 输入完成之后的回调。
    	 * @param content 最终输入内容。
    	 * @param send 是否是点击了发送送出。
    	 * @return 回调处理。
    	 */
    	boolean onInputFinished(String content, boolean send, String category, String woid, String fid);
    	
    	/**
    	 * 当前输入框无焦点并且表情面板隐藏。
    	 */
    	void onInputViewHide();

    	/**
    	 * 设置是否需要接受触摸事件。
    	 * @param touchable true 为按下，false 为抬起或取消。
    	 */
    	void needTouchEvent(boolean touchable);

    	/**
    	 * 移除当前输入框。
    	 * @param content 输入框的输入内容。
    	 * @param hint 原提示值。
    	 */
    	void removeInput(String content, String hint);
    	
    	/**
    	 * 布局发生变化时回调。
    	 */
    	void onLayoutChange();
    	
    	/**
    	 * 回写当前的输入框内容。
    	 * @param windowId 当前的输入框的宿主标识。
    	 * @param content 当前输入框的输入内容。
    	 * @param hint 当前输入框的提示信息。
    	 */
    	void updateHistoryInputContent(int windowId, String content, String hint);
    	
	}
	
	/**
	 * Created in both layout branches, but the shown code adds it to the view tree only in
	 * initImagePreview. Its visibility follows the expanded state.
	 */
	private ImageView emotionButton;
    /**
     * Exists only in the collapsed, non-send layout and stays null otherwise, so every use is
     * null-checked.
     */
    private ImageView leftIcon;
    private TextView sendButton;
    private TextView cancelButton;

    /**
     * Holds the edit text, the buttons and the optional icon container. Its LayoutParams height is
     * recomputed on each expand or collapse, and grows by 60dp when an image preview first
     * appears.
     */
    FrameLayout inputContainer;

    /**
     * 输入框。
     */
    ChatInputEditText inputEditText;
    /**
     * 替代输入框。
     */
    EditText transparentEditText;
    /**
     * 表情包面板。
     */
    FrameLayout emotionPanel;
    /**
     * 输入框宿主。
     */
    ChatInputViewCallback callback;

    boolean ignoreFocus;
    /**
     * 宿主窗口标识。
     */
    int windowId;

    /**
     * 内部的表情容器。
     */
    private EmotionContainerView emotionView;

    /**
     * 表情面板显示时的淡入动画。
     */
    private Animation slideInAnimation;

    /**
     * 收起键盘可用的屏幕高度。
     */
    int lastVisibleHeight = 0;

    /**
     * 统计的页面值。
     */
    String statPage = "";
    /**
     * 统计的位置。
     */
    String statPosition = "";
    int hintIndex = 0;

    /**
     * 当前的输入框历史输入内容。
     */
    String inputContent = "";

    /**
     * 当前的输入框初始提示信息。
     */
    String hintText = "";
    
    /**
     * 输入框最大的输入长度。
     */
    int maxLength = 3000;
    
    /**
     * 布局类型，为 1 时带有输入框布局。
     */
    int layoutType = 1;

    /**
     * Built lazily in dispatchDraw and reused, so its bounds keep the width the view had on the
     * first expanded draw.
     */
    private GradientDrawable gradientDDdrawable;
    /**
     * Colored in onThemeChange and drawn as a one-pixel line across the top while the layout is
     * collapsed.
     */
    private Paint dividerPaint = new Paint();

    /**
     * Created only when layoutType is 1. Its top padding of inputTopPadding leaves the band where
     * dispatchDraw paints the gradient shadow.
     */
    private FrameLayout inputRoot;

    /**
     * 是否完全是输入框获得焦点。
     */
    private boolean inputFocused = false;

    boolean otherFlag = false;
    
    /**
     * 是否已应用展开的输入布局，避免重复设置。
     */
    private boolean layoutApplied = false;
    
    /**
     * Captured once in the constructor and used for most color lookups, while updateDivider,
     * updateSendButton and updateEmotionIcon read ThemeManager's current theme directly.
     */
    private Theme theme;
    /**
     * Receives action 503 or 504 with a HAS_IMAGE flag when an image is picked, the emotion button
     * is tapped or send is pressed.
     */
    IUiObserver uiObserver;

    /**
     * Field initializers run after super(context), so getContext() already works here. Each size
     * is converted from dp to pixels once per instance and then truncated or kept as a float.
     */
    private int contentPaddingTop = (int) Utilities.convertDipToPixels(getContext(), 0.0f);
    private int padLeft = (int) Utilities.convertDipToPixels(getContext(), 12.0f);
    private int padRight = (int) Utilities.convertDipToPixels(getContext(), 12.0f);
    private int padBottom = (int) Utilities.convertDipToPixels(getContext(), 5.0f);

    /**
     * Height of the edit text in the expanded layout; the container height is derived from it in
     * the constructor and in setInputFocused.
     */
    private int expandedHeight = (int) Utilities.convertDipToPixels(getContext(), 88.0f);
    private int textPadding = (int) Utilities.convertDipToPixels(getContext(), 9.0f);
    private float textSize = Utilities.convertDipToPixels(getContext(), 15.0f);

    /**
     * In the collapsed layout this height is shared by the edit text and the send button, and the
     * container is set to it as well.
     */
    private int collapsedHeight = (int) Utilities.convertDipToPixels(getContext(), 52.0f);
    private float lineSpacing = Utilities.convertDipToPixels(getContext(), 2.0f);
    private int inputTopPadding = (int) Utilities.convertDipToPixels(getContext(), 3.0f);

    private int iconSize = (int) Utilities.convertDipToPixels(getContext(), 24.0f);
    private int sendButtonWidth = (int) Utilities.convertDipToPixels(getContext(), 70.0f);
    private int iconMarginLeft = (int) Utilities.convertDipToPixels(getContext(), 13.5f);
    private int iconMarginRight = (int) Utilities.convertDipToPixels(getContext(), 3.0f);

    /**
     * One reused instance, so showEmotionPanel can cancel the copy that is posted 400ms after the
     * transparent field takes focus.
     */
    Runnable focusRunnable = new InputFocusTask(this);
    
    boolean pendingFlag = false;

    // the layout listener
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);
    /**
     * Kept so onDetachedFromWindow removes the listener from the same decor-view observer it was
     * added to.
     */
    private ViewTreeObserver viewTreeObserver;

    boolean sentFlag = false;

    /**
     * 是否点击了发送按钮执行输入。
     */
    boolean sendClicked = false;

    /**
     * 是否为发送样式的布局。
     */
    boolean isSendStyle;

    /**
     * 用于统计的来源 id。
     */
    private long sourceId;

    /**
     * 当前所选图片的地址。
     */
    private String selectedImageUrl;

    /**
     * 为 1 时创建图片预览区域。
     */
    private int previewMode;

    /**
     * 图片预览和表情按钮的容器。
     */
    private FrameLayout iconContainer;
    private ImageView imageDeleteButton;
    private ChatImageView chatImageView;
    FrameLayout imagePreviewLayout;

    /**
     * 输入内容达到最大长度时提示。
     */
    static void showMaxLengthTip(ChatInputView view, CharSequence text) {
        // The LengthFilter caps the text at maxLength, so reaching it means the user hit the cap.
        // With the default of 3000, a 3000-character text shows the toast with the limit and 2999
        // characters does not.
        if (text.length() >= view.maxLength) {
            ToastManager.getInstance().showToast("\u6700\u591a\u53ef\u8f93\u5165" + view.maxLength + "\u5b57\u7b26", 0);
        }
    }

    /**
     * Takes the same path as the send button with canSend true, but skips sendClicked and the 504
     * action.
     */
    static void performSend(ChatInputView view) {
        view.sendInput(true);
    }

    /**
     * 计算当前窗口可见区域的高度，沉浸式状态栏下扣除状态栏高度。
     */
    static int getVisibleDisplayHeight(ChatInputView view) {
        // The Rect stays empty if there is no window or decor view, so the height is then 0.
        Rect rect = new Rect();
        // The view's context must be an Activity, or this cast throws ClassCastException.
        Window window = ((Activity) view.getContext()).getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.getWindowVisibleDisplayFrame(rect);
            }
        }
        int height = rect.height();
        // The visible frame includes the status bar area when the app is translucent, not full
        // screen, and the frame starts at y 0. Example: a frame from 0 to 1800 with a 60px bar
        // returns 1740.
        return Settings2.isTransparent() && !SystemUtil.isFullScreen((Activity) AppContextHolder.getContext())
                && rect.top == 0 ? height - SystemUtil.getStatusBarHeight(view.getContext()) : height;
    }

    /**
     * Clears the toggle flag; the return value is the constant false.
     */
    static boolean clearEmotionToggled(ChatInputView view) {
        view.emotionToggled = false;
        return false;
    }

    static void reportInputFocus(ChatInputView view) {
        // Reports a write stat for the current page and position and marks sentFlag.
        CommentStats.reportWrite(view.statPage, view.statPosition);
        view.sentFlag = true;
    }

    /**
     * type 1 builds the input area, sendStyle picks the expanded send layout, previewType 1 adds
     * the image preview, and rid is the source id passed to the comment stat.
     */
    public ChatInputView(Context context, IUiObserver observer, int type, boolean sendStyle, int previewType, long rid) {
        super(context);
        sourceId = rid;
        this.layoutType = type;
        this.previewMode = previewType;
        isSendStyle = sendStyle;

        theme = ThemeManager.getInstance().currentTheme;
        uiObserver = observer;

        setOrientation(VERTICAL);
        // For any other type only the emotion panel is built, and inputEditText, sendButton and
        // inputRoot stay null; the null checks below rely on this.
        if (layoutType == 1) {
            inputRoot = new FrameLayout(getContext());
            LinearLayout.LayoutParams inputRootParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

            inputContainer = new FrameLayout(getContext());
            FrameLayout.LayoutParams inputContainerParam = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            inputContainerParam.gravity = Gravity.TOP | Gravity.LEFT;

            // The send style starts directly in the expanded layout that setInputFocused(true)
            // would otherwise apply.
            if (isSendStyle) {
                inputRoot.setPadding(0, inputTopPadding, 0, 0);
                inputContainer.setPadding(padLeft, contentPaddingTop, padRight, padBottom);

                inputEditText = new ChatInputEditText(getContext());
                inputEditText.setBackgroundDrawable(null);
                // The orientation is checked once, at construction, so the IME action listener
                // exists only if the view was created in landscape.
                if (isLandscape()) {
                    inputEditText.setOnEditorActionListener(new ImeActionListener(this));
                }
                sendButton = new TextView(getContext());
                sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                sendButton.setGravity(Gravity.CENTER);
                sendButton.setText(Theme.getString(R.string.chat_input_send));
                sendButton.setEnabled(false);

                FrameLayout.LayoutParams sendButtonParam = new FrameLayout.LayoutParams(
                        ResTools.dpToPxI(44), (int) Theme .getDimen(R.dimen.chat_input_send_button_height));
                sendButtonParam.gravity = Gravity.TOP | Gravity.RIGHT;
                inputContainer.addView(sendButton, sendButtonParam);

                initCancelButton();

                inputEditText.setTag(1001);
                // The filter copies maxLength's value at this point, 3000 by default.
                inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
                inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // Android's TYPE_NULL keeps a tap from raising the soft keyboard. The touch and
                // emotion paths switch to TYPE_CLASS_TEXT before they request focus.
                setInputType(InputType.TYPE_NULL);
                
                FrameLayout.LayoutParams inputParam = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, expandedHeight);
                // A top margin of 38dp leaves room for the cancel and send row above the text.
                inputParam.topMargin = ResTools.dpToPxI(38);
                inputParam.gravity = Gravity.TOP;
                inputEditText.setGravity(Gravity.TOP);
                inputEditText.setPadding(textPadding, 0, textPadding, textPadding);
                inputContainer.addView(inputEditText, inputParam);

                emotionButton = new ImageView(getContext());
                if (previewMode == 1) {
                	initImagePreview();
                }
                
                // Uses the same formula as setInputFocused. At density 2: 176 + 0 + 5×2×2 + button
                // height + 60 gives 256px plus the button height.
                inputContainerParam.height = inputParam.height + contentPaddingTop + padBottom * 2 + sendButtonParam.height + ResTools.dpToPxI(30);
            } else {
                inputEditText = new ChatInputEditText(getContext());
                inputEditText.setTag(1001);
                inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
                inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                inputEditText.setBackgroundDrawable(null);

                FrameLayout.LayoutParams inputParam = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, collapsedHeight);
                // The right margin keeps the text clear of the send button, which sits in the same
                // frame at the right edge.
                inputParam.rightMargin = sendButtonWidth;
                inputParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                inputContainer.addView(inputEditText, inputParam);

                setInputType(InputType.TYPE_NULL);

                sendButton = new TextView(getContext());
                sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                sendButton.setGravity(Gravity.CENTER);
                sendButton.setText(Theme.getString(R.string.chat_input_send));
                sendButton.setEnabled(false);

                FrameLayout.LayoutParams sendButtonParam = new FrameLayout.LayoutParams(sendButtonWidth, collapsedHeight);
                sendButtonParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                inputContainer.addView(sendButton, sendButtonParam);
                
                initCancelButton();

                emotionButton = new ImageView(getContext());
                if (previewMode == 1) {
                	initImagePreview();
                }
                leftIcon = new ImageView(getContext());
                
                FrameLayout.LayoutParams iconParam = new FrameLayout.LayoutParams(iconSize, iconSize);
                iconParam.leftMargin = iconMarginLeft;
                iconParam.rightMargin = iconMarginRight;
                iconParam.gravity = Gravity.CENTER_VERTICAL;
                inputRoot.addView(leftIcon, iconParam);

                // The left padding leaves room for the left icon. At density 2: 48 + 27 + 6 + 18 =
                // 99px.
                inputEditText.setPadding(iconSize + iconMarginLeft + iconMarginRight + textPadding, textPadding, textPadding, textPadding);
            }

            inputRoot.addView(inputContainer, inputContainerParam);
            addView(inputRoot, inputRootParam);
        }

        // Starts hidden. setEmotionPanelVisible and showEmotionPanel open it, and hideInputPanel
        // closes it.
        emotionPanel = new FrameLayout(getContext());
        emotionPanel.setVisibility(View.GONE);
        LayoutParams emotionPanelP = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        addView(emotionPanel, emotionPanelP);

        emotionView = new EmotionContainerView(getContext(), observer);
        // This view handles emotion picks, deletes and network image picks from the panel.
        emotionView.emotionPager.adapter.listener = this;
        emotionView.netImgListener = this;
        FrameLayout.LayoutParams emotionParam = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        emotionParam.gravity = Gravity.BOTTOM;
        emotionPanel.addView(emotionView, emotionParam);

        emotionPanel.setOnClickListener(this);

        // The observer comes from the application window's decor view, not this view, which is why
        // it is stored for removal on detach.
        viewTreeObserver = AppContextHolder.getWindow().getDecorView().getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);

        // These views are null unless layoutType is 1.
        if (inputEditText != null) {
            inputEditText.addTextChangedListener(new ChatInputTextWatcher(this));
        }

        if (sendButton != null) {
            sendButton.setOnClickListener(this);
        }
        if (emotionButton != null) {
            emotionButton.setOnClickListener(this);
        }
        // onClick reacts only to the send and emotion buttons. Clicks on this view and on the
        // panel are taken but do nothing.
        setOnClickListener(this);

        // Must run after every child view exists, because it colors them.
        onThemeChange();
        setWillNotDraw(false);

        // Five notification ids are registered, and notify dispatches on each of them.
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        NotificationCenter.getInstance().register(this, NotificationIds.INPUT_STATE_CHANGED);

        NotificationCenter.getInstance().register(this, NotificationIds.INPUT_DISMISS);

        NotificationCenter.getInstance().register(this, NotificationIds.LAYOUT_CHANGED);

        NotificationCenter.getInstance().register(this, NotificationIds.ACCOUNT_STATUS_CHANGED);

    }

	@Override
	public final boolean processCommand(int commandId, ActionParams params, ActionParams result) {
		boolean handled = false;
		// Command 21 treats the IMAGE_URL parameter as a picked network image. It counts as
		// handled even when params is null, and every other command goes to emotionView with false
		// returned.
		if (commandId == 21) {
			if (params != null) {
				String imageUrl = (String) params.get(ParamKeys.IMAGE_URL);
		    	EmojiItem item = new EmojiItem();
		    	item.url = imageUrl;
		    	onNetImgSelected(item);
			}
			handled = true;
		} else {
	    	if (emotionView != null) {
	    		emotionView.processCommand(commandId, params, result);
	    	}
		}
	    return handled;
	}
	
	/**
	 * Builds an 80dp preview frame on the left with a 22dp delete button at its top-right, and
	 * puts the emotion button at the bottom-right. Both are pinned to the bottom of the input
	 * container with a -4dp margin.
	 */
	private void initImagePreview() {
    	iconContainer = new FrameLayout(getContext());
    	imagePreviewLayout = new FrameLayout(getContext());
		imagePreviewLayout.setVisibility(View.GONE);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(-1, -1);
		param.rightMargin = ResTools.dpToPxI(5);
		param.topMargin = ResTools.dpToPxI(5);
		
		chatImageView = new ChatImageView(getContext());
		imagePreviewLayout.addView(chatImageView, param);
		
		imageDeleteButton = new ImageView(getContext());
		FrameLayout.LayoutParams closeButtonParam = new FrameLayout.LayoutParams(ResTools.dpToPxI(22), ResTools.dpToPxI(22));
		closeButtonParam.gravity = Gravity.RIGHT | Gravity.TOP;
		Drawable deleteImage = ResTools.getDrawable("qiqu_image_delete.png");
		imageDeleteButton.setImageDrawable(deleteImage);
		// A LightingColorFilter computes color × mul + add, so a multiplier of 0 paints the icon a
		// solid white.
		LightingColorFilter colorFilter = new LightingColorFilter(0, ResTools.getColor("default_white"));
		imageDeleteButton.setColorFilter(colorFilter);
		imageDeleteButton.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(
				ResTools.dpToPxI(11), ResTools.getColor("constant_black75")));
		imageDeleteButton.setOnClickListener(new CloseClickListener(this));
		imagePreviewLayout.addView(imageDeleteButton, closeButtonParam);
		
		FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(ResTools.dpToPxI(80), ResTools.dpToPxI(80));
		frameParam.gravity = Gravity.LEFT;
		iconContainer.addView(imagePreviewLayout, frameParam);

		emotionButton.setImageDrawable(ResTools.getDrawable("soft_input_icon.png"));
		FrameLayout.LayoutParams iconParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconParam.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		// Hidden until setInputFocused(true) shows it in the expanded layout.
		emotionButton.setVisibility(View.GONE);
		iconContainer.addView(emotionButton, iconParam);
		
		FrameLayout.LayoutParams iconContainerParam = new FrameLayout.LayoutParams(-1, -2);
		iconContainerParam.gravity = Gravity.BOTTOM;
		iconContainerParam.bottomMargin = ResTools.dpToPxI(-4);
		inputContainer.addView(iconContainer, iconContainerParam);
    }
    
    /**
     * Places a 44dp cancel button at the top-left of the input container, with the send button's
     * height.
     */
    private void initCancelButton() {
    	cancelButton = new TextView(getContext());
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText(ResTools.getUCString(R.string.button_cancel));

        FrameLayout.LayoutParams cancelButtonParam = new FrameLayout.LayoutParams(
                ResTools.dpToPxI(44), (int) Theme.getDimen(R.dimen.chat_input_send_button_height));
        cancelButtonParam.gravity = Gravity.TOP | Gravity.LEFT;
        cancelButtonParam.topMargin = ResTools.dpToPxI(5);
        cancelButtonParam.leftMargin = ResTools.dpToPxI(2);
        inputContainer.addView(cancelButton, cancelButtonParam);
        cancelButton.setOnClickListener(new ToggleClickListener(this));
    }
    
    @Override
	public final void onNetImgSelected(EmojiItem emoji) {
    	// Sends action 503 with HAS_IMAGE 1, keeps the URL for sendInput and shows the preview,
    	// then enables send, since an image counts as content.
    	if (emoji != null) {
    		if (uiObserver != null) {
    	    	ActionParams params = ActionParams.obtain();
    			params.put(ParamKeys.HAS_IMAGE, 1);
    			uiObserver.handleAction(503, params, null);
    			params.recycle();
    		}
    		String url = emoji.url;
    		selectedImageUrl = url;
    		if (chatImageView != null) {
    			chatImageView.setImageUrl(url);
    			// The container grows by 60dp only when the preview goes from hidden to visible,
    			// so a second pick replaces the image without adding height again.
    			if (imagePreviewLayout != null && imagePreviewLayout.getVisibility() != View.VISIBLE) {
    				FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) inputContainer.getLayoutParams();
    				param.height += ResTools.dpToPxI(60);
    				requestLayout();
    				imagePreviewLayout.setVisibility(View.VISIBLE);
    			}
    			// With false this only recolors the button and never restores the hint.
    			updateSendButton(false);
    			updateSendEnabled(true);
    		}
    	}
    }

    /**
     * The host is told on every focus change. Expanding is done once per layoutApplied cycle, and
     * collapsing applies only to the non-send style; the send style hands its text to
     * host.hideInput instead.
     */
    final void setInputFocused(boolean focused) {
        inputFocused = focused;
        updateHintColor();
        if (focused) {
        	callback.showInput();
        	// This early return also skips requestLayout, because the expanded layout is already
        	// in place.
        	if (layoutApplied) {
        		return;
        	}
        	inputRoot.setPadding(0, inputTopPadding, 0, 0);
            inputContainer.setPadding(padLeft, contentPaddingTop, padRight, padBottom);
            if (leftIcon != null) {
                leftIcon.setVisibility(View.GONE);
            }

            // Logs a comment stat each time the expanded layout is applied.
            HomeCommentStat.InstanceHolder.getInstance().logComment("0", sourceId);

            FrameLayout.LayoutParams inputParam = (FrameLayout.LayoutParams) inputEditText.getLayoutParams();
            inputParam.rightMargin = 0;
            inputParam.topMargin = ResTools.dpToPxI(38);
            inputParam.gravity = Gravity.TOP;
            inputParam.height = expandedHeight;
            updateDivider(false);
            inputEditText.setGravity(Gravity.TOP);
            inputEditText.setPadding(textPadding, 0, textPadding, textPadding);

            FrameLayout.LayoutParams sendButtonParam = (FrameLayout.LayoutParams) sendButton.getLayoutParams();
            sendButtonParam.height = (int) Theme.getDimen(R.dimen.chat_input_send_button_height);
            sendButtonParam.width = ResTools.dpToPxI(44);
            sendButtonParam.topMargin = ResTools.dpToPxI(5);
            sendButtonParam.gravity = Gravity.TOP | Gravity.RIGHT;

            sendButton.setTextColor(theme.getColor(hasContent() ? "constant_yellow" : "default_gray50"));

            emotionButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);

            inputContainer.setBackgroundColor(theme.getColor("default_white"));

            FrameLayout.LayoutParams containerParam = (FrameLayout.LayoutParams) inputContainer.getLayoutParams();
            containerParam.setMargins(0, 0, 0, 0);
            // Same height formula as the constructor's send-style branch.
            containerParam.height = inputParam.height + contentPaddingTop + padBottom * 2 + sendButtonParam.height + ResTools .dpToPxI(30);
            updateSendEnabled(hasContent());
            layoutApplied = true;
        } else {
        	// An empty field also lets updateSendButton restore the stored hint.
        	boolean empty = TextUtils.isEmpty(inputEditText.getText());
        	updateSendButton(empty);
            if (isSendStyle) {
            	// The send style returns here without collapsing and without requestLayout.
            	callback.hideInput(inputEditText.getText().toString(), inputContent);
            	return;
            } else {
            	inputRoot.setPadding(0, 0, 0, 0);
                inputContainer.setPadding(0, 0, 0, 0);

                if (leftIcon != null) {
                    leftIcon.setVisibility(View.VISIBLE);
                }
                FrameLayout.LayoutParams inputParam = (FrameLayout.LayoutParams) inputEditText.getLayoutParams();
                inputParam.rightMargin = sendButtonWidth;
                inputParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                inputParam.height = collapsedHeight;
                inputParam.topMargin = 0;
                updateDivider(empty);
                inputEditText.setMinHeight(collapsedHeight);
                inputEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                int leftPadding = iconSize + iconMarginLeft + iconMarginRight + textPadding;
                inputEditText.setPadding(leftPadding, textPadding, textPadding, textPadding);

                FrameLayout.LayoutParams sendButtonParam = (FrameLayout.LayoutParams) sendButton.getLayoutParams();
                sendButtonParam.height = collapsedHeight;
                sendButtonParam.width = sendButtonWidth;
                sendButtonParam.topMargin = 0;
                
                emotionButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                inputContainer.setBackgroundDrawable(null);
                FrameLayout.LayoutParams containerParam = (FrameLayout.LayoutParams) inputContainer.getLayoutParams();
                containerParam.height = inputParam.height;
                updateSendEnabled(hasContent());
                // Cleared so the next focus rebuilds the expanded layout.
                layoutApplied = false;
            }
        }

        requestLayout();
    }
    
    /**
     * Content means non-empty text or a visible image preview. The result is false when there is
     * no edit text, that is when layoutType is not 1.
     */
    final boolean hasContent() {
    	boolean has = false;
    	if (inputEditText != null) {
    		has = !TextUtils.isEmpty(inputEditText.getText());
        	if (imagePreviewLayout != null) {
        		has = has || imagePreviewLayout.getVisibility() == View.VISIBLE;
        	}
    	}
    	return has;
    }

    /**
     * Turns on the 18dp vertical line that ChatInputEditText.onDraw draws at the right edge of the
     * field, in the default_gray50 color.
     */
    private void updateDivider(boolean shown) {
        if (inputEditText != null) {
            Theme theme = ThemeManager.getInstance().currentTheme;
            if (shown) {
                inputEditText.setDivider(true, theme.getColor("default_gray50"), (int) Utilities .convertDipToPixels(getContext(), 18.0f));
            } else {
                inputEditText.setDivider(false, 0, 0);
            }
        }
    }
    
    final void updateSendButton(boolean updateEmpty) {
    	// The hint is restored only for an empty field that has a stored hint and no send in the
    	// last second. inputContent is cleared first, so the host receives two empty strings.
    	if (updateEmpty && !StringUtils.isEmpty(hintText) && !sendClicked) {
        	setHintText(hintText, true);
        	inputContent = "";
        	callback.updateHistoryInputContent(windowId, "", inputContent);
        }
    	// The button is gray50 without content and yellow with it, using the current theme.
    	if (sendButton != null) {
        	Theme theme = ThemeManager.getInstance().currentTheme;
        	if (!hasContent()) {
        		sendButton.setTextColor(theme.getColor("default_gray50"));
        	} else {
        		sendButton.setTextColor(theme.getColor("constant_yellow"));
        	}
        }
    }

    private void reportClick() {
        CommentStats.reportEnter(statPage, statPosition);
    }


    final void setEmotionPanelVisible(boolean active) {
        // Acts only on a real change of visibility. Showing hides the host toolbar and plays a
        // 500ms fade-in, and the animation is loaded once and reused.
        if (active && emotionPanel.getVisibility() != View.VISIBLE) {
            emotionPanel.setVisibility(View.VISIBLE);
            Utilities.getScreenOrientation();
            callback.hideToolBar();
            if (slideInAnimation == null) {
                slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.color_fade_in);
                slideInAnimation.setDuration(500);
            }
            startAnimation(slideInAnimation);
        } else if (!active && emotionPanel.getVisibility() == View.VISIBLE) {
            // Closing clears focus and resets the input type, so the next tap has to re-enable
            // typing.
            inputEditText.clearFocus();
            setInputType(InputType.TYPE_NULL);
            emotionPanel.setVisibility(View.GONE);
            callback.restoreToolBar();
        }
    }

    static boolean isLandscape() {
        return Utilities.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Compares the ImageSpans in the text with those of a fresh parse, pairing them by the order
     * getSpans returns. It reports a change when the counts differ or any start or end differs.
     * Example: deleting a character inside an emoticon code leaves one old span and zero new ones,
     * so the result is true.
     */
    protected static boolean hasImageSpanChanged(Spannable text) {
        boolean changed = false;
        ImageSpan[] originSpans = text.getSpans(0, text.length(), ImageSpan.class);
        SpannableString format = EmotionHelper.parseEmotions(text.toString());
        ImageSpan[] afterSpans = format.getSpans(0, format.length(), ImageSpan.class);
        if (originSpans != null && afterSpans != null && originSpans.length == afterSpans.length) {
            for (int i = 0; i < originSpans.length; i++) {
                ImageSpan ts = originSpans[i];
                ImageSpan as = afterSpans[i];
                if (text.getSpanStart(ts) != format.getSpanStart(as)) {
                    changed = true;
                    break;
                }
                if (text.getSpanEnd(ts) != format.getSpanEnd(as)) {
                    changed = true;
                    break;
                }
            }
        } else {
            changed = true;
        }
        return changed;
    }
    
    @Override
    public final void notify(NotificationEvent notification) {
        if (NotificationIds.THEME_CHANGED == notification.id) {
            onThemeChange();
            return;
        }

        if (notification.id == NotificationIds.INPUT_STATE_CHANGED) {
            // extObj must be a Boolean here, because it is unboxed.
            boolean landscape = (Boolean) notification.extObj;
            // For layout 1 the panel closes whenever the screen is currently landscape, whatever
            // the flag says. Other layouts close only when the flag is false.
            if (layoutType == 1) {
                if (isLandscape()) {
                    hideInputPanel();
                }
            } else if (!landscape) {
                hideInputPanel();
                checkEmptyInput();
            }
            return;
        }

        if (notification.id == NotificationIds.INPUT_DISMISS) {
            // The send style gives its text to the host to remove the input, the collapsed style
            // closes and collapses, and the emotion-only view closes its panel.
            if (layoutType == 1 && isSendStyle) {
            	callback.removeInput(inputEditText.getText().toString(), inputContent);
            } else if (layoutType == 1 && !isSendStyle) {
                hideInputPanel();
                setInputFocused(false);
            } else {
                // for emotion input view
            	setEmotionPanelVisible(false);
                callback.onLayoutChange();
                // Resetting to 0 makes isKeyboardVisible false until the layout listener measures
                // again.
                lastVisibleHeight = 0;
            }
            return;
        }

        if (notification.id == NotificationIds.LAYOUT_CHANGED) {
            callback.onLayoutChange();
            return;
        }
        
        if (notification.id == NotificationIds.ACCOUNT_STATUS_CHANGED) {
            Bundle bundleObj = (Bundle) notification.extObj;
            if (bundleObj != null) {
                int status = bundleObj.getInt("status");
                // Only statuses 101 or 105 in the host's current window log the login stat and
                // re-send. canSend is false, so the image tag is appended even without a visible
                // preview.
                if ((status == 101 || status == 105) && callback.isCurrentWindow(windowId)) {
                    AccountManager2.getInstance().getAccount(false);
                    String from = AccountManager2.getInstance().getSavedPlatformName();
                    CommentStats.reportLogin(statPage, statPosition, "succ", from);
                    sendInput(false);
                }
            }
        }
    }

    final void scheduleRefresh() {
        // Posts ChatInputFocusRunnable 200ms later on this view's handler.
        Runnable r = new ChatInputFocusRunnable(this);
        postDelayed(r, 200);
    }

    private void onThemeChange() {
        // Only layout 1 has input views to recolor; the emotion-only view is left unchanged.
        if (layoutType == 1) {
            updateHintColor();
            if (leftIcon != null) {
                leftIcon.setImageDrawable(ThemeManager.getInstance().currentTheme.getDrawable("chat_input_icon.png"));
            }
            
            emotionPanel.setBackgroundColor(theme.getColor("default_white"));
            inputRoot.setBackgroundColor(theme.getColor("default_white"));
            if (isSendStyle) {
            	inputEditText.setTextColor(theme.getColor("default_grayblue"));
            	sendButton.setTextColor(theme.getColor(hasContent() ? "constant_yellow" : "default_gray50"));
                cancelButton.setTextColor(theme.getColor("default_grayblue"));
                dividerPaint.setColor(theme.getColor("default_gray50"));
                updateSendEnabled(hasContent());
            } else {
            	inputContainer.setBackgroundDrawable(null);
                inputEditText.setTextColor(theme.getColor("default_grayblue"));
                // Text and hint are re-parsed with EmotionHelper.parseEmotions, so their spans are
                // recreated after a theme switch.
                SpannableString ss = EmotionHelper.parseEmotions(inputEditText.getText().toString());
                inputEditText.setText(ss);
                if (inputEditText.getHint() != null) {
                    SpannableString hs = EmotionHelper.parseEmotions(inputEditText.getHint().toString());
                    inputEditText.setHint(hs);
                }

                dividerPaint.setColor(theme.getColor("default_gray50"));

                boolean empty = TextUtils.isEmpty(inputEditText.getText());
                updateDivider(empty);
                updateSendButton(empty);
            }
        }
    }

    private void updateHintColor() {
        if (inputEditText != null) {
            if (inputFocused || isSendStyle) {
            	inputEditText.setHintTextColor(theme.getColor("default_gray50"));
            } else {
            	inputEditText.setHintTextColor(theme.getColor("default_gray50"));
            }
        }
    }

    /**
     * 表情包面板打开或者键盘弹起的时候的当前状态。
     */
    boolean emotionToggled;

    @Override
    public final void onClick(View v) {
        // sendClicked stays set until ResetFlagRunnable runs 1s later. While it is set,
        // updateSendButton will not restore the hint.
        if (v == sendButton) {
        	sendClicked = true;
        	postDelayed(new ResetFlagRunnable(this), 1000);
        	if (isSendStyle) {
        		callback.hideInput(inputEditText.getText().toString(), inputContent);
        	}
        	// Action 504 reports whether an image preview was showing when send was pressed.
        	if (uiObserver != null && imagePreviewLayout != null) {
            	ActionParams params = ActionParams.obtain();
    			int status = imagePreviewLayout.getVisibility() == View.VISIBLE ? 1 : 0;
    			params.put(ParamKeys.HAS_IMAGE, status);
    			uiObserver.handleAction(504, params, null);
    			params.recycle();
        	}
            sendInput(true);
        } else if (v == emotionButton) {
            // While the panel is open, the tap flips the soft keyboard and sets emotionToggled.
            // Otherwise it opens the panel with the keyboard icon and focuses the field with a
            // text input type.
            if (emotionPanel.getVisibility() == View.VISIBLE) {
                emotionToggled = true;
                InputMethodManager imm = (InputMethodManager) AppContextHolder .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                updateEmotionIcon(false);
                setEmotionPanelVisible(true);
                if (!inputEditText.hasFocus()) {
                    setInputType(InputType.TYPE_CLASS_TEXT);
                    inputEditText.requestFocus();
                }
            }
            
            // Action 503 with HAS_IMAGE 0 is sent on every emotion-button tap.
            if (uiObserver != null) {
            	ActionParams params = ActionParams.obtain();
    			params.put(ParamKeys.HAS_IMAGE, 0);
    			uiObserver.handleAction(503, params, null);
    			params.recycle();
        	}
            
            emotionView.setVisibility(View.VISIBLE);
        }
    }
    
    final void sendInput(boolean canSend) {
    	// Cleared so the next focus rebuilds the expanded layout after a send.
    	layoutApplied = false;
    	String text = inputEditText.getText().toString();
    	// && binds tighter than ||, so the image tag is added when the preview is visible, or
    	// whenever canSend is false.
    	if (imagePreviewLayout != null && imagePreviewLayout.getVisibility() == View.VISIBLE || !canSend) {
    		String url = selectedImageUrl;
    		int index;
    		// Takes the part after the last slash. Examples: "a/b/pic.gif" becomes "[pic.gif]", a
    		// URL with no slash is bracketed whole, and a URL ending in "/" gives "".
    		if (!StringUtils.isEmpty(url) && (index = url.lastIndexOf("/")) < url.length() - 1) {
    			index++;
    			url = "[" + url.substring(index) + "]";
    		} else {
    			url = "";
    		}
    		text += url;
    	}
    	if (!StringUtils.isEmpty(text)) {
	        if (callback != null) {
	            hideInputPanel();
	            // InputFinishTask runs 300ms after the panel starts to hide. Nothing is posted
	            // when there is no callback or the text is empty.
	            postDelayed(new InputFinishTask(this, text, canSend), 300);
	        }
    	}
        // Runs even when nothing was sent, so an empty send still closes the panel and keyboard.
        hideInputPanel();
    }

    public final void setHintText(String hint, boolean updateHistory) {
    	// An empty hint is ignored. With updateHistory set, the hint is stored as the one
    	// updateSendButton restores.
    	if (!StringUtils.isEmpty(hint)) {
    		if (updateHistory) {
        		hintText = hint;
        	}
    		inputEditText.setHint(EmotionHelper.parseEmotions(hint));
    	}
    	
    }

    /**
     * 隐藏表情包和键盘面板。
     */
    public final void hideInputPanel() {
    	// Layout 1 always takes this path, even with the panel closed. Hiding the keyboard is
    	// forced, and a collapse happens only where an image preview exists.
    	if (emotionPanel.getVisibility() == View.VISIBLE || layoutType == 1) {
            updateEmotionIcon(true);
            setEmotionPanelVisible(false);
            toggleSoftInput(false, inputEditText, true);
            if (imagePreviewLayout != null) {
            	imagePreviewLayout.setVisibility(View.GONE);
            	setInputFocused(false);
            }
        }
    }

    /**
     * Whether the input is in use: the field is focused in its expanded layout or the emotion
     * panel is open.
     */
    public final boolean isInputShowing() {
        // Reads the focus flag that setInputFocused keeps, not the edit text's real focus.
        return inputFocused || isEmotionPanelVisible();
    }

    /**
     * 表情包面板是否处于显示状态。
     */
    public final boolean isEmotionPanelVisible() {
        return emotionPanel.getVisibility() == View.VISIBLE;
    }

    public final void setInputContent(String content, String hintContent) {
    	// Content is replaced unless the hint matches the stored key. Example: with inputContent
    	// "x", a call with hint "x" is ignored and a call with hint "y" replaces the text.
    	if (StringUtils.isEmpty(hintContent) || !hintContent.equals(inputContent)) {
    		inputEditText.setText(content);
        	inputContent = hintContent;
    	}
    }

    /**
     * true shows the emotion icon, meaning the keyboard is up, and false shows the keyboard icon.
     * Theme type 1 adds a tint; every other theme clears it.
     */
    final void updateEmotionIcon(boolean isKeyboard) {
        if (emotionButton != null) {
            if (isKeyboard) {
                emotionButton.setImageDrawable(theme.getDrawable("emotion_default_tab.png"));
            } else {
                emotionButton.setImageDrawable(theme.getDrawable("soft_input_icon.png"));
            }
            int curTheme = ThemeManager.getInstance().currentTheme.themeType;
            switch (curTheme) {
                case 1:
                    LightingColorFilter colorFilter = new LightingColorFilter(ResTools.getColor("default_grayblue"), isKeyboard ? 0 : 2137483111);
                    emotionButton.setColorFilter(colorFilter);
                    break;
                default:
                    emotionButton.setColorFilter(null);
                    break;
            }
        }
    }

    private boolean isKeyboardVisible() {
        // With a 2000px window, 1100 counts as visible and 1900 or 0 do not.
        return lastVisibleHeight > 0 && lastVisibleHeight < HardwareUtil.windowHeight * 0.9;
    }

    /**
     * In portrait the field wraps up to four lines; in landscape it is limited to one line.
     */
    protected final void setInputType(int type) {
        inputEditText.setInputType(type);
        if (Utilities.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            inputEditText.setSingleLine(false);
            inputEditText.setMaxLines(4);
        } else {
            inputEditText.setMaxLines(1);
        }
    }

    /**
     * 打开或者关闭输入法。
     * @param show 控制键盘状态的变量，true 为打开，false 为关闭。
     * @param view 输入法控制中关联的输入框，参考系统方法。
     * @param forceHide 强制执行，不判断键盘当前是否可见。
     */
    protected final void toggleSoftInput(boolean show, View view, boolean forceHide) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) AppContextHolder.getSystemService(Context.INPUT_METHOD_SERVICE);
            // forceHide skips the visibility check for showing as well as for hiding.
            if (show && (forceHide || !isKeyboardVisible())) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } else if (!show && (forceHide || isKeyboardVisible())) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
    
    protected final void updateSendEnabled(boolean enabled) {
    	// In the expanded or send style the button's state and color follow the flag, but enabling
    	// in landscape without the send style keeps the current color.
    	if (inputFocused || isSendStyle) {
        	if (enabled) {
            	sendButton.setEnabled(true);
            	if (!isLandscape() || isSendStyle) {
            		sendButton.setTextColor(theme.getColor("constant_yellow"));
            	}
            } else {
            	sendButton.setEnabled(false);
            	sendButton.setTextColor(theme.getColor("default_gray50"));
            }
        } else {
        	// In the collapsed layout, a change to disabled restores the hint and shows the
        	// divider, and a change to enabled recolors the button and hides the divider. Calls
        	// with no change do neither.
        	if (enabled != sendButton.isEnabled()) {
            	updateSendButton(!enabled);
            	updateDivider(!enabled);
            }
        	sendButton.setEnabled(enabled);
        }
    }

    @Override
    public final void onEmotionSelect(String emotion) {
    	Editable editableText = inputEditText.getEditableText();
    	if (editableText != null && emotion != null) {
    		// An insert that would pass maxLength is dropped whole. Example: 2995 characters plus
    		// a 6-character code gives 3001, which is over 3000, so nothing is inserted.
    		int allLength = editableText.length() + emotion.length();
    		if (allLength <= maxLength) {
        		int index = inputEditText.getSelectionStart();
        		SpannableString spanString = EmotionHelper.parseEmotions(emotion);
        		editableText.insert(index, spanString);
        	}
    	}
    }
    
    /**
     * 在输入框中触发一次删除键的事件。
     */
    @Override
    public final void onEmotionDelete() {
    	// A synthetic DEL key-down makes the field act as if backspace were pressed once.
    	KeyEvent keyEvent = new KeyEvent(0, KeyEvent.KEYCODE_DEL);
    	inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
    }

    public final void onShowInputMethod() {
        // In landscape with layout 1 the field is switched to the Send IME action, the host input
        // is hidden and the keyboard toggle is posted 50ms later.
        if (layoutType == 1 && isLandscape()) {
            inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
            new StringBuilder("onNotifyShowInputMethod mLastVisibleHeight:").append(lastVisibleHeight);
            
            callback.hideInput(inputEditText.getText().toString(), inputContent);
            scheduleRefresh();
            
            postDelayed(new ToggleInputRunnable(this), 50);
            reportClick();
        } else {
            // A synthetic ACTION_UP at (10,10), used when the field already has focus or the panel
            // is open.
            MotionEvent motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);

            if (emotionPanel.getVisibility() != View.VISIBLE && inputEditText != null && !inputEditText.isFocused()) {
                if (!isLandscape()) {
                    // In portrait the transparent field takes focus first, and focusRunnable
                    // follows 400ms later.
                    transparentEditText.requestFocus();
                    toggleSoftInput(true, transparentEditText, false);
                    postDelayed(focusRunnable, 400);
                    reportClick();
                } else {
                    toggleSoftInput(true, inputEditText, false);
                    reportClick();
                }
            } else {
                if (inputEditText != null && inputEditText.isFocused() && isLandscape()) {
                    reportClick();
                }
                // Calling super skips this class's override, so the host's needTouchEvent is not
                // called for the synthetic event.
                super.dispatchTouchEvent(motionEvent);
            }
            motionEvent.recycle();
        }
    }
    
    /**
     * Posts HideKeyboardTask 50ms later on this view's handler.
     */
    public final void hideKeyboardLater() {
    	HideKeyboardTask runnable = new HideKeyboardTask(this);
        postDelayed(runnable, 50);
    }

    @Override
    protected final void onDetachedFromWindow() {
        viewTreeObserver.removeGlobalOnLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }
    
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The host is told that a touch is in progress on DOWN, and that it ended on UP or CANCEL,
        // before normal dispatch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	callback.needTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            	callback.needTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 检查当前输入框内容是否为空，结果未被使用。
     */
    public final void checkEmptyInput() {
    	if (inputEditText != null) {
			StringUtils.isEmpty(inputEditText.getText().toString());
		}
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children. The expanded or send style paints a gradient at alpha 30 of
        // 255 across the top inputTopPadding band, and the collapsed style draws a line at y 0.
        if (layoutType == 1) {
            if (isSendStyle || inputFocused) {
                if (gradientDDdrawable == null) {
                    int[] colors = new int[] { theme.getColor("default_grayblue"), theme.getColor("default_white") };
                    gradientDDdrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
                    gradientDDdrawable.setGradientType(0);
                    gradientDDdrawable.setAlpha(30);
                    gradientDDdrawable.setBounds(0, 0, getWidth(), inputTopPadding);
                }
                gradientDDdrawable.draw(canvas);
            } else {
                canvas.drawLine(0, 0, getWidth(), 0, dividerPaint);
            }
        }
    }
    
    /**
     * 弹出表情包面板。
     * @param delayShown 是否需要延迟显示表情包。
     */
    public final void showEmotionPanel(boolean delayShown) {
        if (this.emotionView != null && callback != null) {
            // Selects the group that QiquChannelUtil reports before the panel is shown.
            emotionToggled = true;
            emotionView.setVisibility(View.VISIBLE);
            emotionView.setCurrentIndex(QiquChannelUtil.getInstance().findGroupIndex());
            if (!delayShown) {
                setEmotionPanelVisible(true);
                setInputFocused(true);

                ViewGroup.LayoutParams emotionPanelP = emotionPanel.getLayoutParams();
                // The panel height comes from a stored device value and is 0 if nothing is stored.
                emotionPanelP.height = DeviceStore.getIntValue("B2F6E6F41C36E913308536C48D619618", 0);
                emotionPanel.setLayoutParams(emotionPanelP);

                updateEmotionIcon(true);
                scheduleRefresh();
                // Cancels a pending focusRunnable from an earlier tap, so it cannot steal focus
                // after the panel opens.
                removeCallbacks(focusRunnable);
            } else {
                Runnable runnable = new ShowKeyboardRunnable(this);
                // In the delayed case ShowKeyboardRunnable runs 50ms later through ThreadManager
                // with thread type 2.
                ThreadManager.postDelayed(2, runnable, 50);
            }
        }
    }

    /**
     * An inner, non-static class, so its touch handling reads the outer view's panel, fields and
     * helpers.
     */
    public final class ChatInputEditText extends EditText {

        private boolean showDivider = false;
        private Paint mPaint = null;
        private int dividerHeight;

        public ChatInputEditText(Context context) {
            super(context);
            setCustomStyle(true);
        }

        /**
         * Hiding keeps the old paint and height; only the flag stops the drawing.
         */
        public final void setDivider(boolean show, int color, int height) {
            showDivider = show;
            if (show) {
                if (mPaint == null) {
                    mPaint = new Paint();
                }
                mPaint.setColor(color);
                dividerHeight = height;
            }
        }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent ev) {
            boolean result;
            // While unfocused with the panel closed, portrait taps are all consumed, and on UP the
            // focus goes to the transparent field with a delayed hand-off. In landscape DOWN
            // passes through with text input enabled, and UP focuses this field.
            if (emotionPanel.getVisibility() != View.VISIBLE && inputEditText != null &&  !inputEditText.isFocused()) {
                if (!isLandscape()) {
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        transparentEditText.requestFocus();
                        toggleSoftInput(true, transparentEditText, false);
                        postDelayed(focusRunnable, 400);
                        // statPosition is overwritten before each click report, so later stats
                        // from this view also carry it.
                        statPosition = "cmtbar";
                        reportClick();
                    }
                    result = true;
                } else {
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        setInputType(InputType.TYPE_CLASS_TEXT);
                        result = super.dispatchTouchEvent(ev);
                    } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                        inputEditText.requestFocus();
                        toggleSoftInput(true, inputEditText, false);
                        statPosition = "cmtbar";
                        reportClick();
                        result = true;
                    } else {
                        result = true;
                    }
                }
            } else {
                // Once the field is focused or the panel is open, touches are handled normally,
                // and landscape UPs are still reported.
                if (ev.getAction() == MotionEvent.ACTION_UP && inputEditText != null && inputEditText.isFocused() && isLandscape()) {
                    statPosition = "cmtbar";
                    reportClick();
                }
                result = super.dispatchTouchEvent(ev);
            }
            return result;
        }

        @Override
        public final void onDraw(Canvas canvas) {
            if (showDivider) {
                // A vertical line at x = width − 1, centered vertically. Example: with a height of
                // 104 and a dividerHeight of 36, it runs from y 34 to 70.
                canvas.drawLine(getWidth() - 1, (getHeight() - dividerHeight) / 2, getWidth() - 1, (getHeight() + dividerHeight) / 2, mPaint);
            }
            // The divider is drawn before super.onDraw, so the text is painted over it.
            super.onDraw(canvas);
        }

    }

}
