/*
 * Finds the stored refresh time for one channel id. It searches top-level channels in memory
 * first, checking each one's sub-channels on the way. When no positive time is found there, it
 * falls back to the database row. It then posts UpdateCheckTask on thread type 2 with that time,
 * where 0 means nothing was found.
 */
package com.uc.infoflow.qiqu.business.audios;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.infoflow.qiqu.business.audios.model.AudioListModel2;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

final class ResolveItemTask implements Runnable {
    final AudioChannelWindow audioWindow;
    final long itemId;

    ResolveItemTask(AudioChannelWindow audioChannelWindow, long id) {
        audioWindow = audioChannelWindow;
        itemId = id;
    }

    @Override
    public final void run() {
        long updateTime = 0;
        AudioListModel2 model = AudioModelManager.Holder.getInstance().audioListModel;
        long id = itemId;

        boolean isSub = false;

        if (!model.audios.isEmpty()) {
            for (Object entry : model.audios) {
                ChannelItem item = (ChannelItem) entry;
                // id tracks the top-level channel being visited, so it is the parent when a
                // sub-channel matches. With no match it ends as the last channel's id, or as
                // itemId when the list is empty. It serves as the database key below.
                id = item.id;
                if (item.id == itemId) {
                    updateTime = item.refreshTime;
                    break;
                }

                if (item.subChannels != null) {
                    for (ChannelItem subItem : (List<ChannelItem>) item.subChannels) {
                        if (subItem.id == itemId) {
                            updateTime = item.refreshTime;
                            isSub = true;
                            break;
                        }
                    }

                    if (isSub) {
                        break;
                    }
                }
            }
        }
        // A match whose refresh time is 0 is treated the same as no match.
        if (updateTime <= 0) {
            ChannelItem item = (ChannelItem) model.database.queryOne(String.valueOf(id));
            if (item != null) {
                boolean foundSub = false;
                // A sub-channel's own time is read from the row only when memory found the id as a
                // sub-channel. Otherwise the row's own time is used.
                if (isSub && item.subChannels != null) {
                    for (ChannelItem subItem : (List<ChannelItem>) item.subChannels) {
                        if (subItem.id == itemId) {
                            updateTime = subItem.refreshTime;
                            foundSub = true;
                            break;
                        }
                    }
                }
                if (!foundSub) {
                    updateTime = item.refreshTime;
                }
            }
        }
        ThreadManager.post(2, new UpdateCheckTask(this, updateTime));
    }
}
