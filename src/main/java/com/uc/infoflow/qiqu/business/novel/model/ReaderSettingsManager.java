/*
 * Holds the novel reader's NovelSetting as a lazily built singleton. The constructor loads the
 * stored settings through NovelStorage, falling back to a fresh NovelSetting, then copies string
 * entries of its extra map into readerSettings fields. getInstance builds the instance directly on
 * the main thread; elsewhere it posts SingletonInitTask and blocks until that task has built it.
 * save writes lineSpacingIndex back into extra and schedules a delayed RecordLoadTask, replacing
 * any earlier one.
 */
package com.uc.infoflow.qiqu.business.novel.model;

import android.os.Looper;
import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelSetting;
import com.uc.util.base.thread.ThreadManager;

import java.util.concurrent.Semaphore;

public final class ReaderSettingsManager {

    static ReaderSettingsManager instance = null;
    private static boolean initialized = false;
    private static int INVALID_VALUE = -1;

    /**
     * The constructor reads these entries with equal string literals, and only lineSpaceKey is
     * read and written through its field, so renaming a constant alone changes nothing the
     * constructor reads.
     */
    private final String readerOrientationKey = "novel_reader_orientation_key";
    private final String volumePageKey = "novel_volume_page_key";
    private final String sysStatusbarKey = "novel_sys_statusbar_key";
    private final String sysNavibarKey = "novel_sys_navibar_key";
    private final String catalogPriorityKey = "novel_catalog_priority_key";
    private final String readerScreenSleepKey = "novel_reader_screen_sleep_key";
    private final String fullscreenPageKey = "novel_fullscreen_page_key";
    private final String catalogOrderKey = "novel_catalog_order_key";
    private final String autoPagingStyleKey = "novel_auto_paging_style_key";
    private final String autoPagingVelocityKey = "novel_auto_paging_velocity_key";
    private final String lineSpaceKey = "novel_line_space_key";
    private final String autoAddBookshelfKey =
        "novel_auto_add_bookshelf_key";
    public NovelSetting settings = null;
    private ThreadManager.RunnableEx saveTask;

    /**
     * Lets SingletonInitTask reach the private constructor; the byte argument is ignored.
     */
    ReaderSettingsManager(byte b) {
        this();
    }

    private ReaderSettingsManager() {
        saveTask = null;
        // loadSettings returns null when no stored settings could be read, which the next check
        // replaces with a new NovelSetting.
        settings = NovelStorage.getInstance().loadSettings();
        if (settings == null) {
            settings = new NovelSetting();
        }
        settings.readerSettings.volumeKeyFlag = readBooleanSetting("novel_volume_page_key", false);
        settings.readerSettings.fullScreenFlag = readBooleanSetting("novel_fullscreen_page_key", false);
        settings.readerSettings.sysStatusbar = readBooleanSetting("novel_sys_statusbar_key", false);
        settings.readerSettings.sysNavibar = readBooleanSetting("novel_sys_navibar_key", false);
        settings.readerSettings.readerScreenSleep = readIntSetting("novel_reader_screen_sleep_key");
        settings.readerSettings.catalogPriority = readBooleanSetting("novel_catalog_priority_key", false);
        settings.readerSettings.catalogOrder = readBooleanSetting("novel_catalog_order_key", true);
        settings.readerSettings.readerOrientation = readIntSetting("novel_reader_orientation_key");
        settings.readerSettings.autoAddBookshelf = readBooleanSetting("novel_auto_add_bookshelf_key", false);
        // The chosen text level (the font panel's size steps) is kept under the line space key; a
        // first start keeps the default.
        if (settings.extra != null && settings.extra.containsKey(lineSpaceKey)) {
            settings.readerSettings.lineSpacingIndex = readIntSetting(lineSpaceKey);
        }
    }

    public static ReaderSettingsManager getInstance() {
        if (instance != null) {
            return instance;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return instance = new ReaderSettingsManager();
        }
        // off the main thread, create the instance on another thread and wait for it
        Semaphore semaphore = new Semaphore(0);
        // The task goes to ThreadManager queue 2 and the semaphore starts with zero permits, so
        // acquireUninterruptibly waits until SingletonInitTask releases after setting instance.
        ThreadManager.post(2, new SingletonInitTask(semaphore));
        semaphore.acquireUninterruptibly();
        return instance;
    }

    private int readIntSetting(String key) {
        String value = "";
        if (settings.extra != null && settings.extra.containsKey(key)) {
            value = (String) settings.extra.get(key);
        }
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.valueOf(value);
            } catch (Exception exception) {
                ExceptionHandler.processFatalException(exception);
            }
        }
        // Missing, empty or unparsable values all give 1, so readerScreenSleep and
        // readerOrientation become 1 on a first start; a parse failure is also reported.
        return 1;
    }

    private boolean readBooleanSetting(String key, boolean defaultValue) {
        String value = "";
        boolean result;
        result = defaultValue;
        if (settings.extra != null) {
            boolean hasKey = settings.extra.containsKey(key);
            result = defaultValue;
            if (hasKey) {
                value = (String) settings.extra.get(key);
            }
        }
        // Boolean.valueOf never throws and yields true only for true in any letter case, so a
        // stored yes gives false even where defaultValue is true; the default applies only to a
        // missing or empty value.
        if (!TextUtils.isEmpty(value)) {
            try {
                return Boolean.valueOf(value);
            } catch (Exception exception) {
                ExceptionHandler.processFatalException(exception);
            }
        }
        return result;
    }

    public final void save() {
        settings.extra.put(lineSpaceKey, String.valueOf(settings.readerSettings.lineSpacingIndex));
        if (saveTask != null) {
            ThreadManager.removeRunnable(saveTask);
            saveTask = null;
        }
        saveTask = new RecordLoadTask(this);
        // Each call removes the previously posted saveTask and posts a fresh one 500 ms ahead on
        // queue 1, so calls 100 ms apart keep pushing the save back and only the last call's task
        // stays posted.
        ThreadManager.postDelayed(1, saveTask, 500L);
    }

    public static void markInitialized() {
        initialized = true;
    }
}
