/*
 * Shared helpers for the qiqu channels. A lazily created singleton caches local tags read from
 * preferences and joins them back into a semicolon-separated string. Static methods submit
 * hot-comment and comment-detail requests, decide whether an article or channel belongs to qiqu,
 * and read the channel id list from config, falling back to built-in defaults. The static
 * channelGroups list holds lists of EmojiItem and is scanned by findGroupIndex.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.request.CommentDetailRequest;
import com.uc.application.infoflow.model.network.request.HotCommentRequest;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.business.ConfigHelper;
import com.uc.framework.netapiwrapper.BytesConverter;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.qiqu.network.EmojiItem;
import com.uc.model.DeviceStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QiquChannelUtil {
    /**
     * Static and mutable, shared by every caller in the process; findGroupIndex reads it as a list
     * of EmojiItem lists.
     */
    public static List channelGroups = new ArrayList();
    public static List channelIdGroups = new ArrayList();
    private ArrayList localTags;
    BytesConverter jsonConverter = new JsonBytesConverter(this);
    BytesConverter tagConverter = new BytesToStringConverter(this);

    /**
     * The holder class defers building the singleton until the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final QiquChannelUtil INSTANCE = new QiquChannelUtil();
    }

    public static QiquChannelUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean requestWithAccount(String itemId, String param, ResponseListener responseListener) {
        AccountInfo accountInfo = AccountManager2.getInstance().getAccount(true);
        // Without an account the request is still sent, with "" as the uid.
        String uid = accountInfo != null ? accountInfo.mUid : "";
        // Returns whatever the queue's submit reports; the response goes to responseListener.
        return NetworkRequestQueue.getInstance().submit(HotCommentRequest.createHotComments(itemId, param, uid, responseListener));
    }

    public final ArrayList getTags() {
        // Tags are loaded from preferences only once; later changes to the stored value are not
        // seen by this instance.
        if (this.localTags == null) {
            this.localTags = new ArrayList();
            String stringValue = SharedPreferencesUtil.getStringValue(AppContextHolder.getContext(), "E1607425ADD24D230788C8C6905883FD", "B2A604513F4EE6FDA3F8C46036E8682C", "");
            if (!StringUtils.isEmpty(stringValue)) {
                // Example: "a;b;" splits to ["a","b"], because String.split drops trailing empty
                // strings, while "a;;b" keeps an empty tag between them.
                String[] split = stringValue.split(";");
                if (split == null || split.length == 0) {
                    return this.localTags;
                }
                for (String tag : split) {
                    if (tag != null) {
                        this.localTags.add(tag);
                    }
                }
            }
        }
        return this.localTags;
    }

    public final String joinTags() {
        // Returns "" when getTags has never been called, even if tags are stored in preferences.
        if (this.localTags == null) {
            return "";
        }
        if (this.localTags.size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = this.localTags.iterator();
        while (it.hasNext()) {
            // Every tag is followed by a separator, so ["a","b"] gives "a;b;", which getTags
            // splits back into the same two tags.
            stringBuilder.append((String) it.next());
            stringBuilder.append(";");
        }
        return stringBuilder.toString();
    }

    public static boolean isFeatureEnabled() {
        // Defaults to true when the device store holds no value for this key.
        return DeviceStore.getBoolean("6C9E5580FF616F9590051F0C2BAA5CCD", true);
    }

    public static boolean checkDensitySupport(Article article) {
        if (!isSupportedArticle(article)) {
            return false;
        }
        HardwareUtil.getScreenDensity();
        ConfigHelper.getIntValue("qiqu_support_density", 1080);
        return true;
    }

    public static boolean isSupportedArticle(Article article) {
        Object obj;
        int cardType = article.getCardType();
        // Both conditions are needed: one of the five qiqu card types and a non-null voteInfo. A
        // qiqu card type without vote info returns false.
        if (cardType == CardTypes.QIQU_CARD_TYPE_1 || cardType == CardTypes.QIQU_CARD_TYPE_2 || cardType == CardTypes.QIQU_CARD_TYPE_3 || cardType == CardTypes.QIQU_CARD_TYPE_4 || cardType == CardTypes.QIQU_CARD_TYPE_5) {
            obj = 1;
        } else {
            obj = null;
        }
        if (article.getInfo().voteInfo != null) {
            return obj != null;
        } else {
            return false;
        }
    }

    public static boolean isQiquChannel(long channelId) {
        // Re-reads and re-parses the channel config on every call.
        for (long id : getChannelIds()) {
            if (id == channelId) {
                return true;
            }
        }
        return false;
    }

    public static long[] getChannelIds() {
        // Built-in ids, used when the config value is not valid JSON or when "channels" is missing
        // or empty.
        long[] channelIds = new long[]{10070, 10071, 10072, 10160};
        try {
            // Example: a config of {"channels":[1,2]} returns {1,2}; {"channels":[]} keeps the
            // four defaults.
            JSONArray optJSONArray = new JSONObject(ConfigHelper.getStringValue("qiqu_channel_list_gz")).optJSONArray("channels");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                long[] ids = new long[optJSONArray.length()];
                for (int i = 0; i < optJSONArray.length(); i++) {
                    ids[i] = optJSONArray.getLong(i);
                }
                // Assigned only after the whole loop finishes, so an entry that fails getLong
                // throws before this line and leaves the defaults in place.
                channelIds = ids;
            }
        } catch (JSONException e) {
        }
        return channelIds;
    }

    public static boolean requestWithExtra(String itemId, String targetId, String param, ResponseListener responseListener) {
        // targetId is passed first and itemId second, the reverse of this method's parameter
        // order.
        return NetworkRequestQueue.getInstance().submit(CommentDetailRequest.createCommentDetail(targetId, itemId, param, responseListener));
    }

    public static int findGroupIndex() {
        int i = 0;
        if (!(channelGroups == null || channelGroups.size() == 0)) {
            for (int index = 0; index < channelGroups.size(); index++) {
                // Only each group's first item is checked, and null or empty groups are skipped.
                if (channelGroups.get(index) != null && ((List) channelGroups.get(index)).size() > 0) {
                    EmojiItem item = (EmojiItem) ((List) channelGroups.get(index)).get(0);
                    if (item != null && StringUtils.equals("火", item.tagName)) {
                        // Returns 2 more than the matching group's position, for example 3 for the
                        // group at position 1. Returns 0 when no group's first item has tag name
                        // "火".
                        return index + 2;
                    }
                }
            }
        }
        return i;
    }
}
