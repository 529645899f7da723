/*
 * Holds the audio channel list in memory, backed by a ChannelListTable database whose worker and
 * UI executors come from the shared AudioModelOwner. loadAudios serves the memory copy when there
 * is one; otherwise it reads the database through AudioListDaoObserver, which may in turn fetch
 * from the server. Callers learn the outcome through ListState notices.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.database.DatabaseHelper;
import com.uc.infoflow.qiqu.business.audios.model.db.AudioModelOwner;
import com.uc.infoflow.qiqu.business.audios.model.db.ChannelListTable;
import com.uc.infoflow.qiqu.business.audios.model.event.ListState;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class AudioListModel2 extends BaseModel {
    public List audios = new ArrayList();
    public DatabaseHelper database;

    AudioListModel2() {
        AudioModelOwner owner = AudioModelOwner.InstanceHolder.getInstance();
        this.database = new DatabaseHelper(owner.database, new ChannelListTable(), owner.workerExecutor, owner.uiExecutor);
    }

    public final void loadAudios() {
        // Only an empty list triggers the asynchronous database read; a non-empty list is reported
        // as loaded at once, with no refresh.
        if (this.audios.isEmpty()) {
            this.database.queryAll(new AudioListDaoObserver(this));
        } else {
            dispatchNotify(new ListState(NotifyItem.State.LOAD_SUCCESS));
        }
    }

    /**
     * Drops the channel list kept in memory and reads it again (the database, then the network
     * once a day or when nothing is stored), so the window loads fresh data.
     */
    public final void clearCache() {
        this.audios = new ArrayList();
        loadAudios();
    }

    static SimpleDateFormat dateFormat() {
        // A fresh formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between callers.
        return new SimpleDateFormat("MM-dd");
    }

    public final ChannelItem findAudio(String id) {
        if (this.audios != null) {
            // Searches the top-level channels and one level of subChannels, comparing ids as
            // strings, and returns the first match, so a parent is found before its children.
            for (ChannelItem channel : (List<ChannelItem>) this.audios) {
                if (StringUtils.equals(String.valueOf(channel.id), id)) {
                    return channel;
                }
                if (channel.subChannels != null) {
                    for (Object child : channel.subChannels) {
                        if (StringUtils.equals(String.valueOf(((ChannelItem) child).id), id)) {
                            return (ChannelItem) child;
                        }
                    }
                }
            }
        }
        return null;
    }

    public final boolean containsAudio(String id) {
        // A null or empty id returns false without scanning.
        return StringUtils.isNotEmpty(id) && findAudio(id) != null;
    }
}
