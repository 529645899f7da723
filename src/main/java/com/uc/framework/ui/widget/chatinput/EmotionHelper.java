/*
 * Maps bracketed emotion keys to theme drawable names and draws them inside text. add appends key
 * and icon pairs to the static emotionList, and findEmotionImage looks a key up in that list.
 * parseEmotions replaces every bracketed token that has an entry with an ImageSpan of the themed
 * drawable. extractEmotionKey separately pulls the last [e…] style key out of a string.
 */
package com.uc.framework.ui.widget.chatinput;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmotionHelper {
    static ArrayList emotionList;
    private static Pattern emotionPattern;

    /**
     * emotionList must already exist; add does not create it.
     */
    static void add(String key, String iconName) {
        EmotionTabData tabData = new EmotionTabData();
        tabData.iconName = iconName;
        tabData.key = key;
        emotionList.add(tabData);
    }

    public static SpannableString parseEmotions(String content) {
        if (emotionPattern == null) {
            // Matches a bracket pair with no brackets inside, such as [smile] or []. Flag 2 is
            // Pattern.CASE_INSENSITIVE. The pattern is compiled once, on first use.
            emotionPattern = Pattern.compile("\\[[^\\[\\]]*\\]", 2);
        }
        SpannableString spannable = new SpannableString(content);
        Matcher matcher = emotionPattern.matcher(content);
        while (matcher.find()) {
            String sub = spannable.subSequence(matcher.start(), matcher.end()).toString();
            if (!StringUtils.isEmpty(sub)) {
                // The whole token, brackets included, is the lookup key, so keys given to add must
                // carry the brackets. Tokens without an entry stay as plain text.
                String image = findEmotionImage(sub);
                if (!StringUtils.isEmpty(image)) {
                    Drawable drawable = ThemeManager.getInstance().currentTheme.getDrawable(image);
                    if (drawable != null) {
                        Theme theme = ThemeManager.getInstance().currentTheme;
                        int emotionSize = (int) Theme.getDimen(R.dimen.chat_input_emotion_height);
                        // Every emotion is drawn as a square with the side length of the
                        // chat_input_emotion_height dimension.
                        drawable.setBounds(0, 0, emotionSize, emotionSize);
                        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of
                        // the token does not join the image span.
                        spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), 33);
                    }
                }
            }
        }
        return spannable;
    }

    private static String findEmotionImage(String key) {
        // A linear scan: the first entry with an equal key wins and null entries are skipped. A
        // missing list or no match gives null.
        if (emotionList != null) {
            Iterator it = emotionList.iterator();
            EmotionTabData tabData;
            do {
                if (!it.hasNext()) {
                    return null;
                }
                tabData = (EmotionTabData) it.next();
            } while (tabData == null || !StringUtils.equals(tabData.key, key));
            return tabData.iconName;
        }
        return null;
    }

    public static String extractEmotionKey(String content) {
        String emotionKey = null;
        if (!StringUtils.isEmpty(content)) {
            int start = content.lastIndexOf("[");
            int end = content.lastIndexOf("]");
            // Only the last [ and the last ] are checked. The text between them must read e, then
            // one character other than ], then 1 to 10 letters or digits. For "ok[e01]", start is
            // 2, end is 6 and [e01] matches, so e01 is returned without brackets. [ea] is too
            // short and gives null.
            if (start >= 0 && end > start && Pattern.matches("\\[e[^\\]][a-zA-Z0-9]{1,10}\\]", content.substring(start, end + 1))) {
                emotionKey = content.substring(start + 1, end);
            }
        }
        return emotionKey;
    }
}
