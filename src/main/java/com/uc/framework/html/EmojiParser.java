package com.uc.framework.html;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.uc.base.util.string.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiParser {
    private static EmojiParser instance;
    private Pattern emojiPattern;
    private String[] emojiNames;

    private EmojiParser() {
        this.emojiNames = new String[]{
                "grin", "scream", "triumph", "kissing_face",
                "smirk", "satisfied", "sunglasses", "sleepy",
                "praise", "trample", "doge1", "doge2",
                "heart_eyes", "big_eyes", "thiking", "slap",
                "blush", "smile", "byebye", "throwup",
                "begging", "sob", "sleeping", "awkward",
                "screaming", "tittering", "despise", "nose",
                "candle", "plane", "dlam", "xjj_mengbi"
        };
        this.emojiPattern = buildEmojiPattern();
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static EmojiParser getInstance() {
        if (instance == null) {
            instance = new EmojiParser();
        }
        return instance;
    }

    private Pattern buildEmojiPattern() {
        StringBuilder patternBuilder = new StringBuilder();
        // For names grin and smile the loop leaves \[(\Qgrin\E|\Qsmile\E| and the replace below
        // swaps the last bar for )\], giving one pattern that captures the bare name as group 1.
        patternBuilder.append("\\[(");
        for (String emoji : this.emojiNames) {
            patternBuilder.append(Pattern.quote(emoji)).append("|");
        }
        patternBuilder.replace(patternBuilder.length() - 1, patternBuilder.length(), ")\\]");
        return Pattern.compile(patternBuilder.toString());
    }

    private String replaceEmojiTags(String text) {
        if (StringUtils.isEmpty(text)) {
            // Empty or null input yields null rather than an empty string.
            return null;
        }
        Matcher matcher = this.emojiPattern.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(result, "<img src=res://" + matcher.group(1) + ".png />");
        }
        matcher.appendTail(result);
        return result.toString();
    }

    public final void showEmojiText(String htmlText, TextView textView) {
        if (StringUtils.isEmpty(htmlText) || textView == null) {
            return;
        }
        Spanned text = Html.fromHtml(replaceEmojiTags(htmlText + " "), new HtmlImageGetter(textView), null);
        // The cast relies on Html.fromHtml returning a SpannableStringBuilder.
        SpannableStringBuilder spannableBuilder = (SpannableStringBuilder) text;
        ImageSpan[] spans = spannableBuilder.getSpans(0, spannableBuilder.length(), ImageSpan.class);
        for (int i = 0; i < spans.length; i++) {
            int end = spannableBuilder.getSpanEnd(spans[i]);
            int start = spannableBuilder.getSpanStart(spans[i]);
            // Start, end and flags are read before removeSpan so the EmojiSpan covers exactly the
            // same range. Each drawable must be a BitmapDrawable, or the casts below throw.
            int flags = spannableBuilder.getSpanFlags(spans[i]);
            Drawable drawable = spans[i].getDrawable();
            spannableBuilder.removeSpan(spans[i]);
            spannableBuilder.setSpan(new EmojiSpan(this, textView.getContext(), ((BitmapDrawable) drawable).getBitmap(), (BitmapDrawable) drawable), start, end, flags);
        }
        // The rebuilt builder with EmojiSpans is what the TextView shows; the trailing space added
        // before parsing stays in the text.
        textView.setText(spannableBuilder);
    }
}
