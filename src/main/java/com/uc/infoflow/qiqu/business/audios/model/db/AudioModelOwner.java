/*
 * Process-wide owner of the audio database. Its one instance, created when InstanceHolder loads,
 * registers the table configs, opens the connection and hands out DatabaseHelper objects that
 * share that connection and two executors.
 */
package com.uc.infoflow.qiqu.business.audios.model.db;

import com.uc.framework.database.DatabaseHelper;
import com.uc.framework.database.DbConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class AudioModelOwner {
    public final DbConnection database;
    private List mConfigList = new ArrayList();
    /**
     * Field initializers run before the constructor body, so both executors exist before openDb
     * and before any helper is created.
     */
    public Executor workerExecutor = new ThreadPostExecutorLevel1(this);
    public Executor uiExecutor = new ThreadPostExecutorLevel2(this);

    private AudioModelOwner() {
        // The whole list goes to openDb, so a table left out here is not registered on the
        // connection; nine configs are added.
        mConfigList.add(new AudioTrackListTable());
        mConfigList.add(new ChannelListTable());
        mConfigList.add(new AudioLastMusicInfoTable());
        mConfigList.add(new ItemQuery());
        mConfigList.add(new SubscribeTable());
        mConfigList.add(new AudioExtraInfoTable());
        mConfigList.add(new AlbumPlayInfoTable());
        mConfigList.add(new AudioRecommendSubscribeTable());
        mConfigList.add(new AudioPlayedListTable());
        database = new DbConnection();
        // openDb is called in the constructor, before getInstance can return the instance.
        database.openDb(mConfigList, "audio", 13);
    }

    AudioModelOwner(byte marker) {
        this();
    }

    public final DatabaseHelper createDatabase() {
        // Each call makes a new helper with a fresh ItemQuery config, separate from the one
        // registered in the constructor, on the shared connection and executors.
        return new DatabaseHelper(database, new ItemQuery(), workerExecutor, uiExecutor);
    }

    /**
     * A helper over the cached track lists (AudioTrackListTable) on the shared connection.
     */
    public final DatabaseHelper createTrackListHelper() {
        return new DatabaseHelper(database, new AudioTrackListTable(), workerExecutor, uiExecutor);
    }

    public static final class InstanceHolder {
        /**
         * Built on first use of InstanceHolder, which the JVM initializes once, so every caller of
         * getInstance sees the same instance.
         */
        private static AudioModelOwner instance = new AudioModelOwner((byte) 0);

        public static AudioModelOwner getInstance() {
            return instance;
        }
    }
}
