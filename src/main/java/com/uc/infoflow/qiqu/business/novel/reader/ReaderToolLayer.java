/*
 * Builds and drives the reader's overlay: a top title bar and a bottom toolbar inside a
 * RelativeLayout, anchored to two zero-sized spacers that updateSpacers later grows to the
 * navigation bar's size. Button clicks and the MENU and BACK keys are forwarded to the
 * INovelReaderUICallback. The font and progress panels nested in the toolbar are swapped with
 * slide animations and tasks posted 250 ms later. onThemeChange repaints the bars, buttons and
 * panels from the current theme, and it relies on views the constructor must create first.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.model.ReaderSettingsManager;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.infoflow.qiqu.business.novel.util.StoreFlags;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class ReaderToolLayer extends RelativeLayout implements View.OnClickListener {
    private int toolLayerState = 0;
    /**
     * Cleared at the end of onClick, but the early returns for an already visible panel or a novel
     * already on the shelf leave it as it was.
     */
    boolean clickLocked = false;

    INovelReaderUICallback uiCallback;
    View toolbarView;
    LinearLayout toolbarContainer;
    View titleBarView;
    private View titleBarContent;
    ImageView downloadButton;
    ImageView shelfButton;
    View titleStatusBg;

    private ImageView backButton;
    private ImageView catalogButton;
    private ImageView progressButton;
    private ImageView fontButton;
    private ImageView dayNightButton;
    private View bottomSpacer;
    private View rightSpacer;

    private FrameLayout progressContainer;
    private FrameLayout fontContainer;

    ProgressPanel progressPanel;
    FontPanel fontPanel;

    Animation leftInAnim;
    Animation rightOutAnim;
    Animation topOutAnim;
    Animation bottomInAnim;

    private Animation fontShowAnim;
    private Animation fontHideAnim;
    Animation progressShowAnim;
    private Animation progressHideAnim;
    private View toolbarSeparator;
    private View titleSeparator;

    Theme theme;
    Runnable hideToolLayerTask = new HideToolLayerTask(this);

    public ReaderToolLayer(Context context, INovelReaderUICallback uiCallback) {
        super(context);
        
        theme = ThemeManager.getInstance().currentTheme;
        
        this.uiCallback = uiCallback;
        setOnTouchListener(new ToolLayerTouchListener2(this));

        // These fixed ids let the RelativeLayout rules below anchor both bars to the spacers. Both
        // spacers start at zero size, so at first the bars reach the parent's bottom and right
        // edges.
        int bottomSpid = 0x203;
        bottomSpacer = new View(getContext());
        bottomSpacer.setId(bottomSpid);
        LayoutParams bottomSpacerLp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        bottomSpacerLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomSpacer, bottomSpacerLp);

        int rightSpid = 0x204;
        rightSpacer = new View(getContext());
        rightSpacer.setId(rightSpid);
        LayoutParams rightSpacerlp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        rightSpacerlp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightSpacer, rightSpacerlp);

        // bottom bar
        LayoutInflater inflater = LayoutInflater.from(getContext());
        toolbarView = inflater.inflate(R.layout.novelreader_toolbar, null, false);
        toolbarContainer = ((LinearLayout) toolbarView.findViewById(R.id.novelreader_toolbar_container));
        // Looks up the same container again to force its height to the themed bottom-item
        // dimension, replacing the height from the inflated layout.
        View toolBarView = toolbarView.findViewById(R.id.novelreader_toolbar_container);
        toolBarView.getLayoutParams().height = (int) Theme.getDimen(R.dimen.novel_toollayer_bottom_item_height);

        // One params object with weight 1 is shared by all four buttons, so they split the row's
        // spare width equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;

        catalogButton = new ImageView(getContext());
        catalogButton.setOnClickListener(this);
        toolbarContainer.addView(catalogButton, lp);

        progressButton = new ImageView(getContext());
        progressButton.setOnClickListener(this);
        toolbarContainer.addView(progressButton, lp);

        fontButton = new ImageView(getContext());
        fontButton.setOnClickListener(this);
        toolbarContainer.addView(fontButton, lp);

        dayNightButton = new ImageView(getContext());
        dayNightButton.setOnClickListener(this);
        toolbarContainer.addView(dayNightButton, lp);
        
        // Placing the toolbar above the bottom spacer and left of the right spacer keeps it out of
        // whatever area updateSpacers reserves.
        LayoutParams bottomlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomlp.addRule(ABOVE, bottomSpid);
        bottomlp.addRule(LEFT_OF, rightSpid);
        addView(toolbarView, bottomlp);
        toolbarSeparator = toolbarView.findViewById(R.id.novelreader_toolbar_bottom_seperator);

        toolbarView.setOnTouchListener(new ToolLayerTouchListener(this));

        // top bar
        View titleBar = inflater.inflate(R.layout.novelreader_titlebar, null, false);
        titleStatusBg = titleBar.findViewById(R.id.novelreader_title_status_bg);
        // Sized to the status bar's height, and painted with the toolbar background colour in
        // onThemeChange.
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)titleStatusBg.getLayoutParams();
        lp2.height = SystemUtil.getStatusBarHeight(getContext());
        titleBarContent = titleBar.findViewById(R.id.novelreader_toolbar_titlebar);

        // back button
        backButton = (ImageView) titleBar.findViewById(R.id.novelreader_titlebar_back);
        backButton.setOnClickListener(this);

        // download button
        downloadButton = ((ImageView) titleBar.findViewById(R.id.novelreader_titlebar_download));
        downloadButton.setOnClickListener(this);
        shelfButton = (ImageView) titleBar.findViewById(R.id.novelreader_titlebar_shelf);
        shelfButton.setOnClickListener(this);

        titleSeparator = titleBar.findViewById(R.id.novelreader_title_separator);
        
        this.titleBarView = titleBar;
        LayoutParams titleBarlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the top and, like the toolbar, kept left of the right spacer.
        titleBarlp.addRule(ALIGN_PARENT_TOP);
        titleBarlp.addRule(LEFT_OF, rightSpid);
        addView(titleBarView, titleBarlp);

        // progress panel
        progressContainer = ((FrameLayout) toolbarView.findViewById(R.id.novelreader_toolbar_top_progress));
        progressPanel = new ProgressPanel(getContext(), uiCallback);
        // Both panels start GONE (8) inside containers of the toolbar view, so they appear only
        // after a click.
        progressPanel.setVisibility(8);
        progressContainer.addView(progressPanel);

        // font panel
        fontContainer = (FrameLayout) toolbarView.findViewById(R.id.novelreader_toolbar_top_font);
        fontPanel = new FontPanel(getContext(), uiCallback);
        fontPanel.setVisibility(8);
        fontContainer.addView(fontPanel);

        // Must come after every view above exists, because onThemeChange dereferences
        // titleStatusBg, bottomSpacer, toolbarView, toolbarSeparator and both panels without null
        // checks.
        onThemeChange();
        leftInAnim = NovelUtils.createSlideAnimation(-1.2F, 0.0F);
        rightOutAnim = NovelUtils.createSlideAnimation(1.0F, 0.0F);
        topOutAnim = NovelUtils.createSlideAnimation(0.0F, -1.2F);
        bottomInAnim = NovelUtils.createSlideAnimation(0.0F, 1.0F);

        // The panel animations come in mirrored pairs: (1.0, 0.0) to show and (0.0, 1.0) to hide.
        // All of them are built once here and reused on every click.
        fontShowAnim = NovelUtils.createSlideAnimation(1.0F, 0.0F);
        fontHideAnim = NovelUtils.createSlideAnimation(0.0F, 1.0F);

        progressShowAnim = NovelUtils.createSlideAnimation(1.0F, 0.0F);
        progressHideAnim = NovelUtils.createSlideAnimation(0.0F, 1.0F);
    }

    /**
     * handle the MENU and BACK keys to control the tool layer.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on key release (action 1, ACTION_UP); key code 82 is KEYCODE_MENU and 4 is
        // KEYCODE_BACK.
        if (event.getAction() == 1) {
            if (event.getKeyCode() == 82) {
                uiCallback.hideToolLayer();
            } else if (event.getKeyCode() == 4) {
                // BACK is handled like the title bar's back button when NovelUtils.isAdAllowed()
                // is true; otherwise it only hides the tool layer.
                if (NovelUtils.isAdAllowed())
                    uiCallback.onBackButtonClick();
                else {
                    uiCallback.hideToolLayer();
                }
            }
        }
        // The event is still passed to the superclass afterwards, so child views receive it
        // whether or not a callback fired.
        return super.dispatchKeyEvent(event);
    }

    public final void setReadProgress(int progress) {
        ProgressPanel pp = progressPanel;
        // Ignores a missing seek bar and any value outside 0..max. With a max of 100, a value of
        // 120 or -1 leaves the bar unchanged.
        if ((pp.progressSeekBar != null)
                && (progress >= 0)
                && (progress <= pp.progressSeekBar.max)) {
            pp.progressSeekBar.setProgress(progress);
        }
    }

    public final boolean isShowing() {
        // Only VISIBLE counts, so INVISIBLE and GONE both report that the layer is not showing.
        return getVisibility() == View.VISIBLE;
    }

    public final void onThemeChange() {
        // Re-reads the current theme into the field, so later clicks such as the shelf icon swap
        // also use the new theme.
        theme = ThemeManager.getInstance().currentTheme;
        if (dayNightButton != null) {
            // When themeType is 1, the toggle shows the day image; for any other type it shows the
            // night image.
            if (theme.themeType == 1) {
                dayNightButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme
                        .getDrawable("novel_reader_day.png")));
            } else {
                dayNightButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme
                        .getDrawable("novel_reader_night.png")));
            }
            progressButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme
                    .getDrawable("novel_reader_progress.png")));
            catalogButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme
                    .getDrawable("novel_reader_catalog.png")));
            fontButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme
                    .getDrawable("novel_reader_font.png")));
        }
        if (titleBarContent != null) {
            titleBarContent.setBackgroundColor(theme.getColor("novel_reader_tool_bar_bg_color"));
            downloadButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme
                    .getDrawable("novel_reader_title_download.png")));
            titleSeparator.setBackgroundColor(theme.getColor("novel_reader_separator_color"));
        }
        // A single background colour is shared by the status strip, the title content and the
        // toolbar container, so both bars match.
        int color = theme.getColor("novel_reader_tool_bar_bg_color");
        titleStatusBg.setBackgroundColor(color);
        bottomSpacer.setBackgroundColor(theme.getColor("novel_reader_panel_bg_color"));
        toolbarView.findViewById(R.id.novelreader_toolbar_container).setBackgroundColor(color);
        if (backButton != null) {
            // The back icon comes from ResTools with the named colour key, rather than from the
            // theme's drawable lookup.
            backButton.setImageDrawable(ResTools.getXxhdpiDrawable(
                    "infoflow_titlebar_back.png", "default_grayblue"));
        }
        toolbarSeparator.setBackgroundColor(theme.getColor("novel_reader_separator_color"));
        fontPanel.onThemeChange();
        ProgressPanel pp = progressPanel;
        // The progress panel is themed through its own theme field, not through the one this
        // method just read.
        pp.setBackgroundColor(pp.theme.getColor("novel_reader_tool_bar_bg_color"));
        if (pp.titleView != null) {
            pp.titleView.setTextColor(pp.theme.getColor("default_dark"));
        }
        if (pp.progressSeekBar != null) {
            pp.progressSeekBar
                    .setBackgroundDrawable(pp.theme.getDrawable("novel_brightness_slider_bg.9.png"));
            Drawable drawable = null;
            // The thumb and the highlighted track drawables are both chosen by the seek bar's
            // enabled state, and invalidate redraws the bar with them.
            if (!pp.progressSeekBar.isEnabled()) {
                drawable = pp.theme.getDrawable("novel_brightness_knob_disable.png");
            } else {
                drawable = pp.theme.getDrawable("novel_brightness_knob.png");
            }
            pp.progressSeekBar.setThumb(drawable);
            if (!pp.progressSeekBar.isEnabled()) {
                drawable = pp.theme.getDrawable("novel_brightness_slider_disable_hl.9.png");
            } else {
                drawable = pp.theme.getDrawable("novel_brightness_slider_hl.9.png");
            }
            pp.progressSeekBar.setProgressDrawable(drawable);
            pp.progressSeekBar.invalidate();
        }
        pp.updateChapterButtons();
    }
    
    @Override
    public final void onClick(View view)
    {
        if (view == catalogButton) {
            uiCallback.onCatalogButtonClick();
        } else if (view == fontButton) {
            // When the progress panel is open, only its hide animation starts here; the follow-up
            // work is left to a ShowFontPanelTask that runs 250 ms later.
            if (progressPanel.getVisibility() == View.VISIBLE) {
                progressPanel.startAnimation(progressHideAnim);
                postDelayed(new ShowFontPanelTask(this), 250L);
            } else {
                // A second tap while the font panel is visible returns early, so the title bar
                // hide and the callback run once per opening.
                if (fontPanel.getVisibility() == View.VISIBLE) {
                    return;
                }
                fontPanel.setVisibility(View.VISIBLE);
                fontPanel.startAnimation(fontShowAnim);
                // INVISIBLE rather than GONE, so the title bar keeps its place in the layout while
                // the panel is open.
                titleBarView.setVisibility(View.INVISIBLE);
                StoreFlags.clearMigrationBit();
                uiCallback.onFontButtonClick();
            }
        } else if (view == dayNightButton) {
            uiCallback.onDayNightButtonClick();
        } else if (view == backButton) {
            uiCallback.onBackButtonClick();
            fontPanel.setVisibility(View.GONE);
        } else if (view == downloadButton) {
            uiCallback.onDownloadIconClicked();
            // After one click, the download icon is dimmed to half alpha and its listener is
            // removed, so later taps on it are ignored.
            downloadButton.setAlpha(0.5F);
            downloadButton.setOnClickListener(null);
        } else if (view == progressButton) {
            // Hidden before either path, so the title bar disappears even when the progress
            // panel's work is deferred by 250 ms.
            titleBarView.setVisibility(View.INVISIBLE);
            if (fontPanel.getVisibility() == View.VISIBLE) {
                fontPanel.startAnimation(fontHideAnim);
                postDelayed(new ProgressButtonRunnable(this), 250L);
            } else {
                if (progressPanel.getVisibility() == View.VISIBLE) {
                    return;
                }
                progressPanel.setVisibility(View.VISIBLE);
                progressPanel.startAnimation(progressShowAnim);
                uiCallback.onProgressButtonClick();
            }
        } else if (view == shelfButton) {
            // Nothing changes if the novel is already on the shelf. The icon switches to the
            // success image only when addNovelToShelf returns true, so a failed add keeps the old
            // icon.
            if (uiCallback.isNovelOnShelf()) {
                return;
            } else if (uiCallback.addNovelToShelf()) {
                shelfButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme
                        .getDrawable("novel_reader_title_add_shelf_success.png")));
            }

        }
        clickLocked = false;
    }
    
    public final void setTitleText(String text)
    {
        // Writes to the progress panel's title view, not to the title bar; a null text keeps the
        // old title.
        ProgressPanel pp = progressPanel;
        if (text != null)
            pp.titleView.setText(text);
    }

    final void updateSpacers(boolean show) {
        // When NovelUtils.isDeviceAllowed() is false, nothing happens, and the state-change
        // callback is not invoked either.
        if (NovelUtils.isDeviceAllowed()) {
            boolean vertical = ReaderSettingsManager.getInstance().settings.readerSettings.verticalLayoutFlag;
            // The spacers' existing layout params are edited in place. Because both bars are
            // anchored to the spacers, the bars shift by the same amounts.
            ViewGroup.LayoutParams bottomlp = bottomSpacer.getLayoutParams();
            ViewGroup.LayoutParams rightLp = rightSpacer.getLayoutParams();
            // Only a non-vertical layout reserves space. In portrait, the bottom spacer takes the
            // navigation bar's height; otherwise the right spacer takes its width. For example,
            // landscape with a bar 48 px wide gives bottom 0 and right 48, while a vertical layout
            // sets both to zero.
            if (!vertical) {
                if (Utilities.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    bottomlp.height = SystemUtil.getNavigationBarHeight(getContext());
                    rightLp.width = 0;
                } else {
                    bottomlp.height = 0;
                    rightLp.width = SystemUtil.getNavigationBarWidth(getContext());
                }
            } else {
                bottomlp.height = 0;
                rightLp.width = 0;
            }
            // show is passed through unchanged and does not affect the spacer sizes.
            uiCallback.onToolLayerStateChange(show);
        }
    }
}
