/*
 * Turns message fields into homepage grid data and provides a few small shared helpers. buildItem
 * picks one text by priority and, depending on whether a thumbnail is present, builds a
 * title-with-thumbnail item, an image-only item or a text-only item. getDisplayText picks a
 * message's image url by its display type.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.graphics.drawable.Drawable;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.business.wemedia.bean.MessageBean;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageImageData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTagData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTextData;

public final class WemediaItemFactory {

    /**
     * The text priority is title, then message, then link. For example, an empty title, message hi
     * and a thumb give a HomepageTagData of hi and that thumb. With no thumb and only a link, the
     * result is a HomepageTextData of the link. A thumb with no text gives a HomepageImageData,
     * and all four fields empty give null. articleId is passed through as the item id.
     */
    public static HomepageItemData buildItem(final String messageText,
                                             final String linkText, final String title,
                                             final String thumb, final String articleId) {
        HomepageItemData result = null;
        boolean hasMessage = StringUtils.isNotEmpty(messageText);
        boolean hasLink = StringUtils.isNotEmpty(linkText);
        boolean hasTitle = StringUtils.isNotEmpty(title);
        boolean hasThumb = StringUtils.isNotEmpty(thumb);
        if (hasTitle && hasThumb) {
            result = createPair(title, thumb, articleId);
        } else if (hasMessage && hasThumb) {
            result = createPair(messageText, thumb, articleId);
        } else if (hasLink && hasThumb) {
            result = createPair(linkText, thumb, articleId);
        } else if (hasThumb) {
            if (StringUtils.isNotEmpty(thumb)) {
                result = new HomepageImageData(thumb, articleId);
            }
        } else if (hasTitle) {
            result = createSingle(title, articleId);
        } else if (hasMessage) {
            result = createSingle(messageText, articleId);
        } else if (hasLink) {
            result = createSingle(linkText, articleId);
        }
        return result;
    }

    /**
     * Returns null for empty text; buildItem calls it only with non-empty text, so from there it
     * always yields a HomepageTextData.
     */
    private static HomepageItemData createSingle(String title, String messageId) {
        HomepageItemData result = null;
        if (StringUtils.isNotEmpty(title)) {
            result = new HomepageTextData(title, messageId);
        }
        return result;
    }

    /**
     * Both the title and the thumb must be non-empty; otherwise the result is null.
     */
    private static HomepageItemData createPair(String title, String thumb, String messageId) {
        HomepageItemData result = null;
        boolean hasTitle = StringUtils.isNotEmpty(title);
        boolean hasThumb = StringUtils.isNotEmpty(thumb);
        if (hasTitle && hasThumb) {
            result = new HomepageTagData(title, thumb, messageId);
        }
        return result;
    }

    /**
     * Picks the image url of the specified message by its display type.
     *
     * @param message source message
     * @return thumb url or <code>null</code> if not exists.
     */
    public static String getDisplayText(MessageBean message) {
        if (null == message) {
            return null;
        }
        String thumb = null;
        // Display types 0 to 2 use the article picture and type 20000 uses the message image. Any
        // other type gives null, and so does a null message.
        if (message.displayType <= 2 &&
                message.displayType >= 0) {
            thumb = message.articlePicUrl;
        } else if (message.displayType == 20000) {
            thumb = message.imageUrl;
        }
        return thumb;
    }

    /**
     * Builds a state-list drawable whose pressed color is the default_gray10 theme color.
     */
    public static Drawable getPressDrawable() {
        return CustomizedUiUtils.getPressStateListDrawable(0, ResTools.getColor("default_gray10"));
    }
}
