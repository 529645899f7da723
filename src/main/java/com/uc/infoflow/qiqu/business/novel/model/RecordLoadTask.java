/*
 * A ThreadManager task that writes the ReaderSettingsManager's settings through NovelStorage. It
 * reads the settings when it runs, not when it is created.
 */
package com.uc.infoflow.qiqu.business.novel.model;

import com.uc.util.base.thread.ThreadManager;

final class RecordLoadTask
  extends ThreadManager.RunnableEx
{
    final ReaderSettingsManager manager;
    
    RecordLoadTask(ReaderSettingsManager manager)
      {
        this.manager = manager;
      }
    
    @Override
    public final void run()
      {
        NovelStorage.getInstance();
        NovelStorage.saveSettings(this.manager.settings);
      }
  }
