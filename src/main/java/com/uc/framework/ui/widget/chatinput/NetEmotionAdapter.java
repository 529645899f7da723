/*
 * Grid adapter for network emojis held as EmojiItem entries. Each getView builds a new
 * EmotionIconView, loads the item's url and scales it into a 72dp box. The adapter is registered
 * for EMOTION_REFRESH and redraws when that fires. As each cell's IDelImage, it removes the item
 * from the list, drops the matching tag from QiquChannelUtil and saves the joined tags to shared
 * preferences. After removing the item it calls deleteListener.
 */
package com.uc.framework.ui.widget.chatinput;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.infoflow.qiqu.business.qiqu.network.EmojiItem;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageViewManager;

import java.util.ArrayList;

public final class NetEmotionAdapter extends BaseAdapter implements INotify, EmotionIconView.IDelImage {
    IEmotionDeleted deleteListener;
    private ArrayList emotions;

    /**
     * Kept by reference, so removals in onImageDeleteClicked also change the caller's list.
     */
    public NetEmotionAdapter(ArrayList emotions) {
        this.emotions = emotions;
        NotificationCenter.getInstance().register(this, NotificationIds.EMOTION_REFRESH);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.emotions.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.emotions.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; a new cell is built on every call.
        EmotionIconView emotionIconView = new EmotionIconView(parent.getContext());
        EmojiItem emojiItem = (EmojiItem) this.emotions.get(position);
        // A null item or an empty url gives a blank cell with no tag and no delete listener.
        if (emojiItem != null && StringUtils.isNotEmpty(emojiItem.url)) {
            emotionIconView.image = emojiItem;
            emotionIconView.netImage.setImageUrl(emojiItem.url);
            emotionIconView.netImage.onThemeChange(new INetImageViewManager.ThemeDrawables(new ColorDrawable(0)));
            float height = emotionIconView.image.height;
            float width = emotionIconView.image.width;
            // Scale the image to fit a 72dp box, keeping its aspect ratio
            if (!(height <= 0.0f || width <= 0.0f)) {
                // The larger side becomes 72dp. For example, a 144x96 image with 72dp = 216px
                // gives max ≈ 0.667, so the cell is 216x144; smaller images are scaled up.
                float max = Math.max(width, height) / ((float) ResTools.dpToPxI(72.0f));
                emotionIconView.imageParams.width = (int) (width / max);
                emotionIconView.imageParams.height = (int) (height / max);
            }
            emotionIconView.deleteListener = this;
            emotionIconView.setTag(emojiItem);
        }
        return emotionIconView;
    }

    @Override // com.uc.framework.core.INotify
    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent != null && NotificationIds.EMOTION_REFRESH == notificationEvent.id) {
            notifyDataSetChanged();
        }
    }

    @Override // com.uc.framework.ui.widget.chatinput.EmotionIconView.IDelImage
    public final void onImageDeleteClicked(EmojiItem emojiItem) {
        String tag;
        // Continues only when the item was in the list; remove uses equals and drops the first
        // match.
        if (emojiItem != null && this.emotions != null && this.emotions.size() > 0 && this.emotions.remove(emojiItem)) {
            QiquChannelUtil instance = QiquChannelUtil.getInstance();
            String url = emojiItem.url;
            if (StringUtils.isEmpty(url)) {
                tag = "";
            } else {
                // The tag is the text after the last '/'. For example, ".../a/b.gif" gives
                // "b.gif"; a url ending in '/' or with no '/' gives "".
                int lastIndexOf = url.lastIndexOf("/");
                tag = (lastIndexOf >= url.length() - 1 || lastIndexOf < 0) ? "" : url.substring(lastIndexOf + 1);
            }
            // Preferences are written only when the tag was stored; removal, refresh and the
            // callback happen either way.
            if (!StringUtils.isEmpty(tag) && instance.getTags().contains(tag)) {
                instance.getTags().remove(tag);
                SharedPreferencesUtil.putStringValue(AppContextHolder.getContext(), "E1607425ADD24D230788C8C6905883FD", "B2A604513F4EE6FDA3F8C46036E8682C", instance.joinTags());
            }
            // Redraws before the callback, so the listener sees the shortened list.
            notifyDataSetChanged();
            if (this.deleteListener != null) {
                this.deleteListener.onEmotionDeleted();
            }
        }
    }

    public interface IEmotionDeleted {
        void onEmotionDeleted();
    }
}
