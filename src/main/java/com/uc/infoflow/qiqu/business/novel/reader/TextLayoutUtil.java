/*
 * Character helpers for laying out reader text: counting blank characters at either end of a
 * range, looking up cached glyph widths, and letting punctuation that follows a line's end join
 * that line. measureLine treats the static measuredOffset as the line's start and advances it by
 * the characters it absorbs, so this position is shared across all calls.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

public final class TextLayoutUtil {
    private static final char[] punctuationChars = new char[]{ ' ', '\u3000', ',', ';', '.', ':', '?', '!', ')', '>', ']', '}', '\uff0c', '\uff1b', '\u3002', '\uff1a', '\uff1f', '\uff01', '\uff09', '\u3009', ']', '}', '\uff0c', '\uff1b', '\uff0e', '\uff1a', '\uff1f', '\uff01', '\uff09', '\uff1e', '\uff3d', '\uff5d', '\u300b', '\u201d', '\u3001', '\u2019', '\u3011' };
    private static final char[] openingBrackets = new char[]{ '(', '<', '[', '{', '\uff08', '\u3008', '[', '{', '\uff08', '\uff1c', '\uff3b', '\uff5b', '\u300a', '\u2018', '\u3010' };

    /**
     * Counts forward from startIndex over characters at or below a space, plus the ideographic
     * space U+3000, and stops at the first other character or at the end of the text.
     */
    public static int countLeadingSpaces(String text, int startIndex) {
        char c;
        int count = 0;
        int index = startIndex;
        while (index < text.length()) {
            c = text.charAt(index);
            if (c <= ' ' || c == '\u3000' || c == '\t' || c == '\t') {
                count++;
                index++;
            } else {
                return count;
            }
        }
        return count;
    }

    /**
     * Walks backward from endIndex and also counts '\n' and U+2029. An endIndex of -1 returns 0
     * without reading the text, which is how empty chapter text gets a length of 0.
     */
    public static int countTrailingSpaces(String text, int endIndex) {
        char c;
        int count = 0;
        int index = endIndex;
        while (index >= 0) {
            c = text.charAt(index);
            if (isLineBreak(c) || c <= ' ' || c == '\u3000' || c == '\t'|| c=='\t') {
                count++;
                index--;
            } else {
                return count;
            }
        }
        return count;
    }

    /**
     * widthCache needs at least 130 slots: ASCII characters index it directly, slot 128 covers
     * both curly double quotes, and slot 129 covers every other character.
     */
    public static float charWidth(float[] widthCache, char c) {
        float width = (c == '\u201c' || c == '\u201d') ? widthCache[128] : (c < 128) ? widthCache[c] : widthCache[129];
        return width;
    }

    public static boolean isLineBreak(char c) {
        return c == '\n' || c == '\u2029';
    }

    public static int measuredOffset = 0;

    //将不能位于行首的标点计入当前行
    public static float measureLine(String content, float[] tempWidth, float[] widthCache, int length, float defaultCharWidth, float maxWidth) {
        int i = 0;
        int index = measuredOffset + length;
        int centerSpaceCount = 0;
        while (index < content.length()) {
            char c = content.charAt(index);
            boolean toMark = false;
            for (int k = 0; k < punctuationChars.length; k++) {
                if (punctuationChars[k] == c) {
                    toMark = true;
                    break;
                }
            }
            if (!toMark) {
                break;
            }
            centerSpaceCount++;
            index++;
        }
        if (centerSpaceCount > 0) {
            // The width budget for absorbed punctuation is (measuredOffset - 2) character widths;
            // for example, a measuredOffset of 10 and a defaultCharWidth of 20 allow 160.
            float centerSpacepunctuationWidth = 0.0f + (measuredOffset - 2) * defaultCharWidth;
            int measuredCount = 0;
            float space = 0.0f;
            for (; i < centerSpaceCount && measuredOffset + i < tempWidth.length; i++) {
                tempWidth[measuredOffset + i] = TextLayoutUtil.charWidth(widthCache, content.charAt(measuredOffset + length + i));
                space += tempWidth[measuredOffset + i];
                // The character that crosses the budget still adds to space but not to
                // measuredCount. With widths of 20 and three punctuation marks under a 160 budget,
                // all three are absorbed: measuredOffset grows by 3 and 60 is added to maxWidth.
                if (space >= centerSpacepunctuationWidth && i > 1) {
                    break;
                }
                measuredCount++;
            }
            measuredOffset += measuredCount;
            maxWidth += space;
            return maxWidth;
        }
        return maxWidth;
    }
}
