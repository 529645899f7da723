package com.uc.infoflow.qiqu.business.novel.reader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * text element, corresponding to a paragraph.
 *
 */
public final class PageTextLayout extends PageElement {

    /**
     * TextLine represent a text line.
     */
    public static final class TextLine {
        public float x;
        public float y;
        public char[] chars;
        /**
         * define the x and y positions of each char.
         * <p>[index * 2] = x of the char with the index.</p>
         * <p>[index * 2 + 1] = y of the char with the index.</p>
         */
        public float[] positions;
    }

    private float lineHeight;
    private List lines;

    public PageTextLayout() {
        this.lines = new ArrayList();
        this.lineHeight = 0.0F;
        init();
    }
    
    public PageTextLayout(RectF bounds) {
        super(bounds);
        this.lines = new ArrayList();
        this.lineHeight = 0.0F;
        init();
    }
    
    private void init() {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // The line height is the ceiling of leading + descent − top, then rounded; for example,
        // 2.3 + 5.1 − (−20.4) = 27.8, which becomes 28.
        this.lineHeight = ((int) (0.5D + Math.ceil(fontMetrics.leading + fontMetrics.descent
                - fontMetrics.top)));
    }

    /**
     * layout the text into lines within the bounds.
     * 
     * @param text
     * @param offset the start offset within text that need to be measured.
     * @param orientation the alignment flag: 4 centers a line, 8 aligns it right, others align it left.
     * @param isFirstLine whether the first line starts a paragraph and is indented.
     * @return the offset of the text measured.
     */
    public final int layoutText(String text, int offset, int orientation, boolean isFirstLine) {
        return layoutText(text, offset, orientation, isFirstLine, true);
    }

