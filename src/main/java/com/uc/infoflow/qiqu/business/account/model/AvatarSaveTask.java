package com.uc.infoflow.qiqu.business.account.model;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a downloaded or chosen avatar to the account's avatar file, closes the stream, and tells
 * the listeners that the avatar changed (state 107) on the main thread, since they touch views.
 */
final class AvatarSaveTask implements Runnable {
    final AccountLocalStore owner;
    final String path;
    final InputStream stream;

    AvatarSaveTask(AccountLocalStore owner, String path, InputStream stream) {
        this.owner = owner;
        this.path = path;
        this.stream = stream;
    }

    @Override
    public final void run() {
        OutputStream out = null;
        boolean saved = false;
        try {
            File file = new File(this.path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = this.stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            saved = true;
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        } finally {
            AccountLocalStore.closeQuietly(out);
            AccountLocalStore.closeQuietly(this.stream);
        }
        if (saved) {
            ThreadManager.post(2, AccountStateNotifier.getInstance()::notifyState107);
        }
    }
}
