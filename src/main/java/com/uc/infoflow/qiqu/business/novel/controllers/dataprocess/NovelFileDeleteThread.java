/*
 * Thread that, once started, deletes the file or directory at the given path through
 * NovelFileHelper.deleteRecursively, off the caller's thread.
 */
package com.uc.infoflow.qiqu.business.novel.controllers.dataprocess;

import java.io.File;

final class NovelFileDeleteThread extends Thread
{

    NovelFileDeleteThread(String threadName, String path)
    {
        super(threadName);
        url = path;
    }

    @Override
    public final void run()
    {
        NovelFileHelper.deleteRecursively(new File(url));
    }

    final String url;
}