    /**
     * layout the text into lines within the bounds.
     * 
     * @param text
     * @param beginOffset the start offset within text that need to be measured.
     * @param orientation the alignment flag: 4 centers a line, 8 aligns it right, others align it left.
     * @param isFirstLine whether the first line starts a paragraph and is indented.
     * @param checkNewLine whether check the new line character.
     * @return the offset of the text measured.
     */
    public final int layoutText(String text, int beginOffset, int orientation,
            boolean isFirstLine, boolean checkNewLine) {
        // set the top to be the top of the bounds.
        top = getBounds().top;

        NovelPageStyle pageStyle = NovelPageStyle.getInstance();

        // use scale according to the fontsize.
        float[] scaleCharWidth;
        Paint paint = getPaint();
        // Sizes within 1px of the shared style reuse its width table. Otherwise each of its 130
        // entries is scaled; for example, 36 / 24 gives 1.5× widths.
        if ((paint == null) 
                || (Math.abs(paint.getTextSize() - pageStyle.textPaint.getTextSize()) <= 1.0F)) {
            scaleCharWidth = pageStyle.charWidths;
        } else {
            scaleCharWidth = new float[130];
            float scale = paint.getTextSize() / pageStyle.textPaint.getTextSize();
            for (int i = 0; i < 130; i++) {
                scaleCharWidth[i] = pageStyle.charWidths[i] * scale;
            }
        }
        
        // 1. measure by each line.
        while (beginOffset < text.length()) {
            // 1.1 check the bottom reached or not.
            if (lineHeight + pageStyle.lineGap + top >= getBounds().bottom) {
                break;
            }
            // 1.1 set the top to be the bottom of last line.
            top += lineHeight;
            // 1.2 check the line break character.
            if ((checkNewLine) && (TextLayoutUtil.isLineBreak(text.charAt(beginOffset)))) {
                beginOffset++;
                isFirstLine = true;
            }
            // 1.3 lay out the line.
            if (!TextUtils.isEmpty(text)) {
                if (beginOffset < text.length()) {
                    // 1.3.1 trim the heading space.
                    int spaceCnt = TextLayoutUtil.countLeadingSpaces(text, beginOffset);
                    if (spaceCnt > 0)
                        beginOffset += spaceCnt;
                    if (beginOffset < text.length()) {
                        // 1.3.2 measure how many chars fit into the line.
                        float mLineWrap = getBounds().right - getBounds().left;
                        if (isFirstLine) {
                            mLineWrap -= pageStyle.indentWidth;
                        }
                        float wordSpace = pageStyle.wordSpace;
                        // At most 256 chars are measured per line, which bounds the per-line
                        // arrays.
                        int maxCharCount = text.length() - beginOffset > 256 ? 256 : text.length()
                                - beginOffset;
                        
                        int charCount = 0;
                        float mCurrWidth = 0.0F;
                        float[] charWidthArray = new float[maxCharCount];
                        for (int i = beginOffset; i < text.length() && charCount < maxCharCount; charCount++, i++) {
                            float charWidth = TextLayoutUtil.charWidth(scaleCharWidth, text.charAt(i));
                            // The first check rejects a char that would overflow. The second
                            // accepts one more char when the next one of similar width would not
                            // fit.
                            if (mCurrWidth + charWidth > mLineWrap) {
                                break;
                            }
                            mCurrWidth += (charWidth + wordSpace);
                            charWidthArray[charCount] = charWidth;
                            if (charWidth + mCurrWidth > mLineWrap) {
                                charCount++;
                                break;
                            }
                            if (TextLayoutUtil.isLineBreak(text.charAt(i))) {
                                break;
                            }
                        }
                        // 1.3.3 fill the text into the page bounds.
                        if (charCount > 0) {
                            TextLayoutUtil.measuredOffset = charCount;
                            // 1.3.3.1 measure the line.
                            mCurrWidth = TextLayoutUtil.measureLine(text, charWidthArray, scaleCharWidth, 
                                beginOffset, wordSpace, mCurrWidth);
                            // When measureLine extended the line by more than one char, the wrap
                            // width grows by 60% of a char width so the stretch below tolerates
                            // it.
                            if (TextLayoutUtil.measuredOffset - charCount > 1) {
                                // widen the line when the measured line takes more chars.
                                float headWidth = 0.0F;
                                if (TextLayoutUtil.measuredOffset <= charWidthArray.length) {
                                    headWidth = charWidthArray[(TextLayoutUtil.measuredOffset - 1)];
                                }
                                mLineWrap += headWidth * 0.6F;
                            }
                            // 1.3.3.2 start to layout a line text!
                            int count = TextLayoutUtil.measuredOffset;
                            // The count is clamped so getChars and arraycopy stay within
                            // charWidthArray.
                            if (count > charWidthArray.length) {
                                count = charWidthArray.length;
                            }
                            // extract effective characters.
                            char[] charTemp = new char[count];
                            text.getChars(beginOffset, beginOffset + count, charTemp, 0);
                            float[] charWidthTemp = new float[count];
                            System.arraycopy(charWidthArray, 0, charWidthTemp, 0, charWidthTemp.length);
                            // the last line of a paragraph is not stretched.
                            boolean isLastLine = (beginOffset + count >= text.length())
                                || (TextLayoutUtil.isLineBreak(text.charAt(beginOffset + count)));
                            // adjust the word space so that the line fills its width.
                            if ((mCurrWidth - mLineWrap > 2.0F) || (!isLastLine && (mLineWrap - mCurrWidth > 2.0F))) {
                                wordSpace += (mLineWrap - mCurrWidth) / (count - 1);
                            }
                            
                            // determine the position of the left offset.
                            float originOffset = getBounds().left;
                            if (isFirstLine)
                                originOffset += pageStyle.indentWidth;
                            TextLine textLine = new TextLine();
                            // build char array
                            textLine.chars = charTemp;
                            // determine the left position by orientation.
                            if (orientation == 4) {
                                originOffset = (getBounds().right + getBounds().left - mCurrWidth) / 2.0F;
                            } else if (orientation == 8) {
                                originOffset = getBounds().right - mCurrWidth;
                            }

                            textLine.x = originOffset;
                            left = (originOffset + mCurrWidth);
                            
                            // A paragraph's first line drops by an extra style lineHeight when
                            // there is room below.
                            if (isFirstLine && (top + pageStyle.lineHeight < getBounds().bottom))
                                top += pageStyle.lineHeight;
                            textLine.y = top;
                            
                            // get all chars's position in the line.
                            float[] xCoord = new float[textLine.chars.length];
                            xCoord[0] = textLine.x;
                            for (int i = 1; i < xCoord.length; i++) {
                                xCoord[i] = xCoord[(i - 1)] + charWidthTemp[(i - 1)] + wordSpace;
                            }
                            // The positions array is interleaved x,y per char, as drawPosText
                            // expects.
                            float[] positions = new float[xCoord.length + xCoord.length];
                            for (int i = 0; i < xCoord.length; i++) {
                                positions[(i * 2)] = xCoord[i];
                                positions[(i * 2 + 1)] = textLine.y;
                            }
                            textLine.positions = positions;
                            
                            // add the line.
                            lines.add(textLine);
                            
                            beginOffset += count;
                        }
                    }
                }

            }
            // Only the first laid-out line can be indented, and lineGap is added after every
            // iteration.
            isFirstLine = false;
            top += pageStyle.lineGap;
        }
        if (lines.size() > 0) {
            this.originX = ((TextLine) lines.get(0)).x;
            this.originY = ((TextLine) lines.get(0)).y;
        }
       
        return beginOffset;
    }

    @Override
    public final void draw(Canvas canvas, boolean needhighlight) {
        Paint paint = getPaint();
        Iterator iterator = lines.iterator();
        TextLine line;
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            line = (TextLine) iterator.next();
            if ((line != null) 
                    && (line.chars != null)
                    && (line.chars.length != 0)) {
                canvas.drawPosText(line.chars, 0, line.chars.length, line.positions, paint);
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        // Always reports non-empty, even when no lines were laid out.
        return false;
    }

    @Override
    public final void recycle() {
    }
}
