/*
 * Builds the reader's chapter-progress panel: a title text on top and, below it, a row with
 * previous and next chapter buttons and a seek bar stretched between them. The seek bar starts
 * with max and progress both 0. Its changes and touches go to ReaderSeekBarListener and
 * ChapterSeekTouchListener, which both receive this panel. Button clicks call the
 * INovelReaderUICallback and then redraw both buttons, greying the one at the seek bar's current
 * end.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.ProgressSeekBar;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

public final class ProgressPanel extends LinearLayout implements View.OnClickListener {
    Theme theme;

    ProgressSeekBar progressSeekBar;
    TextView titleView;
    INovelReaderUICallback uiCallback;
    private ImageView prevChapterButton;
    private ImageView nextChapterButton;
    private RelativeLayout controlsLayout;
    private int pendingProgress;

    public ProgressPanel(Context context, INovelReaderUICallback callback) {
        super(context);
        this.pendingProgress = 0;
        uiCallback = callback;
        theme = ThemeManager.getInstance().currentTheme;

        setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        // The title is WRAP_CONTENT wide and centered, at a fixed height taken from a dimen.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, (int) Theme.getDimen(R.dimen.infoflow_common_dimen_50));
        titleParams.gravity = Gravity.CENTER;
        addView(titleView, titleParams);

        controlsLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams controlsParams = new LinearLayout.LayoutParams(-1, (int) Theme.getDimen(R.dimen.infoflow_common_dimen_50));
        addView(controlsLayout, controlsParams);

        prevChapterButton = new ImageView(getContext());
        // Ids 513 and 514 are hard-coded because the seek bar's layout rules below anchor to them;
        // changing one means changing both places.
        prevChapterButton.setId(513);
        prevChapterButton.setOnClickListener(this);
        RelativeLayout.LayoutParams prevParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 9 is ALIGN_PARENT_LEFT and rule 15 is CENTER_VERTICAL.
        prevParams.addRule(9);
        prevParams.addRule(15);
        controlsLayout.addView(prevChapterButton, prevParams);

        nextChapterButton = new ImageView(getContext());
        nextChapterButton.setOnClickListener(this);
        nextChapterButton.setId(514);
        RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 11 is ALIGN_PARENT_RIGHT.
        nextParams.addRule(11);
        nextParams.addRule(15);
        controlsLayout.addView(nextChapterButton, nextParams);

        progressSeekBar = new ProgressSeekBar(getContext());
        ProgressSeekBar seekBar = this.progressSeekBar;
        seekBar.max = 0;
        seekBar.min = 0;
        seekBar.animateProgress = false;
        seekBar.trackHeight = (int) Theme.getDimen(R.dimen.novel_reader_seekbar_height);

        // reset() is called after the seek bar exists, because it does nothing while
        // progressSeekBar is null.
        reset();
        progressSeekBar.listener = new ReaderSeekBarListener(this);
        progressSeekBar.setOnTouchListener(new ChapterSeekTouchListener(this));

        if (progressSeekBar.getParent() != null) {
            controlsLayout.removeView(progressSeekBar);
        }
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(-1, -1);
        // Rule 1 is RIGHT_OF and rule 0 is LEFT_OF, so with width -1 the seek bar fills the space
        // between the two buttons.
        centerParams.addRule(1, 513);
        centerParams.addRule(0, 514);
        centerParams.addRule(15);
        centerParams.leftMargin = (int) Theme.getDimen(R.dimen.novel_reader_toolbar_seekbar_padding);
        centerParams.rightMargin = (int) Theme.getDimen(R.dimen.novel_reader_toolbar_seekbar_padding);

        Drawable thumbDrawable = theme.getDrawable("novel_brightness_knob.png");
        // The height is the brightness knob image's height plus 20 pixels.
        int height = thumbDrawable.getIntrinsicHeight() + 20;

        centerParams.height = height;

        controlsLayout.addView(progressSeekBar, centerParams);
    }

    /**
     * Sets max and then progress, both to 0, which leaves an empty range; updateChapterButtons
     * then takes its first branch.
     */
    public final void reset() {
        ProgressSeekBar seekBar = this.progressSeekBar;
        if (seekBar != null) {
            ProgressSeekBar seekBar2 = this.progressSeekBar;
            seekBar2.max = 0;
            seekBar2.setProgress(0);
        }
    }

    /**
     * Progress at or below 0 greys the previous button, and progress at or above max greys the
     * next one. Example: with max 10 and progress 10, previous stays enabled and next is grey;
     * after reset, progress 0 and max 0 match the first check, so only previous is grey. Only the
     * images change, and both buttons stay clickable.
     */
    final void updateChapterButtons() {
        int padding = (int) Theme.getDimen(R.dimen.novel_reader_toolbar_chapter_btn_padding);
        if (progressSeekBar.getProgress() <= 0) {
            prevChapterButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme.getDrawable("novel_reader_last_chapter_disable.png")));
            nextChapterButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme.getDrawable("novel_reader_next_chapter.png")));
        } else if (this.progressSeekBar.getProgress() >= this.progressSeekBar.max) {
            prevChapterButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme.getDrawable("novel_reader_last_chapter.png")));
            nextChapterButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme.getDrawable("novel_reader_next_chapter_disable.png")));
        } else {
            prevChapterButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme.getDrawable("novel_reader_last_chapter.png")));
            nextChapterButton.setImageDrawable(InfoFlowUtils.applyNightTintFilter(theme.getDrawable("novel_reader_next_chapter.png")));
        }
        // Padding is set again on every call.
        prevChapterButton.setPadding(padding, padding, padding, padding);
        nextChapterButton.setPadding(padding, padding, padding, padding);
    }

    @Override
    public final void onClick(View view) {
        // The buttons are redrawn from the seek bar's progress right after the callback returns,
        // so they reflect a chapter change only if the callback has updated that progress by then.
        if (view == prevChapterButton) {
            uiCallback.onPreChapterButtonClick();
            updateChapterButtons();
        } else if (view == nextChapterButton) {
            uiCallback.onNextChapterButtonClick();
            updateChapterButtons();
        }
    }
}
