/*
 * Builds the novel reader's settings panel: font-size buttons from an inflated layout, plus a
 * brightness row with two icons, a seek bar and an auto-brightness check box. Font clicks go to
 * the INovelReaderUICallback, and the buttons are then recolored from its smallest and biggest
 * font queries. Brightness changes are written into the shared pageConfig and the whole config is
 * passed to onChangeBrightness. The current theme's themeType decides whether the portrait or the
 * landscape fields receive the value. The check box and the slider are kept opposite: checking the
 * box disables the slider, and touching the disabled slider enables it again and unchecks the box.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.annotation.IField;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.CheckBox;
import com.uc.framework.ui.widget.ProgressSeekBar;
import com.uc.framework.ui.widget.SimpleSeekBar;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class FontPanel extends LinearLayout implements View.OnClickListener, SimpleSeekBar.OnSimpleSeekBarChangeListener {
    /**
     * Ids come from Utilities.generateID when the class loads and are public constants, so code
     * holding a view can compare its id against them.
     */
    public static final int SEEKBAR_ID = Utilities.generateID();
    public static final int AUTO_CHECKBOX_ID = Utilities.generateID();
    private Theme theme;
    private TextView decreaseFontButton;
    private TextView increaseFontButton;
    /**
     * Shared settings object; while it is null, both save methods return without writing anything
     * or calling back.
     */
    PageDirectionConfig pageConfig;
    private INovelReaderUICallback uiCallback;
    private ImageView brightnessDownIcon;
    private ImageView brightnessUpIcon;
    CheckBox autoBrightnessCheckBox;
    @IField("mSeekBar") ProgressSeekBar brightnessSeekBar;
    /**
     * Both values are read from dimen resources in the constructor, and the seek bar's max is set
     * to their difference.
     */
    private int brightnessMin;
    private int brightnessMax;
    private BrightnessTouchLayout brightnessLayout;

    public FontPanel(Context context, INovelReaderUICallback callback) {
        super(context);
        this.brightnessMin = 0;
        this.brightnessMax = 0;
        this.theme = ThemeManager.getInstance().currentTheme;
        
        setOrientation(LinearLayout.VERTICAL);

        this.uiCallback = callback;
        // The panel starts GONE; nothing in this class makes it visible.
        setVisibility(View.GONE);

        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.novelreader_setting_panel, null, false);
        decreaseFontButton = (TextView)view.findViewById(R.id.btn_decreaseFont);
        decreaseFontButton.setText("A-");
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimen is applied as raw pixels.
        decreaseFontButton.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_common_dimen_12));
        decreaseFontButton.setOnClickListener(this);
        increaseFontButton = (TextView)view.findViewById(R.id.btn_increaseFont);
        increaseFontButton.setText("A+");
        increaseFontButton.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_common_dimen_12));
        increaseFontButton.setOnClickListener(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height of the inflated
        // content.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(-1, -2);
        addView(view, viewParams);
        
        FrameLayout brightnessContainer = (FrameLayout)view.findViewById(R.id.brightness_container);
        // The brightness row is a BrightnessTouchLayout so that it sees touches aimed at the
        // disabled slider before the slider does.
        brightnessLayout = new BrightnessTouchLayout(getContext());
        brightnessLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams brightnessParams = new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.infoflow_common_dimen_50));
        brightnessParams.gravity = Gravity.CENTER;
        
        brightnessContainer.addView(brightnessLayout, brightnessParams);
        
        // These params are used only for the up icon; the down icon gets its own params with a
        // left margin.
        LinearLayout.LayoutParams brightnessIconParams = new LinearLayout.LayoutParams(-2, -2);
        brightnessIconParams.gravity = Gravity.CENTER_VERTICAL;
        
        brightnessDownIcon = new ImageView(getContext());
        LinearLayout.LayoutParams downParams = new LinearLayout.LayoutParams(-2, -2);
        downParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_24);
        downParams.gravity = Gravity.CENTER_VERTICAL;
        brightnessLayout.addView(brightnessDownIcon, downParams);
        
        brightnessSeekBar = new ProgressSeekBar(getContext());
        brightnessSeekBar.setId(SEEKBAR_ID);
        brightnessMin = (int) Theme.getDimen(R.dimen.brightness_range_start);
        brightnessMax = (int) Theme.getDimen(R.dimen.brightness_range_end);
        // Example: a range of 20 to 255 gives max 235; the save methods store the raw progress,
        // not progress plus brightnessMin.
        brightnessSeekBar.max = (brightnessMax - brightnessMin);
        brightnessSeekBar.listener = this;
        brightnessSeekBar.trackHeight = (int) Theme.getDimen(R.dimen.novel_reader_seekbar_height);
        brightnessSeekBar.setOnTouchListener(new ReaderTouchListener(this));
        
        Drawable thumbDrawable = theme.getDrawable("novel_brightness_knob.png");
        int drawableHeight;
        // A missing knob drawable gives the seek bar a height of 0 instead of throwing.
        if (thumbDrawable == null) {
            drawableHeight = 0;
        } else {
            drawableHeight = thumbDrawable.getIntrinsicHeight();
        }
        FontPanel.LayoutParams seekBarParams = new FontPanel.LayoutParams(-1, drawableHeight);
        // Weight 1 lets the seek bar take whatever width the icons and check box leave over;
        // gravity 16 is CENTER_VERTICAL.
        seekBarParams.weight = 1.0F;
        seekBarParams.gravity = 16;
        seekBarParams.leftMargin = (int) Theme.getDimen(R.dimen.novel_reader_setting_brightness_margin);
        seekBarParams.rightMargin = (int) Theme.getDimen(R.dimen.novel_reader_setting_brightness_margin);
        
        brightnessLayout.addView(brightnessSeekBar, seekBarParams);
        
        brightnessUpIcon = new ImageView(getContext());
        brightnessLayout.addView(brightnessUpIcon, brightnessIconParams);
        
        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(-2, -2);
        checkBoxParams.leftMargin = (int) Theme.getDimen(R.dimen.novel_reader_setting_brightness_checkbox_margin);
        checkBoxParams.rightMargin = (int) Theme.getDimen(R.dimen.infoflow_common_dimen_30);
        checkBoxParams.gravity = 16;
        autoBrightnessCheckBox = new CheckBox(getContext());
        CheckBox checkBox = autoBrightnessCheckBox;
        // Compound padding comes from the check box's own resources, and then all padding is
        // zeroed; onThemeChange replaces this padding later.
        int padding = (int)(checkBox.getContext().getResources().getDimension(R.dimen.checkbox_left_space_to_icon));
        checkBox.setCompoundDrawablePadding(padding);
        checkBox.setPadding(0, 0, 0, 0);
        autoBrightnessCheckBox.setText(Theme.getString(R.string.novel_reader_brightness_auto_text));
        autoBrightnessCheckBox.setTextSize(0, Theme.getDimen(R.dimen.novel_reader_setting_text_size));
        autoBrightnessCheckBox.setId(AUTO_CHECKBOX_ID);
        // Gravity 17 is CENTER.
        autoBrightnessCheckBox.setGravity(17);
        autoBrightnessCheckBox.setOnClickListener(this);
        brightnessLayout.addView(autoBrightnessCheckBox, checkBoxParams);
        
        // This must run last, because it uses every view built above and asks the callback for the
        // font-button state.
        onThemeChange();
    }

    @Override
    public final void onProgressChanged(SimpleSeekBar seekBar, int progress) {
        saveBrightnessProgress();
        
    }
    
    /**
     * themeType 1 selects portraitValue and any other value selects landscapeValue;
     * saveAutoBrightness uses the same split, so both settings land in the same half of the
     * config.
     */
    final void saveBrightnessProgress() {
        if (pageConfig != null) {
            int themeType = ThemeManager.getInstance().currentTheme.themeType;
            PageDirectionConfig config = pageConfig;
            int progress = brightnessSeekBar.getProgress();
            if (themeType == 1) {
                config.portraitValue = progress;
            } else {
                config.landscapeValue = progress;
            }
            uiCallback.onChangeBrightness(pageConfig);
        }
    }
    
    /**
     * Stores the check box state, where checked means auto brightness is on, in the half chosen by
     * themeType, then reports the config.
     */
    final void saveAutoBrightness() {
        if (pageConfig != null) {
            int themeType = ThemeManager.getInstance().currentTheme.themeType;
            PageDirectionConfig config = pageConfig;
            boolean checked = autoBrightnessCheckBox.isChecked();
            if (themeType == 1) {
                config.portraitEnabled = checked;
            } else {
                config.landscapeEnabled = checked;
            }
            uiCallback.onChangeBrightness(pageConfig);
        }
    }
    
    /**
     * Picks the knob image by enabled state; callers pass the slider's state so the thumb matches
     * the slider.
     */
    private void updateSeekBarThumb(boolean enabled) {
        Drawable drawable;
        if (!enabled) {
            drawable = theme.getDrawable("novel_brightness_knob_disable.png");
        } else {
            drawable = theme.getDrawable("novel_brightness_knob.png");
        }
        brightnessSeekBar.setThumb(drawable);
    }

    /**
     * Swaps both the highlighted track and the background nine-patch, so a disabled slider is
     * greyed throughout.
     */
    private void updateSeekBarStyle(boolean enabled) {
        Drawable progressDrawable;
        if (!enabled) {
            progressDrawable = theme.getDrawable("novel_brightness_slider_disable_hl.9.png");
        } else {
            progressDrawable = theme.getDrawable("novel_brightness_slider_hl.9.png");
        }
        brightnessSeekBar.setProgressDrawable(progressDrawable);
        
        Drawable backgroundDrawable;
        if (!enabled) {
            backgroundDrawable = theme.getDrawable("novel_brightness_slider_disable_bg.9.png");
        } else {
            backgroundDrawable = theme.getDrawable("novel_brightness_slider_bg.9.png");
        }
        brightnessSeekBar.setBackgroundDrawable(backgroundDrawable);
    }
    
    /**
     * enabled refers to the slider, and the box is kept at the opposite value. Example: a touch on
     * the disabled slider passes true, so the slider turns on, and because the box is checked
     * (equal to true) it is unchecked. Both saves call onChangeBrightness, so the callback fires
     * twice, and the second call carries both the auto state and the progress.
     */
    private void applyAutoBrightnessState(boolean enabled) {
        if (enabled != brightnessSeekBar.isEnabled()) {
            setSliderEnabled(enabled);
        }
        if (enabled == autoBrightnessCheckBox.isChecked()) {
            autoBrightnessCheckBox.setChecked(!enabled);
        }
        saveAutoBrightness();
        saveBrightnessProgress();
    }

    /**
     * Changes only the look and enabled state and saves nothing; callers that need the config
     * updated go through applyAutoBrightnessState.
     */
    final void setSliderEnabled(boolean enabled) {
        brightnessSeekBar.setEnabled(enabled);
        updateSeekBarThumb(enabled);
        updateSeekBarStyle(enabled);
        brightnessDownIcon.setEnabled(enabled);
        brightnessUpIcon.setEnabled(enabled);
    }

    /**
     * Reads every color and drawable from the theme captured in the constructor.
     */
    public final void onThemeChange() {
        setBackgroundColor(theme.getColor("novel_reader_tool_bar_bg_color"));
        updateFontButtons();
        brightnessDownIcon.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme.getDrawable("novel_reader_brightness_down.png")));
        brightnessUpIcon.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme.getDrawable("novel_reader_brightness_up.png")));
        brightnessSeekBar.setBackgroundDrawable(theme.getDrawable("novel_brightness_slider_bg.9.png"));
        // Thumb and track follow the slider's current enabled state, so a theme change keeps a
        // disabled slider grey.
        updateSeekBarThumb(brightnessSeekBar.isEnabled());
        updateSeekBarStyle(brightnessSeekBar.isEnabled());
        brightnessSeekBar.invalidate();
        // A transparent button drawable hides the stock box, so the selector background alone
        // shows the checked state.
        autoBrightnessCheckBox.setButtonDrawable(android.R.color.transparent);
        autoBrightnessCheckBox.setBackgroundDrawable(theme.getDrawable("novel_brightness_checkbox_selector.xml"));
        
        autoBrightnessCheckBox.setTextColor(Theme.getColorStateList("novel_simple_text_color_selector.xml"));
        
        int padding = (int) Theme.getDimen(R.dimen.novel_reader_setting_brightness_margin);
        // Vertical padding is half the horizontal padding: a margin dimen of 20px gives 20, 10,
        // 20, 10.
        autoBrightnessCheckBox.setPadding(padding, padding / 2, padding, padding / 2);
    }
    
    /**
     * isSmallestFont is tested first, so if the callback reports both limits, the decrease button
     * is the one greyed. The button at a limit gets default_gray25 text and border, and the other
     * gets default_grayblue.
     */
    private void updateFontButtons() {
        if (uiCallback.isSmallestFont()) {
            decreaseFontButton.setTextColor(ResTools.getColor("default_gray25"));
            decreaseFontButton.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_gray25"), 255, ResTools.dpToPxI(1.0F)));
            increaseFontButton.setTextColor(ResTools.getColor("default_grayblue"));
            increaseFontButton.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_grayblue"), 255, ResTools.dpToPxI(1.0F)));
        } else if (uiCallback.isBigestFont()) {
            decreaseFontButton.setTextColor(ResTools.getColor("default_grayblue"));
            decreaseFontButton.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_grayblue"), 255, ResTools.dpToPxI(1.0F)));
            increaseFontButton.setTextColor(ResTools.getColor("default_gray25"));
            increaseFontButton.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_gray25"), 255, ResTools.dpToPxI(1.0F)));
        } else {
            decreaseFontButton.setTextColor(ResTools.getColor("default_grayblue"));
            decreaseFontButton.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_grayblue"), 255, ResTools.dpToPxI(1.0F)));
            increaseFontButton.setTextColor(ResTools.getColor("default_grayblue"));
            increaseFontButton.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_grayblue"), 255, ResTools.dpToPxI(1.0F)));
        }
    }

    @Override
    public final void onClick(View view) {
        boolean z = true;
        // The buttons are recolored after each font change, because the callback may now report a
        // limit.
        if (view == increaseFontButton) {
            uiCallback.onChangeFontSize(true);
            updateFontButtons();
        } else if (view == decreaseFontButton) {
            uiCallback.onChangeFontSize(false);
            updateFontButtons();
        } else if (view == autoBrightnessCheckBox) {
            // The box's current checked state decides the slider: checked passes false, which
            // turns the slider off, and unchecked passes true.
            if (autoBrightnessCheckBox.isChecked()) {
                z = false;
            }
            applyAutoBrightnessState(z);
        }
    }

    // Intentionally empty.
    public static void noOp() {}
    
    /**
     * Row that holds the brightness icons, slider and check box; it intercepts touches only to
     * wake up a disabled slider.
     */
    private final class BrightnessTouchLayout extends LinearLayout {
        public BrightnessTouchLayout(Context context) {
            super(context);
        }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent event) {
            // Touching the disabled slider switches auto brightness off.
            if (!brightnessSeekBar.isEnabled()) {
                // getHitRect returns coordinates in this layout's space, the same space as the
                // event's x and y, because the seek bar is a direct child.
                Rect rect = new Rect();
                brightnessSeekBar.getHitRect(rect);
                if (rect.contains((int) event.getX(), (int) event.getY())) {
                    // Runs on the first event inside the slider, which enables it, so later events
                    // of the same gesture skip this branch.
                    applyAutoBrightnessState(true);
                }
            }
            
            // The event is still passed on, so the touch that enabled the slider also moves it.
            return super.dispatchTouchEvent(event);
        }
    }
}
