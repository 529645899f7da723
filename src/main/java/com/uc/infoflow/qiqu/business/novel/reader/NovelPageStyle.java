/*
 * Holds the one shared set of paints, margins and spacing that reader pages use for layout and
 * drawing. The constructor reads margins and spacings from Theme dimensions, then applies text
 * size and line spacing from the reader settings. setTextSizeLevel also refreshes cached character
 * widths and the indent, and updateColors recolours the paints from theme colours.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.graphics.Paint;
import android.graphics.RectF;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.FontPaint;
import com.uc.framework.ui.widget.FontTextPaint;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.model.ReaderSettingsManager;

public final class NovelPageStyle {
    /**
     * A fixed table of 27 characters, built once in the static block below and not changed by this
     * class.
     */
    public static final char[] punctuations;
    private static NovelPageStyle instance;
    public float lineGap = 0.0f;
    public float wordSpace = 2.0f;
    public float lineHeight = 0.0f;
    public FontPaint titlePaint = new FontPaint();
    public FontPaint textPaint = new FontPaint();
    public FontTextPaint decoratePaint = new FontTextPaint();
    public FontPaint numberPaint = new FontPaint();
    public FontPaint highlightPaint = null;
    public float indentWidth = 40.0f;
    /**
     * Widths of single characters as drawn by textPaint, indexed 0 to 129; setTextSizeLevel
     * refills all 130 whenever the text size changes.
     */
    float[] charWidths = new float[130];
    private int marginLeft = 0;
    private int marginRight = 0;
    public int marginTop = 0;
    public int marginBottom = 0;
    public float chapterTitleMarginBottom = 0.0f;
    public float chapterSpace = 0.0f;
    /**
     * Ratios and multipliers form pairs indexed by the same level 0 to 4: the wide pair is used
     * when pageTurnIndex is 1, the narrow pair otherwise.
     */
    private float[] lineRatioWide = new float[]{0.04f, 0.36f, 0.52f, 0.7f, 0.2f};
    private float[] lineMultiplierWide = new float[]{8.0f, 1.8f, 1.3f, 1.2f, 2.6f};
    private float[] lineRatioNarrow = new float[]{0.07f, 0.3f, 0.46f, 0.62f, 0.16f};
    private float[] lineMultiplierNarrow = new float[]{3.6f, 1.4f, 1.3f, 1.2f, 2.0f};
    int[] textSizeResIds;

    static {
        char[] cArr = new char[27];
        cArr[0] = 65374;
        cArr[1] = 65281;
        cArr[2] = 64;
        cArr[3] = 35;
        cArr[4] = 65509;
        cArr[5] = 37;
        cArr[6] = 8230;
        cArr[7] = 38;
        cArr[8] = 42;
        cArr[9] = 65288;
        cArr[10] = 65289;
        cArr[11] = 8212;
        cArr[12] = 43;
        cArr[13] = 12298;
        cArr[14] = 12299;
        cArr[15] = 65311;
        cArr[16] = 65306;
        cArr[17] = 8221;
        cArr[18] = 65307;
        cArr[19] = 8216;
        cArr[20] = 65292;
        cArr[21] = 12290;
        cArr[22] = 47;
        cArr[23] = 12302;
        cArr[24] = 12303;
        cArr[25] = 12304;
        cArr[26] = 12305;
        punctuations = cArr;
    }

    private NovelPageStyle() {
        this.textPaint.setAntiAlias(true);
        this.textPaint.setFakeBoldText(false);
        this.textPaint.setTextSkewX(0.0f);
        this.textPaint.setSubpixelText(true);
        this.titlePaint.setAntiAlias(true);
        this.titlePaint.setFakeBoldText(false);
        this.titlePaint.setTextSkewX(0.0f);
        this.titlePaint.setSubpixelText(true);
        this.decoratePaint.setAntiAlias(true);
        this.numberPaint.setAntiAlias(true);
        this.numberPaint.setTextAlign(Paint.Align.RIGHT);
        this.textSizeResIds = new int[]{R.dimen.novel_innerreader_textsize0, R.dimen.novel_innerreader_textsize1, R.dimen.novel_innerreader_textsize2, R.dimen.novel_innerreader_textsize3, R.dimen.novel_innerreader_textsize4, R.dimen.novel_innerreader_textsize5, R.dimen.novel_innerreader_textsize6, R.dimen.novel_innerreader_textsize7, R.dimen.novel_innerreader_textsize8};
        Theme theme = ThemeManager.getInstance().theme;
        float dimension = Theme.getDimen(R.dimen.novel_reader_page_margin_left);
        float topMargin = Theme.getDimen(R.dimen.novel_reader_page_margin_top);
        this.marginLeft = (int) dimension;
        this.marginTop = (int) topMargin;
        this.marginRight = (int) dimension;
        float bottomMargin = Theme.getDimen(R.dimen.novel_reader_page_margin_bottom);
        dimension = Theme.getDimen(R.dimen.novel_reader_page_margin_bottom_gap);
        this.marginBottom = (int) bottomMargin;
        // The bottom margin is the margin plus the gap, each truncated to int first, so the
        // fractional parts of both are dropped.
        this.marginBottom += (int) dimension;
        // This first spacing pass uses the paint's default text size, because the configured size
        // is not set yet.
        onOrientationChanged();
        this.wordSpace = Theme.getDimen(R.dimen.novel_reader_page_word_space);
        this.chapterSpace = Theme.getDimen(R.dimen.novel_reader_chapter_space);
        this.chapterTitleMarginBottom = Theme.getDimen(R.dimen.novel_reader_chapter_title_margin_bottom);
        ReaderSettings readerSettings = ReaderSettingsManager.getInstance().settings.readerSettings;
        setTextSizeLevel(readerSettings.lineSpacingIndex);
        int i = readerSettings.fontSizeIndex;
        updateColors();
        // Line spacing scales from textPaint's size, so it is recomputed after setTextSizeLevel
        // has set that size.
        updateLineSpacing(readerSettings.autoScrollSpeed);
    }

    /**
     * The first call runs the constructor, which reads theme dimensions and reader settings; later
     * calls return that same instance.
     */
    public static NovelPageStyle getInstance() {
        if (instance == null) {
            instance = new NovelPageStyle();
        }
        return instance;
    }

    /**
     * The level is written to the settings before clamping, and only values above 8 are clamped,
     * so 12 selects the last size. Titles are 1.2 times larger: 30 px text gives 36 px titles.
     */
    final void setTextSizeLevel(int i) {
        ReaderSettingsManager.getInstance().settings.readerSettings.lineSpacingIndex = i;
        if (i >= this.textSizeResIds.length) {
            i = this.textSizeResIds.length - 1;
        }
        Theme theme = ThemeManager.getInstance().theme;
        float dimension = Theme.getDimen(this.textSizeResIds[i]);
        this.textPaint.setTextSize(dimension);
        this.titlePaint.setTextSize(dimension * 1.2f);
        char[] chars = new char[130];
        // Indices 0 to 127 hold their own character codes; 128 and 129 are set to two further
        // characters that are measured with them.
        for (i = 0; i < 129; i++) {
            chars[i] = (char) i;
        }
        chars[128] = '“';
        chars[129] = '\u56fd';
        for (i = 0; i < 130; i++) {
            this.charWidths[i] = this.textPaint.measureText(chars, i, 1);
        }
        // The paragraph indent is twice the width of the character at index 129, so it scales with
        // the text size.
        this.indentWidth = this.charWidths[129] * 2.0f;
        theme = ThemeManager.getInstance().theme;
        this.decoratePaint.setTextSize(Theme.getDimen(R.dimen.novel_innerreader_decorate_textsize));
        theme = ThemeManager.getInstance().theme;
        this.numberPaint.setTextSize(Theme.getDimen(R.dimen.novel_innerreader_decorate_textsize));
    }

    /**
     * level must be 0 to 4. Example with 40 px text at level 1: in the wide case lineGap is 0.36 ×
     * 40 = 14.4 and lineHeight is 14.4 × 1.8 = 25.92; otherwise they are 12 and 16.8.
     */
    private void updateLineSpacing(int level) {
        float textSize = this.textPaint.getTextSize();
        if (ReaderSettingsManager.getInstance().settings.readerSettings.pageTurnIndex == 1) {
            this.lineGap = this.lineRatioWide[level] * textSize;
            this.lineHeight = this.lineGap * this.lineMultiplierWide[level];
            return;
        }
        this.lineGap = this.lineRatioNarrow[level] * textSize;
        this.lineHeight = this.lineGap * this.lineMultiplierNarrow[level];
    }

    public final void onOrientationChanged() {
        updateLineSpacing(ReaderSettingsManager.getInstance().settings.readerSettings.autoScrollSpeed);
    }

    final void updateColors() {
        int color = ResTools.getColor("default_brown");
        this.textPaint.setColor(color);
        this.titlePaint.setColor(color);
        this.decoratePaint.setColor(ResTools.getColor("constant_lightbrown"));
        this.numberPaint.setColor(ResTools.getColor("constant_lightbrown"));
        // highlightPaint starts null and is recoloured only once something has assigned it.
        if (this.highlightPaint != null) {
            this.highlightPaint.setColor(color);
        }
    }

    /**
     * Builds a new RectF on each call from the current window size. The bottom subtracts both
     * margins while the top stays 0: a 1080×1920 window with side margins 40, top 60 and bottom 80
     * gives (40, 0, 1040, 1780).
     */
    public final RectF getPageRect() {
        return new RectF((float) this.marginLeft, 0.0f, (float) (HardwareUtil.windowWidth - this.marginRight), (float) ((HardwareUtil.windowHeight - this.marginBottom) - this.marginTop));
    }
}
